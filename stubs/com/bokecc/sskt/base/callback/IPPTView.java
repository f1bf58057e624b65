// Stand-in for com.bokecc.sskt.base.callback.IPPTView (CC classroom SDK, not served): what the
// classroom asks of the view that shows the slides / document.
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface IPPTView {

    void setPPTBackground(JSONObject pageObj, boolean isAutoAudio);

    void setPPTHistory(JSONObject animationObj);

    void setPPTDocBackground(JSONObject animationObj);

    void setNOPPTDocBackground();

    void setDocBackground();

    void setDocHistory(JSONObject doc);
}
