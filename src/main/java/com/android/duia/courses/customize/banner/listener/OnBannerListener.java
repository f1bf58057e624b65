package com.android.duia.courses.customize.banner.listener;

/**
 * Told which page of a {@link com.android.duia.courses.customize.banner.Banner} was tapped, with
 * the adapter's element for that page.
 */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
