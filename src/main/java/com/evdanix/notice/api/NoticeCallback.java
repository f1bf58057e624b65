package com.evdanix.notice.api;

import android.graphics.Bitmap;

import com.evdanix.notice.model.JpushMessageEntity;

/**
 * Told when the image of the newest notice is ready: as a bitmap, or as a saved GIF file.
 */
public interface NoticeCallback {
    void onBitmapLoaded(JpushMessageEntity entity, Bitmap bitmap);

    void onGifLoaded(JpushMessageEntity entity, String path);
}
