package duia.duiaapp.login.core.view;

/**
 * Posted by PrivacyGuideDialog: the user left the privacy guide without agreeing.
 */
public class GuideFinishEvent {
}
