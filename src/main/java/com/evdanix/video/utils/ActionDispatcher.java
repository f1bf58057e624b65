package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.user.UserSession;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoTag;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * Entry of the video module for the app: the stored video user (the one row the play and cache
 * screens read), the app's settings for the module, opening the play and cache screens, the
 * download switches and the actions the screens hand to the host app.
 * <p>
 * Actions: 1 asks the user to log in (the login screen opens); every other action goes to the
 * host app as the broadcast stored as the user's broadCastAction, under the VideoTag keys the
 * host reads: the action as "broadcastMeun", for action 8 the first value as "adclassify" and the
 * second as "adbannerUrl", else the first as "adbannerUrl", and the third as "position".
 */
public class ActionDispatcher {
    private static volatile ActionDispatcher instance;

    private int appType;
    private int userAppType;
    private int skuId;
    private int appEnv;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    private static Context app() {
        return ApplicationHolder.getApplication();
    }

    /**
     * Number of lecture videos whose download finished (downloadState "true").
     */
    public int getCount() {
        return (int) SQLiteHelper.getHelper(ApplicationHolder.getApplication()).getDaoSession().getDownLoadVideoDao()
                .queryBuilder().where(DownLoadVideoDao.Properties.DownloadState.eq("true")).count();
    }

    /**
     * On logout: the stored video user no longer carries the account (id, password, VIP).
     */
    public void clear() {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
        if (user != null) {
            user.setUserId(0);
            user.setPassword(null);
            user.setVipUser(false);
            UserVideoInfoDao.getInstence().setUser(ApplicationHolder.getApplication(), user);
        }
    }

    // ------------------------------------------------------------------ settings

    public void initAppType(int appType) {
        this.appType = appType;
        VideoConfig.appType = appType;
    }

    public void initUserAppType(int userAppType) {
        this.userAppType = userAppType;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * The app type the course configs are asked for (6 is the VIP class app).
     */
    public int getUserType() {
        return userAppType;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setAppEnv(int appEnv) {
        this.appEnv = appEnv;
        VideoConfig.environment = appEnv;
    }

    /**
     * Version code of the app (0 when unknown).
     */
    public int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Base addresses of the video APIs; empty ones keep the defaults. The services are built
     * again with the new addresses.
     */
    public void initApiUrl(String homeApi, String baseUrl, String funUrl, String otherUrl) {
        putIfSet("api_duia_url", homeApi);
        putIfSet("api_duia_video_url", baseUrl);
        putIfSet("api_tu_url", funUrl);
        putIfSet("api_config_url", otherUrl);
        ApiClient.apiDuiaService = null;
        ApiClient.videoService = null;
        ApiClient.tuService = null;
        ApiClient.configService = null;
    }

    private void putIfSet(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PreferenceUtils.putString(app(), key, value);
        }
    }

    // ------------------------------------------------------------------ user

    /**
     * After a login: the stored video user takes the account (id, VIP of its sku) and the choice
     * whether videos may be cached on mobile data.
     */
    public void login(boolean is234GCache) {
        UserVideoInfo user = storedUser();
        user.setUserId((int) UserSession.getUserId());
        user.setVipUser(UserSession.isSkuVip(user.getSkuId() > 0 ? user.getSkuId() : skuId));
        UserVideoInfoDao.getInstence().setUser(app(), user);
        setAllow234GCache(is234GCache);
    }

    public void quitLogin() {
        clear();
    }

    private UserVideoInfo storedUser() {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(app());
        if (user == null) {
            user = new UserVideoInfo();
            user.setId(1L);
        }
        return user;
    }

    // ------------------------------------------------------------------ screens

    public void gotoVideoPlay(UserVideoInfo userVideoInfo, int lectureId) {
        gotoVideoPlay(userVideoInfo, lectureId, null);
    }

    /**
     * Stores the user for the course to play and opens the play screen on the lecture (0: the
     * screen picks the first one). The VIP state is the signed-in user's for the sku.
     */
    public void gotoVideoPlay(UserVideoInfo userVideoInfo, int lectureId, String broadCastAction) {
        UserVideoInfo stored = UserVideoInfoDao.getInstence().getUser(app());
        userVideoInfo.setId(1L);
        if (TextUtils.isEmpty(broadCastAction) && stored != null) {
            broadCastAction = stored.getBroadCastAction();
        }
        userVideoInfo.setBroadCastAction(broadCastAction);
        userVideoInfo.setLoginOfDownload(userVideoInfo.isLoginOfDownload() || stored != null && stored.isLoginOfDownload());
        if (userVideoInfo.getRskuId() == 0) {
            userVideoInfo.setRskuId(userVideoInfo.getSkuId());
        }
        userVideoInfo.setVipUser(userVideoInfo.getUserId() > 0 && UserSession.isSkuVip(userVideoInfo.getSkuId()));
        UserVideoInfoDao.getInstence().setUser(app(), userVideoInfo);
        skuId = userVideoInfo.getSkuId();

        Intent intent = new Intent(app(), VideoPlayActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("video://play?courseId=" + userVideoInfo.getCourseId()
                + "&lectureId=" + lectureId + "&skuId=" + userVideoInfo.getSkuId()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    /**
     * Stores the user for the course and opens the cache management screen.
     */
    public void gotoVideoCache(UserVideoInfo userVideoInfo) {
        UserVideoInfo stored = UserVideoInfoDao.getInstence().getUser(app());
        userVideoInfo.setId(1L);
        if (stored != null) {
            userVideoInfo.setBroadCastAction(stored.getBroadCastAction());
        }
        UserVideoInfoDao.getInstence().setUser(app(), userVideoInfo);
        Intent intent = new Intent(app(), NewCacheActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    /**
     * Hands an action of a screen to the host app (see the class comment).
     */
    public void dispatch(int action, Object... params) {
        if (action == 1) {
            Intent login = new Intent(app(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app().startActivity(login);
            return;
        }
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(app());
        if (user == null || TextUtils.isEmpty(user.getBroadCastAction())) {
            return;
        }
        String[] values = new String[params == null ? 0 : params.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = params[i] == null ? null : String.valueOf(params[i]);
        }
        Intent intent = new Intent(user.getBroadCastAction());
        intent.setPackage(app().getPackageName());
        intent.putExtra(VideoTag.broadcastKey, action);
        if (action == VideoTag.goAdID) {
            intent.putExtra(VideoTag.adclassify, parse(values[0]));
            intent.putExtra(VideoTag.adbannerUrl, values[1]);
        } else if (values.length > 0) {
            intent.putExtra(VideoTag.adbannerUrl, values[0]);
        }
        if (values.length > 2) {
            intent.putExtra(VideoTag.position, values[2]);
        }
        app().sendBroadcast(intent);
    }

    /**
     * Watch time of the play screen, handed to the host app as the action.
     */
    public void reportWatchTime(int action, long watchTime) {
        dispatch(action, watchTime);
    }

    // ------------------------------------------------------------------ caching

    /**
     * Whether the course's videos may be cached: the course allows it, and when it asks for a
     * login first, a user is signed in (else the login screen opens).
     */
    public boolean checkDownloadable(int dicCodeId, int courseId) {
        Course course = VideoListDao.getInstence(app()).getCourseById(app(), dicCodeId, courseId);
        if (course != null && !course.getIsAllowDownLoad()) {
            return false;
        }
        if (course != null && course.getLoginOfDownload() && !UserSession.isLogin()) {
            dispatch(1);
            return false;
        }
        return true;
    }

    public boolean canCache(int dicCodeId, int courseId) {
        return checkDownloadable(dicCodeId, courseId);
    }

    public boolean isAllowed(int dicCodeId, int courseId) {
        return checkDownloadable(dicCodeId, courseId);
    }

    public void setAllow234GCache(boolean allow234GCache) {
        PreferenceUtils.putBoolean(app(), "is_start_234cache", allow234GCache);
    }

    public void setAllowCacheAuto(boolean allowCacheAuto) {
        PreferenceUtils.putBoolean(app(), "isAllowCacheAuto", allowCacheAuto);
    }

    public void initAllowCache(boolean allowCacheAuto) {
        setAllowCacheAuto(allowCacheAuto);
    }

    /**
     * After a network change: the unfinished videos go on over Wi-Fi (or mobile data when the
     * user allowed it) when caching goes on by itself, else they are paused.
     */
    public void videoCacheStartOrPause() {
        Context context = app();
        boolean allowed = NetworkUtils2.isNetworkAvailable(context)
                && ("WIFI".equals(NetworkUtils2.getNetworkType(context))
                || PreferenceUtils.getBoolean(context, "is_start_234cache", false));
        if (allowed && PreferenceUtils.getBoolean(context, "isAllowCacheAuto", false)) {
            VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo());
        } else if (!allowed) {
            pauseAll();
        }
    }

    public void pauseAll() {
        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo());
    }

    /**
     * Marks the cached video as finished (state 1) or not.
     */
    public void updateDownloadState(int userId, int videoId, int state) {
        com.evdanix.video.db.DownLoadVideoDao.getInstance().changeStateById(videoId, state == 1 ? "true" : "false");
    }

    /**
     * Sends the watch records kept since the last upload; false when no user is signed in.
     */
    public boolean updateVideoSqlData() {
        int userId = (int) UserSession.getUserId();
        if (userId <= 0) {
            return false;
        }
        new UploadManager(app()).uploadUpdatedRecords(userId);
        return true;
    }

    // ------------------------------------------------------------------ positions

    private static int parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : (int) Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Watched time (ms) of the record.
     */
    public int getVideoDuration(UploadBean bean) {
        return bean == null ? 0 : parse(bean.getTimeProgress());
    }

    /**
     * Watched time (ms) of the lecture: the record's, else the lecture's last position.
     */
    public int getWatchDuration(Lecture lecture, UploadBean bean) {
        int duration = getVideoDuration(bean);
        if (duration == 0 && lecture != null) {
            duration = lecture.videoPosition;
        }
        return duration;
    }

    /**
     * Where play resumes (ms): from the start again when the lecture was watched to the end,
     * else at the watched time.
     */
    public int computeLastPosition(Lecture lecture, UploadBean bean) {
        if (bean != null && "100".equals(bean.getProgress())) {
            return 0;
        }
        return getWatchDuration(lecture, bean);
    }

    /**
     * Watched time (ms) of the lecture by the user, 0 when none or the ids are not numbers.
     */
    public int getVideoPosition(String videoId, String studentId) {
        try {
            UploadBean bean = UploadBeanDao.getInstance().findUploadBeanByLectureId(
                    Long.parseLong(videoId), Integer.parseInt(studentId), app());
            return getVideoDuration(bean);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
