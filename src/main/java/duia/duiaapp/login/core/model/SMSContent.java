package duia.duiaapp.login.core.model;

/**
 * A verification code read from an incoming SMS.
 */
public class SMSContent {

    public String dynamicCode;

    public SMSContent(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }
}
