/*
 * Flattens entries into x, y pairs of xIndex and value * phaseY, two floats per entry. Only
 * entries from from up to ceil((to - from) * phaseX + from) are read, and reset is called at the
 * end.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 绘制点的缓冲区。
 */
public class PointBuffer extends AbstractBuffer<Entry> {

    public PointBuffer(int size) {
        super(size);
    }

    /**
     * There is no bounds check, so the buffer must hold two floats per entry processed.
     */
    protected void addPoint(float x, float y) {
        buffer[index++] = x;
        buffer[index++] = y;
    }

    public void feed(List<Entry> entries) {

        /**
         * 表示可见数据的最大值
         */
         int max = (int)Math.ceil(((to - from) * phaseX) + from);

        for (int j = from; j < max; j++) {

            Entry e = entries.get(j);

            addPoint(e.getXIndex(), e.getVal() * phaseY);
        }

        reset();
    }
}
