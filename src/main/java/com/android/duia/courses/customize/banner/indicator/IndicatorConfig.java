package com.android.duia.courses.customize.banner.indicator;

/**
 * What an indicator draws: how many pages, which one is current, and the sizes (px) and colours
 * of normal and selected marks.
 */
public class IndicatorConfig {
    public int indicatorSize;
    public int currentPosition;
    public float indicatorSpace = 10f;
    public float normalWidth = 15f;
    public float selectedWidth = 30f;
    public int height = 8;
    public float radius = 4f;
    public int normalColor = 0x88FFFFFF;
    public int selectedColor = 0xFFFFFFFF;
}
