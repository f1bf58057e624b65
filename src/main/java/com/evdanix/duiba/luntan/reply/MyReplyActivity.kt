/*
 * Shows MyReplyFragment inside its layout and finishes on the back icon. Throttled taps on the
 * right-side text button are routed to the fragment's clear dialog.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment

class MyReplyActivity : BaseActivity() {

    var fragment: MyReplyFragment? = null
    /**
     * Looked up on first access, so it must not be read before the layout is set.
     */
    val toolbar: Toolbar by lazy {
        findViewById<View>(LuntanResources.IdRes2.toolbar) as Toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the field is filled before any base-class setup runs; the
        // cast in initView would throw on null.
        fragment = MyReplyFragment()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = LuntanResources.LayoutRes.lt_activity_my_reply

    override fun initView() {
        // Replaces the container under the fragment's tag; commit only schedules the transaction,
        // so the fragment is not attached at once.
        supportFragmentManager.beginTransaction().replace(LuntanResources.IdRes2.lt_my_reply_fragment_layout, fragment as Fragment, MyReplyFragment.TAG).commit()
    }

    override fun initData() {
        findViewById<IconFontTextView>(LuntanResources.IdRes2.wodehuodong_back)?.let {
            it.setOnClickListener {
                finish()
            }
        }
        initRightButton()
    }

    private fun initRightButton(){
        findViewById<IconFontTextView>(LuntanResources.IdRes2.tvRightText)?.let {
            // The activity itself is passed as the handler, so taps arrive in click below.
            ClickThrottler.setThrottledClick(it, this)
        }
    }

    override fun click(view: View) {
        // A throttled tap on the right button opens the fragment's clear dialog.
        fragment?.showClearDialog()
    }


}
