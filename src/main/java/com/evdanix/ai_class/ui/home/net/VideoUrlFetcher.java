/*
 * Requests the playable URLs for one video from ClassApi and passes the list, a server exception
 * or a transport error to the given typed callback without inspecting them. Choosing a URL from
 * the list is left to the caller.
 */
package com.evdanix.ai_class.ui.home.net;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class VideoUrlFetcher {
    public void loadVideoUrls(int videoType, String videoId, final MVPModelCallbacks<List<VideoUrlBean>> iCallback) {
        // The middle argument is fixed at 1; videoType and videoId are passed through unchanged.
        ServiceGenerator.getService(ClassApi.class)
                .getInsuranceVideoUrl(videoType, 1, videoId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<VideoUrlBean>>() {
                    @Override
                    protected void onSuccess(List<VideoUrlBean> list) {
                        handleVideoUrls(list);
                    }

                    // This override only delegates, so subscription handling is exactly what
                    // BaseObserver does.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    // The list is forwarded as received, even if it is empty; WebBridge checks its
                    // contents.
                    protected void handleVideoUrls(List<VideoUrlBean> list) {
                        iCallback.onSuccess(list);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The superclass handler runs first, then the callback, in both failure
                        // paths.
                        super.onException(baseModel);
                        iCallback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        iCallback.onError(throwable);
                    }
                });
    }
}
