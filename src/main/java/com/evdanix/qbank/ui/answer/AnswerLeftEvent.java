package com.evdanix.qbank.ui.answer;

/** Posted by the answer page after jumping to a title (missing class, written from its callers). */
public class AnswerLeftEvent {
    private final long titleId;

    public AnswerLeftEvent(long titleId) {
        this.titleId = titleId;
    }

    public long getTitleId() {
        return titleId;
    }
}
