/*
 * Opens a screen that shows one user's saved collections by hosting a single MyCollectFragment.
 * start puts the user id into the Intent under the getKey key. initView reads that id back, reuses
 * a fragment the fragment manager restored under its class-name tag, or creates one that carries
 * the id in its arguments. It then adds the fragment to the container only if it is not already
 * added.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment

import org.jetbrains.anko.bundleOf

class MyCollectActivity : BaseActivity() {
    companion object {

        /**
         * The same key names both the Intent extra and the fragment's argument entry, so both
         * sides read it through getKey.
         */
        private var otherUserIdKey = "ohter_user_id"

        fun getKey(): String {
            return otherUserIdKey
        }

        fun start(context: Context, otherUserId: Long) {
            val intent = Intent(context, MyCollectActivity::class.java)
            intent.putExtra(getKey(), otherUserId)
            // A context that is not an Activity has no task to start into, so it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    private var collectFragment: MyCollectFragment? = null

    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_activity_my_collect
    }

    override fun initView() {
        // Defaults to 0 when the extra is missing; the fragment treats any id of 0 or less as the
        // current user.
        val otherUserId: Long = intent.getLongExtra(MyCollectActivity.getKey(), 0)
        if (collectFragment == null) {
            // After the activity is recreated, the fragment manager restores the earlier fragment
            // under this tag, and reusing it avoids creating a second one.
            collectFragment = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name) as MyCollectFragment?
        }
        if (collectFragment == null) {
            collectFragment = MyCollectFragment()
            val bundle = bundleOf()
            bundle.putLong(MyCollectActivity.getKey(), otherUserId)
            collectFragment?.setArguments(bundle)
        }
        // A restored fragment is already added, so adding it again here would fail.
        if (!collectFragment!!.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(LuntanResources.IdRes2.lt_mycollection_fragment_layout, collectFragment!!, MyCollectFragment::class.java.getName())
                .commit()
        }
    }

    override fun click(view: View) {

    }

    override fun initData() {
        (getViewCached(LuntanResources.IdRes2.fragment_exchange_score_back_tv) as IconFontTextView).setOnClickListener {
            finish()
        }

    }

    override fun getViewCached(viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so a view that was not found is searched for again on
        // later calls.
        var view = viewCache!!.get(viewResId)
        if (view == null) {
            view = findViewById<View>(viewResId)
            viewCache!!.put(viewResId, view)
        }
        return view
    }
}
