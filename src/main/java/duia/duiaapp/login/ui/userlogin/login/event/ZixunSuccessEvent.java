package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * A consultation was opened from the face-check result; the result page closes.
 */
public class ZixunSuccessEvent {
}
