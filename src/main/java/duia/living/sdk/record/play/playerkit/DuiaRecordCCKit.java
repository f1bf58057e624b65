/*
 * Runs a CC replay through one DWReplayPlayer. process() registers the replay listener, then
 * starts the room's recording, and the listener drives the base class's onPrepared or
 * onOpenFailed. Play and seek reach the player only after prepared is set, so taps made before the
 * recording opens are dropped.
 */
package duia.living.sdk.record.play.playerkit;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Replay of a CC room (flags 64 online / 256 downloaded): room lvData.vodPlayUrl, recording
 * lvData.vodccRecordId.
 */
public class DuiaRecordCCKit extends BaseRecordKit {

    private final DWReplayPlayer player = new DWReplayPlayer();

    @Override
    public void process() {
        player.setReplayListener(new DWReplayPlayer.ReplayListener() {
            @Override
            public void onPrepared() {
                // The player's duration is cast to int and becomes the control bar's maximum, with
                // progress reset to 0.
                DuiaRecordCCKit.this.onPrepared((int) player.getDuration());
            }

            @Override
            public void onException(DWLiveException exception) {
                // The exception message follows the fixed prefix on the control bar, and prepared
                // stays false.
                onOpenFailed("回放暂时无法播放：" + exception.getMessage());
            }
        });
        player.start(LVDataTransfer.getInstance().getLvData().vodPlayUrl, LVDataTransfer.getInstance().getLvData().vodccRecordId);
    }

    public DWReplayPlayer getCCPlayer() {
        return player;
    }

    @Override
    public void startPlay() {
        // Before a successful prepare, or after a failure, the tap does nothing.
        if (prepared) {
            player.resume();
        }
    }

    @Override
    public void onPlay() {
        startPlay();
    }

    @Override
    protected void onPause2() {
        player.pause();
    }

    @Override
    public void onSeekTo(int position) {
        seekto(position);
    }

    @Override
    public void seekto(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public void onDestroy() {
        player.release();
    }
}
