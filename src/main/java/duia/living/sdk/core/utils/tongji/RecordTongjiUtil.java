package duia.living.sdk.core.utils.tongji;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;

/**
 * Keeps how far the replay was watched in the params the replay was opened with (seconds), so
 * the next opening starts there.
 */
public class RecordTongjiUtil {

    private final DuiaRecordKitProxy proxy;

    public RecordTongjiUtil(DuiaRecordKitProxy proxy) {
        this.proxy = proxy;
    }

    public void saveWatchProgress() {
        if (proxy == null) {
            return;
        }
        long position = 0;
        long duration = 0;
        if (proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit) {
            position = ((DuiaRecordGenseeKit) proxy.getIDuiaRecordKit()).getCurrentPosition();
            duration = ((DuiaRecordGenseeKit) proxy.getIDuiaRecordKit()).getTotalDuration();
        } else if (proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit) {
            position = ((DuiaRecordCCKit) proxy.getIDuiaRecordKit()).getCCPlayer().getCurrentPosition();
            duration = ((DuiaRecordCCKit) proxy.getIDuiaRecordKit()).getCCPlayer().getDuration();
        }
        // Nothing was played (the recording did not open): the earlier progress stays.
        if (duration <= 0) {
            return;
        }
        LVDataTransfer.getInstance().getLvData().lastProgress = position / 1000;
        LVDataTransfer.getInstance().getLvData().lastVideoLength = duration / 1000;
        if (position / 1000 > LVDataTransfer.getInstance().getLvData().lastMaxProgress) {
            LVDataTransfer.getInstance().getLvData().lastMaxProgress = position / 1000;
        }
    }
}
