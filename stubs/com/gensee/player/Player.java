// Stand-in for com.gensee.player.Player (Gensee live SDK, not served): the player of a live
// room. There is no Gensee service here, so join() never enters a room: the listener hears
// onErr(ERR_NO_CONNECTION). The player keeps what it is asked to do (hand raised, mic open,
// sound muted) and answers each task through OnTaskRet; a chat message cannot be sent.
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;

public class Player {

    public static final int ERR_NO_CONNECTION = -100;

    private OnPlayListener listener;
    private boolean joined;
    private boolean handUp;
    private boolean micOpen;
    private boolean audioMuted;

    public void join(Context context, InitParam initParam, OnPlayListener listener) {
        this.listener = listener;
        joined = false;
        if (listener != null) {
            listener.onErr(ERR_NO_CONNECTION);
        }
    }

    public void leave() {
        boolean wasJoined = joined;
        joined = false;
        handUp = false;
        micOpen = false;
        if (wasJoined && listener != null) {
            listener.onLeave(0);
        }
    }

    public void release(Context context) {
        leave();
        listener = null;
    }

    public void handUp(boolean up, OnTaskRet ret) {
        handUp = up;
        answer(ret, true);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        micOpen = open;
        answer(ret, true);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        answer(ret, true);
    }

    /** true mutes the room's sound, false plays it again. */
    public void audioSet(boolean mute) {
        audioMuted = mute;
    }

    public void chatToPublic(String text, String richText, OnTaskRet ret) {
        answer(ret, false);
    }

    private void answer(OnTaskRet ret, boolean success) {
        if (ret != null) {
            ret.onTaskRet(success, success ? 0 : ERR_NO_CONNECTION, success ? "" : "no connection");
        }
    }
}
