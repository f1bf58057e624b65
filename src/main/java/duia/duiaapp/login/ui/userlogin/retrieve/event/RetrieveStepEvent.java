package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * Asks the password-retrieval flow to go to the given step.
 */
public class RetrieveStepEvent {

    public final int step;

    public RetrieveStepEvent(int step) {
        this.step = step;
    }
}
