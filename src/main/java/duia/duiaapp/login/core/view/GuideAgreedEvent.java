package duia.duiaapp.login.core.view;

/**
 * Posted by PrivacyGuideDialog: the user agreed to the privacy guide.
 */
public class GuideAgreedEvent {
}
