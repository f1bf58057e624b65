/*
 * Connects the certificate screen to CertificateModelImpl. loadCertificates puts the view into its
 * loading state and passes the presenter itself as the callback. The three ItemCallback methods
 * then turn the model's outcome into an empty, error or list display on the view.
 */
package com.evdanix.ai_class.ui.mycertificate.presenter;

import com.evdanix.ai_class.ui.mycertificate.contract.CertificateContract;
import com.evdanix.ai_class.ui.mycertificate.model.CertificateModelImpl;
import com.evdanix.tool_core.callback.ItemCallback;

import java.util.List;

public class CertificatePresenter implements ItemCallback {
    private CertificateContract.CertificateView view;
    private CertificateContract.CertificateModel model;

    public CertificatePresenter(CertificateContract.CertificateView view) {
        this.view = view;
        model = new CertificateModelImpl();
    }

    public void loadCertificates(){
        view.showLoading();
        // The presenter is the callback, so the result comes back through the three methods below.
        model.loadCertificates(this);
    }

    @Override
    public void onItemChecked(int state, boolean isFromNet) {
        //没数据
        view.showEmpty();
    }

    @Override
    public void onItemSelected(int code, boolean tag) {
        //错误
        view.showError();
    }

    @Override
    public void onItemChanged(Object datas, int code, boolean tag) {
        // Only the success path clears loading here. The error path clears it inside the
        // activity's showError.
        view.hideLoading();
        view.showCertificates((List) datas);
    }
}
