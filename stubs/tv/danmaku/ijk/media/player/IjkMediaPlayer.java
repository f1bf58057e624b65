// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer 0.8.8, not served): there is
// no native ijk library, so this player plays through android.media.MediaPlayer. The native
// options, log level, profiling and the native-invoke hook are kept but have no effect; speed
// goes to the platform's PlaybackParams.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    /**
     * Only the wrapper installed in setOnPreparedListener sets this, and stop, reset and release
     * clear it. If that setter is never called, the flag stays false: setSpeed then does nothing,
     * and getCurrentPosition and getDuration give 0. In ijkplayer both values come from its native
     * player.
     */
    private boolean prepared;
    private OnNativeInvokeListener nativeInvokeListener;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        nativeInvokeListener = listener;
    }

    /**
     * A speed set before the prepared callback has fired, or on Android below 6.0, is dropped
     * rather than kept for later. ijkplayer applies speed in its native player on any Android
     * version.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && prepared) {
            PlaybackParams params = player.getPlaybackParams().setSpeed(speed);
            player.setPlaybackParams(params);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
        prepared = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * The sample aspect ratio is fixed at 1:1 here, and the size-changed wrapper below passes 1, 1
     * as well. ijkplayer reports the stream's own sample aspect ratio.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Unlike the other setters, this one installs its wrapper even for a null listener,
        // because the wrapper is what sets prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        player.setOnTimedTextListener(listener == null ? null : new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, android.media.TimedText text) {
                listener.onTimedText(IjkMediaPlayer.this, text == null ? null : new IjkTimedText(text.getBounds(), text.getText()));
            }
        });
    }
}
