/*
 * Saves a course with its chapters and lectures from a Video object, and reads them back through
 * the DAO handles that the database helper's session supplies. saveData writes what the server
 * sent and then deletes stored chapters and lectures the server no longer returned; the two
 * stored-row fields carry that comparison within one call. Almost every read picks its filter the
 * same way: a positive dicCodeId wins, otherwise a courseId is used. The remaining methods look up
 * single lectures or chapters, update a lecture's playback position or progress, and build Chinese
 * "chapter N, lecture M" labels from list positions.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ChaptersDao;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.CourseDao;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.LectureDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Callers usually share one instance through getInstence, but the constructor is public, so other
 * instances, each with its own stored-row fields, can also be built.
 */
public class VideoListDao {
    /**
     * These two fields hold the rows stored before the save, so saveData can tell which ones the
     * server no longer returns. When neither id is positive, they are left null.
     */
    List<Chapters> storedChapters;
    List<Lecture> storedLectures;
    /**
     * Fetched once in the constructor from the same helper session and reused by every method; the
     * Context arguments that later methods take are not used for these lookups.
     */
    private LectureDao lectureDao;
    private ChaptersDao chaptersDao;
    private CourseDao courseDao;
    private com.evdanix.video.bean.UserVideoInfoDao userVideoInfoDao;

    /**
     * Built lazily and held until recoverInstence clears it.
     */
    private static VideoListDao instence;

    /**
     * The context matters only on the first call or the first call after recoverInstence; later
     * calls return the cached instance and ignore it.
     */
    public static VideoListDao getInstence(Context context) {
        if (instence == null) {
            instence = new VideoListDao(context);
        }
        return instence;
    }

    /**
     * Drops the cached instance, so the next getInstence builds a new one and fetches fresh DAO
     * handles from the helper.
     */
    public static void recoverInstence() {
        instence = null;
    }

    public VideoListDao(Context context) {
        lectureDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureDao();
        chaptersDao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersDao();
        courseDao = SQLiteHelper.getHelper(context).getDaoSession().getCourseDao();
        userVideoInfoDao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
    }

    /**
     * 保存课程数据至：<p>
     * {@link Course}{@link Chapters}{@link Lecture}
     * <p>
     * 并更新被删除的数据
     */
    public boolean saveData(Context context, Video video) {
        // Becomes true only when a stored chapter or lecture is deleted below; inserting new rows
        // alone leaves it false.
        boolean needReBuild = false;
        //当前服务获取到的数据
        Course course = video.course;
        List<Chapters> chapters = video.chapters;
        List<Lecture> lectures = video.lectures;
        //当前课程ID标识码
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        //  查询删除的数据,dickcode 不变，以下数据
        if (userVideoInfo == null) return false;
        // Reset on each call, so that a call where both ids are non-positive compares against
        // nothing rather than against rows left from an earlier call.
        storedChapters = null;
        storedLectures = null;
        // A positive dicCodeId takes priority; with dicCodeId 5 and courseId 12, the stored rows
        // are the ones whose DicCodeId is 5.
        if (userVideoInfo.getDicCodeId() > 0) {
            storedChapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
            storedLectures = lectureDao.queryBuilder().where(LectureDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
        } else if (userVideoInfo.getCourseId() > 0) {
            storedChapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
            storedLectures = lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
        }

        // These maps hold the ids of the chapters and lectures sent by the server. Any key counts
        // as present, even when its name is null.
        HashMap<Long, String> chapterMap = new HashMap<Long, String>();
        HashMap<Long, String> lectureMap = new HashMap<Long, String>();
        // If any of the three parts is null, nothing is written and both maps stay empty, so every
        // stored chapter and lecture found above is deleted below; for example, 3 stored chapters
        // with null lectures from the server means all 3 go and the method returns true.
        if (course != null && chapters != null && lectures != null) {

            // The user's dicCodeId is copied onto the course, each chapter and each lecture, so
            // the later DicCodeId queries in this class find them.
            course.setDicCodeId(userVideoInfo.getDicCodeId());
            //更新当前课程是否设置可缓存
            course.setIsAllowDownLoad(userVideoInfo.isAllowDownload());
            // The user's VIP flag is taken from the course type before the user row is written
            // back two lines below.
            userVideoInfo.setIsVipCourse(course.getType());
            //更新当前课程是否设置登录后缓存
            course.setLoginOfDownload(userVideoInfo.isLoginOfDownload());

            userVideoInfoDao.insertOrReplace(userVideoInfo);
            courseDao.insertOrReplace(course);
            //数据库插入相应的章信息
            for (Chapters c : chapters) {
                // The id is recorded before the insert; if the server list repeats an id, the
                // later row replaces the earlier one both in the table and in the map.
                chapterMap.put(c.getId(), c.getChapterName());
                c.setDicCodeId(userVideoInfo.getDicCodeId());
                chaptersDao.insertOrReplace(c);
            }
            //插入相应的节信息
            for (Lecture l : lectures) {
                lectureMap.put(l.getId(), l.getLectureName());
                l.setDicCodeId(userVideoInfo.getDicCodeId());
                lectureDao.insertOrReplace(l);
            }
        }

        //删除章信息
        if (storedChapters != null) {
            // Stored rows whose ids are absent from the server data are deleted; with stored ids
            // {1,2,3} and server ids {2,3,4}, row 1 is deleted, row 4 is inserted above, and the
            // method returns true.
            for (Chapters c1 : storedChapters) {
                if (!chapterMap.containsKey(c1.getId())) {
                    chaptersDao.delete(c1);
                    needReBuild = true;
                }
            }
        }
        //删除节信息
        if (storedLectures != null) {
            for (Lecture l1 : storedLectures) {
                if (!lectureMap.containsKey(l1.getId())) {
                    lectureDao.delete(l1);
                    needReBuild = true;
                }
            }
        }
        return needReBuild;
    }

    /**
     * 返回video，使用系统参数
     */
    public Video getData(Context context, UserVideoInfo userVideoInfo) {
        // The Video is built before the null check, so a null user returns null while a user with
        // no matching course returns an empty Video with no course set.
        Video video = new Video();
        if (userVideoInfo == null) return null;
        List<Course> courses = null;
        // A positive dicCodeId matches the course's DicCode column; otherwise any courseId except
        // -1, including 0, is looked up by Id.
        if (userVideoInfo.getDicCodeId() > 0)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo.getDicCodeId())).list();
        else if (userVideoInfo.getCourseId() != -1)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo.getCourseId())).list();
        if (courses != null && courses.size() >= 1) {
            // Only the first matching course is used.
            Course course = courses.get(0);
            List<Chapters> chapters = null;
            //根据courseId获取所有的章
            if (userVideoInfo.getDicCodeId() > 0) {
                chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
            } else if (userVideoInfo.getCourseId() != -1) {
                chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
            }
            ArrayList<Lecture> lectures = null;
            // With chapter names shown, each chapter gets its own lecture list, and the local
            // lectures variable ends up holding the last chapter's list, which is what the Video
            // receives below. Without them, the whole course's lectures are loaded and the
            // chapters get no lecture lists.
            if (userVideoInfo.isShowChapterName()) {
                for (Chapters c : chapters) {
                    //根据章来获取当前的所有的节
                    lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(c.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
                    c.setLectures(lectures);
                }
            } else {
                //根据course获取当前的所有的节，只有章没有节.
                lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(course.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
            }
            video.course = course;
            video.setChapters(chapters);
            video.setLectures(lectures);
        }
        return video;
    }

    /**
     * 返回video，手动输入参数
     */
    public Video getData(Context context, int courseId, int dicCodeId, boolean showChapterName) {
        // Same path as the overload above, but driven by parameters and never returning null.
        // Chapters here are not sorted by ChapterOrder, while lectures still are.
        Video video = new Video();

        List<Course> courses = null;
        if (dicCodeId > 0)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCodeId)).list();
        else if (courseId != -1)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).list();
        if (courses != null && courses.size() >= 1) {
            Course course = courses.get(0);
            List<Chapters> chapters = null;
            //根据courseId获取所有的章
            if (dicCodeId > 0) {
                chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(dicCodeId)).list();
            } else if (courseId != -1) {
                chapters = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
            }
            ArrayList<Lecture> lectures = null;
            if (showChapterName) {
                for (Chapters c : chapters) {
                    //根据章来获取当前的所有的节
                    lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(c.getId())).list();
                    c.setLectures(lectures);
                }
            } else {
                //根据course获取当前的所有的节，只有章没有节.
                lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.CourseId.eq(course.getId())).list();
            }
            video.course = course;
            video.setChapters(chapters);
            video.setLectures(lectures);
        }
        return video;
    }

    /**
     * 获取数据库，当前是否存在指定课程数据
     */
    public boolean isCourseExist(Context context, UserVideoInfo userVideoInfo) {
        // Uses the same id choice as getData, so it answers whether getData would find a course
        // for this user.
        if (userVideoInfo == null) return false;
        List<Course> courses = null;
        // As in getData, only a positive dicCodeId selects the dicCode lookup.
        if (userVideoInfo.getDicCodeId() > 0)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo.getDicCodeId())).list();
        else if (userVideoInfo.getCourseId() != -1)
            courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo.getCourseId())).list();
        return (courses != null && courses.size() > 0) ? true : false;
    }

    /**
     * 判断数据库当前课程下的id的数据是否存在
     */
    public Course getCourseById(Context context, int dicCodeId, int courseId) {
        //获取读库权限
        courseDao.getDatabase().beginTransaction();
        Course course = null;
        // Unlike getData, courseId must be positive here; if both ids are zero or negative, the
        // method returns null without querying. unique() expects at most one matching row.
        if (dicCodeId > 0) {
            course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCodeId)).unique();
        } else if (courseId > 0) {
            course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
        }

        //释放读库权限
        courseDao.getDatabase().endTransaction();
        return course;
    }

    /**
     * dicCode 和courseId，取第一个章id
     */
    public Chapters getFirstChapter(Context context, UserVideoInfo userVideoInfo) {
        // Returns the chapter with the lowest ChapterOrder for the user's dicCodeId, or for a
        // positive courseId; returns null when neither id is positive or no chapter matches.
        if (userVideoInfo == null) return null;
        List<Chapters> chapters = null;
        if (userVideoInfo.getDicCodeId() > 0) {
            chapters = chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
        } else if (userVideoInfo.getCourseId() > 0) {
            chapters = chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
        }
        if (chapters != null && chapters.size() > 0) {
            return chapters.get(0);
        }
        return null;
    }

    /**
     * 获取第一个courseId下的章
     */
    public List<Chapters> getChaptersByCourseId(Context context, int courseId) {
        // Sorted by ChapterOrder.
        return chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
    }

    /**
     * 根据章ID获取节列表
     */
    public ArrayList<Chapters> getChapterByChapterId(Context context, int chapterId) {
        // Chapter ids are expected to be unique, so this list holds at most one chapter, and its
        // lectures are attached without any ordering. Returns null rather than an empty list when
        // the id is not stored.
        List<Chapters> chaptersList = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(chapterId)).list();
        if (chaptersList != null && chaptersList.size() > 0) {
            for (Chapters c : chaptersList) {
                List<Lecture> lectures = lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(c.getId())).list();
                c.setLectures((ArrayList<Lecture>) lectures);
            }
            return (ArrayList<Chapters>) chaptersList;
        }
        return null;
    }

    /**
     * 根据章ID获取节列表
     */
    public ArrayList<Lecture> getLectureByChapterId(Context context, long chapterId) {
        // Sorted by LectureOrder; returns null instead of an empty list when the chapter has no
        // lectures, so callers must check for null.
        List<Lecture> lectures = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapterId)).list();
        if (lectures != null && lectures.size() > 0) {
            return (ArrayList<Lecture>) lectures;
        }
        return null;
    }

    /**
     * 根据节ID获取节对象
     */
    public Lecture getLectureByLectureId(Context context, long lectureId) {
        return lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    }

    /**
     * 根据章ID获取当前章在课程中所属的排序
     */
    public String getChapterRankByChapterId(Lecture lecture, Context context) {
        // Builds the label from the stored ChapterOrder, so a chapter with order 3 gives "第3章";
        // returns null if the lecture's chapter is not stored, and the lecture argument must not
        // be null.
        List<Chapters> mylist = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).list();
        return mylist != null && mylist.size() > 0 ? "第" + mylist.get(0).getChapterOrder() + "章" : null;
    }

    /**
     * 根据节id获取章对象
     */
    public Chapters getChapterByLectureId(Context context, long lectureId) {
        // Returns null both when the lecture is missing and when its chapter is missing.
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture != null) {
            return chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
        }
        return null;
    }

    /**
     * 根据节ID 获取章对象,用于归档
     */
    public int getMyChapterIdByVideoId(Lecture lecture, Context context) {
        Chapters chapter = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
        // Falls back to order 1 when the chapter row is missing.
        return chapter != null ? chapter.getChapterOrder() : 1;
    }

    public int getMyChapterIdByVideoId(long lectureId, Context context) {
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        // Returns 0 for a missing lecture but 1 for a missing chapter, so a caller can tell the
        // two cases apart.
        if (lecture == null) return 0;
        Chapters chapter = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
        return chapter != null ? chapter.getChapterOrder() : 1;
    }

    /**
     * 记录当前播放节的播放位置
     */
    public void updateLectureVideoPosition(long videoPosition, long lectureId, Context context) {
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture != null) {
            // The position is stored as an int; a value above Integer.MAX_VALUE would wrap when
            // cast. A missing lecture leaves the table unchanged.
            lecture.setVideoPosition((int) videoPosition);
            lectureDao.update(lecture);
        }
    }

    /**
     * 更新节的播放进度
     */
    public void updateLectureProgress(int lectureProgress, long lectureId, Context context) {
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture != null) {
            // Same lookup-then-update path as the position update; nothing happens for an unknown
            // id.
            lecture.setProgress(lectureProgress);
            lectureDao.update(lecture);
        }
    }

    /**
     * 通过节id查询到当前所属的章节顺序
     */
    public String getChapterForJs(Context context, int lectureId) {
        // Returns an empty string when the lecture is unknown, but null when its course is missing
        // or the lecture is not found among the chapters.
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture == null) return "";
        Course courses;
        if (lecture.getDicCodeId() > 0) {
            courses = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
        } else {
            courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
        }
        if (courses != null) {
            List<Chapters> chaptersList = null;
            // The branch is chosen by the course's DicCodeId, while the chapter filter uses the
            // course's DicCode value.
            if (courses.getDicCodeId() > 0) {
                chaptersList = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(courses.getDicCode())).list();
            } else if (courses.getId() > 0) {
                chaptersList = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courses.getId())).list();
            }
            // Both counters are positions in unsorted query results, not stored order values: the
            // chapter counter rises for every chapter passed, and the lecture counter only within
            // the lecture's own chapter. With chapters [10, 11, 12] and the lecture second in
            // chapter 11, the result is "第2章2节".
            int Charpter_index = 1;
            int Lecture_index = 1;
            if (chaptersList != null && chaptersList.size() > 0) {
                for (Chapters c : chaptersList) {
                    if (c.getId() == lecture.getChapterId()) {
                        List<Lecture> list = lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(c.getId())).list();
                        if (list != null && list.size() > 0) {
                            for (Lecture l : list) {
                                if (l.getId() == lectureId) {
                                    return "第" + Charpter_index + "章" + Lecture_index + "节";
                                }
                                Lecture_index++;
                            }
                        }
                    }
                    Charpter_index++;
                }
            }
        }
        // Reached when the course is missing or the lecture was not found in any chapter's list.
        return null;
    }

    /**
     * 通过节id查询到当前所属的章节顺序 带有文字标识
     */
    public String getChapterLectureTitle(Context context, long lectureId) {
        // Same search as getChapterForJs, but it takes a long id and orders lectures by
        // LectureOrder, so the lecture number matches the order players show.
        Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if (lecture == null) return "";
        Course courses;
        if (lecture.getDicCodeId() > 0) {
            courses = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
        } else {
            courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
        }

        if (courses != null) {
            List<Chapters> chaptersList = null;
            if (courses.getDicCodeId() > 0) {
                chaptersList = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(courses.getDicCode())).list();
            } else if (courses.getId() > 0) {
                chaptersList = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courses.getId())).list();
            }
            // Only the lecture list is sorted here; the chapter counter still follows unsorted
            // chapter query order.
            int Charpter_index = 1;
            int Lecture_index = 1;

            if (chaptersList != null && chaptersList.size() > 0) {
                for (Chapters c : chaptersList) {
                    if (c.getId() == lecture.getChapterId()) {
                        List<Lecture> list = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(c.getId())).list();
                        if (list != null && list.size() > 0) {
                            for (Lecture l : list) {
                                if (l.getId() == lectureId) {
                                    // With the lecture at the third position of the second chapter
                                    // passed, this yields "第2章第3节"; note the extra "第" compared
                                    // with getChapterForJs.
                                    return "第" + Charpter_index + "章第" + Lecture_index + "节";
                                }
                                Lecture_index++;
                            }
                        }
                    }
                    Charpter_index++;
                }
            }
        }
        return null;
    }


}
