/*
 * Reports banner loading, clicks and deletions, each tagged with a long id.
 */
package com.evdanix.tool_core.callback;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/**
 * 轮播条接口回调
 */
public interface BannerCallback {
    void onBannersLoaded(long id, List<BannerEntity> bannerEntities);

    void onBannerClicked(long id);

    void onBannerDeleted(long id);
}
