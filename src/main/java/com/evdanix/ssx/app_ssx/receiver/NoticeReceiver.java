/*
 * Loads the stored notice whose id arrives in the "notice_id" extra, which must parse as a long.
 * The notice is then passed to the message navigator with source "notice_index".
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.ssx.app_ssx.MessageNavigator;

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("notice_id");
        MessageNavigator.handleJpushMessage(context, NoticeManager.getInstance().loadEntity(context, Long.valueOf(id).longValue()), "notice_index");
    }
}
