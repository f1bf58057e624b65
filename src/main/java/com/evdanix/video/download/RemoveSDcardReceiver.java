/*
 * On a media-eject broadcast, collects the running downloads whose save path lies under the
 * ejected mount point and pauses them all together.
 */
package com.evdanix.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * When the SD card is taken out, the downloads writing to it are paused (the downloading screen
 * registers it for ACTION_MEDIA_EJECT).
 */
public class RemoveSDcardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        // The mount point comes from the intent's data URI. Without it nothing can be matched, so
        // nothing is paused.
        String cardPath = data == null ? null : data.getPath();
        if (cardPath == null) {
            return;
        }
        List<DownloadInfoBean> onCard = new ArrayList<>();
        for (DownloadInfoBean bean : VideoDownloadUtils.queryAllDowninginfo()) {
            // A plain prefix match: for example, a card path /storage/ABCD pauses a download saved
            // to /storage/ABCD/video/1.mp4. Entries without a save path are skipped.
            if (bean.getFileSavePath() != null && bean.getFileSavePath().startsWith(cardPath)) {
                onCard.add(bean);
            }
        }
        // Called even when the list is empty.
        VideoDownloadUtils.getInstance().clickPauseAll(onCard);
    }
}
