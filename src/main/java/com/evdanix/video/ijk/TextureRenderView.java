/*
 * A TextureView that lends its SurfaceTexture to an IMediaPlayer through surfaceHolder and sizes
 * itself to the video. The texture listener records the surface and tells each registered Callback
 * about its creation, size change and destruction. A callback added after the surface exists is
 * told at once. setVideoSize and setVideoSampleAspectRatio feed onMeasure, which trims one side of
 * the parent's box to keep the video's shape.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * TextureView render target of the small-video player: hands its surface to the player and
 * measures itself to the video's aspect (AR_MATCH_PARENT fills the parent).
 */
public class TextureRenderView extends TextureView implements IRenderView {
    /**
     * Iterated over copies below, so a callback may add or remove callbacks while it is being
     * told.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * The sample aspect starts at 1/1 (square pixels) until the player reports one.
     */
    private int videoSarNum = 1;
    private int videoSarDen = 1;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null && surfaceTexture != null) {
                // A new Surface wraps the texture on each bind; with no player or no texture the
                // call does nothing.
                mp.setSurface(new Surface(surfaceTexture));
            }
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                surfaceWidth = width;
                surfaceHeight = height;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceCreated(surfaceHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceTexture = null;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceDestroyed(surfaceHolder);
                }
                // Returning true lets TextureView release the texture; surfaceTexture was cleared,
                // so binds are skipped until a new texture is available.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored and the last valid size is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            this.videoSarNum = videoSarNum;
            this.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(@NonNull Callback callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            // Without this call, a callback registered after the surface exists would never hear
            // of that surface.
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the parent's size under EXACTLY or AT_MOST specs, and the video
        // size only when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio != AR_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
            float videoRatio = (float) videoWidth * videoSarNum / videoSarDen / videoHeight;
            // The side that is too long is trimmed. For a 1920x1080 video (ratio 1.78), a
            // 2000x1000 box gives width 1777 and a 1080x1080 box gives height 607. A sample aspect
            // of 2/1 doubles the ratio. AR_MATCH_PARENT or an unknown video size keeps the box.
            if (width / (float) height > videoRatio) {
                width = (int) (height * videoRatio);
            } else {
                height = (int) (width / videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
