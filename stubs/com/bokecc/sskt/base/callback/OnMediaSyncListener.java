// Stand-in for com.bokecc.sskt.base.callback.OnMediaSyncListener (CC classroom SDK, not served):
// told the server's play position of the interlude media.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnMediaSyncListener {
    void OnMediaSync(JSONObject data);
}
