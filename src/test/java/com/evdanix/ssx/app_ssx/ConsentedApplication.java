package com.evdanix.ssx.app_ssx;

import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.PrefsHelper;

/**
 * The app as it starts for a user who accepted the privacy guide on an earlier start, so the tests
 * begin behind the guide (robolectric.properties). PrivacyGuideGateTest starts SSXApplication.
 */
public class ConsentedApplication extends SSXApplication {

    @Override
    public void onCreate() {
        AppContext.getInstance().setApplication(this);
        PrefsHelper.setAppPrivateGuide(true);
        super.onCreate();
    }

    /** TinkerAppLikeInitializer runs the @InitMethod methods of the application's own class. */
    @InitMethod
    @Override
    public void initAfterPrivacy() {
        super.initAfterPrivacy();
    }
}
