// Stand-in for com.gensee.media.VODPlayer (Gensee SDK, not served): the replay player of a
// Gensee recording. There is no Gensee service here, so a recording never opens: play() reports
// an error to the listener and the position and length stay 0.
package com.gensee.media;

public class VODPlayer {

    public static final int ERR_NO_CONNECTION = -100;

    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration);

        void onPosition(int position);

        void onError(int errCode);
    }

    private OnVodPlayListener listener;
    private boolean playing;

    public void play(String vodId, OnVodPlayListener listener) {
        this.listener = listener;
        playing = false;
        if (listener != null) {
            listener.onError(ERR_NO_CONNECTION);
        }
    }

    public boolean pause() {
        playing = false;
        return true;
    }

    public boolean resume() {
        return playing;
    }

    public boolean seekTo(int position) {
        return false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        listener = null;
        playing = false;
    }

    public int getPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
