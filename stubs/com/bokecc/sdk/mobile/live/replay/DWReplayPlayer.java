// Stand-in for com.bokecc.sdk.mobile.live.replay.DWReplayPlayer (CC live SDK, not served): the
// replay player of a CC room. There is no CC service here, so a replay never loads: start()
// reports an error to the listener and the position and length stay 0.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public class DWReplayPlayer {

    public interface ReplayListener {
        void onPrepared();

        void onException(DWLiveException exception);
    }

    private ReplayListener listener;
    private boolean playing;

    public void setReplayListener(ReplayListener listener) {
        this.listener = listener;
    }

    public void start(String roomId, String recordId) {
        playing = false;
        if (listener != null) {
            listener.onException(new DWLiveException("no replay service"));
        }
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
    }

    public void seekTo(long position) {
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        listener = null;
        playing = false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
