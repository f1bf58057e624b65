/*
 * Wires a SwipeRefreshLayout and a RecyclerView to a message adapter backed by a paged
 * DuiaConversation, and forwards adding, replacing, paging and clearing calls to that adapter.
 * init creates the adapter, and every method that uses mAdapter expects init to have run first. A
 * scroll listener reports, when scrolling stops, whether the first visible item is position 0;
 * that result turns the adapter's auto-scroll on or off and goes to the ChatScrollBottomListener.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaChatMessageAdapter;
import duia.living.sdk.chat.widget.RecyclerViewNoBugLinearLayoutManager;
import duia.living.sdk.core.helper.common.LoggerHelper;

import java.util.List;

/**
 * ChatViewManager,聊天列表界面组件的设置
 *
 */
public class ChatViewManager {
    private Context context ;

    // 聊天的布局中需要用到的类
    private SwipeRefreshLayout srl_chat_content;
    // 聊天记录
    private RecyclerView rv_chat_content;
    private DuiaChatMessageAdapter mAdapter;

    /**
     * Guards only setMessages. addMessage and the other adapter calls run without it.
     */
    private Object mLock=new Object();

    public ChatViewManager(Context context, SwipeRefreshLayout srl_chat_content, RecyclerView rv_chat_content) {
        this.context = context;
        this.srl_chat_content = srl_chat_content;
        this.rv_chat_content = rv_chat_content;
    }

    /**
     * 数据设置给聊天记录
     */
    public void init(int maxPageNum) {
        // The RecyclerView must already use a RecyclerViewNoBugLinearLayoutManager, otherwise this
        // cast throws.
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = (RecyclerViewNoBugLinearLayoutManager) rv_chat_content.getLayoutManager();

        /*
         *  聊天数据的构造
         */
        final DuiaConversation conversation = new DuiaConversation(maxPageNum);
        mAdapter = new DuiaChatMessageAdapter(context, linearLayoutManager, conversation);
        rv_chat_content.setAdapter(mAdapter);
        rv_chat_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Index 2 of the current thread's stack trace supplies the line number written
                    // into the log text.
                    LoggerHelper.e("onScrollStateChanges>>[integer]>>RecyclerView.SCROLL_STATE_DRAGGING", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LoggerHelper.e("onScrollStateChanges>>[integer]>>RecyclerView.SCROLL_STATE_IDLE", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv_chat_content.getLayoutManager();
                    int iFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    LoggerHelper.e("onScrollStateChanged>>[recyclerView, newState]>>" + iFirstVisiblePosition, "", false, "直播ChatViewManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // First visible position 0 counts as being at the bottom. That turns the
                    // adapter's auto-scroll on, and scrolling away from it turns auto-scroll off.
                    mAdapter.setIsAutoScroll(iFirstVisiblePosition == 0, true);
                    // chatScrollBottomListener must be set before the first idle scroll event,
                    // because it is called without a null check.
                    chatScrollBottomListener.chatScrollToBottom(iFirstVisiblePosition==0 );
                }
            }
        });
    }

    public int getAdapterCount() {
        // Returns a count only when the list cannot scroll further down. In that case it also
        // forces a full rebind first. Otherwise the result is 0.
        if (mAdapter != null && !rv_chat_content.canScrollVertically(1)) {
            mAdapter.notifyDataSetChanged();
            return mAdapter.getItemCount();
        }

        return 0;
    }

    public SwipeRefreshLayout getSrl_chat_content() {
        return srl_chat_content;
    }

    public RecyclerView getRv_chat_content() {
        return rv_chat_content;
    }

    public DuiaChatMessageAdapter getChatMessageAdapter() {
        return mAdapter;
    }

    /**
     *  添加 未读 消息 监听器
     * @param listener 回调接口
     */
    public void addUnReadMessageListener(UnReadMessageListener listener) {
        // A null listener is ignored. A non-null one needs init to have run, because mAdapter is
        // used directly.
        if (listener != null) {
        mAdapter.addUnReadMessageListener(listener);
        }
    }

    /**
     * 向聊天列表添加一条消息
     *
     * @param message 新的聊天数据
     */
    public void addMessage(DuiaChatMessage message) {
        // The fill-up layout animation plays only when the list is empty and a real message
        // arrives. After that, new items are added without it.
        if (mAdapter.getItemCount() == 0 && message != null) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,
                    R.anim.layout_animation_up_fill);
            rv_chat_content.setLayoutAnimation(controller);
            rv_chat_content.scheduleLayoutAnimation();
        }
        mAdapter.addItem(message);

    }
    public void setMessages(List<DuiaChatMessage> duiaChatMessage) {
        synchronized (mLock) {
            // This is the same first-fill animation rule as in addMessage, applied to a non-empty
            // batch. The whole replacement runs under mLock.
            if (mAdapter.getItemCount() == 0 && duiaChatMessage != null && duiaChatMessage.size() > 0) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,
                        R.anim.layout_animation_up_fill);
                rv_chat_content.setLayoutAnimation(controller);
                rv_chat_content.scheduleLayoutAnimation();
            }
            mAdapter.setItems(duiaChatMessage);
        }
    }

    /**
     *  聊天列表加载更多
     */
    public boolean refreshMore() {
        return mAdapter.refreshMore();
    }

    /**
     *  清空聊天列表的所有数据
     */
    public void clearAdapterDatas() {
        mAdapter.clearAdapterData();
    }

    /**
     * 监听聊天列表是否滚动到底部
     */
    public ChatScrollBottomListener chatScrollBottomListener;
    public void setIsChatScrollBottomListener(ChatScrollBottomListener chatScrollBottomListener) {
        this.chatScrollBottomListener = chatScrollBottomListener;
    }
    public interface ChatScrollBottomListener{

        void chatScrollToBottom(boolean isScrollBottom);
    }
}
