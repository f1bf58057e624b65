/*
 * Drives the course home screen for one class: each load method sends an asynchronous request,
 * caches the reply in a field and asks the view to redraw, while getters hand those cached values
 * back. Most per-class requests go through the repository created in the constructor; banners and
 * the pro-up parameter use static APIs. The service-status prompts need both onStart and a loaded
 * status, in either order. The text-download request is chained after the mock exam pack. After
 * detach clears the view, the reply handlers that redraw return early or skip the redraw.
 */
package com.evdanix.ai_class.ui_new.course_home.presenter;

import android.util.SparseArray;

import com.evdanix.ai_class.api.AiClassRemoteRepository;
import com.evdanix.ai_class.entity.ClassBBSInfoBean;
import com.evdanix.ai_class.entity.ClassServiceAndStatusBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.MockExamRecordBean;
import com.evdanix.ai_class.entity.NoticeBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTcpItem;
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.ai_class.ui_new.course_home.model.CourseHomeRepository;
import com.evdanix.ai_class.ui_new.course_home.service.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.service.ServiceItemFactory;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.callback.BannerCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the course home screen: loads class data and forwards it to the view.
 */
public class CourseHomePresenter {

    /**
     * Cleared by detach; handlers that redraw check it first, so a late reply does not reach a
     * closed screen.
     */
    private CourseHomeContract.View2 view;
    /**
     * May be null; the accessors below then return -1, an empty string or an empty bean.
     */
    private ClassListBean classInfo;
    /**
     * Created in the constructor and released by detach.
     */
    private CourseHomeContract.Model model;

    // Data cache
    private TextDownBean textDown;
    /**
     * First exam of the latest pack, or null when the pack had none; loadMockTextDown does nothing
     * while it is null.
     */
    private MockExamBean mockExam;
    /**
     * True when the latest pack listed more than one exam.
     */
    private boolean hasMultipleMockExams;
    /**
     * Set only by the service-status reply; read by applyStatusChanges and getServiceStatus.
     */
    private ClassServiceAndStatusBean serviceStatus;
    /**
     * Once set, buildValidityText prefers its dates over those on classInfo.
     */
    private ClassShortInfo classShortInfo;
    private ClassBBSInfoBean bbsInfo;
    private ProUpParamBean proUpParam;
    /**
     * Gates applyStatusChanges so prompts wait for onStart; if the status arrives first, onStart
     * replays it, and if onStart comes first, the status reply applies it.
     */
    private boolean statusReady;
    /**
     * Set true after a pro-up reply is handled, except when noOpenProPu is "1", which sets it
     * false.
     */
    private boolean proUpChecked;
    /**
     * True when the last applied parameter had a non-empty openProPu, false when only noOpenProPu
     * was set.
     */
    private boolean specialOpen;
    private List<BannerEntity> banners;
    private List<CourseTcpItem> agreementList;

    /**
     * Starts with the default items and is replaced when the service status arrives.
     */
    private List<ServiceItem> courseItems;

    public CourseHomePresenter(CourseHomeContract.View2 view, ClassListBean classInfo) {
        this.view = view;
        this.classInfo = classInfo;
        this.model = new CourseHomeRepository();
        this.courseItems = ServiceItemFactory.createDefaultItems();
    }

    public List<ServiceItem> getCourseItems() {
        return courseItems;
    }

    // ── Class info accessors ──

    public int getSkuId() {
        // Returns -1 when no class bean was given.
        return classInfo == null ? -1 : classInfo.getSkuId();
    }

    public String getClassTypeTitle() {
        return classInfo == null ? "" : classInfo.getClassTypeTitle();
    }

    public ClassListBean getClassInfo() {
        // A fresh empty bean is returned on each call, so callers can chain getters without null
        // checks; edits to it are not kept.
        return classInfo == null ? new ClassListBean() : classInfo;
    }

    public String getClassNo() {
        return classInfo == null ? "" : classInfo.getClassNo();
    }

    public int getClassId() {
        return classInfo == null ? -1 : classInfo.getClassId();
    }

    public int getClassStudentId() {
        return classInfo == null ? -1 : classInfo.getClassStudentId();
    }

    /**
     * Builds one of two forms: a short form with only the stop time when hasAllCourseStatus is 2
     * and type is not 6, and otherwise a long form with the class end and the stop time. For
     * example, status 2 with type 6 still gives the long form.
     */
    public String buildValidityText() {
        if (classShortInfo != null) {
            // Reads through getClassInfo so a null classInfo falls back to the empty bean.
            if (getClassInfo().getHasAllCourseStatus() == 2 && getClassInfo().getType() != 6) {
                return "质保期至" + DateUtils2.formatDate(classShortInfo.getClassStopTime()) + "到期";
            }
            return "直播课至" + DateUtils2.formatDate(classShortInfo.getClassEnd())
                    + "结课，质保期至"
                    + DateUtils2.formatDate(classShortInfo.getClassStopTime()) + "到期";
        }
        // Used until the short info arrives; note that the long form here reads
        // classStudentStopTime in place of classEnd.
        if (classInfo != null) {
            if (classInfo.getHasAllCourseStatus() == 2 && classInfo.getType() != 6) {
                return "质保期至" + DateUtils2.formatDate(classInfo.getClassStopTime()) + "到期";
            }
            return "直播课至" + DateUtils2.formatDate(classInfo.getClassStudentStopTime())
                    + "结课，质保期至"
                    + DateUtils2.formatDate(classInfo.getClassStopTime()) + "到期";
        }
        // Empty when neither source is available.
        return "";
    }

    // ── Flow ──

    public void onStart() {
        // Marks the screen ready, then replays any status already loaded.
        statusReady = true;
        applyStatusChanges();
    }

    // ── BBS status ──

    public boolean isInOpenPeriod() {
        // True only strictly between the open and close dates, and false until BBS info has
        // loaded.
        if (bbsInfo == null) return false;
        return bbsInfo.getOpenDate() < ServerTimeHelper.getServerTime()
                && bbsInfo.getCloseDate() > ServerTimeHelper.getServerTime();
    }

    public void loadBbsInfo() {
        // The session user id is narrowed to int before the request.
        int userId = (int) UserSession.getUserId();
        // The reply is only cached, with no redraw; isInOpenPeriod reads it later. Errors are
        // ignored, so the previous bbsInfo stays.
        model.fetchBbsInfo((long) getClassInfo().getClassId(), userId, 0, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                bindBbsInfo((ClassBBSInfoBean) o);
            }

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onException(BaseModel baseModel) {}

            public void bindBbsInfo(ClassBBSInfoBean model) {
                bbsInfo = model;
            }
        });
    }

    // ── Notice ──

    public void loadNotice() {
        int skuId = getClassInfo().getSkuId();
        int classTypeId = getClassInfo().getClassTypeId();
        int classId = getClassInfo().getClassId();
        int userId = (int) UserSession.getUserId();
        
        model.fetchNotice(skuId, classTypeId, classId, userId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                bindNotice((NoticeBean) o);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the flow falls back to onStart, so status prompts still run when no
                // notice can be shown.
                if (view != null) onStart();
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) onStart();
            }

            public void bindNotice(NoticeBean model) {
                // When a notice is shown, onStart is not called from here, so the status prompts
                // wait for another onStart call.
                if (view == null) return;
                if (model != null) {
                    view.showNotice(model);
                } else {
                    onStart();
                }
            }
        });
    }

    /**
     * Fire-and-forget: the result and any failure are ignored.
     */
    public void reportLearning(int userId, int noticeId, int classId) {
        model.fetchNoticeText(userId, 1, noticeId, classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {}
            @Override
            public void onError(Throwable throwable) {}
            @Override
            public void onException(BaseModel baseModel) {}
        });
    }

    // ── Mock exam ──

    public MockExamBean getMockExam() {
        return mockExam;
    }

    public boolean isHasMultipleMockExams() {
        return hasMultipleMockExams;
    }

    public void loadMockExamPack() {
        // Each id is widened to long; the user id passes through int first, as in the other calls.
        model.fetchMockExamPack(
                (long) getClassInfo().getClassId(),
                (long) getClassInfo().getSkuId(),
                (long) (int) UserSession.getUserId(),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object o) {
                        bindMockExamPack((MockExamPackBean) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {}

                    @Override
                    public void onException(BaseModel baseModel) {}

                    public void bindMockExamPack(MockExamPackBean model) {
                        if (view == null) return;
                        // Records are merged into the exams before the first one is picked, so
                        // mockExam carries its record.
                        if (CommonUtils2.isListNotEmpty(model.getClassMockExams())) {
                            bindMockRecords(model);
                            mockExam = model.getClassMockExams().get(0);
                            hasMultipleMockExams = model.getClassMockExams().size() > 1;
                        } else {
                            mockExam = null;
                            hasMultipleMockExams = false;
                        }
                        // Redraws in both branches, so an empty pack also clears the mock section.
                        view.refreshMockExam();

                        if (mockExam != null) {
                            // The text-download request is chained only when an exam exists,
                            // because it is keyed by that exam's id.
                            loadMockTextDown();
                        }
                    }
                });
    }

    public TextDownBean getTextDown() {
        return textDown;
    }

    public void loadMockTextDown() {
        if (mockExam == null) return;
        // Declared final so the anonymous callback can read it.
        final long examId = mockExam.getId();
        model.fetchTextDowns(getClassInfo().getClassId(), mockExam.getId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                bindTextDowns((Map<Long, TextDownBean>) o);
            }

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onException(BaseModel baseModel) {}

            public void bindTextDowns(Map<Long, TextDownBean> textDowns) {
                if (view == null) return;
                // Looked up by the exam id captured when the request started. A missing key
                // leaves textDown null.
                textDown = textDowns.get(examId);
                view.refreshTextDown();
            }
        });
    }

    /**
     * Attaches each record to the exam with the same mock id. Example: records for ids 5 and 9
     * with exams 5 and 7 give exam 5 its record and leave 7 untouched. It returns early when
     * either list is empty.
     */
    private void bindMockRecords(MockExamPackBean model) {
        if (model == null) return;
        if (!CommonUtils2.isListNotEmpty(model.getClassMockExams())) return;
        if (!CommonUtils2.isListNotEmpty(model.getClassMockExamRecord())) return;

        // Keyed by mock id so each exam is found in one lookup instead of a nested scan; with
        // duplicate mock ids, the later record wins.
        SparseArray<MockExamRecordBean> array = new SparseArray<>();
        for (MockExamRecordBean record : model.getClassMockExamRecord()) {
            array.put(record.getMockId(), record);
        }
        for (int i = 0; i < model.getClassMockExams().size(); i++) {
            MockExamBean exam = model.getClassMockExams().get(i);
            // Exams with no matching record keep whatever record they already held.
            if (array.get(exam.getId()) != null) {
                exam.setClassMockExamRecordBean(array.get(exam.getId()));
            }
        }
    }

    // ── Service status ──

    public void loadServiceStatus() {
        model.fetchServiceAndStatus(
                UserSession.getStudentId(),
                getClassInfo().getClassId(),
                getClassInfo().getClassStudentId(),
                getClassInfo().getSkuId(),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object o) {
                        bindServiceStatus((ClassServiceAndStatusBean) o);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {}

                    @Override
                    public void onError(Throwable throwable) {}

                    public void bindServiceStatus(ClassServiceAndStatusBean model) {
                        if (view == null) return;
                        // The status is stored and its prompts applied before the items are
                        // rebuilt from it and the list is redrawn.
                        serviceStatus = model;
                        applyStatusChanges();
                        
                        courseItems = ServiceItemFactory.createItems(serviceStatus, getClassInfo());
                        
                        view.refreshServices();
                    }
                });
    }

    // Notifies the view once per status change; the last shown status is remembered in prefs.
    private void applyStatusChanges() {
        // Returns quietly until both onStart has run and a status exists.
        if (!statusReady || serviceStatus == null) return;
        // The prefs entries are keyed by these change ids, so a new request with a new id can
        // prompt again even with the same status code.
        int classStudentChangeId = serviceStatus.getClassStudentChangeId();
        int classDropOutId = serviceStatus.getClassDropOutId();
        int classRebuildId = serviceStatus.getClassRebuildId();

        // Codes 1 and 3 each prompt once per change id. Example: id 42 with status 1 and stored 0
        // stores 1 and shows the submitted prompt; the next load with the same values shows
        // nothing; a later status 3 shows the rejection. Other codes prompt nothing and leave
        // prefs unchanged.
        if (serviceStatus.getClassStudentChangeStatus() == 1
                && PrefsHelper.getBanjiChangeStatus(classStudentChangeId) != 1) {
            PrefsHelper.setBanjiChangeStatus(classStudentChangeId, 1);
            view.showChangeSubmitted();
        } else if (serviceStatus.getClassStudentChangeStatus() == 3
                && PrefsHelper.getBanjiChangeStatus(classStudentChangeId) != 3) {
            PrefsHelper.setBanjiChangeStatus(classStudentChangeId, 3);
            view.showChangeRejected();
        }

        // Same once-per-id rule for drop-out requests; this group runs independently of the change
        // group, so one call can show several prompts.
        if (serviceStatus.getClassDropOutStatus() == 1
                && PrefsHelper.getBanjiDropOutStatus(classDropOutId) != 1) {
            PrefsHelper.setBanjiDropOutStatus(classDropOutId, 1);
            view.showDropoutSubmitted();
        } else if (serviceStatus.getClassDropOutStatus() == 3
                && PrefsHelper.getBanjiDropOutStatus(classDropOutId) != 3) {
            PrefsHelper.setBanjiDropOutStatus(classDropOutId, 3);
            view.showDropoutRejected();
        }

        // Rebuild requests also have code 4, which shows the passed prompt once.
        if (serviceStatus.getClassRebuildStatus() == 1
                && PrefsHelper.getBanjiRebuildStatus(classRebuildId) != 1) {
            PrefsHelper.setBanjiRebuildStatus(classRebuildId, 1);
            view.showRestudySubmitted();
        } else if (serviceStatus.getClassRebuildStatus() == 3
                && PrefsHelper.getBanjiRebuildStatus(classRebuildId) != 3) {
            PrefsHelper.setBanjiRebuildStatus(classRebuildId, 3);
            view.showRestudyRejected();
        } else if (serviceStatus.getClassRebuildStatus() == 4
                && PrefsHelper.getBanjiRebuildStatus(classRebuildId) != 4) {
            PrefsHelper.setBanjiRebuildStatus(classRebuildId, 4);
            view.showRestudyPassed();
        }
    }

    public ClassServiceAndStatusBean getServiceStatus() {
        // A new empty bean is returned when nothing has loaded yet, so changes made to it are not
        // kept.
        return serviceStatus == null ? new ClassServiceAndStatusBean() : serviceStatus;
    }

    // ── Class short info / agreements ──

    public ClassShortInfo getClassShortInfo() {
        return classShortInfo;
    }

    private void setClassShortInfo(ClassShortInfo classShortInfo) {
        this.classShortInfo = classShortInfo;
    }

    public void loadClassShortInfo() {
        model.fetchClassShortInfo(
                (int) UserSession.getUserId(),
                UserSession.getStudentId(),
                getClassInfo().getClassStudentId(),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object o) {
                        bindClassShortInfo((ClassShortInfo) o);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {}

                    @Override
                    public void onError(Throwable throwable) {}

                    public void bindClassShortInfo(ClassShortInfo classShortInfo) {
                        // The online config is read on every reply, and surrounding whitespace is
                        // trimmed.
                        String insuranceText = OnlineConfigManager.getInstance()
                                .getConfigParams(AppContext.getContext(), "insurance_offset").trim();
                        String skuIdText = getClassInfo().getSkuId() + "";
                        // The config value is a comma-separated list of sku ids
                        boolean insIsshow =
                                CommonUtils2.isNotEmpty(insuranceText) && (insuranceText.contains("," + skuIdText + ",")
                                        || insuranceText.startsWith(skuIdText + ",")
                                        || insuranceText.endsWith("," + skuIdText)
                                        || insuranceText.equals(skuIdText));

                        // A new list replaces the earlier one on each reply.
                        agreementList = new ArrayList<>();

                        // Type 1 gets a claim label only when the sku matched. Status 3 and status
                        // 2 pick one of two state texts, and any other status leaves the text
                        // empty.
                        if (getClassInfo().getAgreementType() == 1) {
                            CourseTcpItem item;
                            if (getClassInfo().getAgreementStatus() == 3) {
                                item = new CourseTcpItem("《考试保障协议》",
                                        insIsshow ? "保障理赔" : "", "已失效", 1);
                            } else if (getClassInfo().getAgreementStatus() == 2) {
                                item = new CourseTcpItem("《考试保障协议》",
                                        insIsshow ? "保障理赔" : "", "已签署", 1);
                            } else {
                                item = new CourseTcpItem("《考试保障协议》",
                                        insIsshow ? "保障理赔" : "", "", 1);
                            }
                            agreementList.add(item);
                        }

                        // Same status mapping for type 2, with no claim label. Since both checks
                        // read one field, at most one of these two items is added.
                        if (getClassInfo().getAgreementType() == 2) {
                            CourseTcpItem item;
                            if (getClassInfo().getAgreementStatus() == 3) {
                                item = new CourseTcpItem("《课程协议》", "", "已失效", 2);
                            } else if (getClassInfo().getAgreementStatus() == 2) {
                                item = new CourseTcpItem("《课程协议》", "", "已签署", 2);
                            } else {
                                item = new CourseTcpItem("《课程协议》", "", "", 2);
                            }
                            agreementList.add(item);
                        }

                        // A third item is added when burse is 1, independent of the agreement
                        // type.
                        if (classShortInfo.getBurse() == 1) {
                            CourseTcpItem item = new CourseTcpItem("示例奖学金", "", "", 3);
                            agreementList.add(item);
                        }

                        // The short info is stored after the list is built, so the validity tip
                        // drawn next uses its dates; both are stored even when the view is gone.
                        setClassShortInfo(classShortInfo);

                        if (view != null) {
                            view.showValidityTip();
                            view.refreshAgreements();
                        }
                    }
                });
    }

    public List<CourseTcpItem> getAgreementList() {
        return agreementList;
    }

    // ── Banners ──

    public void loadBanners() {
        // The VIP level is passed as 2 for VIP users and 1 otherwise; the ad position comes from
        // the frame helper.
        ReuseCoreApi.getBanner(
                AppConfig.getAppType(),
                0,
                AiClassFrameHelper.getInstance().getCourseHomeAdPosition(),
                UserSession.isVip() ? 2 : 1,
                new BannerCallback() {
                    @Override
                    public void onBannersLoaded(long adId, List<BannerEntity> bannerEntities) {
                        if (view == null) return;
                        // A null or empty list keeps the previous banners and skips the redraw.
                        if (CommonUtils2.isListNotEmpty(bannerEntities)) {
                            setBanners(bannerEntities);
                            view.refreshBanners();
                        }
                    }

                    @Override
                    public void onBannerDeleted(long adId) {}

                    @Override
                    public void onBannerClicked(long adId) {}
                });
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    // ── Close class ──

    public void closeClass() {
        // On success the view closes after a toast. On failure only a toast is shown, and toasts
        // appear even after detach.
        model.fetchNoticeText(
                getClassInfo().getClassStudentId(),
                (int) UserSession.getUserId(),
                (int) UserSession.getStudentId(),
                getClassInfo().getClassTypeId(),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object o) {
                        onCloseSuccess((String) o);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showToast("关闭班级失败");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast("关闭班级失败");
                    }

                    public void onCloseSuccess(String jsonString) {
                        ToastUtils.showToast("班级已关闭");
                        if (view != null) {
                            view.closeScreen();
                        }
                    }
                });
    }

    // ── Detach ──

    public void detach() {
        // The model's tracked requests are cancelled; those it does not track (notice, close)
        // still complete, and their callbacks check view before using it.
        view = null;
        // The view is cleared before the model is disposed.
        model.dispose();
    }

    public void loadProUpParam() {
        // Uses the static repository rather than model.
        AiClassRemoteRepository.fetchProUpParam(new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                bindProUpParam((ProUpParamBean) o);
            }

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onException(BaseModel baseModel) {}

            public void bindProUpParam(ProUpParamBean model) {
                // With no view or a null reply, only proUpChecked is set and no parameter is
                // cached.
                if (view != null && model != null) {
                    proUpParam = model;
                    applyProUp();
                } else {
                    proUpChecked = true;
                }
            }
        });
    }

    public boolean isProUpChecked() {
        return proUpChecked;
    }

    /**
     * openProPu takes priority over noOpenProPu. If openProPu is "1", the bound panel shows, the
     * exit flag is set and the privilege item is added; any other non-empty value shows
     * markChangeProUp and adds the item only if the flag was set earlier. noOpenProPu "1" shows
     * the unbound panel; any other non-empty value adds the item. When both values are empty,
     * nothing changes.
     */
    private void applyProUp() {
        if (view == null || proUpParam == null) return;
        if (CommonUtils2.isNotEmpty(proUpParam.getOpenProPu())) {
            if (proUpParam.getOpenProPu().equals("1")) {
                view.showBoundPanel();
                // The special-exit flag is global on the frame helper and is only ever set here,
                // never cleared; once true, later loads also call addPrivilegeItem.
                AiClassFrameHelper.getInstance().setHasSepecialExit(true);
            } else {
                view.markChangeProUp();
            }
            if (AiClassFrameHelper.getInstance().isHasSepecialExit()) {
                view.addPrivilegeItem();
            }
            proUpChecked = true;
            specialOpen = true;
        } else if (CommonUtils2.isNotEmpty(proUpParam.getNoOpenProPu())) {
            if (proUpParam.getNoOpenProPu().equals("1")) {
                view.showUnboundPanel();
                proUpChecked = false;
            } else {
                view.addPrivilegeItem();
                proUpChecked = true;
            }
            specialOpen = false;
        }
    }

    public boolean hasProUp() {
        // Mirrors the first branch of applyProUp, so it is true only when a cached parameter has a
        // non-empty openProPu.
        return proUpParam != null && CommonUtils2.isNotEmpty(proUpParam.getOpenProPu());
    }

    public boolean isSpecialOpen() {
        return specialOpen;
    }
}
