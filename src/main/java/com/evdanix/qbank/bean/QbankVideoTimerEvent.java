/*
 * Carries a count of seconds, passed to the constructor and held in a long, so totals beyond the
 * int range still fit.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Seconds the analysis video played.
 */
public class QbankVideoTimerEvent {
    public QbankVideoTimerEvent(long senconds) {
        this.senconds = senconds;
    }

    private long senconds;

    public long getSenconds() {
        return senconds;
    }

    public void setSenconds(long senconds) {
        this.senconds = senconds;
    }
}
