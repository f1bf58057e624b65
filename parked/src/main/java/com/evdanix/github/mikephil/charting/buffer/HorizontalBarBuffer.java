/*
 * Horizontal form of the bar buffer. It uses the same group position and stacking math but swaps
 * axes, so the group position sets top and bottom and the value sets left and right. phaseY scales
 * the horizontal extent, and phaseX limits how many entries are read. Each bar or stack segment
 * still takes four floats in the order left, top, right, bottom.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * 水平柱状数据对应的缓冲区。
 *
 */
public class HorizontalBarBuffer extends BarBuffer {

    /**
     * 构造函数。
     * */
    public HorizontalBarBuffer(int size, float groupSpace, int dataSetCount, boolean containsStacks) {
        super(size, groupSpace, dataSetCount, containsStacks);
    }

    @Override
    public void feed(List<BarEntry> entries) {

        //按phaseX计算要处理的条目数
        float size = entries.size() * phaseX;

        float barWidthHalf = barWidth / 2f;
        float space = groupSpace / 2f;
        for (int i = 0; i < size; i++) {

            BarEntry e = entries.get(i);

            // 柱在y轴上的中心位置
            float y = e.getXIndex() + e.getXIndex() * (dataSetCount - 1) + dataSetOffset + groupSpace * e.getXIndex() + space;
            float x = e.getVal();

            float[] vals = e.getVals();

            if (!stacked || vals == null) {

                // With barWidth below 1, bottom is numerically smaller than top. For example, y
                // 2.75 and barWidth 0.2 give bottom 2.35 and top 3.15.
                float bottom = y - 0.5f + barWidthHalf;
                float top = y + 0.5f - barWidthHalf;
                float left, right;

                // Each side keeps 0 as its baseline; inverted swaps which side receives the value.
                if (inverted) {
                    left = x >= 0 ? x : 0;
                    right = x <= 0 ? x : 0;
                } else {
                    right = x >= 0 ? x : 0;
                    left = x <= 0 ? x : 0;
                }


               /**
                 *绘制一个柱底部与高top包围bottom、左边和右边值表示的矩形
                 */
                if (right > 0)
                    right *= phaseY;
                else
                    left *= phaseY;

                // Only one side has been multiplied by phaseY here: right when it is positive,
                // otherwise left.
                add(left, top, right, bottom);

            } else {

                // Same accumulation as the vertical stack, but x is reused as the start of each
                // segment along the value axis. Positive values grow from 0, and negative ones
                // climb from minus the negative sum.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                //逐个处理堆叠值
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    if (value >= 0) {
                        x = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        x = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float bottom = y - 0.5f + barWidthHalf;
                    float top = y + 0.5f - barWidthHalf;
                    float left, right;

                    // Left and right are ordered from the segment start and end. Both are then
                    // multiplied by phaseY in add, while top and bottom stay unscaled.
                    if (inverted) {
                        left = x >= yStart ? x : yStart;
                        right = x <= yStart ? x : yStart;
                    } else {
                        right = x >= yStart ? x : yStart;
                        left = x <= yStart ? x : yStart;
                    }


                    //条的大小（width-wise）
                    add(left * phaseY, top, right * phaseY, bottom);

                }
            }
        }

        reset();
    }
}
