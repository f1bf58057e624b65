package com.evdanix.qbank_transfer;

import android.content.Context;

/**
 * Tells whether the question-bank pages are served by the host through the QBANK_ACTION broadcast
 * instead of by the question bank module in this app: that is the case when the module's router
 * class is not in the app.
 */
public class AnswerPageBuilder {
    private static volatile AnswerPageBuilder instance;
    private final Context context;

    private AnswerPageBuilder(Context context) {
        this.context = context;
    }

    public static AnswerPageBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized (AnswerPageBuilder.class) {
                if (instance == null) {
                    instance = new AnswerPageBuilder(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        try {
            Class.forName("com.evdanix.qbank.api.QbankRouterHelper", false,
                    context != null ? context.getClassLoader() : AnswerPageBuilder.class.getClassLoader());
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
