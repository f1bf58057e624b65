package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * A checked binding code, and the step it was checked on and the step that follows.
 */
public class AuthCodeEvent {

    public final String code;
    public final int fromStep;
    public final int toStep;

    public AuthCodeEvent(String code, int fromStep, int toStep) {
        this.code = code;
        this.fromStep = fromStep;
        this.toStep = toStep;
    }
}
