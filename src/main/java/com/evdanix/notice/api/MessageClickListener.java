package com.evdanix.notice.api;

import android.view.View;

import com.evdanix.notice.model.JpushMessageEntity;

/**
 * Told when the user taps a notice popup.
 */
public interface MessageClickListener {
    void onMessageClick(View view, JpushMessageEntity entity);
}
