package duia.living.sdk.core.view.control;

/**
 * What the control layer's function panels ask of the player (live and replay).
 */
public interface ControlActionCallBack {
    /** Display ratio of the slides: 1 default, 2 stretched, 3 full screen. */
    void onRatio(int type);
}
