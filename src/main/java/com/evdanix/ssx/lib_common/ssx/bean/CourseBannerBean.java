/*
 * Course list item that carries a list of AdvertisingVo entries and always reports course type 102
 * to its base type.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

public class CourseBannerBean extends BaseCourseBean {
    public CourseBannerBean(List<AdvertisingVo> advertisingVos) {
        mAdvertisingVos = advertisingVos;
    }

    List<AdvertisingVo> mAdvertisingVos;

    public List<AdvertisingVo> getmAdvertisingVos() {
        return mAdvertisingVos;
    }

    @Override
    public int getMyCourseType() {
        return 102;
    }
}
