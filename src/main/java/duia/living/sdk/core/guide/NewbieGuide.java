package duia.living.sdk.core.guide;

import android.app.Activity;

import duia.living.sdk.core.guide.core.Builder;

/**
 * Entry of the newcomer guide: a guide is a row of pages laid over the screen.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
