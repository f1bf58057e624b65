package com.evdanix.qbank_transfer.bean;

/**
 * Sticky EventBus event from the host to the question-bank home page (missing class, written from
 * its subscriber QbankHomeFragment): type 1 reloads the page for a new subject/login, type 2
 * scrolls it to the top, type 3 refreshes the consult entry.
 */
public class QbankHomePageStateChangeEventVo {
    private int type;

    public QbankHomePageStateChangeEventVo() {
    }

    public QbankHomePageStateChangeEventVo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
