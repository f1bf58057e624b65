package com.evdanix.video.utils;

/**
 * Keeps the environment (1 release, 2 rd, 3 test) for the play screen, which reads it back as
 * "video_env" when it resumes.
 */
public class ApiEnvironment {
    public void setAppEnv(int appEnv) {
        PreferenceUtils.put(ApplicationHolder.getApplication(), "video_env", appEnv);
    }
}
