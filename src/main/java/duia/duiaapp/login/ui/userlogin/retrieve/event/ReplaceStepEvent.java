package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Asks the phone-replacement flow to go to the given step.
 */
public class ReplaceStepEvent {

    public final int step;

    public ReplaceStepEvent(int step) {
        this.step = step;
    }
}
