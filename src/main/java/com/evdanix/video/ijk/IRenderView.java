package com.evdanix.video.ijk;

import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The view the small-video player draws into: it reports its surface through callbacks and sizes
 * itself to the video's size, sample aspect ratio, rotation and the chosen aspect mode.
 */
public interface IRenderView {
    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    boolean isFixedSize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull Callback callback);

    void removeRenderCallback(@NonNull Callback callback);

    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mp);

        @NonNull
        IRenderView getRenderView();
    }

    interface Callback {
        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }
}
