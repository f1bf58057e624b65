package duia.duiaapp.login.ui.userlogin.auth.event;

/**
 * The phone to bind to a third-party account; bindType 1 binds, 4 moves a WeChat binding.
 */
public class AuthPhoneEvent {

    public final String phone;
    public final int bindType;
    public final String bindToken;

    public AuthPhoneEvent(String phone, int bindType, String bindToken) {
        this.phone = phone;
        this.bindType = bindType;
        this.bindToken = bindToken;
    }
}
