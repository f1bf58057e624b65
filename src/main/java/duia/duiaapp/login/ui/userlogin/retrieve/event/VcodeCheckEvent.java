package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * A checked retrieval code, and the step it was checked on and the step that follows.
 */
public class VcodeCheckEvent {

    public final String code;
    public final int fromStep;
    public final int toStep;

    public VcodeCheckEvent(String code, int fromStep, int toStep) {
        this.code = code;
        this.fromStep = fromStep;
        this.toStep = toStep;
    }
}
