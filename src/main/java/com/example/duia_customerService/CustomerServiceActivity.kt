package com.example.duia_customerService

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.robot_chat.RobotChatHelper
import com.example.duia_customerService.adapter.CustomerServiceBottomAdapter
import com.example.duia_customerService.adapter.CustomerServiceMainAdapter
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.events.ToOtherChatEvent
import com.example.duia_customerService.events.UploadCrmEvent
import com.example.duia_customerService.model.ChatBean
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.network.crm.CrmStatService
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The guided customer-service chat, opened by RobotChatHelper.startCustomerServiceActivity with the
 * extras entNumber, scene, position, title and switch. The teacher's messages and options come from
 * the presenter; a tapped option, a bottom chip or the human-agent line arrive as EventBus events.
 * Until the first message arrives the list shows a state line.
 */
class CustomerServiceActivity : RxAppCompatActivity(), CustomerServiceContract.View {

    val presenter = CustomerServicePresenterImpl<CustomerServiceActivity>(CompositeDisposable())

    private lateinit var mainAdapter: CustomerServiceMainAdapter
    private lateinit var bottomAdapter: CustomerServiceBottomAdapter
    private lateinit var listView: RecyclerView
    private lateinit var stateView: TextView

    /** Ids of the options chosen in this chat, sent with the CRM report. */
    private val optionIds = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customerservice_activity_main)
        presenter.analysisBundle(intent)
        presenter.onAttach(this)

        findViewById<TextView>(R.id.customerservice_title).text = presenter.title
        stateView = findViewById(R.id.customerservice_state)
        listView = findViewById(R.id.customerservice_list)
        listView.layoutManager = LinearLayoutManager(this)
        mainAdapter = CustomerServiceMainAdapter(this, presenter.entNumber)
        listView.adapter = mainAdapter

        val bottomView = findViewById<RecyclerView>(R.id.customerservice_bottom)
        bottomView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bottomAdapter = CustomerServiceBottomAdapter(this)
        bottomView.adapter = bottomAdapter

        EventBus.getDefault().register(this)
        presenter.getChats()
        presenter.getChat(presenter.entNumber)
    }

    override fun showBottomData(chatList: List<ChatBean>) {
        bottomAdapter.addData(chatList, presenter.position)
    }

    override fun showData(chatInfo: ChatInfo<Any>) {
        stateView.visibility = View.GONE
        mainAdapter.addData(chatInfo, presenter.teacherUrl)
        listView.scrollToPosition(mainAdapter.itemCount - 1)
    }

    override fun login() {
        val bundle = Bundle()
        bundle.putString("scene", presenter.scene)
        bundle.putString("position", presenter.position)
        RobotChatHelper.getCallBack()?.login(bundle)
    }

    /** An option, the human-agent line or a card was tapped: the chosen dialogue goes on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTextEvent(event: TextEvent) {
        if (event.optionId > 0) {
            optionIds.add(event.optionId)
        }
        presenter.pubShowDialogue().onNext(event)
    }

    /** A bottom chip was tapped: its chat replaces the current one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToOtherChatEvent(event: ToOtherChatEvent) {
        presenter.disposeObservableEvent()
        optionIds.clear()
        mainAdapter.clear()
        presenter.getChat(event.entNumber)
    }

    /** The final reply was shown: the finished chat is reported to the CRM. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadCrmEvent(event: UploadCrmEvent) {
        CrmStatService.uploadChatInfoRegister(presenter.skuId, presenter.scene, presenter.position,
                presenter.chatId.toString(), optionIds)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        presenter.disposeObservableEvent()
        presenter.onDetach()
        super.onDestroy()
    }
}
