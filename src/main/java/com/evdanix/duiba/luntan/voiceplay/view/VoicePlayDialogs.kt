/*
 * Builds two pieces of the radio player: a two-item menu dialog, and a blurred copy of a cover
 * picture. blurBitmap shrinks the picture to an eighth of its size, then twice replaces each pixel
 * with the average of its neighbours within 3 pixels.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap

/**
 * The player's menu: share the radio topic, or stop the radio and close the player.
 */
fun showShareDialog(activity: Activity, share: () -> Unit, close: () -> Unit) {
    AlertDialog.Builder(activity)
        .setItems(arrayOf("分享", "关闭电台")) { dialog, which ->
            dialog.dismiss()
            // Index 0 is "分享"; any other index (here only 1) runs close.
            if (which == 0) share() else close()
        }
        .show()
}

/**
 * The cover blurred for the player's background: scaled down, box-blurred twice, so it costs
 * little on any size of picture.
 */
fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
    // Integer division with a floor of 1: a 100x5 cover becomes 12x1, never 0 pixels wide or high.
    val width = Math.max(1, bitmap.width / 8)
    val height = Math.max(1, bitmap.height / 8)
    val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
    val pixels = IntArray(width * height)
    small.getPixels(pixels, 0, width, 0, 0, width, height)
    val radius = 3
    val out = IntArray(pixels.size)
    repeat(2) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (dy in -radius..radius) {
                    val yy = y + dy
                    // Neighbours outside the picture are skipped, so n counts only real pixels: a
                    // corner pixel averages 4x4 = 16 pixels, not 49.
                    if (yy < 0 || yy >= height) continue
                    for (dx in -radius..radius) {
                        val xx = x + dx
                        if (xx < 0 || xx >= width) continue
                        val c = pixels[yy * width + xx]
                        // ushr keeps the alpha unsigned; alpha 255 sets the sign bit.
                        a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                    }
                }
                out[y * width + x] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
        // The second pass blurs the first pass's result, not the scaled picture.
        System.arraycopy(out, 0, pixels, 0, pixels.size)
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}
