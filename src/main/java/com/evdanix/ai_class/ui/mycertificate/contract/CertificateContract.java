/*
 * Pairs the certificate model, which loads asynchronously and reports through an ItemCallback,
 * with the view operations the presenter drives for the loading, empty, error and list states.
 */
package com.evdanix.ai_class.ui.mycertificate.contract;

import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.tool_core.callback.ItemCallback;

import java.util.List;

public interface CertificateContract {
    interface CertificateModel {
        void loadCertificates(ItemCallback callback);
    }

    interface CertificateView {
        void showLoading();
        void hideLoading();
        void showEmpty();
        void showError();
        void showCertificates(List<CertificateInfo> datas);
    }
}
