/*
 * Holds one conversation's messages in a bounded ChatMessageQueue sized by a clamped page count.
 * It hands out the newest pages as lists, and keeps a separate list that only counts unread
 * messages. Adding to the main queue does not touch the unread list; callers add unread messages
 * and clear them as separate steps.
 */
package duia.living.sdk.chat.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 每个独立的会话
 *
 */
public class DuiaConversation {
    public final int PAGE_SIZE = 30;   // 每页数量
    public final int MAX_PAGE_NUM;  // 所允许的最大页数

    // 全部消息
    private ChatMessageQueue<DuiaChatMessage> mQueue;
    // 未读消息
    private List<DuiaChatMessage> mQueue_unRead;


    public DuiaConversation(int maxPageNum) {
        //最大页数限制在 0 到 1000 之间
        if (maxPageNum < 0) {
            // Out-of-range page counts are clamped silently instead of rejected.
            maxPageNum =  0;
        } else if (maxPageNum > 1000) {
            maxPageNum = 1000;
        }

        MAX_PAGE_NUM = maxPageNum;
        // The queue's capacity is pages times page size. For example, 10 pages gives 300 messages
        // and 0 pages gives 0.
        mQueue = new ChatMessageQueue<>(MAX_PAGE_NUM * PAGE_SIZE);
        mQueue_unRead = new ArrayList<>();
    }

    public void add(DuiaChatMessage msg) {
        mQueue.offer(msg);
    }

    public void set(List<DuiaChatMessage> msgList) {
        mQueue.clearQueue();
        mQueue.set(msgList);
    }


    public int messageSize() {
        return mQueue.size();
    }


    public List<DuiaChatMessage> getMessageList(int fromIndex, int toIndex) {
        return mQueue.subList(fromIndex, toIndex);
    }

    /**
     * Returns the newest pageIndex × 30 messages in queue order. For example, with 100 stored
     * messages, page 2 gives indices 40–99 (60 messages), page 4 asks for 120 and gets all 100,
     * and page 0 gives an empty list. Any exception also yields an empty list.
     */
    public List<DuiaChatMessage> getMessageList(int pageIndex) {
        try {
            List<DuiaChatMessage> messageList = new LinkedList<>();
            int sz = mQueue.size();
            if (sz <= 0) {
                // 无数据时返回空列表
            } else if (sz > pageIndex * PAGE_SIZE) {
                messageList.addAll(getMessageList(sz - pageIndex * PAGE_SIZE, sz));
            } else {
                messageList.addAll(getMessageList(0, sz));
            }
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * 新增到未读消息队列
     *
     */
    public void addUnReadMessage(DuiaChatMessage newMessage) {
        // The unread list is used only for its size. markAllMessageRead empties it without
        // changing the messages themselves.
        if (mQueue_unRead != null) {
            mQueue_unRead.add(newMessage);
        }
    }

    /**
     * 将所有未读消息标注为已读
     */
    public void markAllMessageRead() {
        if (mQueue_unRead != null) {
            mQueue_unRead.clear();
        }
    }

    /**
     *  未读消息个数
     * @return 未读消息个数
     */
    public int getUnReadMessage() {
        if (mQueue_unRead != null) {
            return mQueue_unRead.size();
        }
        return 0;
    }

}
