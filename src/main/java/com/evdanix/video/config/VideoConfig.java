package com.evdanix.video.config;

/**
 * Settings of the video module: the environment (1 release, 2 rd, 3 test) the app runs against, the
 * app it runs in, which API/URL variant the screens use, the content names of the course-config
 * entries the play screen knows, the keys it caches them under and the broadcast actions of the
 * download notifications.
 */
public class VideoConfig {
    // environment of the APIs: 1 release, 2 rd, 3 test (set from the app's environment at init)
    public static int environment = 1;
    public static int appEnv = 1;
    public static int videoEnv = 3;
    public static int appId;
    public static int appType;

    // 1: course API of the app (getApiService), else the ruhang service
    public static int apiMode = 1;
    // 2: course list shows the "试听" label per lecture type
    public static int courseMode = 1;
    // 1: cover pictures are relative and get the image host
    public static int picUrlMode = 1;
    // 2: handout addresses are relative and get the file host
    public static int urlMode = 1;
    // 1: the web tab opens the address as given
    public static int webMode = 1;
    // 2: watch history from the server replaces the local one
    public static int mode = 1;
    // 1: the share interval of the cache screen is in days, else in hours
    public static int shareIntervalUnit = 1;

    // content names of the course-config entries
    public static String videoTabContent = "101";
    public static String lectureTabContent = "102";
    public static String adContent = "xnad";
    public static String sellBookContent = "sellbook";
    public static String consultContent = "consult";
    public static String ruhangContent = "ruhang";
    public static String HIDDEN_CONTENT = "tucao";
    public static String HIDDEN_CONTENT_ALT = "share";
    public static String xnActionData = "r_spbfq_xnconsult";

    // keys of the cached course-config lists (followed by the skuId)
    public static String tabsKey = "video_tabs_";
    public static String bottomKey = "video_bottom_";
    public static String sideKey = "video_side_";
    public static String extraKey = "video_extra_";
    public static String specialKey = "video_special_";

    // broadcast actions (after the package name) of a finished / failed download batch
    public static final String ACTION_DOWNLOAD_FINISH = ".video.download.finish";
    public static final String ACTION_DOWNLOAD_FAIL = ".video.download.fail";
}
