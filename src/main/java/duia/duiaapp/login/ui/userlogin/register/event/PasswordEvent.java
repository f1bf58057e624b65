package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * The password chosen on the registration's password step.
 */
public class PasswordEvent {

    public final String password;

    public PasswordEvent(String password) {
        this.password = password;
    }
}
