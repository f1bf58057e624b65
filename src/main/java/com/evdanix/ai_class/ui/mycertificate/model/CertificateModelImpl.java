/*
 * Fetches the current user's professional certificates over the network and maps the outcome onto
 * three ItemCallback methods. onItemChanged receives a non-empty list. onItemChecked is called
 * when the list is null or empty. onItemSelected is called on a network error or a server
 * exception.
 */
package com.evdanix.ai_class.ui.mycertificate.model;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.ai_class.ui.mycertificate.contract.CertificateContract;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

public class CertificateModelImpl implements CertificateContract.CertificateModel {


    @Override
    public void loadCertificates(ItemCallback callback) {
        // The session user id is cast to int before the request. The callback is captured by the
        // observer and invoked when the result arrives.
        ServiceGenerator.getService(ClassApi.class).getProfessionalCertificates((int) UserSession.getUserId()).compose(RxSchedulers.compose()).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object o) {
                handleCertificates((List<CertificateInfo>) o);
            }

            protected void handleCertificates(List<CertificateInfo> certificates){
                // Example: a response of zero items and a null response both go to onItemChecked,
                // so the view shows its empty state instead of an empty list.
                if (certificates != null && certificates.size() > 0){
                    callback.onItemChanged(certificates, 0,false);
                } else {
                    callback.onItemChecked(0,false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super runs first, so the base observer's own error handling happens before the
                // presenter is told.
                callback.onItemSelected(0, false);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                // Server-side exceptions take the same error path as thrown errors.
                callback.onItemSelected(0, false);
            }
        });
    }
}
