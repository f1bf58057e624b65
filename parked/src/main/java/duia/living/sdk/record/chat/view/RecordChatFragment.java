/*
 * Shows the chat for a recorded lesson inside a two-page side pager: page 0 is a listen-to-class
 * view and page 1 holds the chat list, the bottom menu and an animation overlay. The view builder,
 * data builder and click callback are handed in through newInstance before the fragment runs.
 * findView wires the widgets into the view builder. initDataAfterView then creates the presenter,
 * the chat view manager and the danmaku control, and initListener attaches the touch, refresh,
 * unread and bottom-menu handlers, using the view manager it finds. Message batches arrive through
 * the ChatContract methods, which update the list and the danmaku.
 */
package duia.living.sdk.record.chat.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.user.UserSession;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.living.chat.view.adapter.GuideAdapter;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.presenter.RecordChatPresenter;
import duia.living.sdk.record.play.chain.interceptor.RecordConfigsInterceptor;
import duia.living.sdk.record.play.contract.Contract;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget fields are filled in findView whether or not a view builder was given. The presenter,
 * view manager and danmaku control are created only when the view builder is non-null, so they
 * stay null otherwise.
 */
public class RecordChatFragment extends DFragment implements View.OnClickListener, ChatContract.ChatImpl  {
     LivingSideViewPager charfragment_viewpager;
     DuiaChatMessageView view_chatmessage;
     private BottomMenuControl view_bottomMenu;
     ChatViewManager viewManager;
    RecordChatPresenter presenter;
    DanmuControl mDanmuControl;
    List<View> mViewList;
    FrameLayout record_frame_layout;
    RecordPageTransmitClickCallback callBack;
    public RecordViewBuilder viewBuilder;
    public RecordDataBuilder dataBuilder;
    public RecordViewBuilder getViewBuilder() {
        return viewBuilder;
    }

    public RecordDataBuilder getDataBuilder() {
        return dataBuilder;
    }

    private LivingOtherAnimView mRecordOtherAnimView;

    public RecordPageTransmitClickCallback getCallBack() {
        return callBack;
    }
    public void setViewBuilder(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public void setDataBuilder(RecordDataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    public void setCallBack(RecordPageTransmitClickCallback callBack) {
        this.callBack = callBack;
    }

    QuestionPostsView postsView;

    /**
     * The bundle is left empty, so the builders and the callback live only in the fields set here.
     */
    public static RecordChatFragment newInstance(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder, RecordPageTransmitClickCallback callBack) {
        RecordChatFragment fragment = new RecordChatFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setCallBack(callBack);
        fragment.setViewBuilder(viewBuilder);
        fragment.setDataBuilder(dataBuilder);
        return fragment;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.lv_layout_bottomchat;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // The list order fixes the pager pages: view1 is index 0 and view2 is index 1, which
        // setCurrentItem(1) later opens.
        mViewList = new ArrayList<>();
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.lv_view_listen_to_class, null);
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.lv_record_chat_message_list, null);
        mViewList.add(view1);
        mViewList.add(view2);
        //底部
        charfragment_viewpager = (LivingSideViewPager) view.findViewById(R.id.charfragment_viewpager);
        // The bottom menu, chat list and overlay are looked up in view2, not in the fragment root.
        // Only the pager and the frame layout come from the root view.
        view_bottomMenu = (BottomMenuControl) view2.findViewById(R.id.view_bottomMenu);
        view_chatmessage = (DuiaChatMessageView) view2.findViewById(R.id.view_chatmessage);
        record_frame_layout = (FrameLayout) view.findViewById(R.id.record_frame_layout);
        mRecordOtherAnimView = (LivingOtherAnimView) view2.findViewById(R.id.record_other_anim_view);
        //清除滑动块左右边距
        ToolUtils.clearGutterSize(charfragment_viewpager);
        // Without a view builder the menu is not registered with it, and the chat input keeps its
        // normal input type and click behaviour.
        if (view_bottomMenu != null&&viewBuilder!=null) {
            viewBuilder.setOtherAnimView(mRecordOtherAnimView);
            viewBuilder.setVodBottomMenu(view_bottomMenu);
            // TYPE_NULL stops the soft keyboard from opening for the input. A tap on the input
            // only shows a toast saying playback does not allow speaking.
            view_bottomMenu.getmEv_input_chat().setInputType(InputType.TYPE_NULL);
            view_bottomMenu.getmEv_input_chat().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("回放不能发言哦");
                }
            });
            // When the device is offline and the shared data holds either action flag, the bottom
            // menu is switched to its "share" action data.
            if (!CommonUtils2.isNetworkAvailable()
                    && (LVDataTransfer.getInstance().getLvData().containAction(256)
                        || LVDataTransfer.getInstance().getLvData().containAction(128))) {
                view_bottomMenu.setActionData("share");
            }
        }
        charfragment_viewpager.setAdapter(new GuideAdapter(mViewList));
        // This selection happens before the page listener is added, so it does not set
        // isChatPanel. Only later page changes do.
        charfragment_viewpager.setCurrentItem(1);
        charfragment_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 marks the chat panel as hidden, and any other page (here only page 1)
                // marks it shown.
                if (position == 0) {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
                } else {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The config interceptor runs at once with null arguments and is given the builders as
        // they are, which may be null.
        new RecordConfigsInterceptor(viewBuilder, dataBuilder).intercept(null,null);

    }

    @Override
    public void initDataAfterView() {
        // Returning here leaves the presenter, viewManager and mDanmuControl null, and
        // initListener then exits early on the null viewManager.
        if (viewBuilder == null) return;
        presenter = new RecordChatPresenter();
        viewManager = view_chatmessage.getViewManager();
        viewManager.init(10);
        mDanmuControl = new DanmuControl(getContext());
        // Danmaku are drawn into the danmaku view owned by the player's control view.
        mDanmuControl.setDanmakuView(viewBuilder.getControlView().getDanmakuView());
        presenter.init(viewBuilder, dataBuilder);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }
    /**
     * Does nothing until findView has found the bottom menu.
     */
    public void  startCourseMenuAnim(){
        if(view_bottomMenu!=null){
            view_bottomMenu.startCourseMenuAnim();
        }
    }

    @Override
    public void initListener() {
        if (viewManager == null) return;
        // Detects a quick double tap on the chat list. mHits keeps the last two ACTION_UP times:
        // it shifts left and stores the new time. For example, ups at 1000 ms and 1200 ms differ
        // by 200 ms, which is under 300, so an aura is added; ups 500 ms apart add nothing.
        // Returning false leaves normal scrolling untouched.
        viewManager.getRv_chat_content().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//把从第二位至最后一位之间的数字复制到第一位至倒数第一位
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();//记录一个时间
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {//判定点下去依次之间的时间长度
                        mRecordOtherAnimView.addAura();
                    }
                }
                return false;
            }
        });
        viewManager.getSrl_chat_content().setOnRefreshListener(onRefreshListener);
        // The unread count from the view manager is shown as the overlay's new-message badge.
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int unReadCount) {
                if (mRecordOtherAnimView != null) {
                    mRecordOtherAnimView.showNewMsg(unReadCount);
                }
            }
        });
        // Tapping the overlay's new-message indicator turns the adapter's auto scroll back on.
        mRecordOtherAnimView.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                LoggerHelper.e("onNewMsg>>[]>>setIsAutoScroll", "", false,"直播RecordChatFragment>>"+"行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (viewManager != null && viewManager.getChatMessageAdapter() != null) {
                    viewManager.getChatMessageAdapter().setIsAutoScroll(true, true);
                }
            }
        });
        // Once the list reaches the bottom, the new-message indicator is hidden. Reaching any
        // other position leaves it as it is.
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean isBottom) {
                if (isBottom) {
                    mRecordOtherAnimView.hideNewMsg();
                }
            }
        });
        // Dispatches on the menu's type code, and codes not tested here do nothing. Codes 11 and
        // 16 both move the record side pager to page 1, and 16 also sends the score broadcast
        // tagged "record" and "vertical".
        view_bottomMenu.setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int type) {//10 代表点击咨询；11 代表聊天；13 代表问答
                if (type == 13) {
                    callBack.ClickQuestion();
                } else if (type == 11) {
                    viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
                } else if (type == 14) {//点击分享按钮
                    viewBuilder.getControlView().showFunctionShare();
                } else if (type == 15) {
                    viewBuilder.getDGView().showDG();
                } else if (type == 16) {
                    viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
                    LivingBroadcastElement.sendBroadcast(getActivity(), "duia.living.SCORE", "record", "vertical");
                } else if (type == 10) {
                    // Code 10 hides the consult guide if it exists, then broadcasts a consultation
                    // jump with the playback-bottom source label.
                    if (ToolUtils.NonNull(FBIF(R.id.pv_record_guide_consult))) {
                        FBIF(R.id.pv_record_guide_consult).setVisibility(View.GONE);
                    }
                    LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.CONSULTATION", "回放底部");
                } else if (type == 23) {
                    // Code 23 hides the data guide if present, then opens the same dialog in its
                    // logged-in or go-to-login variant depending on the session.
                    if (ToolUtils.NonNull(FBIF(R.id.pv_record_guide_data))) {
                        FBIF(R.id.pv_record_guide_data).setVisibility(View.GONE);
                    }
                    if (UserSession.isLogin()) {
                        LivingDialogUtils.showZLLogin(getActivity().getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                    } else {
                        LivingDialogUtils.showZLLogin(getActivity().getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                    }
                } else if (type == 19) {
                    // Code 19 shares to the friend-circle target, then after 800 ms restores the
                    // menu with RECOVER.
                    LivingShareView.onShare(viewBuilder.getControlView(), "duia.share.FRIENDCIRCLE");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view_bottomMenu.startRotation(BottomMenuControl.RECOVER);
                        }
                    }, 800);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom menu and every other orientation shows it. The null checks
        // cover a change that arrives before findView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view_bottomMenu != null) view_bottomMenu.setVisibility(View.GONE);
        } else {
           if (view_bottomMenu != null) view_bottomMenu.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The danmaku control exists only if initDataAfterView got past its view-builder check,
        // hence the null test.
        if(mDanmuControl!=null){
            mDanmuControl.destroy();
        }
    }

    @Override
    public void notifyChatDataOneByOne(final DuiaChatMessage duiaChatMessage) {
        // Appends one message to the chat list and also feeds it to the danmaku on the main
        // thread. Nothing happens while viewManager is null.
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int position) {
                if (viewManager != null) {
                    LoggerHelper.e("[message]"+duiaChatMessage.toString(), "", false,"回放>>"+"行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    viewManager.addMessage(duiaChatMessage);
                    DanmuUtil.danmu(duiaChatMessage, mDanmuControl);
                }
            }
        });
    }

    @Override
    public void notifyChatDataBySeenk(final List<DuiaChatMessage> messages, final Contract.PlayModel playModel) {
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int position) {
                try {
                    synchronized (this){
                        if (messages == null || (messages != null && messages.size() == 0)) {
                            return;
                        }
                        if (playModel == Contract.PlayModel.PLAY_SEEKTOUCH) {
                           lastMsgList.clear();//新的seek创建呀
                        }
                        if(lastMsgList.size()>0){

                            return;
                        }
                        lastMsgList.addAll(messages);

                        if (viewManager != null) {
                            viewManager.setMessages(messages);
                            if (mRecordOtherAnimView != null && mRecordOtherAnimView.getVisibility() == View.VISIBLE) {
                                mRecordOtherAnimView.hideNewMsg();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Holds the batch last accepted by notifyChatDataBySeenk and acts as its guard against later
     * batches. notifyChatDataByComplete neither reads nor resets it.
     */
    List<DuiaChatMessage> lastMsgList=new ArrayList<>();
    @Override
    public void notifyChatDataByComplete(List<DuiaChatMessage> messages) {
        if (viewManager != null) {
            viewManager.setMessages(messages);
            if (mRecordOtherAnimView != null && mRecordOtherAnimView.getVisibility() == View.VISIBLE) {
                mRecordOtherAnimView.hideNewMsg();
            }
            viewManager.getChatMessageAdapter().setIsAutoScroll(true, true);
        }
    }
    /**
     * Holds the two most recent ACTION_UP times for the double-tap check. Both start at zero.
     */
    long[] mHits = new long[2];

    /**
     * Pull-to-refresh waits 500 ms and stops the spinner before asking the view manager for older
     * messages. A false result from refreshMore shows a toast saying there is no more data to
     * load.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewManager.getSrl_chat_content().setRefreshing(false);
                    if (!viewManager.refreshMore()) {
                        ToastUtils.showToast("没有更多数据可加载");
                    }
                }
            }, 500);
        }
    };
}
