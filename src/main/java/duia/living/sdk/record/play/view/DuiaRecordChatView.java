/*
 * Builds the replay chat page from its layout and links the chat manager with the new-message
 * layer. Unread counts show a badge, tapping the badge turns auto-scroll back on, and reaching the
 * bottom hides the badge. The page puts its layer and bottom menu into the shared
 * RecordViewBuilder so other code can reach them. Menu taps go through onMenuFunction to the click
 * callback, the side pager, the outline view, broadcasts or a dialog. Other code feeds the chat
 * through addMessage or setMessages.
 */
package duia.living.sdk.record.play.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.user.UserSession;

import java.util.List;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * The replay's chat page (first page under the player): the replayed chat list, the aura/new-message
 * layer and the bottom menu whose functions go to the screen (ask, outline, score, consult,
 * data). Replay has no sending: the input only answers with a toast.
 */
public class DuiaRecordChatView extends FrameLayout {

    /** The page itself; the screen looks up the menu's guide tips in it. */
    public View rightView;
    private final BottomMenuControl view_bottomMenu;
    private final LivingOtherAnimView mRecordOtherAnimView;
    private final DuiaChatMessageView view_chatmessage;
    private final ChatViewManager viewManager;
    private final RecordViewBuilder viewBuilder;
    private final RecordPageTransmitClickCallback callBack;

    public DuiaRecordChatView(final Context context, final RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder, RecordPageTransmitClickCallback callBack) {
        super(context);
        this.viewBuilder = viewBuilder;
        this.callBack = callBack;
        rightView = LayoutInflater.from(context).inflate(R.layout.lv_record_chat_view, this, true);
        view_bottomMenu = rightView.findViewById(R.id.view_bottomMenu);
        mRecordOtherAnimView = rightView.findViewById(R.id.record_other_anim_view);
        view_chatmessage = rightView.findViewById(R.id.view_chatmessage);
        // The manager comes from the inflated message view, so it exists only after the inflate
        // and lookups above, and the listeners below depend on it.
        viewManager = view_chatmessage.getViewManager();
        viewManager.init(10);
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int unReadCount) {
                // The manager's unread count goes straight to the badge on the new-message layer.
                mRecordOtherAnimView.showNewMsg(unReadCount);
            }
        });
        mRecordOtherAnimView.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                // Tapping the new-message badge calls setIsAutoScroll with both flags true on the
                // chat adapter.
                viewManager.getChatMessageAdapter().setIsAutoScroll(true, true);
            }
        });
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean isBottom) {
                // Only reaching the bottom hides the badge. Scrolling away from the bottom leaves
                // it as it is.
                if (isBottom) {
                    mRecordOtherAnimView.hideNewMsg();
                }
            }
        });
        // Without a builder, the layer and menu stay reachable only inside this page.
        if (viewBuilder != null) {
            viewBuilder.setOtherAnimView(mRecordOtherAnimView);
            viewBuilder.setVodBottomMenu(view_bottomMenu);
        }
        // TYPE_NULL stops the field from taking text input, so a tap only reaches the click
        // listener below.
        view_bottomMenu.getmEv_input_chat().setInputType(InputType.TYPE_NULL);
        view_bottomMenu.getmEv_input_chat().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("回放不能发言哦");
            }
        });
        view_bottomMenu.setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int type) {//10 咨询；11 聊天；13 问答；15 大纲；16 评分；23 资料
                // Every menu type is routed through onMenuFunction with the constructor's context.
                onMenuFunction(context, type);
            }
        });
    }

    /**
     * Example: type 16 switches the side pager to page 1, then sends the SCORE broadcast with
     * "record" and "vertical". Type 11 only switches the page. Type 13 needs a callback. Type 23
     * needs a FragmentActivity context. Any other type does nothing.
     */
    void onMenuFunction(Context context, int type) {
        if (type == 13) {
            if (callBack != null) {
                callBack.ClickQuestion();
            }
        } else if (type == 11 || type == 16) {
            if (viewBuilder != null && viewBuilder.getRecordSideViewPager() != null) {
                viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
            }
            if (type == 16) {
                LivingBroadcastElement.sendBroadcast(context, "duia.living.SCORE", "record", "vertical");
            }
        } else if (type == 15) {
            if (viewBuilder != null && viewBuilder.getDGView() != null) {
                viewBuilder.getDGView().showDG();
            }
        } else if (type == 10) {
            // The consult broadcast uses the application context instead of the page's context.
            LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.CONSULTATION", "回放底部");
        } else if (type == 23 && context instanceof androidx.fragment.app.FragmentActivity) {
            // The login state picks the dialog: DIALOG_ZL_LOGIN_OK when logged in,
            // DIALOG_ZL_GOLOGIN otherwise.
            LivingDialogUtils.showZLLogin(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(),
                    UserSession.isLogin() ? LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK : LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
        }
    }

    public void startCourseMenuAnim() {
        view_bottomMenu.startCourseMenuAnim();
    }

    public ChatViewManager getViewManager() {
        return viewManager;
    }

    /**
     * One replayed chat message, as the replay reaches its time.
     */
    public void addMessage(DuiaChatMessage message) {
        viewManager.addMessage(message);
    }

    /**
     * The chat up to the replay's position, after a seek or at the end.
     */
    public void setMessages(List<DuiaChatMessage> messages) {
        viewManager.setMessages(messages);
        // A replaced list has no pending new messages, so the badge is hidden along with it.
        mRecordOtherAnimView.hideNewMsg();
    }

    /**
     * The bottom menu shows only in portrait.
     */
    public void onConfigurationChanged() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any orientation other than landscape, including undefined, shows the menu.
        view_bottomMenu.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    public void onDestroy() {
        // Chat data is cleared before the new-message layer is destroyed.
        viewManager.clearAdapterDatas();
        if (mRecordOtherAnimView != null) {
            mRecordOtherAnimView.onDestroy();
        }
    }

    /**
     * Used to tell whether the page should mark chat as the panel in front.
     */
    public boolean isChatPanel() {
        // Reads a process-wide flag from LVDataTransfer's data bean, not any state held by this
        // view.
        return LVDataTransfer.getInstance().getDataBean().isChatPanel;
    }
}
