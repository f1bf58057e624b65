/*
 * Manages a single shared ExoPlayer that plays one progressive URL at a time and reports to
 * listeners supplied on each play call. play either resumes the current URL or stops and prepares
 * a new one, and it attaches eventListener. On the first ready state that listener starts a 500 ms
 * timer reporting progress in permille, and at the end it reports completion and stops.
 * currentUrl, preparing and lastPlaybackState are shared between play, the listener, pause, stop
 * and release, which reset them. The player is static; release sets it to null and the next
 * getInstance builds a new one. Each play call replaces all four listeners, so only the latest
 * caller is notified.
 */
package com.evdanix.qbank.utils;

import com.evdanix.tool_core.helper.AppContext;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    /**
     * Static, so it is shared by every caller and outlives a single play, while the source
     * factories are instance fields built lazily in play.
     */
    private static SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private ProgressiveMediaSource.Factory mediaSourceFactory;
    private ProgressListener progressListener;
    private ReadyListener readyListener;
    private ReleaseListener releaseListener;
    private ErrorListener errorListener;
    private String currentUrl;
    private boolean preparing;
    /**
     * -1 means no state seen since the last pause or stop. The listener treats a change from -1 to
     * 3 as the first ready state.
     */
    private int lastPlaybackState = -1;

    private Disposable progressDisposable;


    private VideoPlayerManager() {
    }

    /**
     * While player is null, creation is retried on each call, so after release() the next
     * getInstance builds a fresh player. A failure is only printed, and player stays null.
     */
    public static VideoPlayerManager getInstance() {
        if (null == instance) {
            instance = new VideoPlayerManager();
        }
        if (player == null) {
            try {
                player = new SimpleExoPlayer.Builder(AppContext.getContext()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void play(String url, ProgressListener progressListener, ReadyListener readyListener, ReleaseListener releaseListener, ErrorListener errorListener) {
        // The factories are built once and reused for every URL. prepare depends on
        // mediaSourceFactory, so it needs a prior play call.
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(AppContext.getContext(), Util.getUserAgent(AppContext.getContext(), AppContext.getContext().getPackageName()));
        }
        if (mediaSourceFactory == null) {
            mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Switching URLs notifies the previous owner once, before stop.
        if (!url.equals(currentUrl)) {
            if (this.releaseListener != null) {
                this.releaseListener.onRelease(player);
                // Nulling the field first stops stop() from calling onRelease a second time on the
                // previous owner's listener.
                this.releaseListener = null;
            }
            stop();
        }
        // The new listeners are stored only after the old owner was released, so the old owner
        // never hears about the new URL.
        this.progressListener = progressListener;
        this.readyListener = readyListener;
        this.releaseListener = releaseListener;
        this.errorListener = errorListener;
        // A second play for a URL that is still preparing only swaps the listeners. The pending
        // ready event then reaches the newest caller.
        if (preparing && url.equals(currentUrl)) {
            //如果同时进入预加载，同时点击播放
            return;
        }
        preparing = false;
        // The same URL, not preparing, resumes at once and reports ready with preparing false. A
        // new URL first reports ready with preparing true, so the caller can show loading, and
        // then prepares.
        if (url.equals(currentUrl)) {
            startPlayer();
            if (this.readyListener != null) {
                this.readyListener.onReady(player, preparing);
            }
        } else {
            preparing = true;
            if (this.readyListener != null) {
                this.readyListener.onReady(player, preparing);
            }
            prepare(url);
            // stop() removed the listener when the URL changed, so adding it here does not
            // register it twice through that path.
            player.addAnalyticsListener(eventListener);
        }
    }
    /**
     * A single instance is shared across all URLs and is attached and detached by play and stop.
     */
    private AnalyticsListener eventListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
            // When play-when-ready is off, the player pauses and the state resets to -1. After a
            // resume, the next ready state counts as first again and restarts the timer.
            if (playWhenReady) {
                // 3: ready
                if (playbackState == 3
                        && lastPlaybackState == -1) {
                    // Only the change from -1 to 3 fires, so a rebuffer that goes 3, 2, 3 leaves
                    // lastPlaybackState at 2 and does not restart playback or the timer.
                    Log.e("onPlayerStateChanged", "onPlayerStateChanged-----" + playbackState);
                    preparing = false;
                    startPlayer();
                    if (readyListener != null) {
                        readyListener.onReady(player, preparing);
                    }
                    startProgressTimer();
                }
                // 4: ended
                if (playbackState == 4) {
                    // At the end the timer is disposed, and progress is reported as complete, then
                    // reset. For a 95,000 ms video this sends onProgress(1000, 95), then
                    // onProgress(0, 0).
                    if (progressDisposable != null) {
                        progressDisposable.dispose();
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(1000, Long.valueOf(player.getDuration() / 1000).intValue());
                        progressListener.onProgress(0, 0);
                    }
                    stop();
                    if (releaseListener != null) {
                        releaseListener.onRelease(player);
                    }
                }
                lastPlaybackState = playbackState;
                Log.e("onPlayerStateChanged", "lastVideoState---" + lastPlaybackState);
            } else {
                pause();
                lastPlaybackState = -1;
                Log.e("onPlayerStateChanged", "lastVideoState---" + lastPlaybackState);
            }
        }

        @Override
        public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // The load path passes the IOException with a null playback error, and onPlayerError
            // does the reverse, so exactly one error argument is non-null.
            if (errorListener != null) {
                errorListener.onError(player, error, null);
            }
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
            if (errorListener != null) {
                errorListener.onError(player, null, error);
            }
        }
    };

    //开始定时刷新进度
    private void startProgressTimer() {
        // The guard keeps at most one live timer, so repeated ready events do not stack timers.
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // The timer keeps ticking while paused or buffering, but reports only
                            // while playing.
                            if (player != null && isPlaying()) {
                                reportProgress();
                            }
                        }
                    });
        }
    }

    //计算播放位置
    private void reportProgress() {
        int playpos = Long.valueOf(player.getCurrentPosition()).intValue();
        int percent = Long.valueOf(player.getDuration()).intValue();
        if (percent > 0) {
            // The long math avoids int overflow. Position 30,000 ms of 120,000 ms gives 30000 *
            // 1000 / 120000 = 250 permille, reported with 30 seconds. A duration of 0 or less
            // skips the report.
            int onepercent =  (int) ((long) playpos * 1000 /percent);
            if (progressListener != null) {
                progressListener.onProgress(onepercent, playpos / 1000);
            }
        }
    }

    private void startPlayer() {
        try {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * If pause arrives while a URL is still preparing, currentUrl is cleared, so the next play of
     * that URL prepares again instead of resuming.
     */
    public void pause() {
        try {
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
            if (preparing && player != null) {
                preparing = false;
                currentUrl = "";
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared state and detaches eventListener but keeps the player for reuse. The
     * current releaseListener is notified.
     */
    public void stop() {
        try {
            if (player != null) {
                player.stop();
                preparing = false;
                currentUrl = "";
                lastPlaybackState = -1;
                player.removeAnalyticsListener(eventListener);
                if(releaseListener!=null){
                    releaseListener.onRelease(player);
                }
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * currentUrl is set before the source is built, so isCurrentUrl and a repeated play see the
     * URL while it loads.
     */
    public void prepare(String url) {
        currentUrl = url;
        MediaSource videoSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        player.setMediaSource(videoSource);
        player.prepare();
        startPlayer();
    }

    public void seekToPermille(int permille) {
        try {
            if (player != null && isPlaying()) {
                int duration = Long.valueOf(player.getDuration()).intValue();
                // The permille value maps linearly onto the duration: 250 of 120,000 ms seeks to
                // 30,000 ms. Nothing happens unless the player is playing.
                long seekTo = (long) permille * duration / 1000;
                player.seekTo(seekTo);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlayingUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.equals(currentUrl)) {
            if(player!=null) {
                // True only for the current URL, with play-when-ready on and the player in state 3
                // (ready). A URL that is still loading or paused returns false.
                return player.getPlayWhenReady() && (player.getPlaybackState() == 3);
            }else{
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.getPlayWhenReady() && (player.getPlaybackState() == 3);
        } else {
            return false;
        }
    }

    /**
     * Frees the player but keeps the singleton and its factories. The next getInstance recreates
     * the player.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            preparing = false;
            currentUrl = "";
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike isPlayingUrl, this is also true while the URL is preparing or paused.
     */
    public boolean isCurrentUrl(String url){
        if(!TextUtils.isEmpty(url) && url.equals(currentUrl)){
            return true;
        }else{
            return false;
        }

    }

    public interface ProgressListener {
        /**
         * progressPermille runs from 0 to 1000, and playpos is in whole seconds.
         */
        void onProgress(int progressPermille, int playpos);
    }

    public interface ReadyListener {
        /**
         * preparing true means loading has just begun, and false means playback is starting or
         * resuming.
         */
        void onReady(SimpleExoPlayer player, boolean preparing);
    }

    public interface ReleaseListener {
        void onRelease(SimpleExoPlayer player);
    }

    public interface ErrorListener {
        /**
         * Exactly one of error and errorpla is non-null, depending on whether the load or the
         * playback failed.
         */
        void onError(SimpleExoPlayer player, IOException error, ExoPlaybackException errorpla);
    }
}
