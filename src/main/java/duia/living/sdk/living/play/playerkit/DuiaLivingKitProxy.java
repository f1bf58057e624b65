package duia.living.sdk.living.play.playerkit;

/**
 * The live room's player (Gensee or CC kit) as the phone-call receiver sees it: a call pauses the
 * class, hanging up resumes it.
 */
public interface DuiaLivingKitProxy {

    /** The phone rings or a call is taken. */
    void receiverPhoneBussy(String incomingNumber);

    /** The call ended. */
    void receiverPhoneIdle();
}
