/*
 * Flattens entries into xIndex and value * phaseY pairs, ignoring from and to and always starting
 * at entry 0. The loop runs while j is below entries.size() * phaseX; 7 entries with phaseX 0.5
 * give 3.5, so entries 0 to 3 are written.
 */
package com.evdanix.github.mikephil.charting.buffer;

import com.evdanix.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 散点数据对应的缓冲。
 *
 */
public class ScatterBuffer extends AbstractBuffer<Entry> {

    public ScatterBuffer(int size) {
        super(size);
    }

    protected void addPoint(float x, float y) {
        buffer[index++] = x;
        buffer[index++] = y;
    }

    public void feed(List<Entry> entries) {

        float size = entries.size() * phaseX;

        for (int j = 0; j < size; j++) {

            Entry e = entries.get(j);

            addPoint(e.getXIndex(), e.getVal() * phaseY);
        }

        reset();
    }
}
