package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The user-agreement checkbox of a login page changed; the other page follows it.
 */
public class AgreementEvent {

    public final boolean agreed;

    public AgreementEvent(boolean agreed) {
        this.agreed = agreed;
    }
}
