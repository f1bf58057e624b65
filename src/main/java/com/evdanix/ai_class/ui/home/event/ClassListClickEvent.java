package com.evdanix.ai_class.ui.home.event;

/**
 * A tap on a row of the class list: the row, its class (a ClassListBean) and the action code
 * (ClassListNewFragment.handleClassAction).
 */
public class ClassListClickEvent {

    private final int position;
    private final Object entity;
    private final int type;

    public ClassListClickEvent(int position, Object entity, int type) {
        this.position = position;
        this.entity = entity;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public Object getEntity() {
        return entity;
    }

    public int getType() {
        return type;
    }
}
