package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ControlActionCallBack;

/**
 * What the replay's control bar asks of the player.
 */
public interface RecordControlCallBack extends ControlActionCallBack {
    void onPlay();

    void onPause();

    void onSeekTo(int position);

    /** Replay speed: 1, 1.25, 1.5 or 2. */
    void changeBeisu(float speed);
}
