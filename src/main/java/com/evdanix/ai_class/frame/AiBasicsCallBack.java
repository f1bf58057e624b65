/*
 * Declares operations an implementer must supply: looking up SKU names, menu ids and feature
 * flags, deciding which class sections to show, opening other screens, and resetting or syncing
 * SKU and subject data. The interface holds no state; all behavior comes from the implementation.
 */
package com.evdanix.ai_class.frame;

import android.content.Context;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/**
 * 班级基础回调方法
 */
public interface AiBasicsCallBack {
    int getCourseHomeAdPosition();
    void jumpToQbankHome(long skuId);

    long getMenuIdBySkuId(long skuId);


    String getSkuNameById(long skuId);

    boolean isSkuHasZx(long sku);

    boolean isSkuHasSPTK(long sku);

    void jumpToVideoList(long skuId);

    boolean isSkuHasJF(long sku);

    boolean isSkuHasBDC(long sku);


    boolean isSkuHasBJGG(long sku);

    void setClassReportRankNotice(String content);

    boolean isShowClassVideo();

    boolean isShowClassQBank();

    boolean isShowClassCheck();

    boolean isShowAgreement();

    List<Integer> getValidClassId();

    void handleClassAdJump(Context context, int jumpType, BannerEntity bannerEntity, String shareUrl, String title, boolean isNeedShare);

    /**
     * Takes a class list and returns a list; whether it returns the same list or a new one is left
     * to the implementation.
     */
    List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans);

    void jumpIntegralHomeAction();

    void jumpWxGZHBindAction();

    /**
     * Takes int SKU ids while most methods here take long, so callers holding a long must narrow
     * it first.
     */
    void resetTkSubjectData(int skuId, String sptkName, int sptkSubjectId);

    void resetTkSkuInfo(int newTkSkuId);

    void syncSkuInfo(long oldSkuId);

    void jumpWxRemindAction();

    String getWxOpenID();
}
