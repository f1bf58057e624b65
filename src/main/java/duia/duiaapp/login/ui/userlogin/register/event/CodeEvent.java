package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * A verified registration code, and the step it was checked on and the step that follows.
 */
public class CodeEvent {

    public final String code;
    public final int fromStep;
    public final int toStep;

    public CodeEvent(String code, int fromStep, int toStep) {
        this.code = code;
        this.fromStep = fromStep;
        this.toStep = toStep;
    }
}
