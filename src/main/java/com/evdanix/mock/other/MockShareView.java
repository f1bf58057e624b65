/*
 * Draws a view onto a white ARGB bitmap, writes it as a PNG into the app's cache folder under the
 * given name, and reports the file's absolute path or an error through the callback.
 */
package com.evdanix.mock.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the share card as a PNG in the app's cache folder, for sharing as an image.
 */
public class MockShareView {

    public static void shareImg(View view, String fileName, SavePicCallBack callBack) {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height, so that case is reported as an error.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            callBack.onError();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent parts of the view from staying transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(view.getContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            callBack.onError();
            return;
        } finally {
            // The bitmap is recycled on both the success and the failure path.
            bitmap.recycle();
        }
        callBack.onSuccess(file.getAbsolutePath());
    }
}
