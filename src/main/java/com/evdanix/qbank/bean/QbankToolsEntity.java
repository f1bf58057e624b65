package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tool switched on for a subject.
 */
public class QbankToolsEntity {
    private int toolsCoder;

    public int getToolsCoder() {
        return toolsCoder;
    }

    public void setToolsCoder(int toolsCoder) {
        this.toolsCoder = toolsCoder;
    }
}
