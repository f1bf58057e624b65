/*
 * Plays one audio url at a time through a single shared MediaPlayer and keeps a playback position
 * per url in preferences. playUrl is the entry point: a first url builds the player in setUpPlayer
 * and prepares it, the same url just resumes through play, and a different url saves the old
 * position and re-prepares the same player. onPrepared then starts playback, seeks to any saved
 * position and starts the one-second progress timer, which feeds the callback and saves the
 * position every tenth tick. Losing audio focus or the noisy-audio broadcast pauses, stop releases
 * everything, and listening is reported to the server on an unsaved first start and on each
 * completion.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.voiceplay.entity.MediaplayStateInfo
import com.evdanix.duiba.luntan.voiceplay.entity.NonetCompleteEntity
import com.evdanix.library.util.NetworkUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * 音频播放, 单例使用
 */
public class VoicePlayer : MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

  companion object {
    val instance: VoicePlayer = VoicePlayer()
    val defaultPosition: Int = 0
    /**
     * Position keys are this prefix followed by the player's url, so url u is stored under
     * "voiceplay" + u.
     */
    var prefKeyPrefix = "voiceplay"
    /**
     * Resolved from ApplicationHelper.mAppContext when the companion first initializes, so that
     * context must be set before VoicePlayer is used.
     */
    private var audioManager: AudioManager = ApplicationHelper.mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val sharedInstance: VoicePlayer
      get() = instance
  }

  private val playerTag = "mediaplayer"
  private val updateIntervalMs: Long = 1000 // 进度更新间隔(毫秒)

  /**
   * Null until setUpPlayer is granted audio focus, and null again after stop.
   */
  var mediaPlayer: MediaPlayer? = null
    private set
  private var progressDisposable: Disposable? = null // RxJava Timer句柄

  /**
   * Counts timer ticks across pauses; only onCompletion resets it to 0.
   */
  var progressCounter: Int = 0

  /**
   * Kept in the form returned by checkTuUrlIsCompleteAlsoCompletion, so incoming urls go through
   * that call before comparison.
   */
  private var currentUrl: String? = null // service的uri
  private var headsetReceiver: BroadcastReceiver? = null
  /**
   * Kept between calls so a later play() without a callback reuses it; stop clears it.
   */
  private var progressCallback: ((MediaPlayer, Boolean) -> Unit)? = null // 回调函数
  /**
   * Transient and permanent loss both pause, while gain does nothing, so playback does not resume
   * on its own when focus returns.
   */
  private var focusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
      when (focusChange) {
        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePlayback() //短暂失去焦点，暂停播放
        AudioManager.AUDIOFOCUS_GAIN -> {}
        AudioManager.AUDIOFOCUS_LOSS -> pausePlayback() //永久失去焦点，暂停播放
      }
    }
  }

  /**
   * Replaces progressDisposable without disposing the previous timer; play and onCompletion
   * dispose it before calling. At 1000 ms a tick, counts 10, 20, 30 save the position about every
   * ten seconds.
   */
  fun startProgressUpdates(update: (MediaPlayer, Boolean) -> Unit) {
    progressDisposable = scheduleRepeating(updateIntervalMs) {
      progressCounter++

      if (progressCounter % 10 == 0) {
        // Assigning the delegated property stores the position under the prefix plus the player's
        // current url.
        var currentposition: Int by DelegatesExt.preference(ApplicationHelper.mAppContext, "$prefKeyPrefix${mediaPlayer!!.url}", defaultPosition)
        currentposition = mediaPlayer!!.currentPosition
      }
      // false marks a periodic tick; onCompletion passes true when the track ends.
      update(mediaPlayer!!, false)
    }
  }

  /**
   * 播放单集内容
   */
  fun play(callback: ((MediaPlayer, Boolean) -> Unit)? = null) {
    // Resumes the existing player without preparing; with no player only the broadcast and the
    // start event happen.
    LuntanBroadcaster().startPlayAudio(ApplicationHelper.mAppContext)
    EventBus.getDefault().post(MediaplayStateInfo("start"))
    if (mediaPlayer != null) {
      val player = mediaPlayer
      if (callback != null) {
        progressCallback = callback
      }

      // Started only when not already playing, so repeated calls do not restart audio.
      if (!player!!.isPlaying) {
        player.start()
      }

      // Disposing first keeps one timer, and the timer restarts only if a new or earlier callback
      // is set.
      progressCallback?.let { action ->
        progressDisposable?.dispose()
        startProgressUpdates(action)
      }
    }
  }

  fun seekTo(pos: Int) {
    if (mediaPlayer != null) {
      val player = mediaPlayer
      player!!.seekTo(pos)
    }
  }

  /**
   * 播放指定url
   *
   * @param url 播放地址
   * @param callback 进度回调函数
   */
  fun playUrl(url: String? = null, callback: ((MediaPlayer, Boolean) -> Unit)? = null) {
    EventBus.getDefault().post(MediaplayStateInfo("start"))
    // A null or empty url means resume whatever source is loaded.
    if (url.isNullOrEmpty()) {
      if (callback != null) {
        progressCallback = callback
      }
      // dispose progress disposable
      if (progressDisposable != null && !progressDisposable!!.isDisposed) {
        progressDisposable!!.dispose()
      }
      play() // 若不切换, 则直接播放
    } else {
      // A player nulled by stop or never created for lack of focus also takes this path, so the
      // player is rebuilt.
      if (currentUrl.isNullOrEmpty() || mediaPlayer == null) {
        // 第一次播放, init playback
        currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
        setUpPlayer()
        // If setUpPlayer was refused focus, mediaPlayer stays null and this does nothing.
        prepareSource()

        if (callback != null) {
          // onPrepared reads progressCallback when preparation finishes, so the callback set here
          // is the one that starts the timer.
          progressCallback = callback
        }
      } else {
        // Compared in the same form as the stored url, after checkTuUrlIsCompleteAlsoCompletion.
        if (currentUrl == HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)) {
          // 正在播放原url
          if (callback != null) {
            progressCallback = callback
          }
          play()
        } else {
          // 播放新url
          // save player progress while playing
          var currentposition: Int by DelegatesExt.preference(ApplicationHelper.mAppContext, "$prefKeyPrefix${mediaPlayer!!.url}", defaultPosition)
          currentposition = mediaPlayer!!.currentPosition

          currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
          progressDisposable?.dispose()
          // The same MediaPlayer is reused; reset inside prepareSource returns it to idle first.
          prepareSource()

          if (callback != null) {
            progressCallback = callback
          }
          // 跳到上一次的位置, 会在OnPrepared中实现
        }
      }
    }
  }

  /**
   * 停止播放, 释放播放器资源
   */
  fun stop() {
    // The timer stops first so no tick reaches the released player; clearing currentUrl and
    // mediaPlayer makes the next playUrl take the first-play path.
    if (progressDisposable != null && !progressDisposable!!.isDisposed)
      progressDisposable!!.dispose()

    if (mediaPlayer != null) {
      mediaPlayer!!.stop()
      mediaPlayer!!.release()
    }
    mediaPlayer = null

    if (headsetReceiver != null) {
      // Guarded because unregistering a receiver that was never registered throws.
      ApplicationHelper.mAppContext.unregisterReceiver(headsetReceiver)
    }

    EventBus.getDefault().post(MediaplayStateInfo("stop"))

    audioManager.abandonAudioFocus(focusListener)

    progressCallback = null
    currentUrl = null
    headsetReceiver = null
  }

  /**
   * 初始化播放器
   */
  fun setUpPlayer() {
    // Without granted focus no player is created and no receiver is registered.
    if (requestAudioFocus()) {
      LuntanBroadcaster().startPlayAudio(ApplicationHelper.mAppContext)

      mediaPlayer = MediaPlayer()
      mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
      mediaPlayer?.setOnBufferingUpdateListener(this)
      mediaPlayer?.setOnPreparedListener(this)
      mediaPlayer?.setOnCompletionListener(this)
      mediaPlayer?.setOnErrorListener(this)
      mediaPlayer?.setOnBufferingUpdateListener(this)

      // 耳机拔出广播注册
      headsetReceiver = HeadsetDetectReceiver()
      val filter = IntentFilter()
      filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
      // Registered on the application context, matching the unregister in stop.
      ApplicationHelper.mAppContext.registerReceiver(headsetReceiver, filter)
    }
  }

  /**
   * 设置播放地址并异步准备
   */
  fun prepareSource() {
    try {
      // Any of the three caught exceptions calls stop, which releases the player and clears
      // currentUrl.
      val player = mediaPlayer
      if (player != null) {
        player.reset()
        player.setDataSource(currentUrl) // IOException
        // Tags the player with its url before preparing, so onPrepared and the timer build
        // position keys from the player rather than from currentUrl.
        player.url = currentUrl!!
        player.prepareAsync()
      }
    } catch (e: IllegalArgumentException) {
      Log.e("mediaplay", "IllegalArgumentException ${e.message}")
      stop()
      e.printStackTrace()
    } catch (e: IllegalStateException) {
      Log.e("mediaplay", "IllegalStateException ${e.message}")
      stop()
      e.printStackTrace()
    } catch (e: IOException) {
      Log.e("mediaplay", "IOException ${e.message}")
      stop()
      e.printStackTrace()
    }
  }

  /**
   * 请求焦点
   */
  private fun requestAudioFocus(): Boolean {
    // Asks for lasting focus on the music stream; only AUDIOFOCUS_REQUEST_GRANTED counts as
    // success.
    val result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
  }

  /**
   * 暂停播放
   */
  fun pausePlayback() {
    // The timer stops even when nothing is playing, and PlayerPausedEvent is posted in every case.
    if (progressDisposable != null && !progressDisposable!!.isDisposed)
      progressDisposable!!.dispose()

    if (mediaPlayer != null
        && mediaPlayer!!.isPlaying) {
      mediaPlayer!!.pause()
    }
    EventBus.getDefault().post(PlayerPausedEvent())
  }

  override fun onPrepared(player: MediaPlayer?) {
    Log.e("DuiaVoicePlayer", "onPrepared")
    // Starts, then seeks: a saved position above 0 resumes there, while 0, the default when no key
    // exists, counts as a fresh listen and is reported.
    player?.start()
    // load player progress
    var currentpositionnow: Int by DelegatesExt.preference(ApplicationHelper.mAppContext, "$prefKeyPrefix${player?.url}", defaultPosition)
    if (currentpositionnow > 0) {
      Log.e("mediaplay", " $currentpositionnow")
      player?.seekTo(currentpositionnow)
    } else {
      ForumServices.forumHttpApi.reportLessonListened(PlayerSettings.firstId.toLongNoException())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(LessonPreparedObserver())
    }

    // Without a registered callback no timer runs, so the position is not saved periodically.
    progressCallback?.let { action ->
      startProgressUpdates(action)
    }

    EventBus.getDefault().post(PlayerPreparedEvent())
  }

  override fun onCompletion(player: MediaPlayer?) {
    Log.e("DuiaVoicePlayer", "onCompletion")
    // With no network it posts NonetCompleteEntity and returns, leaving the player at the end of
    // the track.
    if (!NetworkUtils2.isNetworkAvailable(ApplicationHelper.mAppContext)) {
      EventBus.getDefault().post(NonetCompleteEntity("nonet"))
      return
    }
    // Reset so the next save falls on the tenth tick of the new loop.
    progressCounter = 0
    if (progressCallback != null) {
      // true tells the callback the track ended before it loops.
      progressCallback!!.invoke(player!!, true)

    }
    if (progressDisposable != null && !progressDisposable!!.isDisposed)
      progressDisposable!!.dispose()
    // Loops the same track from the start and reports another listen; the stored position is not
    // rewritten here.
    player?.seekTo(0)
    player?.start()
    ForumServices.forumHttpApi.reportLessonListened(PlayerSettings.firstId.toLongNoException())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(LessonCompletionObserver())

    progressCallback?.let { action ->
      startProgressUpdates(action)
    }
  }

  override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
    Log.e("DuiaVoicePlayer", "onError p1 = $what , p2=$extra")
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
    return true
  }

  override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
    // Only logs; buffering progress is not passed to the callback.
    Log.e("DuiaVoicePlayer", "onBufferingUpdate p1 = $percent")
  }

}
