/*
 * Loads a report time from ReportModel and passes it to the ReportTimeListener, and opens a
 * query-result web page built from session and class ids. It also formats numbers, sets a circular
 * avatar, and renders a View into a PNG file under external storage. For saving, captureView draws
 * the view at its current size, so a view not yet laid out needs measureView first. The outcome is
 * sent to the caller's Handler.
 */
package com.evdanix.ai_class.ui_new.report.learnreport

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Handler
import android.view.View
import com.evdanix.ai_class.R
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity
import com.evdanix.ai_class.ui_new.report.classlearn.ReportModel
import com.evdanix.ai_class.ui_new.report.view.ReportTimeListener
import com.evdanix.library.util.SharedPreferencesUtil
import com.evdanix.tool_core.helper.AppContext
import com.evdanix.tool_core.helper.ImageLoader
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.user.UserSession
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.io.FileOutputStream
import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.NewWapLoginUrlUtil
import pay.freelogin.WapLoginFree

class ReportPresenter(private val view: ReportTimeListener) {
    private val model: ReportModel = ReportModel()
    /**
     * Only a successful result reaches the view; errors and exceptions from the model are ignored,
     * so the view keeps its earlier time.
     */
    fun loadCount(time: Long) {
        model.loadReport(time, object : MVPModelCallbacks<Long> {
            override fun onError(e: Throwable?) {}
            override fun onSuccess(o: Long?) {
                // A null result throws here instead of reaching the view.
                showCount(o!!)
            }

            override fun onException(model: BaseModel<*>?) {}
            private fun showCount(time: Long) {
                if (view == null) return
                view.onTimeUpdate(time)
            }
        })
    }

    /**
     * The user id and the bean's sku and class ids go into the login parameters, and the sku and
     * class ids are also saved under "clr_skuId" and "clr_classId". The activity then opens the
     * URL that NewWapLoginUrlUtil builds for "68".
     */
    fun openQueryResult(activity: Activity, classListBean: ClassListBean) {
        val wapLoginFree = WapLoginFree()
        wapLoginFree.userId = UserSession.getUserId().toString()
        wapLoginFree.sku = classListBean.skuId.toString()
        wapLoginFree.appType = PayCreater.getInstance().appType
        wapLoginFree.classId = classListBean.classId.toString()
        SharedPreferencesUtil.putString(
            AppContext.getApplication(),
            "clr_skuId",
            classListBean.skuId.toString()
        ) //跳转至页面时保存的skuId与classId
        SharedPreferencesUtil.putString(AppContext.getApplication(), "clr_classId", classListBean.classId.toString())
        val web = NewWapLoginUrlUtil.getWapUrl(
            "68",
            wapLoginFree
        )
        val intent = Intent(activity, QueryResultWebActivity::class.java)
        intent.putExtra("url", web)
        intent.putExtra("skuId", -333)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * Rounds to one decimal and drops the last two characters only when that decimal is zero. For
     * example, 3.0f gives "3.0" and then "3", while 2.46f gives "2.5". String.format uses the
     * default locale, so the separator may be a comma; the cut still removes the separator and the
     * zero.
     */
    fun formatFloat(f: Float): String {
        val sf: String = String.format("%.1f", f)
        if (sf.endsWith("0")) {
            return sf.substring(0, sf.length - 2)
        }
        return sf
    }

    fun setAvatar(view: SimpleDraweeView) {
        // Round-as-circle is set on the hierarchy's rounding params before the session avatar URL
        // is loaded with the placeholder resource.
        val half = RoundingParams.fromCornersRadius(35f)
        half.setRoundAsCircle(true)
        val hierarchy: GenericDraweeHierarchy = view.hierarchy
        hierarchy.setRoundingParams(half)
        ImageLoader.setImageSourceWithPlaceholder(
            view,
            UserSession.getAvatarUrl(),
            R.drawable.ai_v489_ic_home_no_login1
        )
    }

    /**
     * @param v 要生成图片的view
     * @param filename 生成图片的名称
     * @param handler 存图,Handler负责在耗时操作完成后和View层交流
     */
    fun saveViewAsImage(v: View, filename: String, handler: Handler) {
        // The bitmap is made before the try, so a failure while capturing sends no message to the
        // handler.
        val bitmap = captureView(v)
        val dir = File(getStoragePath())
        if (!dir.exists()) {
            // The mkdirs result is not checked; a missing folder makes the FileOutputStream
            // constructor throw, which sends message 2.
            dir.mkdirs()
        }
        val file = File(dir, filename)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // Message 2 means saving failed and message 1 means saving succeeded. Success is
            // judged by the file existing after a write without error.
            handler.sendEmptyMessage(2)
            v.destroyDrawingCache()
            return
        } finally {
            fos?.close()
        }
        v.destroyDrawingCache()
        if (file.exists()) {
            //存图完成后发送1
            handler.sendEmptyMessage(1)
        } else {
            //存图失败,发送2
            handler.sendEmptyMessage(2)
        }
    }

    /**
     * EXACTLY specs force the size, so measureView(v, 1080, 1920) measures to 1080x1920. The
     * second layout places children at the measured size.
     */
    fun measureView(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
            View.MeasureSpec.EXACTLY)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
            View.MeasureSpec.EXACTLY)
        v.measure(measuredWidth, measuredHeight)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * 获取view的快照
     */
    fun captureView(v: View): Bitmap {
        val w = v.width
        val h = v.height
        // A width or height of zero makes createBitmap throw an IllegalArgumentException.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        v.layout(0, 0, w, h)
        v.draw(c)
        return bmp
    }

    /**
     * Builds the external storage root, then "Android/data/", the package name, "/" and
     * File.separator, so the path ends in separators and a file name can be added to it.
     */
    fun getStoragePath(): String {
        val file = Environment.getExternalStorageDirectory()
        val absolutePath = file.absolutePath
        val separator = File.separator
        val application: Application = AppContext.getApplication()
        return (absolutePath + separator + "Android/data/" + (application.packageName) + "/"
                + File.separator)
    }

    companion object
}
