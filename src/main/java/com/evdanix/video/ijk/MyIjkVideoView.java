/*
 * Wraps one IjkMediaPlayer at a time. setVideoUrlList or setDataSource builds a fresh player and
 * prepares it asynchronously; once prepared, it seeks to lastPosition and starts unless the user
 * paused. The texture view hands its surface to the player, either at once in setDataSource or
 * later in the render callback, whichever happens last. While playing, a one-second ticker
 * refreshes currentPosition. Each start, pause or release opens or closes a span that is added to
 * watchTime. The show*View methods pause first and then put their message on the tip line.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.utils.PreferenceUtils;
import com.tencent.mars.xlog.Log;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The lecture player of the play screen: an ijk player drawing into a texture view, with the
 * lecture title over it and a tip line for the states it can be in (loading, failed, no network,
 * mobile data, finished). It keeps the position (currentPosition, ms), the length
 * (totalDuration, ms) and the time watched since it was set up (getWatchTime). A finished lecture
 * is noted as preference "videoisComple" for the lecture list.
 */
public class MyIjkVideoView extends FrameLayout {
    public PopupWindow popupWindow;
    public int currentPosition;
    public int totalDuration;
    /**
     * False once the user picked a lecture in the list (the play screen sets it); the picked
     * lecture still starts when it is ready.
     */
    public boolean autoPlay = true;

    private final TextureRenderView renderView;
    private final TextView titleView;
    private final TextView tipView;
    private IjkMediaPlayer player;
    private String dataSource;
    /**
     * Read only when the player is prepared, where it becomes the seek target.
     */
    private int lastPosition;
    private int courseId;
    private int studyNum;
    private boolean showDefinition;
    /**
     * Set by pausePlayback and cleared by start and resetPlayer; while set, neither onPrepared nor
     * resumePlay starts playback.
     */
    private boolean pausedByUser;
    /**
     * watchTime holds closed spans in ms; playStartedAt is the start of the open span, or 0 when
     * none is open.
     */
    private long watchTime;
    private long playStartedAt;
    private boolean fullScreen;

    /**
     * Reschedules itself every second only while the player reports playing, so the chain ends by
     * itself after a pause, completion or error and must be posted again by start.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                currentPosition = (int) player.getCurrentPosition();
                postDelayed(this, 1000);
            }
        }
    };

    public MyIjkVideoView(Context context) {
        this(context, null);
    }

    public MyIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        renderView = new TextureRenderView(context);
        // Added first so the title and tip, added later, are drawn over the video.
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        renderView.addRenderCallback(new IRenderView.Callback() {
            @Override
            public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
                // With no player yet the holder does nothing; setDataSource binds the surface
                // itself once it builds one.
                holder.bindToMediaPlayer(player);
            }

            @Override
            public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            }
        });
    }

    // ------------------------------------------------------------------ lecture

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setShowDis(boolean showDefinition) {
        this.showDefinition = showDefinition;
    }

    /**
     * Where the next lecture starts (ms).
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * Plays the best of the lecture's addresses (the highest definition with an address).
     */
    public void setVideoUrlList(List<VideoUrlBean> urls) {
        // Keeps the first entry with a non-empty address and a strictly higher definition, so
        // equal definitions keep the earlier one; definitions 1, 3, 3 pick the first 3. With no
        // usable entry the failed tip shows and the current player is left untouched.
        VideoUrlBean best = null;
        if (urls != null) {
            for (VideoUrlBean url : urls) {
                if (url != null && !TextUtils.isEmpty(url.getVideoUrl())
                        && (best == null || url.getVideoDefinition() > best.getVideoDefinition())) {
                    best = url;
                }
            }
        }
        if (best == null) {
            showLoadFailedView();
            return;
        }
        setDataSource(best.getVideoUrl());
    }

    /**
     * Plays the address or cached file from the last position.
     */
    public void setDataSource(String path) {
        // The old player goes, with its ticker stopped and its watch span counted, while
        // dataSource stays until the next line overwrites it.
        releasePlayer(false);
        dataSource = path;
        showTip("正在加载...");
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                totalDuration = (int) mp.getDuration();
                hideTip();
                // Seeks only inside the video: 0, or a position at or past the end, plays from the
                // start; lastPosition 90000 with a 60000 ms video starts at 0.
                if (lastPosition > 0 && lastPosition < totalDuration) {
                    mp.seekTo(lastPosition);
                }
                // A user pause made while loading survives: the video is prepared and then waits.
                if (!pausedByUser) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Closes the watch span and pins the position to the end, since the last tick may
                // have come up to a second earlier.
                countWatchTime();
                currentPosition = totalDuration;
                PreferenceUtils.putBoolean(getContext(), "videoisComple", true);
                showTip("本节播放完毕");
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("MyIjkVideoView", "play error " + what + "/" + extra + " " + dataSource);
                showLoadFailedView();
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                renderView.setVideoSize(width, height);
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        });
        // Binds now when the texture already exists; otherwise onSurfaceCreated binds it once the
        // texture is available.
        renderView.getSurfaceHolder().bindToMediaPlayer(player);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad path or a failed prepare call shows the failed tip; the player object stays
            // set.
            Log.e("MyIjkVideoView", "setDataSource " + e);
            showLoadFailedView();
        }
    }

    // ------------------------------------------------------------------ playing

    public void start() {
        if (player == null) {
            return;
        }
        pausedByUser = false;
        player.start();
        // Any open span is closed first, so calling start while already playing keeps the time
        // played so far.
        countWatchTime();
        playStartedAt = System.currentTimeMillis();
        hideTip();
        // Removing before posting keeps a single ticker chain running.
        removeCallbacks(ticker);
        post(ticker);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            // Reads the position before pausing so it is current even between ticks.
            currentPosition = (int) player.getCurrentPosition();
            player.pause();
            countWatchTime();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Paused by the user: it stays paused when the screen comes back.
     */
    public void pausePlayback() {
        pausedByUser = true;
        pause();
    }

    /**
     * Paused while a dialog of the screen is open.
     */
    public void pauseForDialog() {
        // Leaves pausedByUser alone, so a later resumePlay starts playback again.
        pause();
    }

    public void resumePlay() {
        if (!pausedByUser) {
            start();
        }
    }

    public void restorePlay() {
        // With no player but a kept source, rebuilds the player and resumes at the last ticked
        // position; otherwise it only resumes, which a user pause blocks.
        if (player == null && !TextUtils.isEmpty(dataSource)) {
            lastPosition = currentPosition;
            setDataSource(dataSource);
        } else {
            resumePlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            // Pausing first records the position and closes the watch span before the player
            // stops.
            pause();
            player.stop();
        }
    }

    /**
     * Frees the player; with clearSource the lecture is forgotten too.
     */
    public void releasePlayer(boolean clearSource) {
        removeCallbacks(ticker);
        if (player != null) {
            // countWatchTime is guarded, so a span already closed by pause is not added twice.
            countWatchTime();
            player.release();
            player = null;
        }
        if (clearSource) {
            dataSource = null;
        }
    }

    public void releaseVideo() {
        releasePlayer(true);
    }

    /**
     * Ready for another lecture: no player, position, length and the user's pause cleared.
     */
    public void resetPlayer() {
        releasePlayer(true);
        pausedByUser = false;
        currentPosition = 0;
        totalDuration = 0;
        lastPosition = 0;
    }

    /**
     * Milliseconds played since the view was set up.
     */
    public long getWatchTime() {
        // The open span counts only while playing: 30000 ms kept from earlier plus a span opened
        // 10 s ago gives 40000.
        long now = playStartedAt > 0 && isPlaying() ? System.currentTimeMillis() - playStartedAt : 0;
        return watchTime + now;
    }

    private void countWatchTime() {
        // playStartedAt 0 means no span is open, which makes repeated calls add nothing.
        if (playStartedAt > 0) {
            watchTime += System.currentTimeMillis() - playStartedAt;
            playStartedAt = 0;
        }
    }

    // ------------------------------------------------------------------ states

    private void showTip(String text) {
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
    }

    private void hideTip() {
        tipView.setVisibility(GONE);
    }

    public void showLoadFailedView() {
        // Pausing first keeps the position and watch time before the message covers the video.
        pause();
        showTip("视频加载失败，请稍后重试");
    }

    public void showErrorView() {
        pause();
        showTip("播放出错了");
    }

    public void showNoNetView() {
        pause();
        showTip("当前无网络，请检查网络设置");
    }

    public void showMobileNetTip() {
        pause();
        showTip("正在使用移动网络播放，请注意流量消耗");
    }

    /**
     * Too many reloads of the lecture: it stays on the failed state.
     */
    public void onReloadLimitReached() {
        showLoadFailedView();
    }

    public void hideController() {
        titleView.setVisibility(GONE);
    }

    public void onListShown() {
        hideController();
    }

    // ------------------------------------------------------------------ screen

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change shows the title again after hideController hid it.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        titleView.setVisibility(VISIBLE);
    }

    public void exitFullScreen() {
        fullScreen = false;
    }

    public void onActivityResume() {
        resumePlay();
    }

    public void onActivityDestroy() {
        releasePlayer(true);
        // The popup is set from outside and is dismissed only when it is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
