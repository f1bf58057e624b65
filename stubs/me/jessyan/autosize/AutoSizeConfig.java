package me.jessyan.autosize;

import android.app.Activity;

/**
 * Stand-in for AndroidAutoSize (me.jessyan:autosize): the adaptation settings; stop(activity)
 * leaves that screen at the system density.
 */
public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean stopped;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
        stopped = true;
        AutoSize.cancelAdapt(activity);
    }

    public boolean isStop() {
        return stopped;
    }
}
