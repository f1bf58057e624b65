package duia.living.sdk.chat.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The messages of one conversation, at most capacity of them: a new message beyond that pushes
 * out the oldest.
 */
public class ChatMessageQueue<T> {

    private final int capacity;
    private final LinkedList<T> items = new LinkedList<>();

    public ChatMessageQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void offer(T item) {
        if (capacity <= 0) {
            return;
        }
        while (items.size() >= capacity) {
            items.removeFirst();
        }
        items.addLast(item);
    }

    /** Keeps the newest capacity items of the list. */
    public synchronized void set(List<T> list) {
        items.clear();
        if (list != null) {
            for (T item : list) {
                offer(item);
            }
        }
    }

    public synchronized void clearQueue() {
        items.clear();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized List<T> subList(int fromIndex, int toIndex) {
        return new ArrayList<>(items.subList(fromIndex, toIndex));
    }
}
