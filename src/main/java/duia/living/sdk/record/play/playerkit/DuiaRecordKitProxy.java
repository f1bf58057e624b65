/*
 * Picks one kit in init() from PlayTypeUtils.PlayType() and forwards the screen's calls to it.
 * init() must run first, because until then kit is null and each forwarding method does nothing.
 * bind and setLivingPlayerFirstStartImpl belong before process, since onPrepared skips any views
 * or first-start work that are not set yet.
 */
package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;

/**
 * Picks the replay kit for the room (CC for flags 64/256, Gensee otherwise) and hands it the
 * screen's calls.
 */
public class DuiaRecordKitProxy {

    private IDuiaRecordKit kit;

    public void init() {
        // Only CCOnLine and CCOffLine pick the CC kit. Every other play type gets the Gensee kit.
        switch (PlayTypeUtils.PlayType()) {
            case CCOnLine:
            case CCOffLine:
                kit = new DuiaRecordCCKit();
                break;
            default:
                kit = new DuiaRecordGenseeKit();
                break;
        }
    }

    public IDuiaRecordKit getIDuiaRecordKit() {
        return kit;
    }

    public void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        if (kit != null) {
            kit.bind(viewBuilder, dataBuilder);
        }
    }

    public void process() {
        if (kit != null) {
            kit.process();
        }
    }

    public void startPlay() {
        if (kit != null) {
            kit.startPlay();
        }
    }

    public void onResume() {
        if (kit != null) {
            kit.onResume();
        }
    }

    public void onPause() {
        if (kit != null) {
            // For both kits this ends in BaseRecordKit.onPause, which pauses the player. onResume
            // and onStop are empty there.
            kit.onPause();
        }
    }

    public void onStop() {
        if (kit != null) {
            kit.onStop();
        }
    }

    public void onDestroy() {
        if (kit != null) {
            kit.onDestroy();
        }
    }

    /**
     * A rotation resets the player UI, which for both kits calls the control view's FullScreen.
     */
    public void onConfigurationChanged() {
        resetLivingPlayUI();
    }

    public void seekto(int position) {
        // Reaches the player only if the kit has already prepared the recording.
        if (kit != null) {
            kit.seekto(position);
        }
    }

    public void resetLivingPlayUI() {
        if (kit != null) {
            kit.resetLivingPlayUI();
        }
    }

    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl impl) {
        if (kit != null) {
            kit.setLivingPlayerFirstStartImpl(impl);
        }
    }
}
