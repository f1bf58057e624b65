/*
 * Shared base for course screens. It reads the class bean and learning parameters from the
 * launching intent, builds a CoursePresenter that reports back to this activity, and sends chapter
 * and interview load requests to it. Loaded chapters are kept in chapterList; once they are
 * displayed, they are republished as a sticky event along with the downloaded texts. Every request
 * uses getEffectiveClassId, which prefers the audit class id from learnParam. Because learnParam
 * is set only in initListener, calls made before that use the class bean's id.
 */
package com.evdanix.ai_class.ui_new.course.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.event.ChapterRefreshEvent;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.appointment.InterViewStateListener;
import com.evdanix.user.UserSession;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Map;

/**
 * Discription:基础Activity
 */
public class ClassBaseActivity extends DActivity implements InterViewStateListener,
        ClassBaseInteraction, ChapterListCallback{

    /**
     * Created in initDataBeforeView. Each request method checks it for null before using it.
     */
    protected CoursePresenter presenter;
    protected ClassListBean classBean;
    protected int themeColor;
    protected int whiteColor;
    public List<ChapterBean> chapterList;
    /**
     * Filled from the learnParamBean extra in initListener. It stays null before that call, or
     * when the extra is absent.
     */
    LearnParamBean learnParam;

    @Override
    public int getCreateViewLayoutId() {
        return 0;
    }

    @Override
    public void initDataBeforeView() {
        // A scheme launch wraps the class bean in a "scheme" bundle; any other launch passes it as
        // a direct extra.
        Bundle bd = getIntent().getBundleExtra("scheme");
        if (bd != null) {
            classBean = bd.getParcelable("classBean");
        } else {
            classBean = getIntent().getParcelableExtra("classBean");
        }
        presenter = new CoursePresenter(this, this);
        themeColor = androidx.core.content.ContextCompat.getColor(this, AiClassR.ColorRes2.cl_13110f);
        whiteColor = androidx.core.content.ContextCompat.getColor(this, AiClassR.ColorRes2.cl_ffffff);
    }

    @Override
    public void onResumeRefresh() {
        if (presenter != null && classBean != null) {
            // The user and student ids are narrowed to int. The audit class id is sent as 0 when
            // learnParam is null.
            presenter.loadChapters((int) UserSession.getUserId(), getEffectiveClassId(), classBean.getClassStudentId(),
                    (int) UserSession.getStudentId(), learnParam!=null? learnParam.getAuditClassId():0, 1);
        }
    }

    @Override
    public void onInterviewPrompt() {
        if (presenter != null && classBean != null) {
            presenter.loadInterview(getEffectiveClassId(), (int) UserSession.getUserId());
        }
    }

    @Override
    public void onChaptersDisplayed() {
        if (presenter != null) {
            // The downloaded texts are looked up by effective class id. They are posted with a
            // deep copy of chapterList, so subscribers of the sticky event get their own list.
            Map<Long, TextDownBean> map = presenter.getDownloadedTexts(getEffectiveClassId());
            EventBusHelper.postStickyEvent(new ChapterRefreshEvent(map, 0,
                    learnParam!=null? learnParam.getAuditClassId():0,
                    CommonUtils2.deepCopyList(chapterList)));
        }
    }

    public void startOfflineCache() {
        // Stops here when the unpaid-class dialog was shown.
        if (AiClassListHelper.showUnpaidDialogIfNeeded(this, classBean)) {
            return;
        }
        if (NetworkUtils2.isConnected(this)) {
            Intent intent = new Intent(this, AddOfflineCacheActivity.class);
            // Passes this screen's learnParamBean extra on unchanged, so the cache screen receives
            // the same parameters.
            intent.putExtra("learnParamBean",getIntent().getSerializableExtra("learnParamBean"));
            startActivity(intent);
        } else {
            ToastUtils.showShort("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {

    }

    @Override
    public void findView(View view, Bundle bundle) {

    }

    @Override
    protected void initImmersionBar() {
        // The status bar uses the same color resource as themeColor, with light text.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(AiClassR.ColorRes2.cl_13110f).statusBarDarkFont(false).navigationBarEnable(false).init();//底色的颜色
    }

    @Override
    public void initListener() {
        learnParam = (LearnParamBean) getIntent().getSerializableExtra("learnParamBean");
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onScrollProgress(float progress) {

    }

    @Override
    public void onChaptersLoaded(List<ChapterBean> chapterList) {
        // Keeps the reference; onChaptersDisplayed later copies it before posting.
        this.chapterList = chapterList;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInterViewState(ClassInterViewBean bean) {

    }

    protected int getEffectiveClassId() {
        if (learnParam != null) {
            // A non-zero audit id wins. For example, audit id 0 with class id 57 returns 57, and
            // audit id 9 returns 9. If learnParam is null, classBean must already be set.
            return learnParam.getAuditClassId()!=0 ? learnParam.getAuditClassId(): learnParam.getClassId();
        } else {
            return classBean.getClassId();
        }
    }
}
