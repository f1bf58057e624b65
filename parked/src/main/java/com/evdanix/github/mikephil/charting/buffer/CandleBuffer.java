/*
 * Turns candle entries into body rectangles, four floats each: x edges narrowed by bodySpace, with
 * open and close scaled by phaseY as top and bottom. Only entries from from up to ceil((to - from)
 * * phaseX + from) are read; from 10, to 20 and phaseX 0.35 give 13.5, so max is 14 and entries 10
 * to 13 are written.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.CandleEntry;

import java.util.List;

/**
 * K线实体对应的缓冲。
 *
 */
public class CandleBuffer extends AbstractBuffer<CandleEntry> {

    private float bodySpace = 0f;

    public CandleBuffer(int size) {
        super(size);
    }

    /**
     * bodySpace is trimmed from both sides of the unit slot, so 0.1 gives a body 0.8 wide.
     */
    public void setBodySpace(float bodySpace) {
        this.bodySpace = bodySpace;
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

            float shadowH, shadowL, open, close;

            // shadowH and shadowL hold the left and right x edges. Open and close are stored as
            // given, so top is not always above bottom.
            shadowH = e.getXIndex() - 0.5f + bodySpace;
            shadowL = e.getXIndex() + 0.5f - bodySpace;
            open = e.getOpen();
            close = e.getClose();

            add(shadowH, open * phaseY, shadowL, close * phaseY);
        }

        reset();
    }
}
