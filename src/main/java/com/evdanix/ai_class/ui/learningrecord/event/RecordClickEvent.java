/*
 * Carries a tapped learning record and its type code from the list adapter to EventBus
 * subscribers; only the record has a getter.
 */
package com.evdanix.ai_class.ui.learningrecord.event;

public class RecordClickEvent {

    private Object data;
    private int type;//类型：0-课程，1-视频，2-题库，3-问答

    public RecordClickEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

}
