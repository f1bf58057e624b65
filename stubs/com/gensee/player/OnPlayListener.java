// Stand-in for com.gensee.player.OnPlayListener (Gensee live SDK, not served): what a live room
// hears from its Player. Only the callbacks the live room's kit handles.
package com.gensee.player;

public interface OnPlayListener {

    /** Joining the room ended: true when the room was entered. */
    void onJoin(boolean success);

    /** The room could not be reached or was left with an error (one of Player's ERR_ codes). */
    void onErr(int errCode);

    /** The room was left (reason code). */
    void onLeave(int reason);

    /** The host granted (true) or withdrew (false) a mic / video invite of the given media type. */
    void onInvite(int type, boolean isOpen);

    /** Mic state: 1 granted, 2 withdrawn, 3 the mic failed to open. */
    void onMicNotify(int status);
}
