package com.evdanix.qbank.utils.b;

import android.graphics.Bitmap;

/**
 * Result of ScreenshotSaver (missing class, written from its calls): the saved file's path, a
 * failure, or the captured bitmap before it is saved.
 */
public interface ScreenshotCallback {
    void onSaved(String path);

    void onFailed();

    /** Called with the drawn bitmap; callers that only want the file leave it out. */
    default void onBitmapCaptured(Bitmap bitmap) {
    }
}
