/*
 * Plays one question-bank video. The view model loads the video's sources, and the observer picks
 * the highest-definition play URL, or an existing non-empty local file, and hands it to the video
 * view. The play button checks the network and asks for confirmation when not on Wi-Fi. The
 * pendingPlay flag repeats a play request in onPrepared. QbankMediaController drives the player
 * through the MediaPlayerControl methods here once onPrepared registers this activity. An
 * orientation listener and onConfigurationChanged resize the player box. A one-second timer counts
 * time while resumed, and onPause posts the total as a sticky event.
 */
package com.evdanix.qbank.ui.answer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankVideoViewModel
import com.evdanix.qbank.view.QbankDialog
import com.evdanix.qbank.view.videoview.QbankMediaController
import com.evdanix.qbank.view.videoview.QbankVideoView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Serves as both the player's prepared listener and the control object the media controller is
 * given in onPrepared.
 */
class QbankVideoActivity : QbankBaseActivity(), MediaPlayer.OnPreparedListener, QbankMediaController.MediaPlayerControl {

    private var videoView: QbankVideoView? = null
    private var mediaController: QbankMediaController? = null
    lateinit var finishBackLayout: RelativeLayout
    lateinit var videoParentLayout: RelativeLayout
    lateinit var playButton: ImageView
    private var videoId: String? = null
    private lateinit var localPath: String
    private var notWifiDialog: QbankDialog? = null
    private var cancelPlayText: TextView? = null
    private var againPlayText: TextView? = null
    private var paperMode = 0
    private var paperState = 0

    override fun getLayoutId(): Int = R.layout.nqbank_activity_playvideo

    private var orientationListener: OrientationEventListener?=null // 屏幕方向改变监听器

    /**
     * The lateinit videoViewModel is assigned and observed here, and initDataAfterView relies on
     * it. videoObserver runs each time loadVideos publishes a list while this activity's lifecycle
     * is active.
     */
    override fun createViewModel(): QbankBaseViewModel? {
        videoViewModel=ViewModelProviders.of(this).get(QbankVideoViewModel::class.java)
        videoViewModel.videoLiveData.observe(this,videoObserver)
        return videoViewModel
    }
    private lateinit var videoViewModel: QbankVideoViewModel
    override fun initDataBeforeView(savedInstanceState: Bundle?) {
        // Resets the controller's class-level play state so a value left by an earlier screen is
        // not reused.
        QbankMediaController.playState=0
        videoId = intent.getStringExtra("videoId")
        val stringExtra = intent.getStringExtra("localPath")
        // A missing or empty extra becomes "", so the lateinit is always set and the
        // StringUtils.isEmpty check in the observer can test it.
        localPath = if(!stringExtra.isNullOrEmpty()) intent.getStringExtra("localPath") else ""
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
    }

    override fun initView(view: View?) {
        finishBackLayout = findViewById(R.id.img_recoderfinishBack)
        videoView=findViewById<View>(R.id.videoView_finish) as QbankVideoView
        videoParentLayout = findViewById(R.id.fl_videoView_parent)
        playButton = findViewById(R.id.recodefinidh_starplay)
        videoView?.setOnPreparedListener(this)
        mediaController = QbankMediaController(this)

        videoView?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                mediaController?.onCompletion()
            }
        })
        notWifiDialog= QbankDialog(this, R.layout.nqbank_dialog_notwifiplay)
        // The dialog's two buttons are looked up once so initListener can attach the shared click
        // listener to them.
        againPlayText=notWifiDialog?.contentView?.findViewById<View>(R.id.text_againplay4g) as TextView
        cancelPlayText=notWifiDialog?.contentView?.findViewById<View>(R.id.text_cancelplay1) as TextView
    }

    override fun initDataAfterView() {

        val width = ScreenUtils.getScreenWidth()
        // Integer division happens first, so a 1080-pixel-wide screen gives 1080 / 16 = 67, then
        // 67 * 9 = 603 rather than 607.5. The -1 passed to addRule is RelativeLayout.TRUE.
        val height = width / 16 * 9
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        videoParentLayout.layoutParams = layoutParams
        // Throws if the intent carried no "videoId" extra.
        videoViewModel.loadVideos(videoId!!)
    }

    override fun initListener() {

        initOrientationListener()
        finishBackLayout.setOnClickListener(clickListener)
        playButton.setOnClickListener(clickListener)
        cancelPlayText?.setOnClickListener(clickListener)
        againPlayText?.setOnClickListener(clickListener)
    }
    override fun onResume() {
        super.onResume()
        // A new timer starts on every resume, and elapsedSeconds is never reset, so time adds up
        // across pause and resume cycles.
        startTimer()
    }
    /**
     * One listener serves the back button, the play button and both dialog buttons by comparing
     * view ids.
     */
    private var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.id == R.id.text_cancelplay1) {
                notWifiDialog?.dismiss()
            }
            if (v.id == R.id.img_recoderfinishBack) {
                videoView?.pause()
                mediaController?.release()
                finish()
            }
            if (v.id == R.id.recodefinidh_starplay) {

                // The checks run in order: offline shows a toast and stops, Wi-Fi plays at once,
                // and any other connection opens the dialog. The dialog's "again" button repeats
                // the same play steps.
                if (!NetworkUtils.isConnected()) {
                    showToast(getString(R.string.qbank_no_network))
                    return
                }

                if (NetworkUtils.isWifiConnected()) {
                    if (!StringUtils.isEmpty(videoPath)) {
                        Log.e("QbankVideoActivity", "recodefinidh_starplay")
                        finishBackLayout.setVisibility(View.GONE)
                        showLoading()
                        // Set before the controller call so that onPrepared, if it runs later,
                        // issues the play request again.
                        pendingPlay = true
                        mediaController?.doPauseResume()
                        mediaController?.show(Int.MAX_VALUE)
                        playButton.setVisibility(View.GONE)
                    } else {
                        showToast("播放出错了")
                    }
                } else {
                    notWifiDialog?.show()
                }
            }
            if (v.id == R.id.text_againplay4g) {
                notWifiDialog?.dismiss()
                if (!StringUtils.isEmpty(videoPath)) {
                    finishBackLayout.setVisibility(View.GONE)
                    showLoading()
                    pendingPlay = true
                    mediaController?.doPauseResume()
                    mediaController?.show(Int.MAX_VALUE)
                    playButton.setVisibility(View.GONE)
                } else {
                    showToast("播放出错了")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()


        // Guarded by isPlaying so the controller's pause/resume call is made only while the video
        // is running.
        if (videoView?.isPlaying() == true) {
            mediaController?.doPauseResume()
            mediaController?.show(Int.MAX_VALUE)
        }
        // The timer is stopped before the total is posted. Posting it as sticky lets a subscriber
        // that registers later still read the latest value.
        timerDisposable?.dispose()
        EventBus.getDefault().postSticky(QbankVideoTimerEvent(elapsedSeconds.toLong()))
    }


    override fun onDestroy() {
        super.onDestroy()
        disableOrientationListener()
        // After videoView is nulled, the control methods below return their 0/false defaults, and
        // start() shows its failure toast.
        videoView?.stopPlayback()
        videoView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait restores the same integer 16:9 box that initDataAfterView builds.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val width = ScreenUtils.getScreenWidth()
            val height = width / 16 * 9
            val layoutParams = RelativeLayout.LayoutParams(width, height)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            videoParentLayout.layoutParams = layoutParams
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            val layoutParams = videoParentLayout.layoutParams
            // On a screen wider than 16:9 the width is derived from the height. For example,
            // 2340x1080 has a ratio of about 2.17, so the box becomes 16 * 1080 / 9 = 1920 by
            // 1080. Otherwise the box fills the screen, so 1600x1200 stays 1600x1200.
            if (width * 1.0 / height > 1.7777777777777777) {
                layoutParams.width = 16 * height / 9
                layoutParams.height = height
            } else {
                layoutParams.width = width
                layoutParams.height = height
            }

            videoParentLayout.layoutParams = layoutParams
        }
    }

    /**
     * The controller gets its player and its anchor only after preparation. A play request
     * recorded by the click listener is then replayed if the video has not started.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        Log.e("QbankVideoActivity", "onPrepared")
        mediaController?.setMediaPlayer(this)
        var view = this.findViewById<View>(R.id.fl_videoView_parent) as ViewGroup
        mediaController?.setAnchorView(view)
        mediaController?.show()
        if (pendingPlay) {
            pendingPlay=false
            if (videoView?.isPlaying() == false) {
                mediaController?.doPauseResume()
                mediaController?.show(Int.MAX_VALUE)
            }
        }
    }

    private var pendingPlay=false
    /**
     * Hides the loading indicator and play button shown by the click handler and brings back the
     * back button that the click hid.
     */
    override  fun start() {
        Log.e("QbankVideoActivity", "start")
        if (videoView != null) {
            hideLoading()
            playButton.setVisibility(View.GONE)
            videoView?.start()
            finishBackLayout.setVisibility(View.VISIBLE)
        } else {
            showToast("播放失败，请重试一次")
        }
    }

    override fun pause() {
        Log.e("QbankVideoActivity", "pause")
        if (videoView?.isPlaying() == true) {
            videoView?.pause()
        }
    }

    /**
     * This and the following delegates fall back to 0 or false once videoView is null.
     */
    override fun getDuration(): Int {
        return videoView?.getDuration()?:0
    }

    override fun getCurrentPosition(): Int {
        return videoView?.getCurrentPosition()?:0
    }

    override fun seekTo(pos: Int) {
        videoView?.seekTo(pos)
    }

    override fun isPlaying(): Boolean {
        return videoView?.isPlaying()?:false
    }

    override fun canPause(): Boolean {
        return videoView?.canPause()?:false
    }

    override fun canSeekBackward(): Boolean {
        return videoView?.canSeekBackward()?:false
    }

    override fun canSeekForward(): Boolean {
        return videoView?.canSeekForward()?:false
    }

    override fun toggleFullScreen() {

    }

    /**
     * Always reports 0, whatever the actual buffering.
     */
    override fun getBufferPercentage(): Int {
        return 0
    }

    private  fun initOrientationListener(){
        orientationListener=object :OrientationEventListener(this){
            override fun onOrientationChanged(orientation: Int) {
                try {
                    // When system auto-rotate is off, the sensor is ignored so the user's lock
                    // holds. If the setting cannot be read, handling continues as if rotation were
                    // on.
                    if((Settings.System.getInt(baseContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION)) == 0)
                        return
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // Degrees 0–60, 150–210 and 300–359 request portrait, and 61–149 and 211–299
                // request landscape, so 90 gives landscape. The -1 reported for a flat device
                // matches neither branch and leaves the orientation unchanged.
                if (orientation >= 0 && orientation <= 60 || orientation >= 300 || orientation >= 150 && orientation <= 210) {
                    Log.e("qbankVideoPlay","por")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                } else if (orientation > 60 && orientation < 150 || orientation > 210 && orientation < 300) {
                    Log.e("qbankVideoPlay","lan")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                }
            }
        }
        orientationListener?.enable()
    }
    /**
     * Called from onDestroy so the sensor listener does not outlive the activity.
     */
    private fun disableOrientationListener(){
        orientationListener?.disable()
    }
    private var videoPath=""

    /**
     * A null list is ignored, and an empty list leaves videoPath as it was.
     */
    private var videoObserver=object :Observer<List<VideoEntity>> {
        override fun onChanged(videoEntities: List<VideoEntity>?) {
            if(videoEntities!=null){
                if (videoEntities.size > 1) {
                    // Sorts by definition in descending order, so definitions 1, 3, 2 become 3, 2,
                    // 1 and index 0 holds the highest.
                    Collections.sort(videoEntities) { first, second -> second.definition - first.definition }
                    val videoUrl = videoEntities[0].playurl
                    setVideoPath(videoUrl)
                    Log.e("videoUrl","pathUrl:"+getVideoPath())
                } else if (videoEntities.isNotEmpty()) {
                    val videoUrl = videoEntities[0].playurl
                    setVideoPath(videoUrl)
                }
                // The local file is used only when no remote URL was set and the file exists with
                // non-zero length. If neither source applies, videoPath stays empty and the play
                // button shows the error toast.
                if (!StringUtils.isEmpty(videoPath)) {
                    videoView?.setVideoURI(Uri.parse(getVideoPath()))
                } else {
                    if (!StringUtils.isEmpty(localPath)) {
                        val videoFile = File(localPath)
                        if (videoFile.exists() && videoFile.length() > 0L) {
                            setVideoPath(localPath)
                            videoView?.setVideoURI(Uri.fromFile(videoFile))
                        }
                    }

                }
            }

        }

    }
    /**
     * Counts timer ticks rather than measured time. The disposable is kept so onPause can stop the
     * ticking.
     */
    private var elapsedSeconds = 0
    private var timerDisposable: Disposable? = null
    fun setVideoPath(path:String){
        this.videoPath=path
    }
    fun getVideoPath():String{
        return videoPath
    }
    fun startTimer() {
        // The first tick fires immediately, so every resume adds one second at once. For example,
        // a resume followed by a pause after 2.5 s adds 3. Ticks run on the main thread, so
        // elapsedSeconds is only changed there.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(object :io.reactivex.Observer<Long>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Replaces the previous disposable. Because onPause disposes it, alternating
                    // resume and pause leaves only one timer running.
                    setTimerDisposable(d)
                }

                override fun onNext(t: Long) {

                    setElapsedSeconds(getElapsedSeconds()+1)
                }

                override fun onError(e: Throwable) {
                    TODO("not implemented")
                }
            })
    }

    fun setElapsedSeconds(seconds:Int){
        elapsedSeconds=seconds
    }

    fun getElapsedSeconds(): Int {
       return elapsedSeconds
    }

    fun setTimerDisposable(timerDisposable:Disposable?){
        this.timerDisposable=timerDisposable
    }
}
