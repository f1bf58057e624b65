/*
 * Encodes a string as a QR code with ZXing at the requested pixel size, then copies the module
 * matrix into an ARGB bitmap pixel by pixel; a failed encode throws WriterException to the caller.
 */
package com.evdanix.mock.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * QR code of a link, black on white, at the size asked for.
 */
public class QrCodeUtils {

    public static Bitmap createQrCode(String url, int width, int height) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone keeps the border narrow around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index, e.g. width 200 and pixel (3, 2) give 2 * 200 + 3 = 403; set
                // modules become opaque black, the rest opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
