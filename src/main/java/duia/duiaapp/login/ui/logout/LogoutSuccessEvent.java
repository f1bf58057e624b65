package duia.duiaapp.login.ui.logout;

/**
 * The account was deleted.
 */
public class LogoutSuccessEvent {
}
