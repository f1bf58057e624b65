/*
 * Runs a Gensee replay through one VODPlayer, whose play() both opens the recording and takes the
 * listener. The init, position and error callbacks drive the base class's onPrepared and
 * onOpenFailed and the control bar's progress. Play and seek reach the player only after an init
 * with result 0.
 */
package duia.living.sdk.record.play.playerkit;

import com.gensee.media.VODPlayer;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Replay of a Gensee recording (flags 32 online / 128 downloaded): the recording id is
 * lvData.vodPlayUrl.
 */
public class DuiaRecordGenseeKit extends BaseRecordKit {

    private final VODPlayer player = new VODPlayer();

    @Override
    public void process() {
        player.play(LVDataTransfer.getInstance().getLvData().vodPlayUrl, new VODPlayer.OnVodPlayListener() {
            @Override
            public void onInit(int result, boolean haveVideo, int duration) {
                // Any nonzero result is a failure. For example, result 3 shows the prefix with
                // "(3)" and returns before onPrepared, so prepared stays false.
                if (result != 0) {
                    onOpenFailed("回放暂时无法播放(" + result + ")");
                    return;
                }
                onPrepared(duration);
            }

            @Override
            public void onPosition(int position) {
                if (viewBuilder != null && viewBuilder.getControlView() != null) {
                    // Each position report moves the control bar, using the player's current
                    // duration as the maximum.
                    viewBuilder.getControlView().setProgress(position, player.getDuration());
                }
            }

            @Override
            public void onError(int errCode) {
                // An error at any time goes through onOpenFailed, which clears prepared, so later
                // play and seek calls are ignored.
                onOpenFailed("回放暂时无法播放(" + errCode + ")");
            }
        });
    }

    @Override
    public void startPlay() {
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
        // Seeks sent before init succeeds are dropped, not queued.
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public void onDestroy() {
        player.release();
    }

    public long getCurrentPosition() {
        return player.getPosition();
    }

    public long getTotalDuration() {
        return player.getDuration();
    }
}
