/*
 * Bounded map with least-recently-used eviction, built on an access-ordered LinkedHashMap. put and
 * get are synchronized on the instance, and get also counts as use, so it moves the entry to
 * newest.
 */
package com.evdanix.ai_class.ui.studycalendar.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lru 最近最少使用的缓存
 */
public class LruCache2<K, V> {
    /**
     * 负载因子
     */
    private final float loadFactor = 0.75f;
    private final int maxSize;

    private LinkedHashMap<K, V> map;

    /**
     * @param maxSize 缓存最大长度，若超过就移除最早没用的元素
     */
    public LruCache2(final int maxSize) {
        this.maxSize = maxSize;
        // Sized so that maxSize entries fit without a resize. For example, 12 gives ceil(16.0) + 1
        // = 17.
        int capacity = (int) Math.ceil(maxSize / loadFactor) + 1;
        map = new LinkedHashMap<K, V>(capacity, loadFactor, true) {
            private static final long serialVersionUID = 6500813459708085871L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each new insert. Once size passes maxSize, the least recently used
                // entry is removed, so at most maxSize entries remain.
                return size() > LruCache2.this.maxSize;
            }
        };
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized String toString() {
        // Synchronized like put and get, and iterates the entries oldest first.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            sb.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
