/*
 * Plays one video in a full-screen translucent popup through IjkMediaPlayer on a TextureView, with
 * a tap-to-show control bar, play and pause buttons, a progress bar and elapsed and total time
 * labels. The constructor prefixes the path, binds the views, creates the player and starts a
 * one-second poll that queues a close once playback is within 3 s of the end. Playback begins only
 * on play(): the first call sets the source and prepares, onPrepared shows the controls and starts
 * the one-second resetTime loop, and later calls resume from the position pause() saved. dismiss()
 * tears down the timer, surface, player, loop and error snapshot, leaving player null.
 */
package com.evdanix.ai_class.ui.home.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.badoo.mobile.util.WeakHandler;
import com.evdanix.ai_class.R;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoForSafePop extends PopupWindow implements TextureView.SurfaceTextureListener, ActivityCallbacks.ClickListener, IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    private Context context;
    private IjkMediaPlayer player;
    private TextureView core_ttv_video;
    private TextView core_tv_time_right;
    private TextView core_tv_time_left;
    private View contentView;
    private ProgressBar core_pb_video;
    private ProgressBar core_pb_wait;
    private View core_iv_pause;
    private View core_cl_play_video;
    private View core_iv_play;
    private View core_fl_play;
    /**
     * Posts the delayed hide of the control bar in showControl().
     */
    private WeakHandler handler;
    /**
     * Wraps the TextureView's SurfaceTexture; set in onSurfaceTextureAvailable and released and
     * nulled in onSurfaceTextureDestroyed or dismiss().
     */
    private Surface surface;
    private String videoPath;
    /**
     * True until onPrepared runs; play() uses it to choose between setting the source and
     * preparing, or resuming the already prepared player.
     */
    private boolean isFirstPlay = true;
    /**
     * Position in ms saved by pause(); play() seeks there when it is nonzero and then sets it back
     * to 0.
     */
    private long post;
    private ImageView core_iv_video_replace;
    /**
     * Frame captured from the TextureView in onError and shown in the placeholder image; recycled
     * in dismiss().
     */
    private Bitmap bitmap;
    /**
     * Handle to the pending one-second resetTime delay; disposing it stops the progress loop,
     * which pause(), play() and dismiss() each do.
     */
    private Disposable disposable;
    /**
     * Set once the poll has queued the delayed close and never cleared, so at most one close is
     * ever queued.
     */
    private boolean isCloseQueued;
    private boolean isSourceSet;

    public VideoForSafePop(Context context, @NonNull String videoPath) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.ai_pop_video_safe, null);
        setContentView(contentView);
        // Matches the prefix anywhere in the string, so "a.mp4" becomes "ijkhttphook:a.mp4" while
        // a path that already contains the prefix is kept as is.
        if (videoPath.contains("ijkhttphook:")) {
            this.videoPath = videoPath;
        } else {
            this.videoPath = "ijkhttphook:" + videoPath;
        }
        // Binds the views and also creates the player and starts the poll timer, so both exist as
        // soon as the popup is constructed, before it is shown.
        init(contentView);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // Not focusable, so key events go to the window beneath rather than to this popup.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xb3000000));
    }

    private void init(View contentView) {
        handler = new WeakHandler();
        core_ttv_video = contentView.findViewById(R.id.core_ttv_video);
        core_cl_play_video = contentView.findViewById(R.id.core_cl_play_video);
        core_iv_pause = contentView.findViewById(R.id.core_iv_pause);
        core_tv_time_right = contentView.findViewById(R.id.core_tv_time_right);
        core_tv_time_left = contentView.findViewById(R.id.core_tv_time_left);
        core_pb_video = contentView.findViewById(R.id.core_pb_video);
        core_iv_play = contentView.findViewById(R.id.core_iv_play);
        core_fl_play = contentView.findViewById(R.id.core_fl_play);
        core_pb_wait = contentView.findViewById(R.id.core_pb_wait);
        core_iv_video_replace = contentView.findViewById(R.id.core_iv_video_replace);
        core_iv_video_replace.setImageResource(R.drawable.ai_v454_ic_pop_video_def);

        BindingClickHelper.bindClickDefault(core_iv_pause, this);
        BindingClickHelper.bindClickDefault(core_iv_play, this);
        // Initial state until play() is tapped: placeholder image and play button visible, wait
        // spinner and control bar hidden.
        core_iv_video_replace.setVisibility(View.VISIBLE);
        core_fl_play.setVisibility(View.VISIBLE);
        core_iv_play.setVisibility(View.VISIBLE);
        core_pb_wait.setVisibility(View.GONE);
        core_cl_play_video.setVisibility(View.GONE);

        // The player gets its output surface only when this listener reports the texture as
        // available.
        core_ttv_video.setSurfaceTextureListener(this);//设置回调监听
        initPlayer();

    }

    /**
     * On API 24 and above, places the popup directly below the anchor with showAtLocation instead
     * of the platform drop-down; on API 25 and above it also shrinks the height so the popup fills
     * only the content area under the anchor. The API 25 branch casts the anchor's context to
     * Activity, so the anchor must belong to an Activity there.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Bottom edge of the anchor in window coordinates, e.g. top 200 plus height 100 gives
            // 300; with an 1800-pixel content view the API 25 height becomes 1500.
            int contentTop = location[1] + anchor.getHeight();
            if (Build.VERSION.SDK_INT >= 25) {
                setHeight(((Activity) anchor.getContext()).findViewById(android.R.id.content).getHeight() - contentTop);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, contentTop);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    /**
     * Creates the player with this class as prepared, completion and error listener, applies the
     * reconnect option that play() reapplies after a reset, and replaces any earlier poll with a
     * fresh VideoRecordTimerTask that runs at once and then every second on its Timer's own
     * thread.
     */
    private void initPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in dismiss().
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player = new IjkMediaPlayer();
        player.setScreenOnWhilePlaying(true);//屏幕常亮
        player.setOnPreparedListener(this);//播放监听
        player.setOnCompletionListener(this);//完成播放监听
        player.setOnErrorListener(this);//错误监听
        player.setOption(1, "reconnect", 1L);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new VideoRecordTimerTask(new IPlayerTimer() {
            @Override
            public void setCurrentTime() {
                if (player != null) {
                    // Only clips longer than 3 s are auto-closed here; e.g. duration 60000 and
                    // position 57000 give 60000 >= 60000, so a close is queued for 3 s later.
                    if (player.getDuration() > 3000) {
                        if (!isCloseQueued && player.getCurrentPosition() + 3000 >= player.getDuration()) {
                            // The poll ticks every second, so a flag keeps it to a single delayed
                            // close. The Disposable is not kept, so the close cannot be cancelled.
                            isCloseQueued = true;
                            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3, new BindingClickHelper.DisposableCallback() {
                                @Override
                                public void getDisposable(Disposable dd) {
                                }
                            }, new ActivityCallbacks.DelayListener() {
                                @Override
                                public void onDelay(Long tick) {
                                    // dismiss() nulls player, so if the popup was already
                                    // dismissed before the delay ends this does nothing.
                                    if (player != null) {
                                        resetTime(false);
                                        dismiss();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is built for each available texture and handed to the player, which draws
        // the video frames into it.
        this.surface = new Surface(surface);
        player.setSurface(this.surface);//surfaceTexture必须不能为null
    }

    /**
     * Stops and releases the player after the window is hidden. The player field is then nulled, so
     * later calls skip it.
     */
    @Override
    public void dismiss() {
        // The window is hidden first, before the bitmap it may be displaying is recycled below.
        super.dismiss();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
            player = null;
            IjkMediaPlayer.native_profileEnd();
        }
        // Stops the resetTime loop, which would otherwise read the position from the now-null
        // player.
        if (disposable != null) {
            disposable.dispose();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        //控件发生变化
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //控件销毁
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //surface发生更新
    }

    /**
     * Runs when prepareAsync finishes: hides the placeholder and play overlay, makes the video
     * tappable to toggle the controls, and shows the control bar.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        core_iv_video_replace.setVisibility(View.GONE);
        core_fl_play.setVisibility(View.GONE);
        BindingClickHelper.bindClickDefault(core_ttv_video, this);
        showControl();

        // The long duration in ms is passed through a String to get an int; e.g. 125000 gives a
        // bar max of 125000 and a right label of getTime(125) = "02:05".
        int duration = Integer.parseInt(String.valueOf(iMediaPlayer.getDuration()));
        Log.e("LG", "总时长！" + duration);
        core_tv_time_right.setText(getTime(duration / 1000));
        core_pb_video.setMax(duration);
        // Starts the one-second progress loop, and clearing isFirstPlay makes later play() calls
        // resume rather than prepare.
        resetTime(true);
        isFirstPlay = false;

    }

    /**
     * Shows the control bar and posts a hide after 5 s that only acts if the bar is still shown
     * then.
     */
    private void showControl() {
        //显示暂停按钮
        core_cl_play_video.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (core_cl_play_video != null) {
                    if (core_cl_play_video.isShown()) {
                        core_cl_play_video.setVisibility(View.GONE);
                    }
                }
            }
        }, 5000);
    }

    /**
     * Only acts while playing: saves the position into post, swaps the control bar for the play
     * overlay, stops the tap-to-toggle on the video, pauses, and stops the progress loop.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            core_cl_play_video.setVisibility(View.GONE);
            core_fl_play.setVisibility(View.VISIBLE);
            core_pb_wait.setVisibility(View.GONE);
            core_iv_play.setVisibility(View.VISIBLE);
            core_ttv_video.setOnClickListener(null);
            post = player.getCurrentPosition();
            player.pause();
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }


    /**
     * Until onPrepared has run, each call shows the placeholder and wait spinner and prepares the
     * source; after that it resumes the prepared player, but only with a network connection.
     */
    public void play() {
        if (isFirstPlay) {  //第一次播放
            core_iv_video_replace.setVisibility(View.VISIBLE);
            core_fl_play.setVisibility(View.VISIBLE);
            core_pb_wait.setVisibility(View.VISIBLE);
            core_iv_play.setVisibility(View.GONE);
            try {
                // setDataSource may be called only once per player, so a player that already has
                // a source is reset first.
                if (isSourceSet) {
                    player.reset();
                    player.setOption(1, "reconnect", 1L);
                    if (surface != null) {
                        player.setSurface(surface);
                    }
                }
                isSourceSet = true;
                player.setDataSource(videoPath);
                // start() follows prepareAsync() at once; onPrepared later hides the placeholder
                // and overlay.
                player.prepareAsync();
                player.start();
            } catch (IOException io) {
                core_pb_wait.setVisibility(View.GONE);
                core_iv_play.setVisibility(View.VISIBLE);
                ToastUtils.showShort(context.getString(R.string.net_error_tip));
            }
        } else {
            if (!NetworkUtils2.isNetworkConnected(context)) {
                ToastUtils.showShort(context.getString(R.string.net_error_tip));
            } else {
                // Nothing happens when player is null or not playable, e.g. after dismiss().
                if (player != null && player.isPlayable()) {
                    showControl();
                    core_iv_video_replace.setVisibility(View.GONE);
                    core_fl_play.setVisibility(View.GONE);
                    BindingClickHelper.bindClickDefault(core_ttv_video, this);
                    if (post != 0) {  //跳转到暂停的时刻
                        player.seekTo(post);
                    }
                    player.start();
                    post = 0;
                    // Any pending loop step is disposed before resetTime(true) starts a new one,
                    // so only one loop runs.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    resetTime(true);
                }
            }
        }
    }

    /**
     * One-second poll created in initPlayer; cancelled and nulled in dismiss().
     */
    VideoRecordTimerTask timerTask;

    /**
     * Copies the current position to the progress bar and left label; with isDelay true it
     * schedules itself again after 1 s, storing each delay's Disposable in disposable so the loop
     * can be stopped. Needs a non-null player. E.g. position 65300 gives progress 65300 and label
     * getTime(65) = "01:05".
     */
    private void resetTime(boolean isDelay) {
        int progress = Integer.parseInt(String.valueOf(player.getCurrentPosition()));
        core_pb_video.setProgress(progress);
        core_tv_time_left.setText(getTime(progress / 1000));
        if (isDelay) {
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable dd) {
                    disposable = dd;
                }
            }, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long tick) {
                    resetTime(true);
                }
            });
        }

    }

    /**
     * Formats whole seconds as zero-padded minutes and seconds; minutes do not wrap at 60, e.g.
     * 3725 gives "62:05".
     */
    public static String getTime(int sceound) {
        int second = sceound % 60;
        int miniute = sceound / 60;
        return String.format("%02d", miniute) + ":" + String.format("%02d", second);
    }

    /**
     * Dismisses only if the position is within 1 s of the duration, e.g. position 59200 of 60000
     * gives 60200 >= 60000; otherwise the popup stays open.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //播放完毕
        if (player != null) {
            //判断时间
            if (player.getCurrentPosition() + 1000 >= player.getDuration()) {
                resetTime(false);
                dismiss();
            }
        }

    }

    /**
     * A tap on the video toggles the control bar while the play overlay is hidden, and only shows
     * it while the overlay is visible; the play and pause buttons call play() and pause().
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.core_ttv_video) {
            if (!core_fl_play.isShown()) {//两个按钮都没有展示的时候，才按照控件显示来判断
                if (core_cl_play_video != null && core_cl_play_video.isShown()) {
                    core_cl_play_video.setVisibility(View.GONE);
                } else {
                    showControl();
                }
            } else {
                showControl();
            }
        } else if (id == R.id.core_iv_play) {
            play();
        } else if (id == R.id.core_iv_pause) {
            pause();
        }
    }

    /**
     * Shows the last frame captured from the TextureView in the placeholder, brings back the play
     * overlay and hides the controls. If the error comes before onPrepared, isFirstPlay is still
     * true, so the next play() resets the player and sets the source again.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        core_iv_video_replace.setVisibility(View.VISIBLE);
        core_ttv_video.setOnClickListener(null);
        bitmap = core_ttv_video.getBitmap();
        core_iv_video_replace.setImageBitmap(bitmap);
        core_fl_play.setVisibility(View.VISIBLE);
        core_pb_wait.setVisibility(View.GONE);
        core_iv_play.setVisibility(View.VISIBLE);
        core_cl_play_video.setVisibility(View.GONE);
        Log.e("LG", "播放错误！" + what + " ---- " + extra);
        return false;
    }
}
