/*
 * Runs a single voice clip control that records, plays back and discards a clip, using one tap
 * target whose action depends on the current state. recordState moves from idle to recording, then
 * paused, then between paused and playing, and returns to idle only through the restart dialog.
 * Every state change goes out on EventBus through postRecordState, and TimeAlterListener receives
 * the last seconds of the countdown and the final path and length. Recording is capped by a
 * CountDownTimer and a progress bar countdown of the same length. Playback uses a MediaPlayer that
 * is prepared asynchronously and released on completion, on error, on stop and when the view is
 * destroyed.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.util.StoragePathUtils
import com.evdanix.duiba.duiabang_core.util.AudioPermissionChecker
import com.evdanix.duiba.duiabang_core.util.ConfirmDialogUtils
import com.evdanix.duiba.duiabang_core.util.DeviceUtils
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.RecordEvent
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.view.LuntanRecorder
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.evdanix.duiba.luntan.voiceplay.PlayerPausedEvent
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioFragment : BaseFragment() {
    /**
     * State codes 1 to 4 and the handler message id 101. The setters are private, so other code
     * can read these values but cannot change them, and states are always compared with == on
     * these Ints.
     */
    companion object {
        var recordingState = 1
            private set
        var idleState = 2
            private set
        var pausedState = 3
            private set
        var playingState = 4
            private set
        var timerMessage = 101
            private set
    }

    /** The record states as the editor screens read them (processing: the recording plays back). */
    object RecordState {
        /**
         * Initial and idle both map to idleState, and processing maps to playingState, so the
         * states that readers see here are the same Ints that postRecordState sends.
         */
        @JvmStatic fun initialState() = idleState
        @JvmStatic fun idleState() = idleState
        @JvmStatic fun recordingState() = recordingState
        @JvmStatic fun processingState() = playingState
    }
    /**
     * Gets a new file path each time recording starts. It stays null until the first recording,
     * and preparePlayback does nothing while it is null.
     */
    private var audioPath: String? = null
    /**
     * Sets both the CountDownTimer length and the progress bar countdown: 120 × 1000 = 120000 ms.
     */
    private var maxRecordSeconds = 120L
    /**
     * Updated on each timer tick and passed to the listener when recording stops. Playback uses it
     * to size the bar, and a confirmed restart sets it back to 0.
     */
    private var recordedSeconds = 0L
    /**
     * Ticks are reported to the listener only once the remaining seconds drop to this value or
     * below.
     */
    private var warnSeconds = 30L
    private var recordState = idleState
    private var mediaPlayer: MediaPlayer? = null
    private var recorder: LuntanRecorder? = null
    /**
     * Stays false until handleMessage or a SelectPic event sets it. An idle tap while it is false
     * posts a request event instead of starting to record.
     */
    private var permissionGranted = false
    var timeListener: TimeAlterListener? = null
        private set
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Messages posted to this handler are passed to handleMessage.
     */
    private val handler: WeakHandler = WeakHandler(Handler.Callback { handleMessage(it) })

    /**
     * Public so that RestartObserver can cancel it and clear it. It is non-null from
     * startRecording until stopRecording or a restart.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Resets only the views and the state. It does not touch the recorder or the timer, so callers
     * that leave a recording must stop those themselves.
     */
    fun showIdleState() {
        recordState = idleState
        postRecordState()
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_senftopic_audio))
        val remark: CharSequence? = safeContext?.resources?.getText(R.string.lt_topic_send_audiotext)
        requireView().findViewById<TextView>(R.id.lt_sendtopic_audio_text).text = remark
        requireView().findViewById<LinearLayout>(R.id.linear_audio_restart).visibility = View.GONE
        requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.GONE
        requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.GONE
    }

    /**
     * Playback ends here after completion, error, a tap or an external stop. It also cancels the
     * countdown timer, resets the bar and posts RecordEvent type 4.
     */
    fun showPausedState() {
        recordState = pausedState
        postRecordState()
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_audio_restart).visibility = View.VISIBLE
        requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.lt_sendtopic_audio_text).text = safeContext?.resources?.getText(R.string.lt_topic_send_audioplay)
        countDownTimer?.cancel()
        requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).reset()
        EventBus.getDefault().post(RecordEvent(4))
    }

    override fun getLayoutId(): Int {

        return R.layout.lt_fragment_audio
    }

    override fun initData() {

        // Posts the idle state at startup, so subscribers know the state before the first tap.
        showIdleState()
        LinearInterpolator()

    }

    override fun initView() {
        // Below API 23 no runtime grant is needed. Otherwise the flag is checked only if the
        // permission is already held, 500 ms later through timerMessage. If it is not held, the
        // flag stays false until an event refreshes it.
        if (DeviceUtils.getSdkVersion() < 23 || DeviceUtils.hasPermissions(nonNullActivity, permissions))
            handler.sendEmptyMessageDelayed(timerMessage, 500)
        // throttleFirst drops taps that come within 1000 ms of the last accepted one, so a double
        // tap cannot start and then stop a recording straight away.
        RxView.clicks(requireView().findViewById(R.id.lt_sendtopic_audio_inputimg)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onError(e: Throwable) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: Any) {
                Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg")
                // Any clip that the shared VoicePlayer is playing is paused first, so two sounds
                // never play at once.
                VoicePlayer.instance.mediaPlayer?.apply {
                    pause()
                    EventBus.getDefault().post(PlayerPausedEvent())
                }
                if (recordState == idleState) {
                    if (!permissionGranted) {
                        val selectPic = SelectPic(ArrayList())
                        selectPic.showVerify = 7
                        EventBus.getDefault().post(selectPic)
                        return
                    }
                    // The file name is the directory plus the current milliseconds plus ".aac",
                    // which gives each recording its own file.
                    audioPath = StoragePathUtils.getDirPath(safeContext, "sendicAudio") + System.currentTimeMillis() + ".aac"
                    recorder = LuntanRecorder(audioPath, safeContext)
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new LuntanRecorder() currentThreadName = ${Thread.currentThread().name}")
                    recordState = recordingState
                    postRecordState()
                    requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.VISIBLE
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.GONE
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.VISIBLE
                    FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    // Gives the bar the full 120000 ms cap. RecordCountdownListener stops the
                    // recording if the bar's countdown finishes first.
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownTime((maxRecordSeconds * 1000))
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownListener(RecordCountdownListener(), 0)
                    startRecording()
                    postStartEvent()
                    EventBus.getDefault().post(RecordEvent(3))

                } else if (recordState == recordingState) {
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg stopRecoding currentThreadName = ${Thread.currentThread().name}")
                    stopRecording()
                    postStopEvent()
                    EventBus.getDefault().post(RecordEvent(4))

                } else if (recordState == pausedState) {
                    preparePlayback()
                    postStopEvent()
                    EventBus.getDefault().post(RecordEvent(3))
                } else if (recordState == playingState) {
                    releaseMediaPlayer()
                    Log.d("AudioFragment", "recoderState == PLAYING media!!.stop currentThreadName = ${Thread.currentThread().name}")
                    showPausedState()
                }
            }

            override fun onComplete() {

            }

        })

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.linear_audio_restart)).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(RestartObserver(this))
    }

    /**
     * A nested class, so it holds the fragment explicitly. On the first dialog callback it
     * discards the clip: it releases the player, goes back to idle, cancels and clears the timer,
     * sets the seconds to zero and resets the bar. The second callback does nothing.
     */
    class RestartObserver(private val f: AudioFragment) : Observer<Any> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(value: Any) {
            ConfirmDialogUtils.showConfirmDialog(f.nonNullActivity, f.getString(R.string.lt_topic_send_cancel), f.getString(R.string.lt_topic_send_audioreset_yes), f.getString(R.string.lt_topic_send_audioreset), false, {
                Log.d("AudioFragment", "释放MediaPlayer，重置录音")
                f.releaseMediaPlayer()
                Log.d("AudioFragment", "showTwoChoseDialog media!!.stop currentThreadName = ${Thread.currentThread().name}")
                f.showIdleState()
                if (f.countDownTimer != null) {
                    Log.d("AudioFragment", "mRecodeIngTimerCountDownTimer CountDownTimer cancel . currentThreadName = ${Thread.currentThread().name}")
                    f.countDownTimer?.cancel()
                    f.countDownTimer = null

                }
                f.recordedSeconds = 0L
                f.requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).reset()
                // A null path and 0 seconds tell the listener that no clip is kept any more.
                f.timeListener?.onRecordStopped(null, 0)
                EventBus.getDefault().post(RecordEvent(4))
            }, {})
        }

        override fun onError(e: Throwable) {
        }

    }

    /**
     * Posts RecordEvent type 2. postStopEvent below posts type 1.
     */
    fun postStartEvent() {
        val event = RecordEvent(2)
        EventBus.getDefault().post(event)
    }

    fun postStopEvent() {
        val event = RecordEvent(1)
        EventBus.getDefault().post(event)
    }

    /**
     * Acts only when a path exists and the state is paused. Any earlier player is released first,
     * so only one instance is ever held.
     */
    private fun preparePlayback() {
        if (audioPath == null) return
        if (recordState == pausedState) {

            releaseMediaPlayer()
            mediaPlayer = MediaPlayer()
            Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new MediaPlayer() currentThreadName = ${Thread.currentThread().name}")
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val audioFile = File(audioPath)

            try {
                mediaPlayer?.setDataSource(audioFile.absolutePath)
                // Preparation runs in the background, and start happens only in the prepared
                // listener.
                mediaPlayer?.prepareAsync()

                LuntanBroadcaster().startPlayAudio(nonNullActivity)
                mediaPlayer?.setOnPreparedListener {
                    it.start()
                    requireView().findViewById<TextView>(R.id.lt_sendtopic_audio_text).text = safeContext?.resources?.getText(R.string.lt_topic_send_audiostop)
                    FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.VISIBLE
                    // The bar runs for the recorded length. For example, a 45-second clip gives 45
                    // × 1000 = 45000 ms.
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownTime((recordedSeconds * 1000))
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.GONE
                    FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownListener(PlaybackCountdownListener(), nonNullActivity.resources.getColor(R.color.bang_sendtopicaudio))
                    recordState = playingState
                    postRecordState()
                }

                // Normal end of the clip: the player is released and the paused state is shown, so
                // the next tap replays the same file.
                mediaPlayer?.setOnCompletionListener {
                    Log.e("AudioFragment", "setOnCompletionListener")
                    releaseMediaPlayer()
                    showPausedState()
                }

                // The player is reset and released and the paused state is shown. The listener
                // returns false.
                mediaPlayer?.setOnErrorListener { mp, what, extra ->
                    Log.e("AudioFragment", "onError p1 = $what , p2=$extra")
                    mp?.reset()
                    releaseMediaPlayer()
                    showPausedState()
                    false
                }

            } catch (e: IllegalArgumentException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: SecurityException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IOException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            }

        }
    }

    /**
     * Starts the recorder, then replaces any running timer with a new one of maxRecordSeconds that
     * ticks every 1000 ms. onFinish stops the recording when the cap is reached.
     */
    fun startRecording() {

        LuntanBroadcaster().startRecordAudio(nonNullActivity)
        recorder?.start()
        val remarkAudioIng: CharSequence? = safeContext?.resources?.getText(R.string.lt_topic_send_audioing)
        requireView().findViewById<TextView>(R.id.lt_sendtopic_audio_text).text = remarkAudioIng
        if ((countDownTimer != null)) {
            countDownTimer?.cancel()

        }
        val timer = object : CountDownTimer(((maxRecordSeconds) * 1000), 1000) {
            override fun onFinish() {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick onFinish")
                stopRecording()
                postStopEvent()

            }

            override fun onTick(millisUntilFinished: Long) {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick millisUntilFinished = $millisUntilFinished")
                // Integer division rounds down. For example, 89500 ms left gives 89, so 31 s
                // recorded and 89 s left, and nothing is reported. 29800 ms left gives 29, so "29"
                // is reported.
                recordedSeconds = maxRecordSeconds - millisUntilFinished / 1000
                val left = maxRecordSeconds - recordedSeconds
                if (left <= warnSeconds) {
                    timeListener?.onCountdownTick(left.toString())
                }
            }

        }
        this.countDownTimer = timer
        timer.start()
    }

    /**
     * Cancels and clears the timer before stopping the recorder, so no later tick or finish runs
     * for this recording. The listener then gets the path and recordedSeconds as of the last tick.
     */
    fun stopRecording() {
        val timer = this.countDownTimer
        if (timer != null) {
            Log.d("AudioFragment", "stopRecoding CountDownTimer cancel . currentThreadName = ${Thread.currentThread().name}")
            timer.cancel()
            countDownTimer = null
        }
        recorder?.stop()
        Log.e("AudioFragment", "recoder?.stop() currentThreadName = ${Thread.currentThread().name}")
        recordState = pausedState
        postRecordState()
        requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).reset()
        FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_audio_restart).visibility = View.VISIBLE
        requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.GONE
        requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.lt_sendtopic_audio_text).text = safeContext?.resources?.getText(R.string.lt_topic_send_audioplay)
        timeListener?.onRecordStopped(audioPath, recordedSeconds)


    }

    /**
     * Used for recordings started by a SelectPic event. At the end of the countdown it stops and
     * posts type 1 but not type 4.
     */
    inner class RecordingCountdownListener : HoloCircularProgressBar.CountdownListener() {
        override fun onFinish() {
            Log.d("AudioFragment", "mree==>onFinish")
            stopRecording()
            postStopEvent()
        }

        override fun onTick(remainingMillis: Long) {
            super.onTick(remainingMillis)
        }

    }

    /**
     * Used for recordings started by a tap. At the end of the countdown it stops and posts type 1
     * and then type 4.
     */
    inner class RecordCountdownListener : HoloCircularProgressBar.CountdownListener() {
        override fun onFinish() {
            Log.d("AudioFragment", "mree==>onFinish")
            stopRecording()
            postStopEvent()
            EventBus.getDefault().post(RecordEvent(4))

        }

        override fun onTick(remainingMillis: Long) {
            super.onTick(remainingMillis)
        }

    }

    /**
     * Only logs when the countdown finishes. The end of playback is handled by the MediaPlayer
     * completion listener.
     */
    inner class PlaybackCountdownListener : HoloCircularProgressBar.CountdownListener() {
        override fun onFinish() {
            Log.d("AudioFragment", "mree==>onFinish")
        }

        override fun onTick(remainingMillis: Long) {
            super.onTick(remainingMillis)
        }

    }

    /**
     * The only way to set timeListener from outside, because its setter is private.
     */
    fun setTimeAlterListener(mmshowTimeAlter: TimeAlterListener) {
        timeListener = mmshowTimeAlter
    }

    override fun click(view: View) {

    }

    /**
     * Releases the player before the view goes, so a pending completion or error callback cannot
     * reach requireView() on a destroyed view; an active recorder is stopped and the countdown
     * timer is cancelled.
     */
    override fun onDestroyView() {
        releaseMediaPlayer()
        // The recorder is stopped only while recording. In every other state it has already been
        // stopped or was never created.
        if (recordState == recordingState) {
            recorder?.stop()
        }
        // The view may already be gone at this point, so the bar is reset only if the view exists.
        val view = view
        if ((view != null)) {
            view.findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading)?.reset()

        }
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Does nothing when there is no player. It stops the player only if it is playing, then
     * releases it and clears the field, so later null checks such as onEvent see no player.
     */
    private fun releaseMediaPlayer() {
        if (mediaPlayer == null)
            return
        val isPlaying = mediaPlayer?.isPlaying!!
        if (isPlaying) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Every state change passes through here. The state is sent in a SelectPic with an empty list,
     * showVerify set to 6 and recodeState set. This fragment's own receiveEvent ignores that
     * value.
     */
    fun postRecordState() {
        val selectPic = SelectPic(ArrayList())
        selectPic.showVerify = 6
        selectPic.recodeState = recordState
        EventBus.getDefault().post(selectPic)
    }

    /**
     * For leaving the screen. A recording is stopped, so the listener still receives the file, and
     * playback returns to paused. Idle and paused need no action.
     */
    fun handleBackFinish() {
        if (recordState == recordingState) {
            stopRecording()
        } else if (recordState == playingState) {
            Log.d("AudioFragment", "backFinish media!!.stop currentThreadName = ${Thread.currentThread().name}")
            releaseMediaPlayer()
            showPausedState()
        }
    }

    // Delayed re-check of the record permission after the view is set up
    private fun handleMessage(msg: Message): Boolean {
        // A false return lets the Handler go on with its own dispatch after this callback.
        if (msg.what == timerMessage) {
            permissionGranted = AudioPermissionChecker.hasRecordPermission()
        }
        return false
    }

    /**
     * Runs on the main thread. Priority 100 places it ahead of lower-priority subscribers for the
     * same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecordEvent) {
        if (event.type == RecordEvent.STOP_PLAYING) {
            // Acts while a player exists, whether it is playing or still preparing.
            if (mediaPlayer == null) {
                return
            }
            Log.d("AudioFragment", "onEvent media!!.stop currentThreadName = ${Thread.currentThread().name}")
            releaseMediaPlayer()
            showPausedState()
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 9) {
            // On API 23 and above without the grant, it shows a toast and returns before changing
            // any state.
            if (DeviceUtils.getSdkVersion() >= 23 && DeviceUtils.hasPermissions(nonNullActivity, permissions).not()) {
                ToastUtils.show(context, R.string.lt_recoder_quanxian)
                return
            }
            permissionGranted = AudioPermissionChecker.hasRecordPermission()
            // Starts only from idle, so a request during recording or playback does not restart or
            // overwrite the current clip.
            if (recordState != idleState) return
            if (!permissionGranted) {
                ToastUtils.show(activity, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP")
                return
            } else {
                audioPath = StoragePathUtils.getDirPath(safeContext, "sendicAudio") + System.currentTimeMillis() + ".aac"
                recorder = LuntanRecorder(audioPath, safeContext)
                recordState = recordingState
                postRecordState()
                requireView().findViewById<View>(R.id.lt_sendtopic_audio_loading_dian).visibility = View.VISIBLE
                requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_bj).visibility = View.GONE
                requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).visibility = View.VISIBLE
                FrescoApi.setImageURI(requireView().findViewById<SimpleDraweeView>(R.id.lt_sendtopic_audio_inputimg), FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownTime((maxRecordSeconds * 1000))
                requireView().findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading).setCountdownListener(RecordingCountdownListener(), 0)
                startRecording()
                postStartEvent()
                EventBus.getDefault().post(RecordEvent(3))
            }

        } else if (eventBean.showVerify == 5) {
            if (DeviceUtils.getSdkVersion() >= 23 && DeviceUtils.hasPermissions(nonNullActivity, permissions).not()) {
                return
            }
            permissionGranted = AudioPermissionChecker.hasRecordPermission()
        }
    }

    /**
     * onCountdownTick receives the remaining seconds as text, and only in the final warnSeconds.
     * onRecordStopped receives the path and length, or null and 0 after a restart.
     */
    interface TimeAlterListener {
        fun onCountdownTick(second: String)
        fun onRecordStopped(path: String?, second: Long)
    }

    override fun onResume() {

        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
