/*
 * Shows the current user's own posts: the activity sets a fixed toolbar title, wires the back icon
 * to finish, and hosts a single PostFragment in its container. initData either reuses a fragment
 * the fragment manager already holds under fragmentTag or creates a new one and adds it once.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment

class MyPostTopicActivity : BaseActivity() {
    private val toolbar: Toolbar by lazy { findViewById<View>(LuntanResources.IdRes2.toolbar) as Toolbar }
    private var postFragment: PostFragment? = null

    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_activity_my_post
    }

    override fun initView() {}

    override fun initData() {
        findViewById<IconFontTextView>(LuntanResources.IdRes2.wodehuodong_back)?.setOnClickListener { finish() }
        val tv = findViewById<TextView>(LuntanResources.IdRes2.toolbarTitle)
        tv.setText("我的帖子")

        // After the system recreates the activity, the fragment manager has already restored the
        // fragment under this tag, so it is adopted and nothing is added again; otherwise a second
        // PostFragment would be stacked in the container.
        val restored = supportFragmentManager.findFragmentByTag(fragmentTag) as? PostFragment
        if (restored != null) { postFragment = restored; return }
        if (postFragment == null) postFragment = PostFragment()
        // The new fragment always gets an empty argument Bundle, so it reads no extras from here.
        val arguments = Bundle()
        postFragment?.arguments = arguments
        // The add uses fragmentTag, which is the same tag initData searches for, so renaming it
        // breaks reuse after a restore.
        supportFragmentManager.beginTransaction().add(LuntanResources.IdRes2.activity_mine_post_container_fl, postFragment!!, fragmentTag).commit()
    }

    override fun click(view: View) {

    }

    companion object {

        /**
         * Built from the activity's simple name and the fragment's fully qualified name, for
         * example "MyPostTopicActivity." followed by the PostFragment package and class name.
         */
        private val fragmentTag = MyPostTopicActivity::class.java.simpleName + "." + PostFragment::class.java.name
    }
}
