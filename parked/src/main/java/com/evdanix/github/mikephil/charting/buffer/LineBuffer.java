/*
 * Builds line segments as point pairs, four floats per segment (x0, y0, x1, y1), so n points take
 * 4(n - 1) floats. addStartPoint must run first, while index is 0. Each later addLinePoint repeats
 * the previous end point as the new segment's start. feed takes its start point from entry from,
 * adds the rest up to the phaseX limit, and calls reset.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 *
 * 折线数据对应的缓冲区。
 */
public class LineBuffer extends AbstractBuffer<Entry> {

    public LineBuffer(int size) {
        // Sizes below 4 are raised to 4, because addStartPoint writes up to index 3 even before
        // any segment exists.
        super(size < 4 ? 4 : size);
    }

    public void addStartPoint(float curX, float curY) {

        // Any call after the first point is ignored, so a second start point cannot overwrite
        // data.
        if (index != 0)
            return;

        buffer[index++] = curX;
        buffer[index++] = curY;

        // 预先写入同一点，索引只停在第一对之后
        buffer[index] = curX;
        buffer[index + 1] = curY;
     }

    public void addLinePoint(float curX, float curY) {

        // Index 2 means only the start pair exists, so the second point completes the first
        // segment without repeating.
        if (index == 2) {
            buffer[index++] = curX;
            buffer[index++] = curY;
        } else {

            // Example: after points A and B, index is 4; point C writes B again then C, leaving
            // index at 8.
            float prevX = buffer[index - 2];
            float prevY = buffer[index - 1];

            buffer[index++] = prevX;
            buffer[index++] = prevY;

            buffer[index++] = curX;
            buffer[index++] = curY;
        }
    }

    public void feed(List<Entry> entries) {

        // Needs an entry at from, so an empty list or from out of range fails here before the
        // loop.
        addStartPoint(entries.get(from).getXIndex(), entries.get(from).getVal() * phaseY);
        /**
         * 表示可见数据的最大值
         */
        int max = (int)Math.ceil(((to - from) * phaseX) + from);

        // Starts at from + 1 because entry from was already used as the start point.
        for (int j = from + 1; j < max ; j++) {

            Entry e = entries.get(j);

            addLinePoint( e.getXIndex(), e.getVal() * phaseY);
        }

        reset();
    }
}
