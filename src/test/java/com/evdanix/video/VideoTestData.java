package com.evdanix.video;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.Tap;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.UploadManager;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.Lecture;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import duia.duiaapp.login.SignedInUser;

import static org.robolectric.Shadows.shadowOf;

/**
 * Data the video tests store the way the app does: a course with one chapter of a free (type 0)
 * and a paid (type 1) lecture, the stored video user, a finished cached video, a download task.
 * Each test class runs in its own JVM (the video module keeps the Application statically).
 */
final class VideoTestData {
    static final int COURSE = 301;
    static final int SKU = 5;
    static final long CHAPTER = 9001;

    private VideoTestData() {
    }

    /** The Application the video module uses, offline, with Fresco ready for the picture views. */
    static Application offlineApp() {
        Application app = ApplicationHolder.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        return app;
    }

    /** The Application on Wi-Fi, which reaches the backend stand-in. */
    static Application onlineApp() {
        Application app = offlineApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return app;
    }

    /** The download finish broadcasts that the app sent, in order. */
    static List<Intent> finishBroadcasts(Application app) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ((app.getPackageName() + ".video.download.finish").equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** The play screen of the first course that the free video list (the home feed's 免费视频课) shows for the SKU, opened by a tap on its row. */
    static VideoPlayActivity playFirstListedCourse(Application app) {
        SsxPreferences.setCurrentSku(app, SKU);
        VideoListActivity courses = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rows = courses.findViewById(AppResources.Ids.rv_video_list);
        SignedInUser.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Ids.cl_ssx_video_list));
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    static void storeUser(Application app, int userId, boolean vip) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(app);
        if (user == null) {
            user = new UserVideoInfo();
            user.setId(1L);
        }
        user.setUserId(userId);
        user.setVipUser(vip);
        user.setCourseId(COURSE);
        user.setSkuId(SKU);
        user.setShowChapterName(true);
        user.setIsAllowDownload(true);
        UserVideoInfoDao.getInstence().setUser(app, user);
    }

    /** The course as the course-lecture API gives it; stored for the user's course. */
    static void storeCourse(Application app) {
        Course course = new Course();
        course.setId(COURSE);
        course.setTitle("会计基础");
        course.setType(1);
        course.setIsAllowDownLoad(true);
        Chapters chapter = new Chapters(CHAPTER, COURSE, 0, "第一章 入门", 1);
        List<Lecture> lectures = new ArrayList<>();
        lectures.add(lecture(9101, 1, 0, "1.1 试听"));
        lectures.add(lecture(9102, 2, 1, "1.2 正课"));
        chapter.setLectures(lectures);
        List<Chapters> chapters = new ArrayList<>();
        chapters.add(chapter);
        Video video = new Video();
        video.setCourse(course);
        video.setChapters(chapters);
        video.setLectures(lectures);
        VideoListDao.getInstence(app).saveData(app, video);
    }

    static int indexOfType(List<Lecture> lectures, int type) {
        for (int i = 0; i < lectures.size(); i++) {
            if (lectures.get(i).getId() != 0 && lectures.get(i).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no lecture of type " + type);
    }

    private static Lecture lecture(long id, int order, int type, String name) {
        Lecture lecture = new Lecture();
        lecture.setId(id);
        lecture.setCourseId(COURSE);
        lecture.setChapterId((int) CHAPTER);
        lecture.setLectureOrder(order);
        lecture.setLectureName(name);
        lecture.setType(type);
        lecture.setVideoLength("600");
        return lecture;
    }

    /** The stored course's first lecture watched halfway by the stored guest, recorded as the play screen records it when left. */
    static void storeWatched(Application app) {
        Lecture watched = VideoListDao.getInstence(app).getLectureByLectureId(app, 9101);
        watched.setProgress(50);
        new UploadManager(app).saveUploadData(VideoListDao.getInstence(app).getCourseById(app, -1, COURSE), watched, 300000, 0, SKU);
    }

    /** A course with one finished cached video. */
    static void storeFinishedVideo(Application app) {
        DownLoadCourse course = new DownLoadCourse();
        course.setId((long) COURSE);
        course.setCourseId(COURSE);
        course.setDiccodeId(-1);
        course.setDiccodeName("会计基础");
        new DownLoadCourseDao(app).add(course);
        DownLoadVideo video = new DownLoadVideo();
        video.setId(9101L);
        video.setDuiaId(9101);
        video.setCourseId(COURSE);
        video.setDiccodeId(-1);
        video.setChapterId((int) CHAPTER);
        video.setChapterName("第一章 入门");
        video.setTitle("1.1 试听");
        video.setFilePath(app.getFilesDir() + "/video/9101.mp4");
        video.setVideoLength("600");
        video.setVideoSize("12");
        video.setDownloadState("true");
        video.setVideoType(0);
        DownLoadVideoDao.getInstance().add(video);
    }

    /** A download task of a lecture video, not stored yet. */
    static DownloadInfoBean task(Application app, String videoId, String url) {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setVideoId(videoId);
        bean.setCourseId(COURSE);
        bean.setFileName("lecture " + videoId);
        bean.setFileSavePath(app.getFilesDir() + "/video/" + COURSE + "/" + videoId + ".mp4");
        bean.setDownloadUrl(url);
        bean.setVideoType(0);
        return bean;
    }
}
