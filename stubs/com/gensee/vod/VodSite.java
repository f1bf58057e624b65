// Stand-in for the Gensee SDK (not served): VOD site client. The site cannot be reached here, so
// every request reports the SDK's "no network" error (-104) to the listener.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {
    public static final int ERR_NETWORK = -104;

    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(true, 0, "");
        }
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        if (listener != null) {
            listener.onVodErr(ERR_NETWORK);
        }
    }

    public void getVodDetail(String vodId) {
        if (listener != null) {
            listener.onVodErr(ERR_NETWORK);
        }
    }

    public interface OnVodListener {
        void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);

        void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int err);
    }
}
