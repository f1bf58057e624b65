/*
 * Headless fragment that shows the privacy guide dialog while the checker still asks for it, and
 * otherwise ends the guide. onCreateView picks the path. Dismissing the dialog rechecks the
 * checker, and once the guide is no longer wanted it calls finish on the shared initializer and
 * asks a PrivacyGuideHost activity to show its guide. Sticky EventBus events received between
 * onStart and onStop either exit the app (GuideFinishEvent) or are just cleared
 * (GuideAgreedEvent).
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.evdanix.privacyguide.PrivacyGuideHost
import com.evdanix.privacyguide.PrivacyGuideManager
import duia.duiaapp.login.core.view.GuideAgreedEvent
import duia.duiaapp.login.core.view.GuideFinishEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacyFragment : Fragment(), DialogInterface.OnDismissListener {

    private var guideDialog: PrivacyGuideDialog? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val checker = PrivacyGuideManager.getInstance().initializer?.checker
        checker?.takeIf { it.shouldShowGuide() }?.apply {
            // Reuses a dialog that the child manager already holds, so only one dialog is shown.
            guideDialog =
                childFragmentManager.fragments.firstOrNull { it is PrivacyGuideDialog } as? PrivacyGuideDialog
            guideDialog ?: kotlin.run {
                guideDialog = PrivacyGuideDialog.newInstance().apply {
                    show(this@PrivacyFragment.childFragmentManager, PrivacyGuideDialog::class.java.name)
                }
            }
            guideDialog?.setDismissListener(this@PrivacyFragment)
        } ?: kotlin.run {
            rejectPrivacy()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Because the events are sticky, one posted while the fragment was stopped is delivered on
        // the next registration here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun rejectPrivacy() {
        // 结束隐私引导，执行初始化
        PrivacyGuideManager.getInstance().initializer?.finish()
        // Fragment未关联Activity时requireActivity会抛出异常
        try {
            with(requireActivity()) {
                // An activity that does not implement PrivacyGuideHost gets nothing beyond the
                // finish call.
                if(this is PrivacyGuideHost) {
                    showPrivacyGuide()
                }
            }
        } catch (ignore: Exception) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onExit(event: GuideFinishEvent?) {
        // The event is removed before exiting, so it is not redelivered to a later registration.
        EventBus.getDefault().removeStickyEvent(GuideFinishEvent::class.java)
        AppUtils.exitApp()

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAgree(event: GuideAgreedEvent?) {
        // Only clears the sticky event so it is not redelivered; no other action follows.
        EventBus.getDefault().removeStickyEvent(GuideAgreedEvent::class.java)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        val checker = PrivacyGuideManager.getInstance().initializer?.checker
        // Calls rejectPrivacy only when dialog is non-null and the checker is missing or reports
        // false. For example, once the stored flag makes shouldShowGuide false, a dismissal
        // finishes the guide. While shouldShowGuide is true, nothing happens.
        if (!(checker?.takeIf { it.shouldShowGuide() }?.apply {
                // 仍需显示隐私引导时不处理
            } != null || dialog == null)
        ) {
            rejectPrivacy()
        }
    }
}
