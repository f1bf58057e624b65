/*
 * Loads share-card configuration and renders a view into a JPEG for sharing. requestClockShare
 * follows the same io-then-main-thread Rx pattern as the other repositories, but it unwraps the
 * response and gives the listener only resInfo. captureViewToFile runs synchronously: it draws the
 * view and an app label bitmap onto one canvas, writes the result into the app cache directory and
 * returns the file path.
 */
package com.evdanix.clockin.api2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.evdanix.clockin.api.ClockApis
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.utils.DensityUtils
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ClockShareRepository : ClockShareApi {
    override fun requestClockShare(skuId: Int,
                                   onHttpResponseListenner2: OnHttpResponseListenner2<ClockShare>) {
        // The sentence type is always 1; only skuId varies.
        ClockApis.keTangClockApi
            .getSentenceConfig(1, skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClockShareResponseObserver(onHttpResponseListenner2))
    }

    /**
     * A null view returns an empty string instead of a path. The view must already be laid out,
     * because Bitmap.createBitmap throws IllegalArgumentException when width or height is 0.
     */
    fun captureViewToFile(ctx: Context,
                          v: View?): String {

        if (v == null) {
            return ""
        }

        val w = v.width
        val h = v.height

        // RGB_565 stores two bytes per pixel and has no alpha channel.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val c = Canvas(bitmap)
        v.draw(c)
        val densityUtils = DensityUtils()
        val rightMargin = densityUtils.dp2px(ctx, 19f)
        val bottomMargin = densityUtils.dp2px(ctx, 26f)
        val logoBitmap = BitmapFactory.decodeResource(
            ctx.resources,
            com.evdanix.clockin.R.drawable.clock_share_app_label
        )
        // The label is drawn in the bottom-right corner, 19dp from the right edge and 26dp from
        // the bottom edge. For example, a 1080px-wide view, a 200px-wide label and a 57px margin
        // put the label's left edge at x = 823.
        c.drawBitmap(
            logoBitmap,
            (w - logoBitmap.width - rightMargin).toFloat(),
            (h - logoBitmap.height - bottomMargin).toFloat(), Paint()
        )
        val savePath = ctx.cacheDir
        // The file name is the current time in milliseconds, so each call writes a new file in the
        // cache directory and none are deleted here.
        val acctshareImgFile = File(savePath, "${System.currentTimeMillis()}.jpg")
        try {
            acctshareImgFile.createNewFile()
            val fileOutputStream = FileOutputStream(acctshareImgFile)
            try {
                // JPEG quality 40 out of 100 keeps the file small. The finally block closes the
                // stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream)
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } catch (e: IOException) {
            // The IOException is only printed and the path is still returned, so the file at that
            // path may be missing or incomplete.
            e.printStackTrace()
        }

        // Both bitmaps are recycled before the method returns, so neither can be used afterwards.
        if (!logoBitmap.isRecycled) {
            logoBitmap.recycle()
        }
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return acctshareImgFile.absolutePath
    }

    /**
     * The observer is typed on BaseModle<ClockShare>, while the listener is typed on ClockShare
     * alone, so this class unwraps the response.
     */
    private class ClockShareResponseObserver(
        private val listener: OnHttpResponseListenner2<ClockShare>
    ) : ApiObserver<BaseModle<ClockShare>>() {
        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<ClockShare>) {
            handleClockShareSuccess(baseModule)
        }

        override fun onFailure(baseModule: BaseModle<ClockShare>?,
                               e: Throwable) {
            handleClockShareFailure(baseModule, e)
        }

        override fun onComplete() {
        }

        private fun handleClockShareSuccess(baseModule: BaseModle<ClockShare>) {
            // Only resInfo is passed on, so a response with a null resInfo reaches the listener as
            // a success with null.
            listener.onSuccsess(baseModule.resInfo)
        }

        private fun handleClockShareFailure(baseModule: BaseModle<ClockShare>?,
                                            e: Throwable) {
            // The failed body is replaced by null because the listener expects a ClockShare, not
            // the BaseModle wrapper.
            listener.onFailure(null, e)
        }
    }
}
