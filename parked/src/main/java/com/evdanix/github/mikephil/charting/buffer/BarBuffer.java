/*
 * Converts bar entries into a flat float array of rectangles, four floats per bar in the order
 * left, top, right, bottom, scaled by the animation phases phaseX and phaseY. The configuration
 * fields must be set before feed runs, because feed reads them for every bar. Entries without
 * stack values, or every entry when stacking is off, give one rectangle each. Stacked entries give
 * one rectangle per stack value. feed writes through add at the current index and calls reset once
 * all rectangles are written.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * 柱状数据对应的缓冲区。
 *
 */
public class BarBuffer extends AbstractBuffer<BarEntry> {

    /**
     * Width trimmed from each unit slot: left adds half of it and right subtracts half, so the
     * drawn width is 1 - barWidth (barWidth 0.2 gives 0.8).
     */
    protected float barWidth = 0f;
    /**
     * Gap between groups: each x index adds groupSpace once, and half of it is added before the
     * first group.
     */
    protected float groupSpace = 0f;

    /**
     * Position of this data set inside its group, added to the x centre of every bar.
     */
    protected int dataSetOffset = 0;
    protected int dataSetCount = 1;
    protected boolean stacked = false;
    protected boolean inverted = false;

    /**
     * containsStacks only selects the stacked branch for entries whose getVals() is non-null;
     * others still draw as single bars.
     */
    public BarBuffer(int size, float groupSpace, int dataSetCount, boolean containsStacks) {
        super(size);
        this.groupSpace = groupSpace;
        this.dataSetCount = dataSetCount;
        this.stacked = containsStacks;
    }


    /**
     * 设置柱的宽度。
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * 设置集的偏移。
     */
    public void setDataSetOffset(int offset) {
        this.dataSetOffset = offset;
    }

    /**
     * 标识图形是否倒置。
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * No bounds check: the buffer must hold four floats for every bar and every stack segment
     * written before reset.
     */
    protected void add(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(List<BarEntry> entries) {
        //按phaseX计算要处理的条目数
        float size = entries.size() * phaseX;

        float barWidthHalf = barWidth / 2f;
        float space = groupSpace / 2f;
        // size is a float, so the loop runs while i is below entries.size() * phaseX; with 5
        // entries and phaseX 0.5, size is 2.5 and bars 0, 1 and 2 are written.
        for (int i = 0; i < size; i++) {
            BarEntry e = entries.get(i);
            // 柱在x轴上的中心位置
            float x = e.getXIndex() + e.getXIndex() * (dataSetCount - 1) + dataSetOffset + groupSpace * e.getXIndex() + space;
            float y = e.getVal();

            float[] vals = e.getVals();

            if (!stacked || vals == null) {

                float left = x - 0.5f + barWidthHalf;
                float right = x + 0.5f - barWidthHalf;
                float bottom, top;

                // Both ends keep the zero baseline; inverted only swaps which side the value goes
                // on. phaseY then scales whichever end is non-zero, so an inverted positive value
                // scales bottom.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }


                // 按phaseY缩放柱高
                if (top != 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                add(left, top, right, bottom);
            } else {

                // posY stacks positive values upward from 0. negY starts at minus the negative sum
                // and climbs toward 0. Example vals {3, -2, 4} with negative sum 2 gives segments
                // [0,3], [-2,0], [3,7].
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // draw the bars, one by one
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    if (value >= 0) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - 0.5f + barWidthHalf;
                    float right = x + 0.5f - barWidthHalf;
                    float bottom, top;

                    // Segment ends are ordered the same way as single bars, then both ends are
                    // multiplied by phaseY when added.
                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }


                    // draw stack value
                    add(left, top * phaseY, right, bottom * phaseY);

                }
            }
        }

        reset();
    }
}
