package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.PlayStateChapterByUserDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;

/**
 * Whether a user has watched every lecture of a chapter to the end (progress "100"), kept per
 * user and chapter for the chapter mark of the lecture list.
 */
public class PlayStateDao {
    private static PlayStateDao instence;

    public static PlayStateDao getInstence() {
        if (instence == null) {
            instence = new PlayStateDao();
        }
        return instence;
    }

    /**
     * Works out the state of the chapter of the lecture again after the user watched it.
     */
    public void saveData(Context context, Lecture lecture, int userId) {
        if (lecture == null) {
            return;
        }
        List<Lecture> lectures = VideoListDao.getInstence(context).getLectureByChapterId(context, lecture.getChapterId());
        int seeFinish = lectures.isEmpty() ? 0 : 1;
        for (Lecture item : lectures) {
            UploadBean bean = UploadBeanDao.getInstance().findUploadBeanByLectureId(item.getId(), userId, context);
            if (bean == null || !"100".equals(bean.getProgress())) {
                seeFinish = 0;
                break;
            }
        }
        PlayStateChapterByUserDao dao = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateChapterByUserDao();
        PlayStateChapterByUser state = find(dao, userId, lecture.getChapterId());
        if (state == null) {
            state = new PlayStateChapterByUser();
            state.setId(System.currentTimeMillis());
            state.setUserId(userId);
            state.setChapterId(lecture.getChapterId());
        }
        state.setIsSeeFinish(seeFinish);
        dao.insertOrReplace(state);
    }

    /**
     * State of the chapter for the stored video user, null when none was kept.
     */
    public PlayStateChapterByUser getChapterState(Context context, long chapterId) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
        if (user == null) {
            return null;
        }
        return find(SQLiteHelper.getHelper(context).getDaoSession().getPlayStateChapterByUserDao(), user.getUserId(), chapterId);
    }

    private PlayStateChapterByUser find(PlayStateChapterByUserDao dao, int userId, long chapterId) {
        List<PlayStateChapterByUser> states = dao.queryBuilder().where(
                PlayStateChapterByUserDao.Properties.UserId.eq(userId),
                PlayStateChapterByUserDao.Properties.ChapterId.eq(chapterId)).list();
        return states.isEmpty() ? null : states.get(0);
    }
}
