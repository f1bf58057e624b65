/*
 * Draws a laid-out view into a PNG under the app's external Android/data folder and reports the
 * outcome on the main thread. saveViewAsImage starts a worker thread, and that thread only posts
 * the drawing back to the main looper. The compress and the file write therefore also run on the
 * main thread, inside the draw callback. The result passes through a Handler as message 1 (saved)
 * or 2 (failed) to the caller's callback, and onSaved receives the full path made of the directory
 * plus the file name.
 */
package com.evdanix.qbank.utils.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

    private Context context;
    private ScreenshotCallback callback;

    public ScreenshotSaver(Context context,ScreenshotCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Description:截图保存
     */
    public void saveViewAsImage(final View view, final String fileName) {
        // Messages are handled on the main looper whichever thread sends them. The messages carry
        // no data, so the file name comes from this method's parameter.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        if (callback != null) {
                            callback.onSaved(getImageDirectory() + fileName);
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onFailed();
                        }
                        break;
                }
            }
        };

        // Turns the outcome into an empty message. The path passed to onSaved here is ignored, and
        // the handler rebuilds the full path.
        final ScreenshotCallback resultCallback = new ScreenshotCallback() {
            @Override
            public void onSaved(String filePath) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(2);
            }
        };

        // Nothing heavy runs on this thread, because captureView at once posts the drawing to the
        // main looper.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                captureView(view, fileName,resultCallback);
            }
        };
        thread.start();
    }

    public String getImageDirectory() {
        // Builds "<external storage>/Android/data/<package>/" followed by File.separator;
        // saveBitmap creates this folder when needed.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuffer sb = new StringBuffer();
        sb.append(sdcardPath)
                .append(File.separator)
                .append("Android/data/")
                .append(context.getPackageName())
                .append("/")
                .append(File.separator);
        return sb.toString();
    }

    private void captureView(View view, String fileName, final ScreenshotCallback resultCallback) {

        drawViewToBitmap(view, new BitmapCallback() {
            @Override
            public void onBitmapCaptured(Bitmap bitmap) {
                //保存图片
                saveBitmap(bitmap,fileName,resultCallback);
                // Runs after the bitmap has been saved and the result message sent.
                view.destroyDrawingCache();//释放资源
            }
        });
    }

    private void drawViewToBitmap(final View view, final BitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //绘制一张与View宽高相同的Bitmap
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                //将View绘制到Bitmap中
                view.draw(canvas);
                if (callback != null) {
                    callback.onBitmapCaptured(bitmap);
                }
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, String fileName, final ScreenshotCallback resultCallback) {
        //首先保证文件夹是存在的
        File directory = new File(getImageDirectory());
        if (!directory.exists()) {
            // The result of mkdirs is not checked. If the folder can't be created, opening the
            // stream fails and the failure path below is taken.
            directory.mkdirs();
        }
        File file = new File(directory, fileName);
        boolean saved = false;
        try {
            FileOutputStream os = new FileOutputStream(file);
            try {
                // compress returns false when the bitmap could not be written; PNG is lossless, so
                // the quality value has no effect.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws, and an
                // error from close is caught by the IOException handler.
                os.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A write error is reported once, as a failure, below.
            saved = false;
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        // Success requires a completed compress and write, and the file to exist.
        if (saved && file.exists()) {
            // Passes only the bare file name; the handler builds the full path the caller
            // receives.
            resultCallback.onSaved(fileName);
        } else {
            resultCallback.onFailed();
        }
    }

    /**
     * Hands the drawn bitmap from the main-thread drawing step to the save step.
     */
    private interface BitmapCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }
}
