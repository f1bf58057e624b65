// Stand-in for com.bokecc.sskt.base.CCAtlasClient (CC interactive-classroom SDK, not served): the
// classroom client. There is no classroom service here, so the client is never in a room: it has
// no interaction state (getInteractBean() is null) and its listeners are never called. Its
// settings are kept in the app's "cc_atlas_client" preferences.
package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.evdanix.tool_core.helper.AppContext;

public class CCAtlasClient {

    private static CCAtlasClient instance;
    private OnInterludeMediaListener onInterludeMediaListener;
    private OnMediaSyncListener onMediaSyncListener;

    public static synchronized CCAtlasClient getInstance() {
        if (instance == null) {
            instance = new CCAtlasClient();
        }
        return instance;
    }

    private SharedPreferences settings() {
        return AppContext.getApplication().getSharedPreferences("cc_atlas_client", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return settings().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return settings().getBoolean(key, defValue);
    }

    public CCInteractBean getInteractBean() {
        return null;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        this.onInterludeMediaListener = listener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener listener) {
        this.onMediaSyncListener = listener;
    }
}
