// Stand-in for com.bokecc.sskt.base.callback.OnInterludeMediaListener (CC classroom SDK, not
// served): told when the teacher starts/stops an interlude audio or video.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnInterludeMediaListener {
    void onInterlude(JSONObject data);
}
