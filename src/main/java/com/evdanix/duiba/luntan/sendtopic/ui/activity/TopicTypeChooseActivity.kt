/*
 * Lets the user pick a category for a draft topic and then sends it. The draft (content, title,
 * picture list, audio path and length) arrives as intent extras in initView, which then creates
 * SendTopicPresenter and asks it to load categories. The presenter answers through the
 * TopicCatesView callbacks: showTopicCates fills the RecyclerView, showCatesEmpty offers a retry
 * page, and hideCatesEmpty deletes the temp folders and closes. The push click handler and these
 * callbacks share the sending flag, so a second send is refused until a callback clears it.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCatesView
import com.evdanix.duiba.luntan.topiclist.adapter.TopicChooseAdapter
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Implements TopicCatesView with itself as the view, so the presenter's results come back to the
 * methods below.
 */
class TopicTypeChooseActivity : BaseActivity(), TopicCatesView {

    var content: String? = null
        private set
    var presenter: SendTopicPresenter? = null
        private set
    private var title: String? = null
    var selectPic: SelectPic? = null
        private set
    var audioLength: Long = 0
        private set
    var audio: String? = null
        private set
    var adapter: TopicChooseAdapter? = null
        private set
    /**
     * The push handler reads this flag before sending, so taps made while a send is running only
     * show a toast.
     */
    var sending = false//是否正在发帖
        private set
    /**
     * Holds the list from the last showTopicCates call. Each call resets the isSelect flag on
     * every item.
     */
    private var cates: List<TopicCates> = arrayListOf()
    /**
     * The push handler treats 0 as no category chosen.
     */
    var selectedType: Int? = 0
    /**
     * Cleared and rebuilt from the selectPic paths on each send, so files from an earlier attempt
     * are not sent again.
     */
    val fileList = ArrayList<File>()

    override fun getLayoutId(): Int {
        return R.layout.lt_actvity_choose
    }

    override fun initData() {
        // throttleFirst(1000 ms) passes only the first click in each one-second window, so a
        // double tap calls finish once.
        RxView.clicks(findViewById<IconFontTextView>(R.id.lt_sendtopic_back_view)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                finish()
            }

            override fun onError(@NonNull throwable: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    override fun initView() {
        content = intent.getStringExtra("content")
        title = intent.getStringExtra("title")
        // Is null when the picList extra is missing; the topic is then sent with an empty file
        // list.
        selectPic = intent.extras?.getSerializable("picList") as SelectPic?
        audioLength = intent.getLongExtra("audioLenght", 0)
        audio = intent.getStringExtra("audio")
        // The presenter must be created before loadTopicCates is called on the next line, because
        // the safe call would otherwise skip the load.
        presenter = SendTopicPresenter(this, this)//发帖presenter
        presenter?.loadTopicCates()//加载帖子类型


        //发帖
        RxView.clicks(findViewById<TextView>(R.id.lt_sendtopic_push_view)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // Checks run in a fixed order: network first, then login, then the sending flag.
                // Only the first check that fails shows its toast.
                if (!NetworkUtils2.isConnected(applicationContext)) {
                    ToastUtils.show(appContext, R.string.net_error)
                    return
                }

                // A USERID of zero or less counts as logged out; the broadcast asks for the login
                // dialog.
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcaster().sendShowLoginDialog(applicationContext)
                    ToastUtils.show(applicationContext, R.string.lt_substitute_nologin)
                    return
                }

                // The sending flag is cleared by showTopicCates, onCatesFailed, hideCatesEmpty and
                // showCatesEmpty; it is set to true just before the topic is sent.
                if (sending) {
                    ToastUtils.show(applicationContext, R.string.lt_topicsending)
                    return
                }

                selectedType = adapter?.selectedId
                // For example, if the adapter reports selectedId 5, fileList is rebuilt and
                // sendTopic is called with type 5.
                if (selectedType != 0) {
                    fileList.clear()
                    if (selectPic != null) {
                        for (i in 0 until selectPic!!.list.size) {
                            fileList.add(File(selectPic!!.list[i]))
                        }
                    }
                    // The flag is set before calling the presenter, so a tap that arrives while
                    // the send is in flight is rejected.
                    sending = true
                    // When an audio path was passed, it is sent as a File; otherwise null is sent
                    // and audioLength is passed unchanged.
                    if (audio != null) {
                        presenter?.sendTopic(selectedType!!, title!!, content!!, audioLength, fileList, File(audio!!), 0)
                    } else {
                        presenter?.sendTopic(selectedType!!, title!!, content!!, audioLength, fileList, null, 0)
                    }
                } else {
                    ToastUtils.show(applicationContext, R.string.lt_topip_nochoose)
                }
            }

            override fun onError(@NonNull throwable: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    override fun showTopicCates(cates: List<TopicCates>) {
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.VISIBLE
        // Shows both push views again and clears the flag, so the user can send after the list
        // reloads.
        sending = false

        this.cates = cates
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.lt_RecyclerView_choosetype).layoutManager = linearLayoutManager
        // Counts the categories whose type is 0 and passes the count to the adapter; for types [0,
        // 0, 1] the count is 2.
        var count = 0
        val itr = this.cates.size
        for (i in 0 until itr) {
            this.cates[i].isSelect = false
            if (this.cates[i].type == 0) {
                count++
            }
        }

        if (this.cates.size > 0) {
            hideAllStates()//隐藏替代页

            // toMutableList gives the adapter a new list, separate from the cates field.
            adapter = TopicChooseAdapter(this.cates.toMutableList(), count)
            findViewById<RecyclerView>(R.id.lt_RecyclerView_choosetype).adapter = adapter
        } else {
            // With no categories there is nothing to choose, so both push views are hidden as
            // well.
            showEmpty(BaseSubstituteEnum.dataEmpty)
            findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
            findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        }
    }

    override fun onCatesFailed() {
        // Only clears the flag; the screen is left as it was.
        sending = false
    }

    override fun hideCatesEmpty() {
        findViewById<TextView>(R.id.lt_sendtopic_push_view)
                .postDelayed({ }, 100)
        sending = false
        // Deletes the temp folders before finish, so the picture and audio files are removed once
        // this screen closes.
        clearTempFiles()
        finish()
    }

    /** 清空发帖的临时文件 */
    fun clearTempFiles() {
        // Deletes the directories that getDirPath resolves for the two keys under the app context.
        com.evdanix.duiba.duiabang_core.util.StoragePathUtils.deleteDir(com.evdanix.duiba.duiabang_core.util.StoragePathUtils.getDirPath(appContext, "sendtopic_pic"))
        com.evdanix.duiba.duiabang_core.util.StoragePathUtils.deleteDir(com.evdanix.duiba.duiabang_core.util.StoragePathUtils.getDirPath(appContext, "sendicAudio"))
    }

    override fun showCatesEmpty() {
        sending = false
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
        // The retry action on the loading-failed page asks the presenter for the categories again.
        showEmpty(BaseSubstituteEnum.loadingFail){
            presenter?.loadTopicCates()
        }
    }



    /**
     * Returns the application context, not the activity.
     */
    override fun getContext2(): Context {
        return appContext
    }

    override fun showLoading() {
        // Loading is shown as the substitute page; showTopicCates removes it through hideAllStates
        // when categories arrive.
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    /**
     * This callback and the next two are left empty, so they change nothing on screen.
     */
    override fun showError(throwable: Throwable) {

    }

    override fun showNetworkError(throwable: Throwable) {

    }

    override fun showLoadError(throwable: Throwable) {

    }

    /**
     * Empty because both buttons are handled by the RxView subscriptions in initData and initView.
     */
    override fun click(view: View) {

    }
}
