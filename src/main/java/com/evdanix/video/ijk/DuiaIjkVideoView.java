/*
 * A FrameLayout video view that drives one IjkMediaPlayer through a texture render view and
 * implements MediaController.MediaPlayerControl. A source reaches setDataSource in one of two
 * ways: a caller passes it directly, or requestVideoSource fetches URLs for a video id from a
 * network service, sorts them and picks one. setUriAsync hops to the main thread, and
 * preparePlayer builds a player only once both a URI and a surface holder exist, so whichever of
 * these arrives second does the preparing. currentState tracks what the player has reached, while
 * targetState records what callers asked for; preparedListener and onSurfaceChanged start playback
 * when targetState is PLAYING. Player events go to the PlayerEventListener from
 * setiVideoViewCallBack, and a one-second Rx timer reports the formatted position while playing.
 */
package com.evdanix.video.ijk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.videotransfer.callback.PlayerEventListener;
import com.evdanix.videotransfer.entity.DuiaSmallVideoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * MediaPlayerControl calls are gated by isInPlaybackState, so calls made before preparation return
 * defaults (-1 duration, 0 position) or only record intent.
 */
public class DuiaIjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private String logTag = "DuiaIjkVideoView";
    /**
     * currentState moves only on player events or a successful start/pause; targetState may run
     * ahead of it, e.g. start() before onPrepared sets only targetState, and the prepared or
     * surface callbacks act on it later.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private Context appContext;
    private PlayerEventListener viewCallBack;

    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; preparePlayer returns at once
     * while this is null.
     */
    private IRenderView.ISurfaceHolder surfaceHolder = null;
    private IMediaPlayer mediaPlayer = null;
    /**
     * Zero means not yet known; setRenderView forwards size and sample aspect ratio only when both
     * parts are positive.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    /**
     * Zero means no pending seek; seekTo stores a value here while the player is not ready, and
     * onPrepared and onSurfaceChanged replay it.
     */
    private int seekWhenPrepared;  // if we are doing a seek before setting sourceUri
    private boolean canPauseFlag = true;
    private boolean canSeekBackwardFlag = true;
    private boolean canSeekForwardFlag = true;

    /**
     * After initRender this list holds only type 2, and renderIndex 0 selects it.
     */
    private List<Integer> renderTypes = new ArrayList<Integer>();
    private int renderIndex = 0;
    private int renderType = 0;
    private IRenderView renderView;
    private Uri sourceUri;
    private Map<String, String> sourceHeaders;
    private int bufferPercentage;
    /**
     * Holds the subscription of the most recent requestVideoSource call; pause disposes it, which
     * cancels a lookup still in flight. The progress timer is not held here.
     */
    private Disposable progressDisposable;

    /**
     * Lets requestVideoSource switch to the other line once per lookup; reset by the fetch path of
     * start().
     */
    private boolean sourceRetried = false;
    /**
     * Once a fetched source has loaded while pendingStart is set, this becomes true so later
     * start() calls play instead of fetching again, and pause stops disposing progressDisposable.
     */
    private boolean localSourceFlag = false;
    /**
     * Read by errorListener: an entry of false lets one retry on the other line and flips it to
     * true; a true or missing entry ends with the entry removed and onFinish reported.
     */
    private HashMap<String, Boolean> retriedUrls = new HashMap<String, Boolean>();
    /**
     * Holds only the progress timer; cleared by each startProgressTimer call and by
     * releasePlayer(true).
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String currentSourceUrl;
    /**
     * Line and type are each 1 or 2, set by getOnlineparam; errorListener and requestVideoSource
     * switch the line between 1 and 2 for retries.
     */
    private int videoLine;
    private int videoType;
    /**
     * Both fields are written only by the progress timer while the player is playing, so after a
     * pause they keep the last values seen while playing.
     */
    public long currentPosition;//当前播放的位置
    public long duration = 0;//总的时长

    public DuiaIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DuiaIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stored before any ijkhttphook prefix is added; getVideoThumb reads it.
     */
    private String dataSourceUrl;//播放的地址

    private int videoRotation;
    private AudioManager audioManager;

    /**
     * Optional listeners that the internal listeners call after updating this view's state; the
     * external error listener's return value does not change what errorListener returns.
     */
    private IMediaPlayer.OnCompletionListener externalCompletionListener;
    private IMediaPlayer.OnPreparedListener externalPreparedListener;
    private IMediaPlayer.OnErrorListener externalErrorListener;
    private IMediaPlayer.OnInfoListener externalInfoListener;

    /**
     * Last size given by onSurfaceChanged; onPrepared compares it with the video size when the
     * render view has a fixed size.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Zero gives square corners; dispatchDraw converts the value with NetworkUtils2.dpToPx on
     * every draw.
     */
    private int cornerRadius = 0;//圆角属性植的


    /**
     * Only stores the radius and does not invalidate, so the new corners appear on the next draw.
     */
    public void setrCorners(int cornerRadius) {
        this.cornerRadius = cornerRadius;

    }

    /**
     * Builds a rounded-rectangle path over the measured size and clips all children to it, so the
     * video surface is cut at the corners too. API 26 and above use the single-argument clipPath;
     * older versions pass Region.Op.REPLACE.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //按圆角路径裁剪画布
        Path path = new Path();
        RectF rect = new RectF(0, 0, (float) getMeasuredWidth(), (float) getMeasuredHeight());
        path.addRoundRect(rect, NetworkUtils2.dpToPx(getContext(), cornerRadius), NetworkUtils2.dpToPx(getContext(), cornerRadius), Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);//兼容8.0以下的版本
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The order matters: the online line and type are read before initRender creates the render
     * view. The application context kept here is the one used later for the audio service and the
     * player data source. Focus is requested so key events reach this view.
     */
    private void initView(Context context) {
        appContext = context.getApplicationContext();
        getOnlineparam();//决定线路和类型
        initRender();
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /*
    * 获取在线参数
    * */
    private void getOnlineparam() {
        String videoLine = OnlineConfigManager.getInstance().getConfigParams(getContext(), "duiaVideoLine");
        if (videoLine.isEmpty()) {
            this.videoLine = 1;
        } else {
            switch (videoLine) {
                case "1":
                    this.videoLine = 1;
                    break;
                default:
                    this.videoLine = 2;
                    break;
            }
        }

        // Uses the same mapping as the line: empty or "1" give 1, and any other value gives 2.
        String videoType = OnlineConfigManager.getInstance().getConfigParams(getContext(), "duiaVideoType");

        if (videoType.isEmpty()) {
            this.videoType = 1;
        } else {
            switch (videoType) {
                case "1":
                    this.videoType = 1;
                    break;
                default:
                    this.videoType = 2;
                    break;
            }
        }
    }

    /*
     * 添加render到队列里面
     * */
    private void initRender() {
        // Rebuilds the list and selects the entry at renderIndex; with renderIndex 0 this is
        // always type 2, which setRender turns into a TextureRenderView.
        renderTypes.clear();
        renderTypes.add(2);//TextureRenderView
        renderType = renderTypes.get(renderIndex);
        setRender(renderType);
    }

    /**
     * Replaces the current render view. The old view is detached from the player and its callback
     * is removed before the view leaves the layout, and passing null only removes the current
     * view. The new view is centred with WRAP_CONTENT so it sizes itself from the video size, and
     * the stored rotation is applied again.
     */
    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        this.renderView = renderView;
        renderView.setAspectRatio(3);//---------设置高宽比

        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // The callback is registered after addView; surface creation then reaches renderCallback,
        // which may bind or prepare the player.
        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    /**
     * Only type 2 is handled; any other value is logged and leaves the current render view in
     * place. With an existing player, the new view is bound and given the player's size first, so
     * it can show the current video straight away.
     */
    public void setRender(int render) {
        switch (render) {
            case 2://TextureRenderView
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                }
                setRenderView(renderView);
                break;
            default:
                Log.e(logTag, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Returns null when sourceUri is null; preparePlayer checks sourceUri first, so it always gets
     * a player. start-on-prepared is 0, so the player waits after preparing, and preparedListener
     * or onSurfaceChanged call start() when targetState is PLAYING. The native log level is
     * process-wide and is set again on every creation.
     */
    public IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;

        if (sourceUri != null) {
            ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        }
        return ijkMediaPlayer;
    }

    /**
     * 这个提供更新地址的方法
     *
     * @param newSourceUrl
     */
    public void setDataSource(String newSourceUrl) {
        Log.e(logTag, "datasource:" + newSourceUrl);
        PreferenceUtils.putBoolean(getContext(), "isSetDataUrl", true);
        dataSourceUrl = newSourceUrl;
        if (newSourceUrl.startsWith("http")) {
            setVideoPath("ijkhttphook:" + newSourceUrl);
        } else {
            setVideoPath(newSourceUrl);
        }
    }

    /**
     * Sets video path.
     *
     * @param path the path of the video.
     *             设置视频播放地址
     */
    public void setVideoPath(String path) {
        Log.e(logTag, "datasource:" + path);
        setVideoURI(Uri.parse(path));
    }

    /**
     * Sets video sourceUri.
     *
     * @param uri the sourceUri of the video.
     *            设置视频源uri
     */
    public void setVideoURI(Uri uri) {
        setUriAsync(uri, null);
    }

    /**
     * Sets video sourceUri with specific headers.
     *
     * @param uri     the sourceUri of the video.
     * @param headers the headers for the URI request.
     */
    private void setUriAsync(Uri uri,
                             Map<String, String> headers) {
        //在主线程上设置资源并准备播放器
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        sourceUri = uri;
                        DuiaIjkVideoView.this.sourceHeaders = headers;
                        preparePlayer();
                        requestLayout();
                        invalidate();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Needs both sourceUri and surfaceHolder. Any previous player is released with targetState
     * kept, so a pending play request survives the re-prepare. All listeners are attached before
     * setDataSource and prepareAsync, so early events reach them. currentState becomes PREPARING
     * only after prepareAsync returns; an IOException or IllegalArgumentException sets both states
     * to ERROR and runs errorListener with MEDIA_ERROR_UNKNOWN, which takes the same retry path as
     * player errors.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void preparePlayer() {
        if (sourceUri == null || surfaceHolder == null)
            return;
        releasePlayer(false);
        //创建音频管理类并请求音频焦点
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so later focus changes are not reported to this
        // view.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.setSpeakerphoneOn(true);
        try {
            mediaPlayer = createPlayer();
            getContext();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnTimedTextListener(timedTextListener);
            bufferPercentage = 0;
            sourceUri.getScheme();
            // The context form passes sourceHeaders; the older string form drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(appContext, sourceUri, sourceHeaders);
            } else {
                mediaPlayer.setDataSource(sourceUri.toString());
            }
            //绑定surface
            bindSurface(mediaPlayer, surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; preparedListener runs when preparation ends.
            mediaPlayer.prepareAsync();
            ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
                @Override
                public boolean onNativeInvoke(int what, Bundle args) {
                    Log.e("onnative", "" + what + args);
                    return true;
                }
            });

            currentState = STATE_PREPARING;

        } catch (IOException ex) {
            Log.w(logTag, "Unable to open content: " + sourceUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            Log.w(logTag, "Unable to open content: " + sourceUri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /*
    * 开启定时线程，实时更新进度
    * */
    private void startProgressTimer() {

        // Ticks once a second, starting immediately; each start() replaces the previous timer in
        // disposables. Position and duration update only while playing. onSeek fires only when the
        // duration is known and the position does not pass it. viewCallBack must be set before
        // start().
        disposables.clear();
        // The first tick fires immediately and later ones every second. Ticks are handled on the
        // main thread, where the player callbacks also run.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            currentPosition = mediaPlayer.getCurrentPosition();
                            duration = mediaPlayer.getDuration();
                            viewCallBack.onUrlChanged(formatTime(currentPosition));
                        }

                        // Both conditions must hold, so while the duration is still 0 no onSeek is
                        // sent even though onUrlChanged already fires.
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && duration > 0 && duration >= currentPosition) {
                            viewCallBack.onSeek(currentPosition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 字符串的格式化
     *
     * @param milliseconds
     * @return
     */

    public static String formatTime(long milliseconds) {
        long totalDuraction = milliseconds / 1000;
        long hour = totalDuraction / 3600;
        long minute = (totalDuraction - hour * 3600) / 60;
        long second = (totalDuraction - hour * 3600 - minute * 60);
        String iHour, iMin, iSec;
        String timeDuraction;
        if (hour < 10) {
            iHour = "0" + hour;
        } else {
            iHour = "" + hour;
        }
        if (minute < 10) {
            iMin = "0" + minute;
        } else {
            iMin = "" + minute;
        }
        if (second < 10) {
            iSec = "0" + second;
        } else {
            iSec = "" + second;
        }

        if (hour > 0) {
            timeDuraction = iHour + ":" + iMin + ":" + iSec;
        } else {
            timeDuraction = iMin + ":" + iSec;
        }

        return timeDuraction;
    }

    /**
     * 播放画面的宽高变化监听
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();

            //播放的宽高无问题
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * 准备就绪之后得到回调
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Log.e(logTag, "onPrepared");
            currentState = STATE_PREPARED;

            if (externalPreparedListener != null) {
                externalPreparedListener.onPrepared(mediaPlayer);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    if (!renderView.isFixedSize() || (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        if (targetState == STATE_PLAYING) {
                            Log.e(logTag, "onPrepared videoStart widith & height != 0 ");
                            start();
                            viewCallBack.onPrepared();
                        } else if (!isPlaying() && seekToPosition == 0) {
                            // The returned position is discarded.
                            getCurrentPosition();
                        }
                    }
                }
            } else {

                if (targetState == STATE_PLAYING) {
                    Log.e(logTag, "onPrepared videoStart");
                    start();
                    viewCallBack.onPrepared();
                }
            }
        }
    };

    /**
     * 播放完成的回调
     */
    private IMediaPlayer.OnCompletionListener completionListener =
            new IMediaPlayer.OnCompletionListener() {
                // Both states become COMPLETED, so a later surface change does not restart
                // playback. start() can still replay, because isInPlaybackState accepts COMPLETED.
                // viewCallBack.onResume is called last, after the external listener.
                public void onCompletion(IMediaPlayer mp) {
                    Log.e(logTag, "onCompletion");
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (externalCompletionListener != null) {
                        externalCompletionListener.onCompletion(mediaPlayer);
                    }
                    viewCallBack.onResume();
                }
            };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        // 播放状态的监听
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (externalInfoListener != null) {
                externalInfoListener.onInfo(mp, what, extra);
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.e(logTag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    viewCallBack.onPause();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.e(logTag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.e(logTag, "MEDIA_INFO_BUFFERING_START:");
                    viewCallBack.onBuffering();
                    //显示正在缓冲
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.e(logTag, "MEDIA_INFO_BUFFERING_END:");
                    //隐藏正在缓冲
                    viewCallBack.onRetry();
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.e(logTag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.e(logTag, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.e(logTag, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.e(logTag, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.e(logTag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.e(logTag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    // Stored so that a render view installed later by setRenderView gets the same
                    // rotation.
                    videoRotation = extra;
                    Log.e(logTag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (renderView != null)
                        renderView.setVideoRotation(extra);//旋转角度
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.e(logTag, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        //出错的事件回调
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Log.e(logTag, "Error: " + framework_err + "," + impl_err);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if (retriedUrls.get(currentSourceUrl) != null && !retriedUrls.get(currentSourceUrl)) {
                retriedUrls.put(currentSourceUrl, true);
                requestVideoSource(videoLine == 1 ? 2 : 1, videoType, currentSourceUrl);
            } else {
                retriedUrls.remove(currentSourceUrl);
                viewCallBack.onFinish();
            }


            if (externalErrorListener != null) {
                if (externalErrorListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }
            return true;
        }
    };

    /**
     * 缓冲进度更新监听
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                // Reset to 0 by preparePlayer for each new player; getBufferPercentage hides it
                // when no player exists.
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    bufferPercentage = percent;
                }
            };

    /**
     * Attached in preparePlayer; takes no action on seek completion.
     */
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }
    };
    private IMediaPlayer.OnTimedTextListener timedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

        }
    };


    /**
     * Each callback ignores holders from any render view other than the current one, so a view
     * that setRenderView has replaced cannot change the player.
     */
    IRenderView.Callback renderCallback = new IRenderView.Callback() {
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Playback starts here only for a live player with targetState PLAYING, and, for a
            // fixed-size render view, once the surface equals the video size. This covers the case
            // where onPrepared deferred the start because the sizes differed.
            surfaceWidth = w;
            surfaceHeight = h;
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = !renderView.isFixedSize() || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                Log.e(logTag, "onSurfaceChanged");
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            Log.e(logTag, "onSurfaceCreated");
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // A surface that appears again for an existing player is just rebound. With no player,
            // this is where a URI set before the surface existed finally gets prepared.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, holder);
            } else {
                //首次进入时准备播放器
                preparePlayer();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            Log.e(logTag, "onSurfaceDestroyed");
            if (holder.getRenderView() != renderView) {
                Log.e(logTag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // Clearing the holder stops preparePlayer until a new surface appears. The player is
            // detached from the display but kept, so onSurfaceCreated can rebind it.
            surfaceHolder = null;
            clearSurface();
        }
    };

    /**
     * 将surface绑定到播放器，holder为空时清除显示
     *
     * @param player
     * @param holder
     */
    private void bindSurface(IMediaPlayer player, IRenderView.ISurfaceHolder holder) {
        if (player == null) {
            return;
        }

        if (holder == null) {
            player.setDisplay(null);
            return;
        }

        holder.bindToMediaPlayer(player);
    }

    public void clearSurface() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Does nothing without a player. Otherwise the player is reset, released and dropped, and a
     * refresh of the render view is queued for one second later. Passing true also clears
     * targetState and the progress timer; preparePlayer passes false so that a pending play
     * request survives. Audio focus is abandoned only when a player existed.
     */
    public void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            refreshHandler.sendEmptyMessageDelayed(0, 1000); //硬刷新改进-------
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
                disposables.clear();
            }
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * 重新加载render的视图
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            removeView(renderView.getView());
            addView(renderView.getView());
        }
    };

    /**
     * Has two paths. With pendingStart set and no source loaded yet, the retry flag is reset and
     * the source is fetched for the current line and type. Otherwise a ready player starts at
     * once, first seeking to 0 if setSeektoZero asked for it, and that request is used only once.
     * targetState becomes PLAYING even when the player is not ready, so onPrepared or
     * onSurfaceChanged can start it later. The progress timer restarts on both paths.
     */
    @Override
    public void start() {
        Log.e(logTag, "start");

        if (pendingStart && !localSourceFlag) {
            sourceRetried = false;
            requestVideoSource(videoLine, videoType, currentSourceUrl);
        } else {
            if (isInPlaybackState()) {
                if (seekToZeroOnStart) {
                    seekToZeroOnStart = false;
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
                currentState = STATE_PLAYING;
            }
            targetState = STATE_PLAYING;
        }
        startProgressTimer();
    }

    /**
     * Pauses only a ready player that is actually playing. progressDisposable is the source
     * lookup, not the timer, so the timer keeps ticking but reports nothing while paused.
     * targetState PAUSED stops onPrepared and onSurfaceChanged from starting playback on their
     * own.
     */
    @Override
    public void pause() {
        Log.e(logTag, "pause");
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        if (!localSourceFlag && progressDisposable != null) {
            progressDisposable.dispose();
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Returns -1 until the player is ready; the long is cast to int.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }

        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Seeks at once when ready and clears any deferred seek; otherwise it stores msec, and only
     * the most recent value is kept.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    //获取视频当前音量
    public int getVideoCurrentVolume() {
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    //获取视频最大音量
    public int getVideoMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    //滑动设置音量
    public void setVideoVolume(int volume) {
        if (audioManager == null)
            return;
        // Flags of 0 change the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    //设置视频倍速
    public void setVideoSpeed(float speed) {
        if (mediaPlayer != null) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
        }
    }

    //获取视频缩略图
    public Bitmap getVideoThumb() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            mmr.setDataSource(dataSourceUrl, headers);
            return mmr.getFrameAtTime();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e(logTag, "retriever release: " + e.toString());
            }
        }
    }

    /**
     * 播放器是否处于可操作的播放状态
     *
     * @return
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    /**
     * Always 0, whatever the player's audio session is.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * 状态参数
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * While true, and while localSourceFlag is false, start() fetches a source instead of playing.
     */
    private boolean pendingStart = false;


    /**
     * Sets a one-shot request to seek to 0 on the next start() that finds the player ready.
     */
    public void setSeektoZero(boolean use) {
        seekToZeroOnStart = use;
    }

    private boolean seekToZeroOnStart = false;

    /**
     * Must be set before playback begins, because the player listeners and the progress timer call
     * it without a null check.
     */
    public void setiVideoViewCallBack(PlayerEventListener iVideoViewCallBack) {
        this.viewCallBack = iVideoViewCallBack;
    }

    /**
     * 核心的网络请求----上线的线路的状态
     *
     * @param videoLine
     * @param videoType
     * @param videoId
     */
    public void requestVideoSource(final int videoLine, final int videoType, final String videoId) {

        ApiClient
                .getKetangService(getContext())
                .getVideoIdUrls(videoLine, videoType, videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        progressDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast of the service's item to the response model.
                        onModelReceived((BaseModle<List<DuiaSmallVideoBean>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!sourceRetried) {
                            sourceRetried = true;

                            requestVideoSource(videoLine == 1 ? 2 : 1, videoType, videoId);
                        } else {
                            PreferenceUtils.putBoolean(getContext(), "isSetDataUrl", false);
                            Log.e(logTag, "erron info:" + e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                    // A null model is ignored. State 0 takes the branch that plays a URL, and any
                    // other state goes to the one-time line retry.
                    public void onModelReceived(BaseModle<List<DuiaSmallVideoBean>> videoBeanBaseModle) {
                        if (videoBeanBaseModle != null) {

                            switch (videoBeanBaseModle.getState()) {
                                case 0:
                                    Comparator<DuiaSmallVideoBean> comparator = new Comparator<DuiaSmallVideoBean>() {
                                        @Override
                                        public int compare(DuiaSmallVideoBean o1, DuiaSmallVideoBean o2) {
                                            if (o1.getVideoDefinition() < o2.getVideoDefinition()) {
                                                return -1;
                                            } else if (o1.getVideoDefinition() == o2.getVideoDefinition()) {
                                                return 0;
                                            } else if (o1.getVideoDefinition() > o2.getVideoDefinition()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    };

                                    // Sorts the returned list in place by ascending definition,
                                    // then plays the entry at index 1 if it exists with a
                                    // non-empty URL, or else index 0. Example: definitions 3, 1, 2
                                    // sort to 1, 2, 3, and the definition-2 URL plays; a single
                                    // entry plays index 0.
                                    Collections.sort(videoBeanBaseModle.getResInfo(), comparator);
                                    setDataSource(videoBeanBaseModle.getResInfo().size() > 1 && videoBeanBaseModle.getResInfo().get(1) != null && !TextUtils.isEmpty(videoBeanBaseModle.getResInfo().get(1).getVideoUrl()) ? videoBeanBaseModle.getResInfo().get(1).getVideoUrl() : videoBeanBaseModle.getResInfo().get(0).getVideoUrl());


                                    // Marks the source as loaded so the next start() plays it, and
                                    // sets targetState to PLAYING so onPrepared starts the new
                                    // player without another call.
                                    if (pendingStart) {
                                        localSourceFlag = true;
                                        targetState = STATE_PLAYING;
                                    }

                                    break;
                                default:
                                    if (!sourceRetried) {
                                        sourceRetried = true;
                                        requestVideoSource(videoLine == 1 ? 2 : 1, videoType, videoId);
                                    } else {
                                        PreferenceUtils.putBoolean(getContext(), "isSetDataUrl", false);
                                        Log.e(logTag, "erron info:" + videoBeanBaseModle.getStateInfo());
                                    }
                                    break;
                            }
                        }

                    }
                });
    }

}
