/*
 * Sends saveShareRecord to the mock API on the launcher's current base URL, with the current user
 * id and SKU id narrowed to int. RxSchedulers sets the threads, and BaseObserver's own handling
 * covers failures.
 */
package com.evdanix.mock.api;

import com.evdanix.mock.MockExamLauncher;
import com.evdanix.session.SkuHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.user.UserSession;

/**
 * Tells the server that the user shared an open mock exam; the answer is not used.
 */
public class ShareRecorder {

    public void record(int openMockExamId) {
        ServiceGenerator.getCustomService(MockExamLauncher.getInstance().getBaseUrl(), MockApi.class)
                .saveShareRecord(openMockExamId, (int) UserSession.getUserId(), (int) SkuHelper.getSkuId(AppContext.getApplication()))
                .compose(RxSchedulers.<com.evdanix.tool_core.net.BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    // The empty success handler discards the server's reply.
                    @Override
                    protected void onSuccess(String data) {
                    }
                });
    }
}
