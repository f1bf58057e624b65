/*
 * Builds the course service list. It starts from a fixed default set of items and switches some
 * off by sku, by hide keys and by class status. It then filters out the disabled items and gives
 * each remaining status item the status, sub-state and reason it needs from the service data.
 * createDefaultItems makes new objects on every call, so flags and statuses set in createItems do
 * not carry into another list.
 */
package com.evdanix.ai_class.ui_new.course_home.service;

import androidx.annotation.NonNull;

import com.evdanix.ai_class.entity.ClassServiceAndStatusBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemFactory {

    public static List<ServiceItem> createDefaultItems() {
        List<ServiceItem> data = new ArrayList<>();
        data.add(new ClassNoticeItem());
        data.add(new IntegralCenterItem());
        data.add(new ClassChangeItem());
        data.add(new RebuildItem());
        data.add(new ScoreQueryItem());
        data.add(new DropoutItem());
        data.add(new CloseClassItem());
        data.add(new ConsultItem());
        // The device-check item is added last, and only when the frame helper allows it.
        if (AiClassFrameHelper.getInstance().isShowClassCheck()) {
            data.add(new CheckDeviceItem());
        }
        return data;
    }

    public static List<ServiceItem> createItems(@NonNull ClassServiceAndStatusBean data, @NonNull ClassListBean classListBean) {
        List<String> hides = data.getHide();
        List<ServiceItem> list = createDefaultItems();
        // Disabling only marks items; they are removed in the filter pass below, so the default
        // order is kept.
        for (ServiceItem bean : list) {
            // 积分中心需要特殊处理，这里通过sku_id的配置是否使用积分中心来隐藏
            if (bean instanceof IntegralCenterItem) {
                if (!(AiClassFrameHelper.getInstance().isSkuHasJF(classListBean.getSkuId()))) {
                    bean.setEnabled(false);
                }
            }

            // Each key in hides is compared with getKey, e.g. hides ["consult"] turns ConsultItem
            // off. A null or empty list skips this block.
            if (hides != null && hides.size() > 0) {
                for (String temp : hides) {
                    if (bean.getKey().equals(temp)) {
                        bean.setEnabled(false);
                    }
                    // This class-status test sits inside the hide loop. It runs only when hides is
                    // non-empty, and then drops the device item unless the status is 2.
                    if (bean instanceof CheckDeviceItem) {
                        if (ClassStatusHelper.getClassStatus(classListBean) != 2) {
                            bean.setEnabled(false);
                        }
                    }
                }
            }
        }
        List<ServiceItem> enabledItems = new ArrayList<>();
        for (ServiceItem bean : list) {
            if (bean.isEnabled()) {
                enabledItems.add(bean);
            }
        }

        // Status data goes only to items that survived the filter; ScoreQueryItem gets nothing
        // here.
        for (ServiceItem bean : enabledItems) {
            if (bean instanceof DropoutItem) {
                DropoutItem temp = (DropoutItem) bean;
                temp.setSubState(data.getClassDropOutStatus());
                temp.setStatus(data.getDropout());
                temp.setMessage(data.getDropoutReason());
            } else if (bean instanceof ClassChangeItem) {
                ClassChangeItem temp = (ClassChangeItem) bean;
                temp.setSubState(data.getClassStudentChangeStatus());
                temp.setStatus(data.getChange());
                temp.setMessage(data.getChangeReason());
            } else if (bean instanceof RebuildItem) {
                RebuildItem temp = (RebuildItem) bean;
                temp.setSubState(data.getClassRebuildStatus());
                temp.setStatus(data.getRebuild());
                temp.setMessage(data.getRebuildReason());
            } else if (bean instanceof CloseClassItem) {
                CloseClassItem temp = (CloseClassItem) bean;
                temp.setMessage(data.getCloseReason());
                temp.setStatus(data.getClose());
            }
        }
        return enabledItems;
    }
}
