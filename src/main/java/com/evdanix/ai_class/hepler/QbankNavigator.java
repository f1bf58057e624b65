/*
 * Packs the answer-page arguments into one string-keyed map and hands it to QbankTransferHelper;
 * the keys source, state, id, type and classInfo are what the receiving side reads, so renaming
 * one breaks it.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import com.evdanix.qbank_transfer.QbankTransferHelper;

import java.util.HashMap;

public class QbankNavigator {

    public static void jumpToAnswerPage(Context context, int source, int state,
                                        String id, int type, HashMap<String, Object> classInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("source", source);
        param.put("state", state);
        param.put("id", id);
        param.put("classInfo", classInfo);
        param.put("type", type);
        QbankTransferHelper.toAnswerPage(param);
    }
}
