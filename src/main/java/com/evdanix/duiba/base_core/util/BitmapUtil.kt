/*
 * Downloads an image over HTTP and decodes it downsampled by a power of two, and returns null on
 * any exception. Two decodes share one buffered stream: the first reads only the bounds, then the
 * stream is rewound to decode pixels.
 */
package com.evdanix.duiba.base_core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 读取网络图片,根据图片大小自动压缩
 */
fun getBitmapByUrlAndCompress(neturl: String):Bitmap?{
    var bitmap :Bitmap? = null
    // The loop doubles c only while both halved sides stay at or above this many pixels.
    var min = 70    //裁剪后最小边宽

    var c = 1        //压缩比

    var bis: BufferedInputStream ?= null
    var httpURLConnection: HttpURLConnection? = null
    try {
        val url = URL(neturl)
        httpURLConnection = url.openConnection() as HttpURLConnection
        httpURLConnection.let {
            bis = BufferedInputStream(it.inputStream)
            // The mark lets the stream rewind after the bounds-only decode has read the header.
            bis!!.mark(1024*1024)
            //第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and
            // yields no pixels.
            bitmap = BitmapFactory.decodeStream(bis, null, options)

            var width =  options.outWidth
            var heiget = options.outHeight
            // Halve until either side would drop below min. For example, 400x300 becomes 200x150,
            // then 100x75, then stops, giving c = 4.
            while (true){
                if (width/2 < min || heiget/2 <min){
                    break
                }else{
                    width /= 2
                    heiget /= 2
                    c *= 2
                }
            }

            val options2 = BitmapFactory.Options()
            options2.inJustDecodeBounds = false
            options2.inSampleSize = c
            // The stream returns to the mark so the full decode starts from the first byte.
            bis!!.reset()
            bitmap = BitmapFactory.decodeStream(bis, null, options2)
            it.disconnect()
        }
    }catch (e: Exception){
        e.printStackTrace()
        return null
    }finally {
        try {
            bis?.close()
        }catch (e: Exception){ }

    }
    return bitmap
}
