/*
 * Handles the listened-lesson report that VoicePlayer.onCompletion sends each time a track ends
 * and loops, and rebroadcasts the server result on EventBus as EventBusDianTaiLessonedSuccess. The
 * subscribe, failure and complete callbacks do nothing, so a failed report posts no event.
 */
package com.evdanix.duiba.luntan.voiceplay

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LessonCompletionObserver : ApiObserver<BaseModle<Int>>() {
  override fun onSuccess( 实体 : BaseModle<Int>) {
    handleResult(实体)
  }

  override fun onSubscribe(d: Disposable) {
  }

  override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {
    handleError(modle, e)
  }

  fun handleResult(baseModule: BaseModle<Int>) {
    // A null resInfo falls back to lessonStateBase() + 2; the id is PlayerSettings.firstId through
    // toLongNoException.
    EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(baseModule.resInfo ?: TopicDetailActivity.lessonStateBase() + 2,PlayerSettings.firstId.toLongNoException()))
  }

  fun handleError(modle: BaseModle<Int>?, e: Throwable) {
  }

  override fun onComplete() {
  }
}
