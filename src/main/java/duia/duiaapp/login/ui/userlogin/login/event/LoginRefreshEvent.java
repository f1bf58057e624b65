package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * The signed-in user changed; login pages refresh what they show.
 */
public class LoginRefreshEvent {
}
