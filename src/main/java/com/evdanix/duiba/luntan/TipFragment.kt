/*
 * Shows a pushed forum topic title as a short fading tip, at most about once a day. initData
 * checks the last-shown time, fetches a topic and waits ten seconds. It then sets the title and
 * fades the content in, and the end of that fade schedules a fade-out five seconds later that
 * finally hides the root view. Pausing or hiding calls reset to stop pending work and force the
 * hidden state, while resuming or unhiding drops any pending fetch and starts again. It also opens
 * topic detail screens after sending a click-count request.
 */
package com.evdanix.duiba.luntan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.tool_core.helper.ApplicationsHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

class TipFragment : BaseFragment() {

  override fun getLayoutId(): Int {
    return R.layout.fragment_tip
  }

  /**
   * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an Int; shouldShowTip
   * compares the elapsed time against it.
   */
  private var intervalMillis = 24 * 60 * 60 * 1000
  private var autoShowDisposable: Disposable? = null
  private var hideDisposable: Disposable? = null
  private var owner: Fragment? = null

  private val lastShowTimePref =
      DelegatesExt.preference(ApplicationsHelper.context(), "lastshowtime", 0L)
  /**
   * Read and written through lastShowTimePref with a default of 0, so before any tip is recorded
   * the whole current epoch time counts as elapsed and shouldShowTip returns true.
   */
  var lastshowtime: Long by lastShowTimePref
  private var alphaInAnimator: ObjectAnimator? = null
  private var alphaOutAnimator: ObjectAnimator? = null

  override fun initView() {
  }

  override fun initData() {
    // Hidden first, so a refresh never leaves an earlier tip on screen while the new check and
    // fetch run.
    rootView?.visibility = View.GONE
    if (!shouldShowTip()) return
    // A null resInfo throws inside map and reaches the error consumer, which only prints the
    // trace; a good topic arrives ten seconds later on the main thread.
    autoShowDisposable = ForumServices.bangHttpApi.pushTopic(SkuHelper.SKU_ID_CURRENT, SkuHelper.GROUP_ID)
        .map { it.resInfo!! }
        .delay(10, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(object : Consumer<TopicGeneral> {
          override fun accept(t: TopicGeneral) {
            applyTitle(t)
            showContent()
          }
        }, Consumer { (it as java.lang.Throwable).printStackTrace() })
  }

  fun shouldShowTip(): Boolean {
    // Example: shown 23 hours ago gives 82,800,000, which is not above 86,400,000, so false; 25
    // hours gives true.
    return System.currentTimeMillis() - lastshowtime > intervalMillis
  }

  private fun showContent() {
    // Stamped when the tip appears, not when it is fetched, so the one-day window counts from the
    // moment of display.
    lastshowtime = System.currentTimeMillis()
    rootView?.visibility = View.VISIBLE

    alphaInAnimator = ObjectAnimator.ofFloat(rootView!!.findViewById<View>(R.id.rl_content), "alpha", 0f, 1f)
        .setDuration(1000)
    alphaInAnimator?.let {
      it.start()
      // The end callback chains into hideContent, so every completed fade-in leads to a scheduled
      // fade-out.
      it.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
          hideContent()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
      })
    }
  }

  private fun hideContent() {
    alphaOutAnimator = ObjectAnimator.ofFloat(
        rootView!!.findViewById<View>(R.id.rl_content),
        "alpha", 1f, 0f)
        .setDuration(1000)
    // The fade-out starts five seconds after the fade-in ends, through AnimationStarter on the
    // main thread; keeping the disposable lets reset stop it before it starts.
    hideDisposable = Observable.just(alphaOutAnimator)
        .delay(5, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(AnimationStarter)
    alphaOutAnimator?.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator?) {

      }

      // Both end and cancel force alpha 0 and GONE, so a cancelled fade never leaves the tip half
      // transparent.
      override fun onAnimationEnd(animation: Animator?) {
        rootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
        rootView?.visibility = View.GONE
      }

      override fun onAnimationCancel(animation: Animator?) {
        rootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
        rootView?.visibility = View.GONE
      }

      override fun onAnimationStart(animation: Animator?) {

      }

    })
  }

  /**
   * Starts the delayed animator once it is emitted and ignores a null one.
   */
  private object AnimationStarter : Consumer<ObjectAnimator?> {
    override fun accept(t: ObjectAnimator?) {
      t?.start()
    }
  }

  private fun applyTitle(general: TopicGeneral) {
    rootView!!.findViewById<TextView>(R.id.tv_title).text = general.title
  }

  override fun click(view: View) {
  }

  @Subscribe
  internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
    owner?.fragmentManager?.beginTransaction()?.remove(this)?.commit()
    // The pending fetch is dropped before initData reruns, so the new request uses the current SKU
    // ids if the interval allows.
    autoShowDisposable?.run { if (!this.isDisposed) this.dispose() }
    initData()
  }

  /**
   * Stops every pending step and animation, then forces the hidden state; rootView must already
   * exist or this throws.
   */
  fun reset() {
    autoShowDisposable?.apply { if (!this.isDisposed) this.dispose() }
    hideDisposable?.apply { if (!this.isDisposed) this.dispose() }
    alphaInAnimator?.apply { if (this.isRunning) this.cancel() }
    alphaOutAnimator?.apply { if (this.isRunning) this.cancel() }
    rootView!!.findViewById<RelativeLayout>(R.id.rl_content).alpha = 0f
    rootView?.visibility = View.GONE
  }

  override fun onHiddenChanged(hidden: Boolean) {
    if (hidden) {
      reset()
    } else {
      // A pending fetch is disposed first, so only the request started by refresh can still
      // deliver a topic.
      autoShowDisposable?.run { if (!this.isDisposed) this.dispose() }
      refresh()
    }
  }

  override fun onResume() {
    super.onResume()
    // Same as on unhide: dispose the earlier delayed fetch before refresh starts a new one.
    autoShowDisposable?.run { if (!this.isDisposed) this.dispose() }
    refresh()
  }

  override fun onPause() {
    super.onPause()
    reset()
  }

  fun refresh() {
    initData()
  }

  fun openTopicDetail(context: Context?, topId: Long, id: Long,
                      browseNum: Int, title: String?,
                      subTitle: String?, commentNum: Int,
                      special: Int) {
    // A null context does nothing; otherwise a click-count request fires before the detail screen
    // opens.
    if (context == null) return
    loadTopics()
    val intent = Intent(context, TopicDetailActivity::class.java)
    // The single-top flag is added only when the caller is not already a TopicDetailActivity.
    if (context !is TopicDetailActivity) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    intent.putExtra(TopicDetailActivity.TOPIC_ID_EXTRA, topId)
    intent.putExtra(TopicDetailActivity.FORUM_TITLE, title)
    intent.putExtra(TopicDetailActivity.TOPIC_BROWSE_NUM, id)
    intent.putExtra(TopicDetailActivity.TOPIC_PAGE_INDEX, browseNum)
    intent.putExtra(TopicDetailActivity.TOPIC_CASE_ID, subTitle)
    intent.putExtra(TopicDetailActivity.TOPIC_AUDIO_TIME, commentNum)
    intent.putExtra(TopicDetailActivity.TOPIC_AUDIO_POSITION, special)
    context.startActivity(intent)
  }

  fun loadTopics() {
    // The response is ignored and failures are only printed; the subscription is not stored, so
    // reset does not cancel it.
    ForumServices.bangHttpApi.ClickAdd()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {

        }, Consumer {
          (it as java.lang.Throwable).printStackTrace()
        })
  }
}
