package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * Phone number and code that a code login hands on to registration.
 */
public class PhoneCodeEvent {

    public final String phone;
    public final String code;

    public PhoneCodeEvent(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
