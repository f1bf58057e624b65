/*
 * Keeps a horizontal strip of pictures for a topic being composed. The strip is backed by
 * picEntities, whose last entry is an add placeholder while fewer than maxPicCount pictures are
 * held. Tapping the placeholder runs login and verification checks, then offers a camera or
 * gallery chooser. Results return through onActivityResult, are decoded with downsampling, shrunk
 * toward maxPicSizeKb, written as a JPEG copy under picDir and inserted just before the
 * placeholder. After each insert or delete, notifySelection posts a SelectPic event with the
 * copies' paths and the list is redrawn, while incoming SelectPic and AudioVerifyNotify events
 * change the size limit, camera permission and verification state.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.util.StoragePathUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.util.ConfirmDialogUtils
import com.evdanix.duiba.duiabang_core.util.DeviceUtils
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicEntity
import com.evdanix.duiba.luntan.sendtopic.model.LoginVerifyApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.library.fresco.FrescoUriUtils
import com.evdanix.library.util.ToastUtils
import com.evdanix.library.utils.WhereClauseBuilder
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类的用途：选择PIC
 */
class SelPicFragment : BaseFragment() {

    /**
     * Both openCamera and addPickedImage increment this. The camera output file is named
     * photo<counter>.jpg, and the REQUEST_CAMERA branch of onActivityResult rebuilds that name
     * from the current value. The counter must therefore not change between launching the camera
     * and handling its result.
     */
    private var photoCounter = 0
    /**
     * Set true in initView when the SDK is below 23 or CAMERA is granted, and by SelectPic events
     * 10 and 5; no shown code sets it back to false. While it is false, openCamera posts event
     * code 8 instead of launching the camera.
     */
    private var hasCameraPermission = false
    private var picAdapter: TopicPicListAdapter? = null
    private var selectedUri: Uri? = null
    /**
     * Set by a successful AudioVerifyNotify; once true, checkVerifyThenPick skips the mobile
     * verification prompt and opens the chooser.
     */
    private var isVerified = false
    /**
     * Encoded-size threshold in KB used by loadCompressedBitmap; a SelectPic event with code 12
     * replaces it with the event's picSize.
     */
    private var maxPicSizeKb = 800

    /**
     * An entry with an empty picPath is the add placeholder. New pictures go in at size - 1, so
     * the placeholder stays last. notifySelection drops it once nine pictures are held, and the
     * delete handler appends it again when the count falls below nine.
     */
    private val picEntities = ArrayList<SendPicEntity>()// 最后一个位置为+号
    /**
     * Builds a new list on each read from the picCatePath of every entry whose picCatePath is
     * non-empty, so the placeholder, created with two empty strings, is skipped. These paths point
     * to the compressed copies, not the originals.
     */
    val picPaths: ArrayList<String>
        get() {
            val valuableItems = ArrayList<String>()
            for (entity in picEntities) {
                val picName = entity.picCatePath
                if (!TextUtils.isEmpty(picName)) {
                    valuableItems.add(picName)
                }
            }
            return valuableItems
        }

    /**
     * Subfolder name handed to StoragePathUtils; both the camera's output files and the compressed
     * copies are stored there.
     */
    private val picDir = "sendtopic_pic"

    private val sendTopicHelper = LoginVerifyApi()
    val maxPicCount = 9

    override fun getLayoutId(): Int = R.layout.lt_fragment_piclist

    /**
     * Requests user info up front and records whether the camera may be used. It then adds the
     * placeholder, which posts the first, empty SelectPic and installs the adapter. This needs the
     * fragment's view, because refreshAdapter calls requireView.
     */
    override fun initView() {
        // 验证
        sendTopicHelper.requestUserInfo(SkuHelper.GROUP_ID)
        if (DeviceUtils.getSdkVersion() < 23 || DeviceUtils.hasPermissions(nonNullActivity, cameraPermissions)) {
            hasCameraPermission = true
        }
        addAddButton()
    }

    override fun click(v: View) {

    }

    override fun initData() {

    }

    /**
     * When LoginVerifyApi reports not validated, user info is requested; on success this method
     * runs again to re-check, and a failed request shows a connection-failure toast. Once
     * validated, an unverified user whose getValidateMobile is 1 gets a SelectPic with showVerify
     * 2 instead of the chooser. A later successful AudioVerifyNotify sets isVerified and comes
     * back here.
     */
    private fun checkVerifyThenPick() {
        if (!LoginVerifyApi.getValidated()) {
            sendTopicHelper.requestUserInfo(SkuHelper.GROUP_ID, {
                checkVerifyThenPick()
            }, {
                ToastUtils.showToast(ApplicationHelper.mAppContext, R.string.lt_link_server_failure_alert)
            })
            return
        }

        if (!isVerified && LoginVerifyApi.getValidateMobile() == 1) {
            val selectPic = SelectPic(ArrayList())
            selectPic.showVerify = 2
            EventBus.getDefault().post(selectPic)
        } else {
            showPicChooser()
        }
    }

    /**
     * With picAdapter null, a horizontal LinearLayoutManager and a new TopicPicListAdapter are
     * installed on the RecyclerView; otherwise the existing adapter is told its data changed.
     * Either way the list scrolls to the last index, so the placeholder, or the newest picture at
     * nine, is visible.
     */
    private fun refreshAdapter() {
        if (picEntities == null) {
            return
        } else {
            if (picAdapter == null) {
                val linearLayoutManager = LinearLayoutManager(safeContext)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic).layoutManager = linearLayoutManager
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic).adapter = TopicPicListAdapter()
                view?.findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(picEntities.size - 1)
            } else {
                picAdapter?.notifyDataSetChanged()
                view?.findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(picEntities.size - 1)
            }

        }
    }

    /**
     * 得到本地路径
     */
    fun getPathFromUri(uri: Uri): String {
        var str: String? = uri.toString()
        if (str!!.startsWith("file://")) {
            str = str.substring("file://".length)
            return str
        }
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = if (activity != null) activity!!.managedQuery(uri, proj, null, null, null) else null
        val column_index = cursor?.getColumnIndex(MediaStore.Images.Media.DATA) ?: -1
        if (cursor == null || column_index < 0 || !cursor.moveToFirst()) {
            return ""
        }
        str = cursor.getString(column_index)
        return str ?: ""
    }

    /**
     * Appends the placeholder (empty paths plus the add drawable), then publishes the selection
     * and redraws. In the shown code only initView calls it; deletions re-add the placeholder
     * themselves.
     */
    fun addAddButton() {
        picEntities.add(picEntities.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
        notifySelection()
        refreshAdapter()
    }

    /**
     * First enforces the nine-picture cap. When size - 1 equals maxPicCount, e.g. ten entries
     * right after the ninth picture went in before the placeholder, the trailing placeholder is
     * removed. The count then excludes the last entry only if it is the placeholder, so nine
     * pictures count as nine either way. With zero pictures an empty list is posted, otherwise
     * picPaths.
     */
    private fun notifySelection() {
        if (picEntities.size - 1 == maxPicCount) {
            picEntities.removeAt(picEntities.size - 1)
        }
        val sendPicEntity = picEntities[picEntities.size - 1]
        val picSize: Int
        if (TextUtils.isEmpty(sendPicEntity.picPath)) {
            picSize = picEntities.size - 1
        } else {
            picSize = picEntities.size
        }
        if (picSize == 0) {
            EventBus.getDefault().post(SelectPic(ArrayList<String>()))
        } else {
            EventBus.getDefault().post(SelectPic(picPaths))
        }
    }

    /**
     * 弹出图片选择器
     */
    private fun showPicChooser() {
        // Clears SendTopicActivity's content focus before the sheet opens and restores it when the
        // sheet is dismissed. The camera item calls openCamera and the album item calls
        // openGallery.
        if (activity is SendTopicActivity && (activity as SendTopicActivity).hasContentFocus()) {
            (activity as SendTopicActivity).clearContentFocus()
        }
        val actionSheetDialog = ActionSheetDialog(activity)
                .setupTitle()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
        actionSheetDialog.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue) { _ -> openCamera() }
        actionSheetDialog.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue) { _ -> openGallery() }
        actionSheetDialog.setOnDismissListener {
            if (activity is SendTopicActivity) {
                (activity as SendTopicActivity).restoreFocus()
            }
        }
        actionSheetDialog.show()
    }

    fun openGallery() {
        pickFromGallery()
    }

    /**
     * 6.0以及其以上版本 相册的动态授权
     */
    fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        // The permission is requested with ActivityCompat.requestPermissions on the activity, so
        // the result reaches the activity's callback, and this method runs only when the host
        // forwards it. A grant starts the gallery pick. On denial,
        // shouldShowRequestPermissionRationale returning false is taken as a permanent refusal and
        // a long toast says so; otherwise a short no-permission toast appears. An empty
        // grantResults, as from an interrupted request, is ignored.
        when (requestCode) {
            writePermissionRequest -> if (grantResults.isEmpty()) return else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val mIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(mIntent, REQUEST_PICK)
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
                } else {
                    ToastUtils.showToast(activity, "没有获取存储权限！")
                }
            }
        }
    }


    /**
     * Without WRITE_EXTERNAL_STORAGE this only requests it and returns, and the pick then starts
     * from onPermissionResult. With the permission, an ACTION_PICK over external images is
     * launched under REQUEST_PICK.
     */
    private fun pickFromGallery() {

        // Check if we have write permission
        val writePermission = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), writePermissionRequest)
        } else {
            val mIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(mIntent, REQUEST_PICK)
        }
    }

    /**
     * Both branches end by inserting an entry before the placeholder, then publishing and
     * redrawing. A non-OK result, such as a cancelled camera or picker, leaves the list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CAMERA//相机
            -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (picEntities.size > maxPicCount) { // 最后一个是+，所以这边是大于
                    return
                }
                // Recreates the path that openCamera passed as EXTRA_OUTPUT, where the camera
                // wrote the full-size photo.
                val photoname = "photo$photoCounter"
                val date = Date()
                // A 17-digit, millisecond-resolution timestamp that names the compressed copy.
                @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
                val key = sdf.format(date)
                val path = StoragePathUtils.getStoragePath(safeContext, picDir) + photoname + ".jpg"

                if (!File(path).exists()) {
                    ToastUtils.showToast(context, "获取照片失败")
                    return
                }
                val realBitmap = loadCompressedBitmapOrNull(path)

                if (realBitmap == null) {
                    ToastUtils.showToast(context, "获取照片失败")
                    return
                }
                // saveBitmap swallows its own IO errors, so success is judged afterwards by
                // whether the copy file exists.
                saveBitmap(safeContext, realBitmap, key + ".jpg")
                // Recycled once written, because nothing reads these pixels afterwards.
                if (!realBitmap.isRecycled()) {
                    realBitmap.recycle()
                }
                if (!File(StoragePathUtils.getStoragePath(safeContext, picDir) + key + ".jpg").exists()) {
                    ToastUtils.showToast(context, "获取照片失败")
                    return
                }
                // picPath keeps the camera's original file and picCatePath the compressed copy.
                // The third argument is 0 here, whereas the placeholder passes the add drawable.
                // The non-empty picPath is what the adapter and notifySelection use to treat this
                // entry as a real picture.
                picEntities.add(picEntities.size - 1, SendPicEntity(path,
                        StoragePathUtils.getStoragePath(safeContext, picDir) + key + ".jpg", 0))
                notifySelection()
                refreshAdapter()
            }
            REQUEST_PICK //相册

            -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                if (data.data == null) {
                    return
                }
                if (picEntities.size > maxPicCount) {
                    return
                }
                val uri = data.data
                if (uri != null) {
                    selectedUri = uri
                    addPickedImage(uri)

                } else {
                    return
                }
            }
            else -> {
            }
        }
    }

    /**
     * loadCompressedBitmap, or null when the file can't be decoded or memory runs out.
     */
    private fun loadCompressedBitmapOrNull(path: String): Bitmap? = try {
        // Turns an IOException from decodeSampled, or an OutOfMemoryError from decoding or
        // scaling, into null. Both callers report null with a toast; other throwables still
        // propagate.
        loadCompressedBitmap(path)
    } catch (e: IOException) {
        null
    } catch (e: OutOfMemoryError) {
        null
    }

    /**
     * 压缩图片
     */
    private fun loadCompressedBitmap(path: String): Bitmap {
        // The sampled bitmap is encoded as a quality-100 JPEG into memory only to measure its
        // size, and the bytes are then discarded. Only when that size exceeds maxPicSizeKb is the
        // bitmap rescaled; otherwise the decoded bitmap is returned as it is.
        var compresssedBit: Bitmap
        // step1:解析bitmap
        val bit = decodeSampled(path)
        val result = ByteArrayOutputStream()
        bit.compress(Bitmap.CompressFormat.JPEG, 100, result)
        val sizeBitmap = result.toByteArray()
        // Integer division floors, so 819,199 bytes count as 799 KB and pass an 800 KB limit.
        val numBit = sizeBitmap.size / 1024
        val finalBit = numBit.toDouble()
        if (finalBit > maxPicSizeKb.toDouble()) {// 大于maxPicSizeKb
            // Each side is divided by the square root of the size ratio, so the pixel area shrinks
            // by that ratio. For example, with an 800 KB limit, 3200 KB gives a ratio of 4, so a
            // 2000x1600 bitmap becomes 1000x800, about a quarter of the pixels.
            val floatNumber = finalBit / maxPicSizeKb.toDouble()

            compresssedBit = bit
            // Target width and height as doubles. Both sides are divided by the same root, so the
            // aspect ratio is kept when scaleBitmap turns them into per-axis factors.
            val fz = compresssedBit.getWidth() / Math.sqrt(floatNumber)
            val fm = compresssedBit.height / Math.sqrt(floatNumber)
            compresssedBit = scaleBitmap(compresssedBit, fz, fm)
        } else {// 小于maxPicSizeKb
            compresssedBit = bit
        }
        return compresssedBit
    }

    /**
     * 缩放bitmap
     */
    fun scaleBitmap(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.getWidth().toFloat()
        // Each axis gets its own factor, target over current; for example, 1000.0 / 2000 gives
        // 0.5. createBitmap applies both factors through the matrix over the whole source with
        // filtering on, producing a new bitmap of about the target size.
        val height = bgimage.getHeight().toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()

        // 计算缩放比例
        var scaleWidth = newWidth.toFloat() / width
        var scaleHeight = newHeight.toFloat() / height
        // 设置缩放比例
        matrix.postScale(scaleWidth, scaleHeight)
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
        return bitmap
    }

    /**
     * bitmap解析
     *
     */
    fun decodeSampled(filePath: String): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // A bounds-only first pass fills outWidth and outHeight without allocating pixels. These
        // dimensions choose the sample size before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        val width = options.outWidth
        val height = options.outHeight
        // Decode bitmap with inSampleSize set
        options.inDither = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inSampleSize = 1

        // When the first pass cannot read the file, the dimensions are not positive. The sample
        // size then stays 1, the second decode returns null, and the IOException below is thrown.
        if (width > 0 && height > 0) {

            val heightRatio = height / 1920
            val widthRatio = width / 1080
            // Sampling happens only when the image is wider than 1080, using the average of the
            // floored ratios. 4000x3000 gives (3 + 1) / 2 = 2 and decodes at 2000x1500. 1200x1600
            // gives (1 + 0) / 2 = 0, which BitmapFactory treats as 1. BitmapFactory rounds values
            // that are not powers of two down, so 3 decodes like 2.
            if (width > 1080) {
                options.inSampleSize = (widthRatio + heightRatio) / 2
            }
        }

        options.inJustDecodeBounds = false
        val finalBtm = BitmapFactory.decodeFile(filePath, options)
                ?: throw IOException("Unable to decode $filePath")

        return finalBtm
    }

    /**
     * Resolves the picked URI to a file path and rejects missing or undecodable files, and results
     * smaller than 225 pixels on either side. It then saves a compressed copy and inserts it
     * before the placeholder. photoCounter is incremented here too, which only shifts the number
     * in the next camera file name.
     */
    private fun addPickedImage(uri: Uri?) {
        if (picEntities.size < 1) {
            return
        }
        if (uri == null) {
            return
        }

        photoCounter++
        val picPath = getPathFromUri(uri)
        if (!File(picPath).exists()) {
            ToastUtils.showToast(context, "获取照片失败")
            return
        }
        if (!isValidImage(picPath)) {
            ToastUtils.showToast(context, "照片格式不正确")
            return
        }

        val date = Date()
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
        val key = sdf.format(date)

        val bitmap = loadCompressedBitmapOrNull(picPath)

        if (bitmap == null) {
            ToastUtils.showToast(context, "获取照片失败")
            return
        }
        val h = bitmap.height
        val w = bitmap.width

        // The limit applies to the bitmap after sampling and scaling, not to the original; for
        // example, an 800x200 image fails on its height.
        if (w < 225 || h < 225) {
            ToastUtils.showToast(context, "图片大小或尺寸不符合要求")
            return
        }
        // Same save-then-verify pattern as the camera branch, because saveBitmap reports nothing
        // back.
        saveBitmap(safeContext, bitmap, key + ".jpg")
        if (!bitmap.isRecycled()) {
            bitmap.recycle()
        }
        if (!File(StoragePathUtils.getStoragePath(safeContext, picDir) + key + ".jpg").exists()) {
            ToastUtils.showToast(context, "获取照片失败")
            return
        }
        picEntities.add(picEntities.size - 1, SendPicEntity(picPath,
                StoragePathUtils.getStoragePath(safeContext, picDir) + key + ".jpg", 0))
        notifySelection()
        refreshAdapter()
    }

    /**
     * Creates the picDir folder when it is absent, adds ".jpg" to a name that lacks it, and writes
     * the bitmap as a quality-100 JPEG. A write failure deletes the partial file and is rethrown
     * only to the outer catch, which prints it. Callers therefore learn of a failure only by
     * checking whether the file exists.
     */
    fun saveBitmap(context: Context?, bm: Bitmap, picName: String) {
        try {
            if (!StoragePathUtils.dirExists(context, "" + StoragePathUtils.getStoragePath(context, picDir))) {
                StoragePathUtils.createDirectory(context, picDir)
            }
            var f: File? = null
            if (!picName.contains(".jpg")) {
                f = File(StoragePathUtils.getStoragePath(safeContext, picDir), picName + ".jpg")
            } else {
                f = File(StoragePathUtils.getStoragePath(safeContext, picDir), picName)
            }
            if (!f.exists()) {
                f.createNewFile()
            }
            try {
                FileOutputStream(f).use { out ->
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                }
            } catch (e: IOException) {
                f.delete()
                throw e
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Without camera permission, it posts SelectPic with showVerify 8 and stops. Otherwise it
     * increments photoCounter, makes sure picDir exists and asks the camera app to write
     * photo<counter>.jpg there; onActivityResult reads that file back.
     */
    fun openCamera() {
        if (!hasCameraPermission) {
            val selectPic = SelectPic(ArrayList())
            selectPic.showVerify = 8
            EventBus.getDefault().post(selectPic)
            return
        }
        photoCounter++
        val photoname = "photo$photoCounter"
        StoragePathUtils.ensureDirectory(StoragePathUtils.getStoragePath(safeContext, picDir))
        val file = File(StoragePathUtils.getStoragePath(safeContext, picDir) + photoname + ".jpg")
        val mIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 根据版本号不同使用不同的Uri构造器
        if (Build.VERSION.SDK_INT >= 24) {
            val authority = WhereClauseBuilder.builder(context?.getPackageName(), ".luntan.sel.pic.fileprovider")
            val contentUri = FileProvider.getUriForFile(
                    nonNullActivity, authority, file)
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        }
        startActivityForResult(mIntent, REQUEST_CAMERA)
    }

    /**
     * Decodes bounds only. BitmapFactory leaves outWidth and outHeight at -1 when the file is not
     * a decodable image, so such files are flagged without loading pixels.
     */
    fun isValidImage(path: String): Boolean {
        var isValid = true
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val realWidth = options.outWidth
        val realHeight = options.outHeight
        if (realWidth == -1 || realHeight == -1) {
            isValid = false
        }
        return isValid
    }

    /**
     * Runs on the main thread with priority 100, and only a success does anything. It marks the
     * user verified, then resumes picking when UserHelper.USERID is positive, or asks
     * LuntanBroadcaster to show a login dialog otherwise.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: AudioVerifyNotify) {
        if (eventBean.isVerifySuccess) {
            isVerified = true
            if (UserHelper.USERID > 0) checkVerifyThenPick()
            else LuntanBroadcaster().sendShowLoginDialog(nonNullActivity)
        }
    }

    /**
     * Code 12 sets the size limit from picSize. Code 10 re-checks CAMERA on API 23 and above: it
     * shows a toast if the permission is still missing, or records the grant and opens the camera.
     * Code 5 only refreshes hasCameraPermission. The codes this fragment posts itself, 2, 8 and
     * 11, match no branch.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 12) {
            maxPicSizeKb = eventBean.picSize
        } else if (eventBean.showVerify == 10) {
            if (DeviceUtils.getSdkVersion() >= 23 && !DeviceUtils.hasPermissions(nonNullActivity, cameraPermissions)) {
                ToastUtils.showToast(context, R.string.lt_camera_quanxian)
            } else {
                // 有照相机权限
                hasCameraPermission = true
                openCamera()
            }
        } else if (eventBean.showVerify == 5) {
            if (DeviceUtils.getSdkVersion() < 23 || DeviceUtils.hasPermissions(nonNullActivity, cameraPermissions)) {
                hasCameraPermission = true
            }
        }
    }

    /**
     * Initialized when the fragment is constructed, so it is ready by the time initView and the
     * event handlers read it, even though it is declared below them.
     */
    private val cameraPermissions = arrayOf<String>(Manifest.permission.CAMERA)

    /**
     * Request code for the storage permission, matched in onPermissionResult; it is separate from
     * the activity-result codes in the companion.
     */
    private val writePermissionRequest = 1

    /**
     * Reads picEntities directly with no copy, so every change to that list has to be followed by
     * a notify call.
     */
    inner class TopicPicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_sendtopic_pic, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * The placeholder row shows only the add view. A picture row shows its compressed copy
         * through Fresco, cropped to the view's layout size, plus a delete button. Click
         * subscriptions are created anew on every bind and capture the position of that bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ViewHolder
            val sendPicEntity = picEntities[position]
            if (TextUtils.isEmpty(sendPicEntity.picPath)) {
                holder.deleteView.visibility = View.GONE
                holder.picView.visibility = View.GONE
                holder.addView.visibility = View.VISIBLE
            } else {
                holder.deleteView.visibility = View.VISIBLE
                holder.picView.visibility = View.VISIBLE
                holder.addView.visibility = View.GONE
                holder.picView.scaleType = ImageView.ScaleType.CENTER_CROP
                FrescoApi.loadNetImageByWH(safeContext, holder.picView, FrescoUriUtils.getUriByFile(sendPicEntity.picCatePath),
                        holder.picView.layoutParams.width, holder.picView.layoutParams.height,
                        null, null, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP)
            }

            // throttleFirst drops taps that arrive within one second of the last accepted tap.
            // Taps on picture rows return early. A tap on the placeholder posts SelectPic with
            // showVerify 11, then runs the login and verification checks before the chooser.
            RxView.clicks(holder.contentView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(o: Any) {
                            if (picEntities == null || picEntities.size == 0) {
                                return
                            }
                            val valuableItem = picEntities[position]
                            if (!TextUtils.isEmpty(valuableItem.picPath)) {
                                return
                            }
                            val selectPic = SelectPic(ArrayList())
                            selectPic.showVerify = 11
                            EventBus.getDefault().post(selectPic)
                            if (UserHelper.USERID > 0) checkVerifyThenPick()
                            else LuntanBroadcaster().sendShowLoginDialog(nonNullActivity)
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })

            // Deletion uses the position captured at bind time. The full refresh after a delete
            // rebinds every row, which renews these positions.
            RxView.clicks(holder.deleteView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(DeletePicObserver(position))
        }

        override fun getItemCount(): Int {
            return picEntities.size
        }

        /**
         * Each position gets its own view type, so RecyclerView does not hand one row's holder to
         * a different position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
            val picView: SimpleDraweeView
            val addView: SimpleDraweeView
            val deleteView: SimpleDraweeView

            init {
                picView = contentView.findViewById<View>(R.id.lt_item_pic) as SimpleDraweeView
                addView = contentView.findViewById<View>(R.id.lt_item_pic_add) as SimpleDraweeView
                this.deleteView = contentView.findViewById<View>(R.id.lt_item_pic_delete) as SimpleDraweeView
            }
        }

        inner class DeletePicObserver(val position: Int) : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            /**
             * On confirmation the entry is removed, and if the new last entry is a picture and
             * fewer than nine remain, the placeholder is appended back. For example, nine pictures
             * with no placeholder drop to eight; the last entry is a picture, so the placeholder
             * returns. The SelectPic event and a full data refresh follow, and the cancel callback
             * does nothing.
             */
            override fun onNext(o: Any) {
                ConfirmDialogUtils
                        .showConfirmDialog(nonNullActivity,
                                getString(R.string.lt_topic_send_cancel),
                                getString(R.string.lt_topic_send_picdelete_yes),
                                getString(R.string.lt_topic_send_picdelete),
                                false,
                                {
                                    picEntities.removeAt(position)
                                    val last = picEntities[picEntities.size - 1]
                                    if (!TextUtils.isEmpty(last.picPath)
                                            && picEntities.size < maxPicCount) {
                                        picEntities.add(picEntities.size, SendPicEntity("",
                                                "", R.drawable.lt_sendtopic_addimg))
                                    }
                                    notifySelection()
                                    notifyDataSetChanged()
                                }
                        ) {}  //取消
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }
        }
    }

    /**
     * Activity-result request codes passed to startActivityForResult and matched in
     * onActivityResult.
     */
    companion object {

        /**
         * 相机请求码
         */
        private val REQUEST_CAMERA = 0

        private var REQUEST_PICK = 1//相册
    }
}
