package duia.living.sdk.core.constant;

/**
 * Player state shared by the live room and the replay.
 */
public class LivingConstant {
    /** Replay speed now chosen (1.0 = normal); reset when the replay closes. */
    public static float current_speed = 1.0f;
    /** Mic state of the student in the live room: 20 idle, 21 hand raised, 22 speaking. */
    public static int MIC_CURRENT_TYPE = 20;
    /** Scene of the login/register pages opened from the live room (statistics). */
    public static String scene = "liveg_index";
}
