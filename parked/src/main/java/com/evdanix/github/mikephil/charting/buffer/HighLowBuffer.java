/*
 * Turns candle entries into vertical segments from high to low at each x index, four floats per
 * entry (x, high, x, low), with both values scaled by phaseY. Entries from from up to ceil((to -
 * from) * phaseX + from) are processed, and reset is called afterward.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.CandleEntry;

import java.util.List;

/**
 * K线最高最低值对应的缓冲。
 *
 */
public class HighLowBuffer extends AbstractBuffer<CandleEntry> {

    public HighLowBuffer(int size) {
        super(size);
    }

    private void add(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(List<CandleEntry> entries) {

        /**
         * 表示可见数据的最大值
         */
        int max = (int)Math.ceil(((to - from) * phaseX) + from);


        for (int j = from; j < max; j++) {

            CandleEntry e = entries.get(j);

            float shadowX = e.getXIndex();
            float shadowH = e.getHigh();
            float shadowL = e.getLow();

            // The same x for both ends makes a zero-width line. The high value goes in the top
            // slot and the low value in the bottom slot.
            add(shadowX, shadowH * phaseY, shadowX, shadowL * phaseY);
        }

        reset();
    }
}
