package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * A consultation was opened during face verification; the start page closes.
 */
public class FaceConsultEvent {
}
