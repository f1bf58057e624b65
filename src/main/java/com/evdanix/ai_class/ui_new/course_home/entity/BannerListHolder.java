/*
 * Mutable holder around a banner list; the list stays null until setBanners is called.
 */
package com.evdanix.ai_class.ui_new.course_home.entity;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

public class BannerListHolder {
	private List<BannerEntity> banners;

	public List<BannerEntity> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerEntity> banners) {
		this.banners = banners;
	}
}
