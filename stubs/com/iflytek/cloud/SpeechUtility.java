package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek MSC (vendor Msc.jar, not served): the speech engine entry; no engine is
 * present, so the utility is created with its params and recognises nothing.
 */
public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
