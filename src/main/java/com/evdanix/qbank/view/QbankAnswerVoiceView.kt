/*
 * Renders a play/pause control for one TitleEntity's desAudio URL. It drives the shared
 * VideoPlayerManager singleton and shows its callbacks in a seek bar, elapsed and total time
 * labels and a spinning loading icon. bindData must run before the button is tapped or startPlay
 * is called, since both read the lateinit titleEntity. A click pauses the URL that is playing or,
 * when connected, calls startPlay, whose listeners update the views and write progress and
 * duration back into the entity. When mPaperMode is 3 and mPaperState is -1, 0 or 2, a restricted
 * mode blocks pausing, seeking and replay after the end.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.utils.VideoPlayerManager

class QbankAnswerVoiceView : FrameLayout {

    lateinit var rl_play: RelativeLayout
    lateinit var iv_loading: ImageView
    lateinit var iv_play: ImageView
    lateinit var seekbar: SeekBar
    lateinit var tv_voice_unstar: TextView
    lateinit var tv_voice_progress_time: TextView
    lateinit var tv_voice_total_time: TextView
    /**
     * Rotation animation loaded once and reused by every showLoading call; initView gives it a
     * linear interpolator so the spin runs at constant speed.
     */
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator

    /**
     * Holds the question whose desAudio is played and whose currentProgress (0 to 1000 on the seek
     * bar) and totalTime (seconds) this view writes; reading it before bindData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleEntity: TitleEntity

    /**
     * Whether desAudio was already playing when startPlay was last called; the ready callback uses
     * it to decide whether to restore the saved position.
     */
    private var audioPlaying: Boolean = false

    var mPaperMode = 0
    var mPaperState = 0

    /**
     * Returned by the seek bar's touch listener, so true swallows touches and the user cannot
     * drag; it starts true and is cleared only in the ready callback outside the restricted mode.
     */
    var banSliding: Boolean = true

    /**
     * Every constructor funnels into initView, so the layout, views and listeners exist however
     * the view is created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(QbankResources.LayoutRes.nqbank_answer_voice_layout, this, true)

        rl_play = findViewById(QbankResources.IdRes.rl_play)
        iv_loading = findViewById(QbankResources.IdRes.iv_loading)
        iv_play = findViewById(QbankResources.IdRes.iv_play)
        seekbar = findViewById(QbankResources.IdRes.seekbar)
        tv_voice_unstar = findViewById(QbankResources.IdRes.tv_voice_unstar)
        tv_voice_progress_time = findViewById(QbankResources.IdRes.tv_voice_progress_time)
        tv_voice_total_time = findViewById(QbankResources.IdRes.tv_voice_total_time)

        operatingAnim = AnimationUtils.loadAnimation(context, QbankResources.AnimRes.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin

        bindListeners()
    }

    fun showLoading() {
        iv_loading.visibility = View.VISIBLE
        iv_loading.startAnimation(operatingAnim)
    }

    fun hideLoading() {
        //隐藏按钮下面的文字
        tv_voice_unstar.visibility = View.GONE
        iv_loading.clearAnimation()
        iv_loading.visibility = View.GONE
    }

    private fun bindListeners() {
        //禁止seekbar拖动 不可点击
        seekbar.setOnTouchListener { view, motionEvent -> return@setOnTouchListener banSliding }
        //seek进度改变监听
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(QbankResources.ColorRes.nqbank_daynight_group41))

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tv_voice_progress_time.setTextColor(context.resources.getColor(QbankResources.ColorRes.qbank_c_909399))
                // Saves the dropped position before seeking, so a later ready callback that
                // restores currentProgress lands at the same place.
                titleEntity.currentProgress = seekBar!!.progress
                VideoPlayerManager.getInstance().seekToPermille(seekBar.progress)

            }
        })

        //播放暂停按钮点击事件
        rl_play.setOnClickListener {
            // Restricted mode: a click on the URL that is already playing is ignored, so the user
            // cannot pause it.
            if (mPaperMode == 3) {
                if (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) {
                    if (VideoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                        return@setOnClickListener
                    }
                }

            }
            if (mPaperMode == 3) {
                if (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) {
                    if (!TextUtils.isEmpty(titleEntity.desAudio)) {
                        // In restricted mode an audio that has reached the seek bar's end cannot
                        // be started again; for example currentProgress 1000 returns here, while
                        // 999 falls through.
                        if (titleEntity.currentProgress == 1000) {
                            return@setOnClickListener
                        }

                    }

                }
            }
            // Otherwise the button toggles: a playing URL is paused, and anything else starts only
            // when a network connection is reported.
            if (VideoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)) {
                VideoPlayerManager.getInstance().pause()
                iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_play_daynighht)
            } else {

                if (NetworkUtils.isConnected()) {
                    startPlay()
                } else {
                    Toast.makeText(context, QbankResources.StringRes.qbank_no_network, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun startPlay() {
        // Sampled before play() so the ready callback can tell a fresh start from a call on audio
        // already playing; for example, resuming a paused clip gives false, and playback then
        // seeks to the stored currentProgress.
        audioPlaying = VideoPlayerManager.getInstance().isPlayingUrl(titleEntity.desAudio)
        VideoPlayerManager.getInstance().play(
            titleEntity.desAudio,
            object : VideoPlayerManager.ProgressListener {
                override fun onProgress(progress: Int, position: Int) {
                    // Ignores progress from the shared player once it holds another URL, so a
                    // different view's audio cannot move this seek bar.
                    if (titleEntity == null || !VideoPlayerManager.getInstance().isCurrentUrl(titleEntity.desAudio)) {
                        return
                    }

                    seekbar.progress = progress
                    tv_voice_progress_time.text = TimeFormatter.format(position.toLong(), false)
                    if (mPaperMode == 3) {
                        if (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) {
                            // In restricted mode a progress lower than the stored value is not
                            // saved, so currentProgress only grows: stored 600 and reported 550
                            // leaves 600.
                            if (progress < titleEntity.currentProgress) {
                                return
                            }
                        }

                    }
                    titleEntity.currentProgress = progress


                }
            },
            VideoPlayerManager.ReadyListener { mediaPlayer, isBuffering ->

                if (isBuffering) {
                    showLoading()
                } else {
                    //获得播放状态
                    //准备阶段
                    seekbar.max = 1000
                    hideLoading()
                    //正在播放阶段
                    tv_voice_progress_time.visibility = View.VISIBLE
                    tv_voice_total_time.visibility = View.VISIBLE
                    // Outside restricted mode dragging is enabled and the normal stop icon is
                    // shown; inside it dragging stays blocked and a grey stop icon is used.
                    if (mPaperMode == 3) {
                        if (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) {
                            //禁止seekbar拖动 置灰
                            banSliding = true
                            iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyun_stop_huise_daynight)
                        } else {
                            banSliding = false
                            iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_stop_daynighht)
                        }
                    } else {
                        banSliding = false
                        iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_stop_daynighht)
                    }
                    // duration is in milliseconds here; dividing by 1000 gives seconds, e.g. 95000
                    // becomes 95.
                    tv_voice_total_time.text =
                        TimeFormatter.format(mediaPlayer!!.duration / 1000, false)
                    //设置当前音频总时长
                    titleEntity.totalTime = mediaPlayer.duration / 1000

                    // Only a fresh start restores the stored currentProgress, so a call on audio
                    // already playing does not jump back.
                    if (!audioPlaying) {
                        var currentProgress = titleEntity.currentProgress
                        VideoPlayerManager.getInstance().seekToPermille(currentProgress)
                    }
                }
            },
            VideoPlayerManager.ReleaseListener { mediaPlayer ->
                hideLoading()
                //接收播放完毕回调
                if (mPaperMode == 3) {
                    // On completion the restricted mode shows a grey play icon, in line with the
                    // click handler refusing replay.
                    if (mPaperState == -1 || mPaperState == 2 || mPaperState == 0) {
                        iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyun_play_huise_daynight)
                    } else {
                        iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_play_daynighht)
                    }
                } else {
                    iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_play_daynighht)
                }
            },
            VideoPlayerManager.ErrorListener { mediaPlayer, e, exoPlaybackException ->
                //接受播放发生异常时的回调
                hideLoading()
                Toast.makeText(context, QbankResources.StringRes.qbank_no_network, Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Only stores the values; it does not refresh icons, labels or the seek bar.
     */
    fun bindData(vo: TitleEntity, paperMode: Int, paperState: Int) {
        titleEntity = vo
        this.mPaperMode = paperMode
        this.mPaperState = paperState
    }


    /**
     * 停止播放
     */
    fun stopAudio(url: String) {
        // Pauses only if the given URL is the one playing, so calling it for an inactive audio
        // leaves other playback alone.
        if (VideoPlayerManager.getInstance().isPlayingUrl(url)) {
            VideoPlayerManager.getInstance().pause()
            iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_play_daynighht)
        }
    }

    fun resetPlay() {
        hideLoading()
        // Unlike stopAudio, this pauses the shared player whatever URL it holds.
        VideoPlayerManager.getInstance().pause()
        iv_play.setImageResource(QbankResources.DrawableRes.nqbank_yuyin_play_daynighht)

    }


}
