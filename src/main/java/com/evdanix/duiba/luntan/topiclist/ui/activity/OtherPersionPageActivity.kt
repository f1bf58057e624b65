/*
 * Shows another user's profile page: nickname, head and background images, a VIP badge, a row of
 * bought gifts, and that user's posts in an embedded PostFragment. initView checks the network
 * first. When offline it hides the content and shows a no-network state whose retry runs initView
 * again; when online it attaches the fragment and starts two GiftGivingApi requests. The target
 * uid comes from the "uid" extra that start puts in the intent. showPostFragment must run before
 * loadProfileData, because it copies that extra into currentUid. Every request subscription goes
 * into disposables, which onDestroy disposes.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.util.DeviceUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.giftgiving.remote.GiftGivingApi
import com.evdanix.duiba.luntan.giftgiving.remote.GiftGivingApiImpl
import com.evdanix.duiba.luntan.topiclist.adapter.OtherPersionMetalAdapter
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.library.util.NetworkUtils2
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OtherPersionPageActivity : BaseActivity() {
    private val giftGivingApi: GiftGivingApi = GiftGivingApiImpl()

    /**
     * Saved by updateIntegral; stays null until the profile request succeeds with a picUrl, and
     * showHeadPic does nothing while it is null.
     */
    private var headPicUrl: String? = null

    private var postFragment: PostFragment? = null

    /**
     * Collects the request subscriptions so that onDestroy can cancel any still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Dispatches throttled clicks by comparing the clicked view with the two views that
     * bindClickViews registered; any other view is ignored.
     */
    override fun click(view: View) {
        if (view == findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_collect_tv)) {
            openMyCollect()
        } else if (view == findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_persion_page_head_sdv)) {
            showHeadPic()
        }
    }
    
    /**
     * Registers the collect text and the head image with ClickThrottler, passing this activity as
     * the listener; a view that findViewById does not return is skipped.
     */
    fun  bindClickViews() {
        findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_collect_tv)?.let { init(it) }
        findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_persion_page_head_sdv)?.let { init(it) }
    }
    
    fun init(it: View) {
        ClickThrottler.setThrottledClick(it, this)
    }

    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_activity_other_persion_page
    }

    override fun initData() {
        setBackClickListener()
    }

    /**
     * Also serves as the retry action of the no-network state, so each branch sets the back icon
     * colour, the content visibility and the state view itself instead of relying on an earlier
     * call.
     */
    override fun initView() {

        if (!NetworkUtils2.isConnected(applicationContext)) {
            val otherPersionLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.activity_other_persion_ll)
            otherPersionLayout.visibility = View.GONE
            findViewById<IconFontTextView>(LuntanResources.IdRes2.activity_other_persion_page_back_icon).setTextColor(resources.getColor(LuntanResources.Color2.bang_color5))
            // The retry lambda reruns the whole check, so a retry made while still offline shows
            // the empty state again.
            showEmpty(BaseSubstituteEnum.noNet) { this@OtherPersionPageActivity.initView() }
        } else {
            findViewById<IconFontTextView>(LuntanResources.IdRes2.activity_other_persion_page_back_icon).setTextColor(resources.getColor(LuntanResources.Color2.bang_color4))
            hideAllStates()

            val otherPersionLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.activity_other_persion_ll)
            otherPersionLayout.visibility = View.VISIBLE
            // Must come before loadProfileData, because showPostFragment sets currentUid, which
            // both requests read.
            showPostFragment()
            loadProfileData()
        }
    }

    fun showPostFragment() {
        // After recreation the fragment restored by the fragment manager is found by tag and
        // reused instead of built again.
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(postFragmentTag) as? PostFragment ?: PostFragment()
        }
        // A missing extra gives 0, which is then sent as the uid to the fragment and to both
        // requests.
        currentUid = intent.getLongExtra("uid", 0)
        // An already attached fragment keeps its arguments and is not added again.
        if (postFragment?.isAdded == true) return
        val args = Bundle()
        //传入被查询人的uid
        args.putLong("uid", currentUid)
        args.putBoolean(PostFragment.personCenterKey, false)
        postFragment?.setArguments(args)

        // add is not replace: each call made while the fragment is not yet added attaches another
        // transaction to the same container.
        supportFragmentManager.beginTransaction().add(
                LuntanResources.IdRes2.activity_other_person_container_fl,
                postFragment as Fragment,
                postFragmentTag
        ).commit()
    }

    /**
     * Starts two independent requests for currentUid, and their results arrive through the
     * listeners. The empty onFailure bodies leave the views as they were.
     */
    private fun loadProfileData() {
        giftGivingApi.getUserIntegral(
                currentUid,
                object : OnHttpResponseListenner2<UserIntegral> {
                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)

                    }

                    override fun onSuccsess(data: UserIntegral?) {
                        // A null body changes nothing; otherwise a vip value of 1 shows the badge
                        // and any other value hides it.
                        if (data != null) {
                            updateIntegral(data)
                            //判断是否是vip
                            if (data.vip == 1) {
                                findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_person_iv_isvip).visibility = View.VISIBLE
                            } else {
                                findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_person_iv_isvip).visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(data: UserIntegral?, throwable: Throwable) {

                    }

                }
        )

        giftGivingApi.getGoodsList(
                currentUid,
                2,
                0,
                HttpServer.NO_PAGING_IS_REQUIRED_SIZE,
                object : OnHttpResponseListenner2<List<GoodsDetail>> {
                    override fun onSubscribe(disposable: Disposable) {
                        disposables.add(disposable)

                    }

                    override fun onSuccsess(data: List<GoodsDetail>?) {
                        //礼物墙显示
                        val gifts = ArrayList<GoodsDetail>()
                        // Keeps only goods whose isBuy is 1; for example, three goods with isBuy
                        // 1, 0, 1 leave two gifts. A null list counts as empty.
                        if (data != null) {
                            for (good in data) {
                                if (good.isBuy == 1) {
                                    gifts.add(good)
                                }
                            }
                        }
                        // With no bought gifts, both the label and the list are hidden.
                        if (gifts.isEmpty()) {
                            //没有礼品显示
                            findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_metal_tv).visibility = View.GONE
                            findViewById<RecyclerView>(LuntanResources.IdRes2.activity_other_persion_page_rv).visibility = View.GONE
                        } else {
                            findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_metal_tv).visibility = View.VISIBLE
                            findViewById<RecyclerView>(LuntanResources.IdRes2.activity_other_persion_page_rv).visibility = View.VISIBLE

                            // The gifts are laid out in one horizontally scrolling row.
                            val gridLayoutManager = LinearLayoutManager(this@OtherPersionPageActivity, LinearLayoutManager.HORIZONTAL, false)
                            findViewById<RecyclerView>(LuntanResources.IdRes2.activity_other_persion_page_rv)?.layoutManager = gridLayoutManager
                            // The adapter receives a new list, typed as Any, that holds only the
                            // filtered gifts.
                            val othePersionMetalAdapter = OtherPersionMetalAdapter(ArrayList<Any>(gifts))
                            findViewById<RecyclerView>(LuntanResources.IdRes2.activity_other_persion_page_rv)?.adapter = othePersionMetalAdapter
                        }
                    }

                    override fun onFailure(data: List<GoodsDetail>?, throwable: Throwable) {

                    }
                }
        )

    }

    private fun setBackClickListener() {
        findViewById<IconFontTextView>(LuntanResources.IdRes2.activity_other_persion_page_back_icon).setOnClickListener { v -> finish() }
    }

    /**
     * Fills the header from the profile. The head image is set only when picUrl is non-null, and
     * the nickname comes from username or, when that is null or empty, from the numeric id. The
     * background is set from personBkg in every case.
     */
    private fun updateIntegral(data: UserIntegral) {
        val headPicUrl = data.picUrl
        if (headPicUrl != null) {
            FrescoApi.setImageURI(findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_persion_page_head_sdv), DeviceUtils.toUri(headPicUrl))
        }

        // 点击头像时显示的大头像url
        this.headPicUrl = data.picUrl
        val username = data.username
        if (username == null || username.isEmpty()) {
            findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_nickname_tv).text = data.id.toString()
        } else {
            findViewById<TextView>(LuntanResources.IdRes2.activity_other_person_nickname_tv).text = data.username //个人信息
        }

        FrescoApi.setImageURI(findViewById<SimpleDraweeView>(LuntanResources.IdRes2.activity_other_persion_page_back_sdv), DeviceUtils.toUri(data.personBkg)) // 背景图片加载
    }

    private fun openMyCollect() {
        // Reads the uid from this activity's own intent, not from the shared currentUid.
        MyCollectActivity.start(this, intent.getLongExtra("uid", 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickViews()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending requests from delivering results to the
        // listeners.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Opens ShowPersonHeadActivity with the saved URL under the "userHeadUrl" extra; a tap before
     * the profile has loaded does nothing.
     */
    private fun showHeadPic() {
        if (headPicUrl != null) {
            val showPersionInfoIntent = Intent(this, ShowPersonHeadActivity::class.java)
            showPersionInfoIntent.putExtra("userHeadUrl", headPicUrl)
            startActivity(showPersionInfoIntent)
        }
    }

    companion object Launcher {
        /**
         * The fragment is added under this tag and looked up by it again after recreation; the tag
         * joins the activity's simple name and the fragment's full class name.
         */
        private val postFragmentTag = "${OtherPersionPageActivity::class.java.simpleName}.${PostFragment::class.java.name}"
        /**
         * Lives in the companion, so every instance of this activity shares it, and it holds the
         * uid set by the last showPostFragment call.
         */
        private var currentUid: Long = 0

        fun start(mContext: Context, uid: Long) {
            val intent = Intent(mContext, OtherPersionPageActivity::class.java)
            intent.putExtra("uid", uid)
            // NEW_TASK lets mContext be a non-Activity context, such as the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }
    }
}
