/*
 * Exposes two methods to JavaScript running in a WebView page. One asks the host to close the
 * page. The other fetches a video's URLs through VideoUrlFetcher and asks the host to play the
 * first one. The host is reached only through the public VideoPlayView field, and a null view
 * turns closing into a no-op and playback into a failure toast.
 */
package com.evdanix.ai_class.ui.home.net;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evdanix.ai_class.ui.home.contract.VideoPlayView;
import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.List;

public class WebBridge {

    public VideoPlayView view;
    public Context context;

    public WebBridge(Context context, VideoPlayView view) {
        this.context = context;
        this.view = view;
    }

    @JavascriptInterface
    public void finishPage(int type) {
        if (view != null) {
            view.onClose();
        }
    }

    @JavascriptInterface
    public void playInsuranceVideo(String videoId, int videoType) {
        new VideoUrlFetcher().loadVideoUrls(videoType, videoId, new MVPModelCallbacks<List<VideoUrlBean>>() {

            @Override
            public void onSuccess(List<VideoUrlBean> data) {
                handleVideoUrls(data);
            }

            // Only the first entry is played. A null view, an empty list, a null first entry or an
            // invalid URL all end in the same failure toast.
            public void handleVideoUrls(List<VideoUrlBean> data) {
                if (view != null && CommonUtils2.isListNotEmpty(data)
                        && data.get(0) != null && CommonUtils2.isValidString(data.get(0).getVideoUrl())) {
                    view.playVideo(data.get(0).getVideoUrl());
                } else {
                    ToastUtils.showToast("视频地址获取失败");
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showToast("视频地址获取失败");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast("视频地址获取失败");
            }
        });
    }
}
