package com.evdanix.play;

/**
 * Entry of the live/playback player: keeps the params the player's callbacks are registered for.
 */
public class PlayLauncher {

    private static PlayParams registered;

    /**
     * Registers the params whose play events the host wants reported back.
     */
    public static void register(PlayParams params) {
        registered = params;
    }

    public static PlayParams getRegistered() {
        return registered;
    }
}
