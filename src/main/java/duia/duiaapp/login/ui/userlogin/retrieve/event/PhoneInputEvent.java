package duia.duiaapp.login.ui.userlogin.retrieve.event;

/**
 * The phone number entered on the retrieval's first step.
 */
public class PhoneInputEvent {

    private final String phone;

    public PhoneInputEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
