package duia.duiaapp.login.ui.userlogin.register.event;

/**
 * The phone number the registration steps work on.
 */
public class PhoneEvent {

    public final String phone;

    public PhoneEvent(String phone) {
        this.phone = phone;
    }
}
