/*
 * Turns a picked class lesson, calendar entry, downloaded lesson or mock exam into one PlayParams
 * object and hands it to PlayLauncher: startLive for live rooms and startRecord for replays. Each
 * report method starts a fresh PlayParams with base actions. It copies times, names and room ids
 * from its input beans and adds the logged-in user's identity from UserSession. It then looks up
 * the cached class through AiClassListHelper and the SKU name through AiClassFrameHelper to choose
 * more actions, and replay methods also read saved progress from VideoRecordingManager. Course and
 * calendar methods copy schedule ids and AI flags through fillScheduleRecord or
 * buildScheduleRecord just before launch, some passing a Gson copy instead of the object; the
 * class holds no fields, so all shared state lives in those helpers.
 */
package com.evdanix.ai_class.hepler;

import android.text.TextUtils;

import com.evdanix.ai_class.entity.CalendarCourseBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.user.UserSession;
import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.google.gson.Gson;

import java.io.File;

/**
 * Builds play parameters from class, calendar and mock exam data and hands them to the player.
 */
public class StudyRecordReporter {

    /**
     * Launches a live lesson from a class schedule entry. Times, names and room come from
     * scheduleInfo, and class and SKU data come from the cached class for classId. A null
     * scheduleInfo returns before anything is built or launched. Schedule fields are filled by
     * buildScheduleRecord, and the player gets a Gson copy rather than this object.
     */
    public static void reportClassSchedule(long classId, long courseId, CourseExtraInfoBean scheduleInfo) {

        if (scheduleInfo == null) {
            return;
        }

        // Narrowing the long id keeps only its low 32 bits, so small ids such as 5 pass unchanged
        // while values above Integer.MAX_VALUE wrap to other numbers; the same holds for the
        // course id cast below.
        int classId1 = (int)classId;
        ClassListBean classBean = AiClassListHelper.findClassById(classId1);
        // A missing class is replaced by a freshly constructed bean so the getters below never run
        // on null; every class-derived value then comes from whatever that constructor leaves.
        if (classBean == null) {
            classBean = new ClassListBean();
        }
        long classStudentId = classBean.getClassStudentId();

        String startTime = scheduleInfo.getStartTime();
        String endTime = scheduleInfo.getEndTime();

        String lectureName = scheduleInfo.getScheduleLectureName();

        String className = classBean.getClassTypeTitle();
        int skuId = (int) classBean.getSkuId();
        int classScheduleId = classBean.getClassScheduleId();
        int classTypeId = classBean.getClassTypeId();
        String classNo = classBean.getClassNo();

        PlayParams playParams = new PlayParams();
        String dateStr = scheduleInfo.getClassDate();
        // The precise times join the class date and the clock time with one space, so date D and
        // start T give "D T"; a null date yields "null T" by Java string concatenation.
        playParams.accruteStartTime = dateStr + " " + startTime;
        playParams.accruteendTime = dateStr + " " + endTime;

        playParams.isLogin = true;
        // Actions 2 and 1024 are set first on every live path in this file; later setAction calls
        // stack further values onto the same object.
        playParams.setAction(2, 1024);

        playParams.classID = classId1;
        playParams.defaultClassId = classId1;
        playParams.courseId = courseId;
        playParams.id = (int) courseId;
        playParams.courseKind = classBean.getClassCourseType();
        playParams.startTime = startTime;
        playParams.endTime = endTime;
        playParams.chapterName = scheduleInfo.getScheduleChapterName();
        playParams.courseName = lectureName;
        playParams.title = lectureName;
        playParams.play_pass = scheduleInfo.getPlayPass();
        // Type 1 selects action 64 and any other type selects 32, while both branches read the
        // same live room id, so only the action differs.
        if (scheduleInfo.getType() == 1) {
            playParams.setAction(64);
            playParams.liveId = scheduleInfo.getLiveRoomId();
        } else {
            playParams.setAction(32);
            playParams.liveId = scheduleInfo.getLiveRoomId();
        }
        // User fields are filled only for a logged-in session; isLogin was already forced true
        // above whatever the session state, so a logged-out user keeps the PlayParams defaults for
        // name, ids and password.
        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            // The nickname is preferred and the account user name is used when CommonUtils2
            // reports the nickname as empty.
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        playParams.skuID = skuId;
        playParams.className = className;

        // Everything SKU-related hangs on AiClassFrameHelper knowing a non-empty name for this
        // SKU; without one, skuName, classScheduleId, classTypeId, classNo and the actions 512,
        // 2048 and 16384 are never set here.
        String skuName = AiClassFrameHelper.getInstance().getSkuNameById(skuId);
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            // isLogin was set to true earlier and is not changed in between, so this test is
            // always true and only the cached-SKU lookup decides whether 512 is added.
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(skuId)) {
                    playParams.setAction(512);
                }
            }
            playParams.classScheduleId = classScheduleId;
            playParams.classTypeId = classTypeId;
            playParams.classNo = classNo;

            // For course type 1, action 2048 is added only when the SKU is not cached, and is
            // cleared at once when isSkuHasZx is false; 16384 is added for every type 1 class.
            // Trace: not cached and no Zx gives 2048 then clear, leaving 16384. Course type 0 adds
            // 512 instead.
            if (classBean.getCourseType() == 1) {
                if (!AiClassListHelper.hasCachedSku(skuId)) {
                    playParams.setAction(2048);
                    if(!AiClassFrameHelper.getInstance().isSkuHasZx(skuId)){
                        playParams.clearAction(2048);
                    }
                }
                playParams.setAction(16384);
            }
            else if (classBean.getCourseType() == 0) {
                playParams.setAction(512);
            }
            // This second Zx check clears 2048 whatever the course type, but 2048 is only added
            // inside the type 1 branch, so the outcome matches the inner check.
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(skuId)){
                playParams.clearAction(2048);
            }
        }
        playParams.teacherName = scheduleInfo.getTeacherName();
        // Appending an empty string turns the numeric authority user id into its decimal text, so
        // 42 becomes "42".
        playParams.teacherId = scheduleInfo.getAuthorityUserId() + "";
        playParams.liveRoomSignature = scheduleInfo.getLiveRoomSignature();

        // Schedule ids, AI flags and the class-student id are copied here; the long classStudentId
        // is narrowed to int first, with the same wrap rule as the class id.
        playParams = buildScheduleRecord(playParams, scheduleInfo, (int) classStudentId);

        // Serialising and parsing back gives the launcher a new PlayParams built only from fields
        // Gson writes, so transient or static fields do not reach the player and later writes to
        // playParams are not seen.
        Gson gson = new Gson();
        final String jsonPlayParams = gson.toJson(playParams);
        PlayLauncher.startLive(gson.fromJson(jsonPlayParams, PlayParams.class));
    }

    /**
     * Same inputs and fields as reportClassSchedule, except that play_pass is not copied, schedule
     * data goes through fillScheduleRecord, and the object itself is passed to startLive.
     */
    public static void reportClassLecture(long classId, long courseId, CourseExtraInfoBean scheduleInfo) {

        if (scheduleInfo == null) {
            return;
        }

        int classId1 = (int)classId;
        ClassListBean classBean = AiClassListHelper.findClassById(classId1);
        if (classBean == null) {
            classBean = new ClassListBean();
        }
        long classStudentId = classBean.getClassStudentId();

        String startTime = scheduleInfo.getStartTime();
        String endTime = scheduleInfo.getEndTime();

        String lectureName = scheduleInfo.getScheduleLectureName();

        String className = classBean.getClassTypeTitle();
        int skuId = (int) classBean.getSkuId();
        int classScheduleId = classBean.getClassScheduleId();
        int classTypeId = classBean.getClassTypeId();
        String classNo = classBean.getClassNo();

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(2, 1024);

        playParams.courseId = courseId;
        playParams.courseKind = classBean.getClassCourseType();
        playParams.id = (int) courseId;
        playParams.startTime = startTime;
        playParams.endTime = endTime;
        playParams.chapterName = scheduleInfo.getScheduleChapterName();
        playParams.courseName = lectureName;
        playParams.title = lectureName;
        if (scheduleInfo.getType() == 1) {
            playParams.setAction(64);
        } else {
            playParams.setAction(32);
        }
        // The live room id is set once after the type branch, since both types read it from the
        // same getter.
        playParams.liveId = scheduleInfo.getLiveRoomId();
        playParams.classID = classId1;
        playParams.defaultClassId = classId1;

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        playParams.skuID = skuId;
        playParams.className = className;

        String skuName = AiClassFrameHelper.getInstance().getSkuNameById(skuId);
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(skuId)) {
                    playParams.setAction(512);
                }
            }
            playParams.classScheduleId = classScheduleId;
            playParams.classTypeId = classTypeId;
            playParams.classNo = classNo;

            if (classBean.getCourseType() == 1) {
                if (!AiClassListHelper.hasCachedSku(skuId)) {
                    playParams.setAction(2048);
                    if(!AiClassFrameHelper.getInstance().isSkuHasZx(skuId)){
                        playParams.clearAction(2048);
                    }

                }
                playParams.setAction(16384);
            }
            else if (classBean.getCourseType() == 0) {
                playParams.setAction(512);
            }
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(skuId)){
                playParams.clearAction(2048);
            }
        }

        playParams.teacherName = scheduleInfo.getTeacherName();
        playParams.teacherId = scheduleInfo.getAuthorityUserId() + "";
        playParams.liveRoomSignature = scheduleInfo.getLiveRoomSignature();
        // The precise times are built after the SKU block; they depend only on scheduleInfo, so
        // their place in the sequence does not change the result.
        String dateStr = scheduleInfo.getClassDate();
        playParams.accruteStartTime = dateStr + " " + scheduleInfo.getStartTime();
        playParams.accruteendTime = dateStr + " " + scheduleInfo.getEndTime();
        playParams = fillScheduleRecord(playParams, scheduleInfo, (int) classStudentId);
        // The launcher receives this very instance, not a copy, unlike reportClassSchedule.
        PlayLauncher.startLive(playParams);
    }

    /**
     * Launches a live lesson picked from a class timetable. Course times and names come from
     * course, the room from extraInfo, and class context from learnParamBean, which may be null. A
     * null extraInfo returns with no launch, and course must be non-null because its getters run
     * unconditionally.
     */
    public static void reportClassCourse(CourseBean course, CourseExtraInfoBean extraInfo, LearnParamBean learnParamBean) {

        if (extraInfo == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(2, 1024);

        // A non-zero audit class id puts that id in classID, keeps the learn-param class id as
        // defaultClassId, and adds action 8; otherwise both ids come from course. When
        // learnParamBean is null, neither id is set and both keep their defaults.
        if (learnParamBean != null) {
            if (learnParamBean.getAuditClassId() != 0) {
                playParams.classID = learnParamBean.getAuditClassId();
                playParams.defaultClassId = learnParamBean.getClassId();
                playParams.setAction(8);
            } else {
                playParams.classID = course.getClassId();
                playParams.defaultClassId = course.getClassId();
            }
        }
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        playParams.startTime = course.getCourseStartTime();
        playParams.endTime = course.getCourseEndTime();
        playParams.chapterName = course.getChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        // Unlike the schedule-based methods, live type is read from the course bean, not from
        // extraInfo.
        if (course.getType() == 1) {
            playParams.setAction(64);
        } else {
            playParams.setAction(32);
        }
        playParams.liveId = extraInfo.getLiveRoomId();

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        // The class is looked up by the learn-param class id, not by course's class id.
        ClassListBean classBean = learnParamBean != null ? AiClassListHelper.findClassById(learnParamBean.getClassId()) : null;
        // SKU id, class title and course kind are copied only when the class was found; otherwise
        // they keep their PlayParams defaults.
        if (classBean != null) {
            playParams.skuID = (int) classBean.getSkuId();
            playParams.className = classBean.getClassTypeTitle();
            playParams.courseKind = classBean.getClassCourseType();
        }

        // With no class the SKU name falls back to an empty value, which skips the whole SKU block
        // below.
        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            // classBean can be non-null here only when learnParamBean was non-null, because the
            // lookup above runs only then; that is what lets the next line read the schedule id
            // from learnParamBean.
            if (classBean != null) {
                // The class schedule id is taken from learnParamBean rather than from the class
                // bean, unlike reportClassSchedule and reportClassCourseSimple.
                playParams.classScheduleId = learnParamBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                playParams.classNo = classBean.getClassNo();
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx( classBean.getSkuId())){
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
                else if (classBean.getCourseType() == 0) {
                    playParams.setAction(512);
                }
            }
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())){
                playParams.clearAction(2048);
            }
        }
        playParams.teacherName = extraInfo.getTeacherName();
        playParams.teacherId = extraInfo.getAuthorityUserId() + "";
        playParams.liveRoomSignature = extraInfo.getLiveRoomSignature();
        String dateStr = extraInfo.getClassDate();
        // The precise times pair the class date from extraInfo with the course bean's own start
        // and end times.
        playParams.accruteStartTime = dateStr + " " + course.getCourseStartTime();
        playParams.accruteendTime = dateStr + " " + course.getCourseEndTime();
        // A null learnParamBean gives a class-student id of 0.
        playParams = fillScheduleRecord(playParams, extraInfo, learnParamBean != null ? learnParamBean.getClassStudentId() : 0);

        PlayLauncher.startLive(playParams);
        // The entry event is sent after the launcher call with "1"; within this file every such
        // call after startLive passes "1" and every one after startRecord passes "2".
        UmengEvents.reportEnterCourseLiving("班级课表","1");
    }

    /**
     * Launches a replay of a class-timetable lesson, from a local download when its down_state
     * says so or from streaming ids otherwise, through startRecord. Both extraInfoBean and
     * learnParamBean are required, and the base actions hold only 1024, without the 2 used on live
     * paths.
     */
    public static void reportClassCourseDownload(CourseBean course, CourseExtraInfoBean extraInfoBean, LearnParamBean learnParamBean) {

        if (extraInfoBean == null || learnParamBean == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(1024);

        if (learnParamBean != null) {
            if (learnParamBean.getAuditClassId() != 0) {
                playParams.classID = learnParamBean.getAuditClassId();
                playParams.defaultClassId = learnParamBean.getClassId();
                playParams.setAction(8);
            } else {
                playParams.classID = course.getClassId();
                playParams.defaultClassId = course.getClassId();
            }
        }
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        playParams.startTime = course.getCourseStartTime();
        playParams.endTime = course.getCourseEndTime();
        playParams.chapterName = course.getChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        // For type 1 a down_state of 12 adds action 256 and the local file path, while any other
        // state adds 64 and 16; either way vodPlayUrl takes the live room id and the two CC ids
        // are copied.
        if (1 == course.getType()) {
            if (course.getDown_state() == 12) {
                playParams.setAction(256);
            } else {
                playParams.setAction(64, 16);
            }
            playParams.vodPlayUrl = extraInfoBean.getLiveRoomId();
            playParams.vodccLiveId = extraInfoBean.getCcLiveId();
            playParams.vodccRecordId = extraInfoBean.getVideoId();
            if (course.getDown_state() == 12) {
                playParams.filePath = course.getFilePath();
            }
        } else {
            // For other types a down_state of 400 adds action 128, and any other state adds 32 and
            // 16; vodPlayUrl takes the video id, and the live room id becomes the post-chat id.
            if (course.getDown_state() == 400) {
                playParams.setAction(128);
            } else {
                playParams.setAction(32, 16);
            }
            playParams.vodPlayUrl = extraInfoBean.getVideoId();
            playParams.vodPostChatID = extraInfoBean.getLiveRoomId();
            if (course.getDown_state() == 400) {
                // The local path must point at record.xml: a path already containing that name is
                // kept, and otherwise the separator and file name are appended, so "dir/lesson"
                // becomes "dir/lesson/record.xml" where the separator is "/". A null path throws
                // here.
                if (course.getFilePath().contains("record.xml")) {
                    playParams.filePath = course.getFilePath();
                } else {
                    playParams.filePath = course.getFilePath() + File.separator + "record.xml";
                }
            }
        }

        // Replay paths copy the user's picture, name and ids but not the password.
        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
        }

        // The class is found by the learn-param class id, and the class name below comes from
        // learnParamBean rather than the class title.
        ClassListBean classBean = AiClassListHelper.findClassById(learnParamBean.getClassId());
        if (classBean != null) {
            // new Long(...).intValue() narrows the SKU id exactly as an (int) cast would.
            playParams.skuID = new Long(classBean.getSkuId()).intValue();
            playParams.className = learnParamBean.getClassName();
            playParams.courseKind = classBean.getClassCourseType();
        }

        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classBean != null) {
                playParams.classScheduleId = learnParamBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                // Schedule id and class number come from learnParamBean; only the class type id
                // comes from the class bean.
                playParams.classNo = learnParamBean.getClassNo();
                // There is no trailing Zx check in this method; 2048 is only added in the type 1
                // branch and is removed right there when the SKU lacks Zx, so the result is the
                // same.
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx( classBean.getSkuId())){
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
                else if (classBean.getCourseType() == 0) {
                    playParams.setAction(512);
                }
            }
        }

        // Saved progress is looked up by classID, courseId and studentId, so this step must stay
        // after those three are assigned; a logged-out user keeps the default studentId as the
        // key. No record leaves the last-progress fields at their defaults.
        VideoRecordingBean viewInfoBean = VideoRecordingManager.getInstance().findRecord(playParams.classID, playParams.courseId, playParams.studentId);
        if (null != viewInfoBean) {
            playParams.lastProgress = viewInfoBean.getProgress();
            playParams.lastMaxProgress = viewInfoBean.getMaxProgress();
            playParams.lastVideoLength = viewInfoBean.getVideoLength();
        }

        playParams.teacherName = (extraInfoBean.getTeacherName());
        playParams.teacherId = (extraInfoBean.getAuthorityUserId() + "");
        playParams.liveRoomSignature = extraInfoBean.getLiveRoomSignature();

        // Schedule data is filled inside the launcher call, so it is the last change before
        // startRecord receives the object.
        PlayLauncher.startRecord(fillScheduleRecord(playParams, extraInfoBean, learnParamBean != null ? learnParamBean.getClassStudentId() : 0));
        UmengEvents.reportEnterCourseLiving("班级课表","2");
    }

    /**
     * Copies schedule uuids, ids, order id, AI exam points and transfer settings from
     * extraInfoBean onto playParams and returns the same object for chaining. extraInfoBean must
     * be non-null. It sets the same fields in the same way as buildScheduleRecord, so object and
     * JSON launch paths stay alike only while both are edited together.
     */
    public static PlayParams fillScheduleRecord(PlayParams playParams, CourseExtraInfoBean extraInfoBean, int classStudentId) {
        playParams.scheduleUuid = extraInfoBean.getScheduleUuid();
        playParams.scheduleLectureUuid = extraInfoBean.getScheduleLectureUuid();
        // A base schedule id of -1 or 0 marks the class as 2 and any other id marks it as 1, so 0
        // gives 2 and 57 gives 1.
        if ((extraInfoBean.getBaseScheduleId() == -1) || (extraInfoBean.getBaseScheduleId() == 0)) {
            playParams.isStandardClass = 2;
        } else {
            playParams.isStandardClass = 1;
        }
        playParams.classStudentId = classStudentId;
        playParams.orderId = extraInfoBean.getOrderId();
        // The parsed exam points are turned into text and every space is removed; if the parser
        // returns a java.util List holding 3 and 7, "[3, 7]" becomes "[3,7]".
        playParams.pointOfAI = AiClassListHelper.parseExamPointIds(extraInfoBean.getExamPoints()).toString().replaceAll(" ", "");
        playParams.step = extraInfoBean.getDataTransmissionDuration();
        playParams.transNum = extraInfoBean.getTransNum();
        // An ai value of 1 gives courseOfAI 1, and any other value, such as 0, gives 2.
        if (extraInfoBean.ai == 1) {
            playParams.courseOfAI = 1;
        } else {
            playParams.courseOfAI = 2;
        }
        playParams.baseScheduleId = extraInfoBean.getBaseScheduleId();
        playParams.baseScheduleChapterId = extraInfoBean.getBaseScheduleChapterId();
        playParams.baseScheduleLectureId = extraInfoBean.getBaseScheduleLectureId();
        playParams.scheduleId = extraInfoBean.getScheduleId();
        playParams.scheduleChapterId = extraInfoBean.getScheduleChapterId();
        return playParams;
    }

    /**
     * Live play like reportClassCourse, but sent as JSON, with the class looked up by course's class
     * id.
     */
    public static void reportClassCourseSimple(CourseBean course, CourseExtraInfoBean extraInfo, LearnParamBean learnParamBean) {

        // A null extraInfo returns before anything is built; course is read without a check, so it
        // must be non-null.
        if (extraInfo == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(2, 1024);

        if (learnParamBean != null) {
            if (learnParamBean.getAuditClassId() != 0) {
                playParams.classID = learnParamBean.getAuditClassId();
                // Unlike reportClassCourse, defaultClassId comes from course here, not from
                // learnParamBean.
                playParams.defaultClassId = course.getClassId();
                playParams.setAction(8);
            } else {
                playParams.classID = course.getClassId();
                playParams.defaultClassId = course.getClassId();
            }
        }
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        playParams.startTime = course.getCourseStartTime();
        playParams.endTime = course.getCourseEndTime();
        playParams.chapterName = course.getChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        // This path copies play_pass from extraInfo, which reportClassCourse does not.
        playParams.play_pass = extraInfo.getPlayPass();
        if (course.getType() == 1) {
            playParams.setAction(64);
            playParams.liveId = extraInfo.getLiveRoomId();
        } else {
            playParams.setAction(32);
            playParams.liveId = extraInfo.getLiveRoomId();
        }

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        // The class is found by the course's class id even when the audit class id was placed in
        // classID above.
        ClassListBean classBean = AiClassListHelper.findClassById(course.getClassId());
        if (classBean != null) {
            playParams.skuID = new Long(classBean.getSkuId()).intValue();
            playParams.className = classBean.getClassTypeTitle();
            playParams.courseKind = classBean.getClassCourseType();
        }

        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classBean != null) {
                // Schedule id, type id and class number all come from the class bean here.
                playParams.classScheduleId = classBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                playParams.classNo = classBean.getClassNo();
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx( classBean.getSkuId())){
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
                else if (classBean.getCourseType() == 0) {
                    playParams.setAction(512);
                }
            }
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())){
                playParams.clearAction(2048);
            }
        }
        playParams.teacherName= extraInfo.getTeacherName();
        playParams.teacherId= extraInfo.getAuthorityUserId() + "";
        playParams.liveRoomSignature= extraInfo.getLiveRoomSignature();
        // Schedule data is filled before the Gson copy is made, so it is part of what reaches the
        // player.
        playParams = fillRecordWithLearnParam(playParams, extraInfo, learnParamBean);

        Gson gson = new Gson();
        final String jsonPlayParams = gson.toJson(playParams);
        PlayLauncher.startLive(gson.fromJson(jsonPlayParams, PlayParams.class));
        UmengEvents.reportEnterCourseLiving("班级课表","1");
    }

    /**
     * Picks the class-student id for buildScheduleRecord: 0 when learnParamBean is null, otherwise
     * the id it carries.
     */
    private static PlayParams fillRecordWithLearnParam(PlayParams playParams, CourseExtraInfoBean extraInfo, LearnParamBean learnParamBean) {
        if (null == learnParamBean) {
            return buildScheduleRecord(playParams, extraInfo, 0);
        }
        return buildScheduleRecord(playParams, extraInfo, learnParamBean.getClassStudentId());
    }

    /**
     * Private counterpart of fillScheduleRecord with identical assignments, used by the Gson-copy
     * paths reportClassSchedule, reportClassCourseSimple and reportCalendarCourse. extraInfoBean
     * must be non-null.
     */
    private static PlayParams buildScheduleRecord(PlayParams playParams, CourseExtraInfoBean extraInfoBean, int classStudentId) {
        playParams.scheduleUuid = extraInfoBean.getScheduleUuid();
        playParams.scheduleLectureUuid = extraInfoBean.getScheduleLectureUuid();
        // Both -1 and 0 count as no base schedule and give isStandardClass 2; any other id gives
        // 1.
        if ((extraInfoBean.getBaseScheduleId() == -1) || (extraInfoBean.getBaseScheduleId() == 0)) {
            playParams.isStandardClass = 2;
        } else {
            playParams.isStandardClass = 1;
        }
        playParams.classStudentId = classStudentId;
        playParams.orderId = extraInfoBean.getOrderId();
        playParams.pointOfAI = (AiClassListHelper.parseExamPointIds(extraInfoBean.getExamPoints())).toString().replaceAll(" ", "");
        playParams.step = extraInfoBean.getDataTransmissionDuration();
        playParams.transNum = extraInfoBean.getTransNum();
        if (extraInfoBean.ai == 1) {
            playParams.courseOfAI = 1;
        } else {
            playParams.courseOfAI = 2;
        }
        playParams.baseScheduleId = extraInfoBean.getBaseScheduleId();
        playParams.baseScheduleChapterId = extraInfoBean.getBaseScheduleChapterId();
        playParams.baseScheduleLectureId = extraInfoBean.getBaseScheduleLectureId();
        playParams.scheduleId = extraInfoBean.getScheduleId();
        playParams.scheduleChapterId = extraInfoBean.getScheduleChapterId();
        return playParams;
    }

    /**
     * Launches a live lesson picked from the course calendar. Class and course ids and the course
     * name come from the calendar bean, while times and chapter come from extraInfoBean. A null
     * extraInfoBean returns with no launch, and course must be non-null.
     */
    public static void reportCalendarCourse(CourseExtraInfoBean extraInfoBean, CalendarCourseBean course, int classStudentId) {

        if (extraInfoBean == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(2, 1024);

        playParams.classID = course.getClassId();
        playParams.defaultClassId = course.getClassId();
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        // Appending an empty string keeps the text of the time, and turns a null time into the
        // text "null".
        playParams.startTime = extraInfoBean.getStartTime() + "";
        playParams.endTime = extraInfoBean.getEndTime() + "";
        playParams.chapterName = extraInfoBean.getScheduleChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        playParams.play_pass = extraInfoBean.getPlayPass();
        if (extraInfoBean.getType() == 1) {
            playParams.setAction(64);
            playParams.liveId = extraInfoBean.getLiveRoomId();
        } else {
            playParams.setAction(32);
            playParams.liveId = extraInfoBean.getLiveRoomId();
        }

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        // The class is found by the calendar entry's class id.
        ClassListBean classBean = AiClassListHelper.findClassById(course.getClassId());
        if (classBean != null) {
            playParams.skuID = classBean.getSkuId();
            playParams.className = classBean.getClassTypeTitle();
            playParams.courseKind = classBean.getClassCourseType();
        }

        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classBean != null) {
                playParams.classScheduleId = classBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                playParams.classNo = classBean.getClassNo();
                // In this method course type 1 only weighs action 2048 and never adds 16384,
                // unlike reportCalendarLecture.
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())) {
                            playParams.clearAction(2048);
                        }
                    }
                }
                else if (classBean.getCourseType() == 0) {
                    playParams.setAction(512);
                }
            }
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())) {
                playParams.clearAction(2048);
            }
        }
        playParams.teacherName = (extraInfoBean.getTeacherName());
        playParams.teacherId= (extraInfoBean.getAuthorityUserId() + "");
        playParams.liveRoomSignature= (extraInfoBean.getLiveRoomSignature());

        // Schedule data goes through buildScheduleRecord because this path hands over a Gson copy.
        playParams = buildScheduleRecord(playParams, extraInfoBean, classStudentId);

        Gson gson = new Gson();
        final String jsonPlayParams = gson.toJson(playParams);
        PlayLauncher.startLive(gson.fromJson(jsonPlayParams, PlayParams.class));
        UmengEvents.reportEnterCourseLiving("课程日历","1");
    }

    /**
     * Live play from the calendar, passed as an object. Times and chapter come from course rather than
     * from extraInfoBean.
     */
    public static void reportCalendarLecture(CourseExtraInfoBean extraInfoBean, CalendarCourseBean course,
                                             int classStudentId)
    {
        // A null extraInfoBean returns with no launch; live type and room come from extraInfoBean,
        // while times and chapter come from the calendar bean.
        if (extraInfoBean == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(2, 1024);

        playParams.classID = course.getClassId();
        playParams.defaultClassId = course.getClassId();
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        playParams.startTime = course.getStartTime();
        playParams.endTime = course.getEndTime();
        playParams.chapterName = course.getChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        if (extraInfoBean.getType() == 1) {
            playParams.setAction(64);
        } else {
            playParams.setAction(32);
        }
        // Both live types read the room from the same getter, so it is set once after the branch.
        playParams.liveId = extraInfoBean.getLiveRoomId();

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        ClassListBean classBean = AiClassListHelper.findClassById(course.getClassId());
        if (classBean != null) {
            playParams.skuID = (int) classBean.getSkuId();
            playParams.className = classBean.getClassTypeTitle();
            playParams.courseKind = classBean.getClassCourseType();
        }

        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classBean != null) {
                playParams.classScheduleId = classBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                playParams.classNo = classBean.getClassNo();
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())) {
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
                else if(classBean.getCourseType() == 0){
                    playParams.setAction(512);
                }
            }
            if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())) {
                playParams.clearAction(2048);
            }
        }

        playParams.teacherName= (extraInfoBean.getTeacherName());
        playParams.teacherId= (extraInfoBean.getAuthorityUserId() + "");
        playParams.liveRoomSignature= (extraInfoBean.getLiveRoomSignature());

        // The object itself, with schedule data filled by fillScheduleRecord, is passed to
        // startLive.
        playParams = fillScheduleRecord(playParams, extraInfoBean, classStudentId);
        PlayLauncher.startLive(playParams);
        UmengEvents.reportEnterCourseLiving("课程日历","1");
    }

    /**
     * Launches a streamed replay of a calendar lesson through startRecord. There is no download
     * check, so the actions are always 1024 and 16 plus 64 or 32. A null extraInfoBean returns
     * early, and course must be non-null.
     */
    public static void reportCalendarVideo(CourseExtraInfoBean extraInfoBean, CalendarCourseBean course,
                                           int classStudentId)
    {
        if (extraInfoBean == null) {
            return;
        }

        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.setAction(1024);

        playParams.classID = course.getClassId();
        playParams.defaultClassId = course.getClassId();
        playParams.courseId = course.getCourseId();
        playParams.id = course.getCourseId();
        playParams.startTime = course.getStartTime();
        playParams.endTime = course.getEndTime();
        playParams.chapterName = course.getChapterName();
        playParams.courseName = course.getCourseName();
        playParams.title = course.getCourseName();
        // Type 1 streams by live room and CC ids; other types use the video id as the URL and the
        // live room id as the post-chat id.
        if (1 == extraInfoBean.getType()) {
            playParams.setAction(64, 16);
            playParams.vodPlayUrl = extraInfoBean.getLiveRoomId();
            playParams.vodccLiveId = extraInfoBean.getCcLiveId();
            playParams.vodccRecordId = extraInfoBean.getVideoId();
        } else {
            playParams.setAction(32, 16);
            playParams.vodPlayUrl = extraInfoBean.getVideoId();
            playParams.vodPostChatID = extraInfoBean.getLiveRoomId();
        }

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            // As on other replay paths, the password is not copied.
            playParams.studentId = (int) UserSession.getStudentId();
        }

        ClassListBean classBean = AiClassListHelper.findClassById(course.getClassId());
        if (classBean != null) {
            playParams.skuID = new Long(classBean.getSkuId()).intValue();
            playParams.className = classBean.getClassTypeTitle();
            playParams.courseKind = classBean.getClassCourseType();
        }

        String skuName = classBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classBean != null) {
                playParams.classScheduleId = classBean.getClassScheduleId();
                playParams.classTypeId = classBean.getClassTypeId();
                playParams.classNo = classBean.getClassNo();
                // Only course type 1 changes actions here; type 0 does not add 512, and 2048 is
                // removed inside the branch when the SKU lacks Zx.
                if (classBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx(classBean.getSkuId())) {
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
            }
        }

        // Must follow the id and user assignments above, since the lookup uses classID, courseId
        // and studentId as they stand now.
        VideoRecordingBean viewInfoBean = VideoRecordingManager.getInstance().findRecord(playParams.classID, playParams.courseId, playParams.studentId);
        if (null != viewInfoBean) {
            playParams.lastProgress = viewInfoBean.getProgress();
            playParams.lastMaxProgress = viewInfoBean.getMaxProgress();
            playParams.lastVideoLength = viewInfoBean.getVideoLength();
        }
        playParams.teacherName= extraInfoBean.getTeacherName();
        playParams.teacherId= extraInfoBean.getAuthorityUserId() + "";
        playParams.liveRoomSignature= extraInfoBean.getLiveRoomSignature();

        // Schedule data is filled just before startRecord, with the class-student id given by the
        // caller.
        playParams = fillScheduleRecord(playParams, extraInfoBean, classStudentId);
        PlayLauncher.startRecord(playParams);
        UmengEvents.reportEnterCourseLiving("课程日历","2");
    }

    /**
     * Launches a streamed replay for a class id and course id through startRecord. There is no
     * null check, so extraInfoBean must be non-null or the first getter call below throws
     * NullPointerException. The class is looked up first and its result is used throughout.
     */
    public static void reportVideoPlayback(int classID,long courseId,CourseExtraInfoBean extraInfoBean) {

        PlayParams playParams = new PlayParams();
        ClassListBean classListBean = AiClassListHelper.findClassById(classID);

        playParams.isLogin = true;
        playParams.setAction(1024);

        playParams.classID = classID;
        playParams.defaultClassId = classID;
        playParams.courseId = courseId;
        playParams.id = (int) courseId;

        String playUrl = extraInfoBean.getVideoId();
        String name = extraInfoBean.getScheduleChapterName();//章节名
        String chapName = extraInfoBean.getScheduleLectureName();//lectureName
        int type = extraInfoBean.getType();
        String liveId = extraInfoBean.getLiveRoomId();//直播id

        String startTime = extraInfoBean.getStartTime();
        String endTime = extraInfoBean.getEndTime();
        playParams.startTime = startTime;
        playParams.endTime = endTime;
        playParams.chapterName = name;
        playParams.courseName = chapName;

        // Type 1 uses the live room id as the URL with the CC ids, while other types use the video
        // id as the URL and the live room id as the post-chat id.
        if (1 == type) {
            playParams.setAction(64, 16);
            playParams.vodPlayUrl = liveId;
            playParams.vodccLiveId = extraInfoBean.getCcLiveId();
            playParams.vodccRecordId = playUrl;
        } else {
            playParams.setAction(32, 16);
            playParams.vodPlayUrl = playUrl;
            playParams.vodPostChatID = liveId;
        }

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
        }

        // classStudentId and title are read from the class bean when it was found.
        int classStudentId = classListBean != null ? classListBean.getClassStudentId() : 0;
        playParams.title = classListBean != null ? classListBean.getClassTypeTitle() : playParams.title;

        // SKU id, class name and course kind need a found class; otherwise they keep their
        // defaults.
        if (classListBean != null) {
            playParams.skuID = new Long(classListBean.getSkuId()).intValue();
            playParams.className = classListBean.getClassTypeTitle();
            playParams.courseKind = classListBean.getClassCourseType();
        }

        String skuName = classListBean != null ? AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId()) : "";
        if (CommonUtils2.isNotEmpty(skuName)) {
            playParams.skuName = skuName;
            if (playParams.isLogin) {
                if (AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                    playParams.setAction(512);
                }
            }
            if (classListBean != null) {
                playParams.classScheduleId = classListBean.getClassScheduleId();
                playParams.classTypeId = classListBean.getClassTypeId();
                playParams.classNo = classListBean.getClassNo();
                // Course type 1 weighs 2048 and adds 16384, and type 0 adds 512; there is no
                // trailing Zx check because 2048 is cleared inside the type 1 branch.
                if (classListBean.getCourseType() == 1) {
                    if (!AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                        playParams.setAction(2048);
                        if(!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())){
                            playParams.clearAction(2048);
                        }
                    }
                    playParams.setAction(16384);
                }
                else if (classListBean.getCourseType() == 0) {
                    playParams.setAction(512);
                }
            }
        }

        // Saved progress is keyed on the class id, course id and studentId set above; studentId
        // stays at its default for a logged-out user.
        VideoRecordingBean viewInfoBean = VideoRecordingManager.getInstance().findRecord(playParams.classID, playParams.courseId, playParams.studentId);
        if (null != viewInfoBean) {
            playParams.lastProgress = viewInfoBean.getProgress();
            playParams.lastMaxProgress = viewInfoBean.getMaxProgress();
            playParams.lastVideoLength = viewInfoBean.getVideoLength();
        }

        playParams.teacherName= extraInfoBean.getTeacherName();
        playParams.teacherId= extraInfoBean.getAuthorityUserId() + "";
        playParams.liveRoomSignature= extraInfoBean.getLiveRoomSignature();

        playParams = fillScheduleRecord(playParams, extraInfoBean, classStudentId);

        // Unlike the other replay paths, this method sends no entry event after launching.
        PlayLauncher.startRecord(playParams);
    }

    /**
     * Launches a live mock exam. mockExamBean must be non-null, as there is no check. The base
     * actions are 2, 1024, 65536, 32768 and 8192. Type 1 uses the CC room id and play pass, and
     * other types use the live room id.
     */
    public static void reportMockExam(MockExamBean mockExamBean) {
        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.startTime = mockExamBean.getClassStartTime();
        playParams.endTime = mockExamBean.getClassEndTime();
        playParams.setAction(2, 1024, 65536, 32768);
        playParams.setAction(8192);
        playParams.classID = mockExamBean.getClassId();
        playParams.defaultClassId = mockExamBean.getClassId();
        playParams.courseId = mockExamBean.getId();
        if (1 == mockExamBean.getType()) {
            playParams.setAction(64);
            playParams.liveId = mockExamBean.getCcRoomId();
            playParams.play_pass = mockExamBean.getPlayPass();
        } else {
            playParams.setAction(32);
            playParams.liveId = mockExamBean.getLiveRoomId();
        }
        playParams.id = mockExamBean.getId();

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }

        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
            playParams.userPassWord = UserSession.getPassword();
        }
        // Class name and title both show the exam name, not a class title.
        playParams.className=mockExamBean.getName();
        playParams.title= mockExamBean.getName();

        // A found class always sets course kind, schedule id, type id and class number, but the
        // class-student id, SKU id, order id and extra actions need a non-empty SKU name as well.
        ClassListBean classListBean = AiClassListHelper.findClassById(mockExamBean.getClassId());
        if (classListBean != null) {
            playParams.courseKind = classListBean.getClassCourseType();
            String skuName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());
            if (CommonUtils2.isNotEmpty(skuName)) {
                playParams.skuName = skuName;
                playParams.classStudentId = classListBean.getClassStudentId();
                playParams.skuID= classListBean.getSkuId();
                // The order id is stored as its decimal text, so 1001 becomes "1001".
                playParams.orderId= String.valueOf(classListBean.getOrderId());
                if (playParams.isLogin) {
                    if (AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                        playParams.setAction(512);
                    }
                }
                // The course type is compared as text: 1 takes the first branch, 0 the second, and
                // any other value takes neither.
                if (!TextUtils.isEmpty(classListBean.getCourseType() + "") && "1".equals(classListBean.getCourseType() + "")) {
                    // Here 2048 is added without an inner Zx check; the check after the branches
                    // clears it when the SKU lacks Zx.
                    if (!AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                        playParams.setAction(2048);
                    }
                    playParams.setAction(16384);
                } else if (!TextUtils.isEmpty(classListBean.getCourseType() + "") && "0".equals(classListBean.getCourseType() + "")) {
                    playParams.setAction(512);
                }
                if(!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())){
                    playParams.clearAction(2048);
                }
            }
            playParams.classScheduleId=classListBean.getClassScheduleId();
            playParams.classTypeId=classListBean.getClassTypeId();
            playParams.classNo=classListBean.getClassNo();
        }
        playParams.teacherId=mockExamBean.getAuthorityUserId()+"";
        playParams.teacherName=mockExamBean.getTeacherName();
        playParams.liveRoomSignature=mockExamBean.getLiveRoomSignature();

        // The class date is formatted with the pattern "yyyy-MM-dd", a four-digit year, two-digit
        // month and two-digit day, then joined to each clock time with a space.
        String dateStr = DateUtils2.formatDate(mockExamBean.getClassDate(), "yyyy-MM-dd");
        playParams.accruteStartTime = dateStr + " " + mockExamBean.getClassStartTime();
        playParams.accruteendTime = dateStr + " " + mockExamBean.getClassEndTime();
        PlayLauncher.startLive(playParams);
        UmengEvents.reportEnterCourseLiving("模考大赛","1");
    }

    /**
     * Builds the same live mock exam launch as reportMockExam, but a non-type-1 room comes from
     * getGenseeId and the user block runs once. The extra brace pair only opens a nested scope,
     * and mockExamBean must be non-null.
     */
    public static void reportMockExamSend(MockExamBean mockExamBean){
        {
            PlayParams playParams = new PlayParams();
            playParams.isLogin = true;
            playParams.startTime = mockExamBean.getClassStartTime();
            playParams.endTime = mockExamBean.getClassEndTime();
            playParams.setAction(2, 1024, 65536, 32768);
            playParams.setAction(8192);
            playParams.classID = mockExamBean.getClassId();
            playParams.defaultClassId = mockExamBean.getClassId();
            playParams.courseId = mockExamBean.getId();
            if (1 == mockExamBean.getType()) {
                playParams.setAction(64);
                playParams.liveId = mockExamBean.getCcRoomId();
                playParams.play_pass = mockExamBean.getPlayPass();
            } else {
                playParams.setAction(32);
                // Only this branch differs from reportMockExam: the room id is read from
                // getGenseeId instead of getLiveRoomId.
                playParams.liveId = mockExamBean.getGenseeId();
            }
            playParams.id = mockExamBean.getId();

            if (UserSession.isLogin()) {
                playParams.picUrl = UserSession.getPicUrl();
                playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
                playParams.userID = (int) UserSession.getUserId();
                playParams.studentId = (int) UserSession.getStudentId();
                playParams.userPassWord = UserSession.getPassword();
            }

            playParams.className=mockExamBean.getName();
            playParams.title= mockExamBean.getName();
            ClassListBean classListBean = AiClassListHelper.findClassById(mockExamBean.getClassId());
            if (classListBean != null) {
                playParams.courseKind = classListBean.getClassCourseType();
                String skuName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());
                if (CommonUtils2.isNotEmpty(skuName)) {
                    playParams.skuName = skuName;
                    // As in reportMockExam, these ids are set only when the SKU name is known.
                    playParams.classStudentId = classListBean.getClassStudentId();
                    playParams.skuID= classListBean.getSkuId();
                    playParams.orderId= String.valueOf(classListBean.getOrderId());
                    if (playParams.isLogin) {
                        if (AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                            playParams.setAction(512);
                        }
                    }
                    if (!TextUtils.isEmpty(classListBean.getCourseType() + "") && "1".equals(classListBean.getCourseType() + "")) {
                        if (!AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                            playParams.setAction(2048);
                        }
                        playParams.setAction(16384);
                    } else if (!TextUtils.isEmpty(classListBean.getCourseType() + "") && "0".equals(classListBean.getCourseType() + "")) {
                        playParams.setAction(512);
                    }
                    if(!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())){
                        playParams.clearAction(2048);
                    }
                }
                playParams.classScheduleId=classListBean.getClassScheduleId();
                playParams.classTypeId=classListBean.getClassTypeId();
                playParams.classNo=classListBean.getClassNo();
            }

            playParams.teacherId=mockExamBean.getAuthorityUserId()+"";
            playParams.teacherName=mockExamBean.getTeacherName();
            playParams.liveRoomSignature=mockExamBean.getLiveRoomSignature();

            // Precise times are built the same way as in reportMockExam: a formatted date, a
            // space, then the clock time.
            String dateStr = DateUtils2.formatDate(mockExamBean.getClassDate(), "yyyy-MM-dd");
            playParams.accruteStartTime = dateStr + " " + mockExamBean.getClassStartTime();
            playParams.accruteendTime = dateStr + " " + mockExamBean.getClassEndTime();

            PlayLauncher.startLive(playParams);
            UmengEvents.reportEnterCourseLiving("模考大赛","1");
        }

    }

    /**
     * Launches a streamed replay of a mock exam through startRecord and returns when mockExamBean
     * is null. The base actions are 16, 65536, 1024 and 32768, without the 2 and 8192 used by the
     * live mock paths.
     */
    public static void reportMockExamVideo(MockExamBean mockExamBean) {
        if (mockExamBean == null) {
            return;
        }
        PlayParams playParams = new PlayParams();
        playParams.isLogin = true;
        playParams.classID=(mockExamBean.getClassId());
        playParams.defaultClassId=(mockExamBean.getClassId());
        playParams.setAction(16, 65536, 1024, 32768);
        playParams.startTime=(mockExamBean.getClassStartTime());
        playParams.endTime=(mockExamBean.getClassEndTime());
        playParams.courseId=(mockExamBean.getId());
        playParams.id = mockExamBean.getId();
        // Type 1 streams by CC room, record and live ids with the play pass, while other types use
        // the video id as the URL and the Gensee id as the post-chat id.
        if (1 == mockExamBean.getType()) {
            playParams.setAction(64);
            playParams.vodPlayUrl = mockExamBean.getCcRoomId();
            playParams.vodccRecordId = mockExamBean.getVideoId();
            playParams.vodccLiveId = mockExamBean.getCcLiveId();
            playParams.play_pass = mockExamBean.getPlayPass();
        } else {
            playParams.setAction(32);
            playParams.vodPlayUrl = mockExamBean.getVideoId();
            playParams.vodPostChatID = mockExamBean.getGenseeId();
        }
        playParams.className=mockExamBean.getName();
        if (UserSession.isLogin()) {
            playParams.picUrl = UserSession.getPicUrl();
            playParams.username = CommonUtils2.isNotEmpty(UserSession.getNickName()) ? UserSession.getNickName() : UserSession.getUserName();
            playParams.userID = (int) UserSession.getUserId();
            playParams.studentId = (int) UserSession.getStudentId();
        }
        playParams.title=mockExamBean.getName();
        ClassListBean classListBean = AiClassListHelper.findClassById(mockExamBean.getClassId());
        if (classListBean != null) {
            playParams.courseKind = classListBean.getClassCourseType();
            String skuName = AiClassFrameHelper.getInstance().getSkuNameById(classListBean.getSkuId());
            if (CommonUtils2.isNotEmpty(skuName)) {
                playParams.skuName = skuName;
                playParams.classStudentId = classListBean.getClassStudentId();
                playParams.orderId= String.valueOf(classListBean.getOrderId());
                playParams.skuID= classListBean.getSkuId();
                // studentId is read from UserSession again here without the login check, so the
                // progress lookup below uses that id whenever the SKU name is known.
                playParams.studentId= (int) UserSession.getStudentId();
                if (playParams.isLogin) {
                    if (AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                        playParams.setAction(512);
                    }
                }

                // Only course type 1 changes actions here, adding 16384 and, for an uncached SKU,
                // 2048; type 0 does not add 512.
                if (!TextUtils.isEmpty(classListBean.getCourseType() + "")) {
                    if ("1".equals(classListBean.getCourseType() + "")) {
                        if (!AiClassListHelper.hasCachedSku(classListBean.getSkuId())) {
                            playParams.setAction(2048);
                        }
                        playParams.setAction(16384);
                    }
                }
                if(!AiClassFrameHelper.getInstance().isSkuHasZx(classListBean.getSkuId())){
                    playParams.clearAction(2048);
                }
            }
            // These three class fields are set whenever the class exists, whether or not its SKU
            // name was found.
            playParams.classScheduleId=classListBean.getClassScheduleId();
            playParams.classTypeId=classListBean.getClassTypeId();
            playParams.classNo=classListBean.getClassNo();
        }
        // Must stay after classID, courseId and studentId are final, because those three values
        // are the lookup key.
        VideoRecordingBean viewInfoBean = VideoRecordingManager.getInstance().findRecord(playParams.classID, playParams.courseId, playParams.studentId);
        if (null != viewInfoBean) {
            playParams.lastProgress = viewInfoBean.getProgress();
            playParams.lastMaxProgress = viewInfoBean.getMaxProgress();
            playParams.lastVideoLength = viewInfoBean.getVideoLength();
        }

        // This path sets the room signature and teacher name but no teacher id, and it never calls
        // a schedule fill method.
        playParams.liveRoomSignature=mockExamBean.getLiveRoomSignature();
        playParams.teacherName=mockExamBean.getTeacherName();
        PlayLauncher.startRecord(playParams);
        UmengEvents.reportEnterCourseLiving("模考大赛","2");
    }


}
