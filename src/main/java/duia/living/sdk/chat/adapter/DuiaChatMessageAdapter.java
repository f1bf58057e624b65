package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.DuiaConversation;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.TextViewHolder;

/**
 * The chat list: the conversation's newest pages, newest message at position 0 (the list is laid
 * out reversed, so it is at the bottom). While the list follows the newest message (auto scroll),
 * a new message scrolls it down; otherwise the message counts as unread and the listeners are
 * told how many are unread.
 */
public class DuiaChatMessageAdapter extends RecyclerView.Adapter<TextViewHolder> {

    private final Context context;
    private final LinearLayoutManager layoutManager;
    private final DuiaConversation conversation;
    private final List<DuiaChatMessage> items = new ArrayList<>();
    private final List<UnReadMessageListener> unReadMessageListeners = new ArrayList<>();
    private int pageIndex = 1;
    private boolean isAutoScroll = true;

    public DuiaChatMessageAdapter(Context context, LinearLayoutManager layoutManager, DuiaConversation conversation) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.conversation = conversation;
    }

    public void addUnReadMessageListener(UnReadMessageListener listener) {
        unReadMessageListeners.add(listener);
    }

    /**
     * Whether the list follows new messages; with scrollNow it also marks all read and goes to the
     * newest message.
     */
    public void setIsAutoScroll(boolean autoScroll, boolean scrollNow) {
        isAutoScroll = autoScroll;
        if (autoScroll && scrollNow) {
            conversation.markAllMessageRead();
            notifyUnRead();
            if (layoutManager != null && getItemCount() > 0) {
                layoutManager.scrollToPosition(0);
            }
        }
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void addItem(DuiaChatMessage message) {
        if (message == null) {
            return;
        }
        conversation.add(message);
        if (!isAutoScroll) {
            conversation.addUnReadMessage(message);
            notifyUnRead();
        }
        reload();
        if (isAutoScroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    public void setItems(List<DuiaChatMessage> messages) {
        conversation.set(messages == null ? new ArrayList<DuiaChatMessage>() : messages);
        pageIndex = 1;
        reload();
    }

    /**
     * Shows one more page of older messages; false when all are shown already.
     */
    public boolean refreshMore() {
        if (pageIndex * conversation.PAGE_SIZE >= conversation.messageSize()) {
            return false;
        }
        pageIndex++;
        reload();
        return true;
    }

    public void clearAdapterData() {
        conversation.set(new ArrayList<DuiaChatMessage>());
        conversation.markAllMessageRead();
        pageIndex = 1;
        reload();
    }

    private void reload() {
        items.clear();
        List<DuiaChatMessage> page = conversation.getMessageList(pageIndex);
        for (int i = page.size() - 1; i >= 0; i--) {
            items.add(page.get(i));
        }
        notifyDataSetChanged();
    }

    private void notifyUnRead() {
        for (UnReadMessageListener listener : unReadMessageListeners) {
            listener.OnUnRead(conversation.getUnReadMessage());
        }
    }

    public List<DuiaChatMessage> getItems() {
        return items;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.bindData(items.get(position), ChatResourceManager.get().getAllGiftMap());
    }

    @Override
    public void onViewRecycled(@NonNull TextViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
