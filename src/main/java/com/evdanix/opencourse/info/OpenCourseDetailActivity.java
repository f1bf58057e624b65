/*
 * Shows the detail page of one open course: a countdown to its start, the title and teacher, the
 * subscriber count, an action button whose role follows the course status, and up to three past
 * courses. The course comes either as JSON in the intent or as an id. With only an id, the
 * presenter fetches the course and hands it back through showLivingClass. Each resume reloads the
 * detail through loadCourseInfo, which ends in showCourseInfo or onLoadFailed. Two Disposable
 * handles are shared state: loadingDisposable for the presenter's current request and
 * countdownDisposable for the pending countdown tick, and both are released on destroy. Button and
 * row taps build PlayParams for PlayLauncher, and back returns the held course to the caller as
 * JSON.
 */
package com.evdanix.opencourse.info;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.session.SkuHelper;
import com.evdanix.user.UserSession;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.contract.InfoContract;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.opencourse.info.presenter.OpenCoursePresenter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view for OpenCoursePresenter, the holder of its Disposables and the click listener
 * for the past-course rows and the action button. The share button and onClick need openClass to
 * be non-null; until it is, they show a toast and request the course again by id.
 */
@SuppressLint("SetTextI18n")
public class OpenCourseDetailActivity extends DActivity implements InfoContract.OpenCourseView, DisposableCallback, TitleView.ClickListener {
    /**
     * The course shown on this page. It is null until parsed from the intent JSON or delivered by
     * showLivingClass, which never replaces it with null. onBackPressed returns it to the caller.
     */
    private OpenClassesEntity openClass;
    private OpenCoursePresenter presenter;
    /**
     * Past courses from the last non-empty detail response. The click targets read indices 0 to 2,
     * and showCourseInfo shows a target only when the list has an entry at that index.
     */
    private List<OpenCourseInfoEntity.PastCoursesBean> pastCourses;
    /**
     * Course id from the intent as a decimal string. Every use goes through Long.parseLong, which
     * throws NumberFormatException on non-numeric text.
     */
    private String openCourseId;
    /**
     * Handle of the presenter's latest request. addDisposable disposes the previous handle before
     * storing the new one, so at most one is held. Dismissing the progress dialog and onDestroy
     * also dispose it.
     */
    private Disposable loadingDisposable;
    /**
     * Handle of the pending countdown tick, written by the runDelayed callback in updateCountdown.
     */
    private Disposable countdownDisposable;
    private boolean isUpcoming = false;//当前直播间课程时间是否即将到来
    private long startTimeMillis;//开课时间
    private TitleView titleView;
    private ProgressFrameLayout courseStateLayout;
    private TextView courseTitleText;
    private TextView timeText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView teacherNameText;
    private SimpleDraweeView teacherImage;
    private TextView teacherInfoText;
    private TextView lastNameFirstText;
    private View lastPlayFirstIcon;
    private TextView lastNameSecondText;
    private View lastPlaySecondIcon;
    private TextView lastNameThreeText;
    private View lastPlayThreeIcon;
    private View lastBg;
    private View lastReplaceTop;
    private View lastLineFirst;
    private View lastLineSecond;
    private View lastReplaceBottom;
    private View lastNoDateView;
    private View noDateIcon;
    private View noDateText;
    private View replaceScrollNoDateView;
    private View replaceScrollDateView;
    private View lastClickThree;
    private View lastClickSecond;
    private View lastClickFirst;
    private TextView subscribeNumText;
    private View btBg;
    private TextView btText;
    private SimpleDraweeView btImage;
    private ProgressDialog progressDialog;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.oci_activity_open_course_detail;
    }

    @Override
    public void initDataBeforeView() {
        // The JSON extra takes priority. The id is used for a fetch only when no course could be
        // parsed from it.
        String openCourseJson = getIntent().getStringExtra("open_course");
        openCourseId = getIntent().getStringExtra("open_course_id");
        if (CommonUtils2.isValidString(openCourseJson)) {
            openClass = new Gson().fromJson(openCourseJson, OpenClassesEntity.class);
        }
        // finish() does not return from this method, so the presenter below is still created for
        // any code that runs before the activity is torn down.
        if (openClass == null && !CommonUtils2.isValidString(openCourseId)) {
            finish();
        }
        presenter = new OpenCoursePresenter(this);
        // Without a parsed course, fetch it by id. The result arrives through showLivingClass and
        // fills openClass.
        if (openClass == null && CommonUtils2.isValidString(openCourseId)) {
            presenter.loadLivingDate(Long.parseLong(openCourseId));
        }
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        // initView and initListener dereference these fields, so they depend on this lookup having
        // run first.
        titleView = FBIA(R.id.oci_info_title);
        courseStateLayout = FBIA(R.id.oci_state_layout);

        courseTitleText = FBIA(R.id.oci_tv_info_title);
        timeText = FBIA(R.id.oci_tv_info_time);
        hourText = FBIA(R.id.oci_tv_time_hh);
        minuteText = FBIA(R.id.oci_tv_time_mm);
        secondText = FBIA(R.id.oci_tv_time_ss);
        teacherNameText = FBIA(R.id.oci_tv_teacher_name);
        teacherImage = FBIA(R.id.oci_sdv_teacher_img);
        teacherInfoText = FBIA(R.id.oci_tv_teacher_info);
        lastNameFirstText = FBIA(R.id.oci_tv_last_name_first);
        lastPlayFirstIcon = FBIA(R.id.oci_iv_last_play_first);
        lastNameSecondText = FBIA(R.id.oci_tv_last_name_second);
        lastPlaySecondIcon = FBIA(R.id.oci_iv_last_play_second);
        lastNameThreeText = FBIA(R.id.oci_tv_last_name_three);
        lastPlayThreeIcon = FBIA(R.id.oci_iv_last_play_three);
        lastBg = FBIA(R.id.oci_v_last_bg);
        lastReplaceTop = FBIA(R.id.oci_v_last_replace_top);
        lastLineFirst = FBIA(R.id.oci_v_last_line_first);
        lastLineSecond = FBIA(R.id.oci_v_last_line_second);
        lastReplaceBottom = FBIA(R.id.oci_v_last_replace_bottom);
        lastNoDateView = FBIA(R.id.oci_v_last_no_date);
        noDateIcon = FBIA(R.id.oci_iv_no_date);
        noDateText = FBIA(R.id.oci_tv_no_date);
        replaceScrollNoDateView = FBIA(R.id.oci_v_replace_scroll_no_date);
        replaceScrollDateView = FBIA(R.id.oci_v_replace_scroll_date);
        lastClickThree = FBIA(R.id.oci_v_last_click_three);
        lastClickSecond = FBIA(R.id.oci_v_last_click_second);
        lastClickFirst = FBIA(R.id.oci_v_last_click_first);
        subscribeNumText = FBIA(R.id.oci_tv_subscribe_num);
        btBg = FBIA(R.id.oci_v_bt_bg);
        btText = FBIA(R.id.oci_tv_bt);
        btImage = FBIA(R.id.oci_sdv_bt);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white)
                .setMiddleTv(CommonUtils2.getString(R.string.oci_title), R.color.cl_13110f)
                .setLeftImageView(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setRightImageView(R.drawable.oci_ic_title_right_share, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                // The share request goes out as a local broadcast. Its action is built from the
                // package name, so only an in-process receiver registered for that action gets it.
                if (openClass != null) {
                    Intent intent = new Intent();
                    intent.setAction(getPackageName() + ".opencourse.share");
                    intent.putExtra("opencourse_title", openClass.getTitle());
                    intent.putExtra("opencourse_skuId", SkuHelper.getSkuId(OpenCourseDetailActivity.this));
                    intent.putExtra("opencourse_liveId", openClass.getId());
                    LocalBroadcastManager.getInstance(OpenCourseDetailActivity.this)
                            .sendBroadcast(intent);
                } else {
                    // No course yet: tell the user and fetch it again by id, so a later tap can
                    // succeed.
                    ToastUtils.showToast("参数错误");
                    if (CommonUtils2.isValidString(openCourseId)) {
                        presenter.loadLivingDate(Long.parseLong(openCourseId));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the detail on every resume, so the status and subscriber count are refreshed
        // whenever the page comes back. With neither a course nor an id, the empty state is shown
        // instead.
        if (openClass != null) {
            presenter.loadCourseInfo(openClass.getId());
        } else if (CommonUtils2.isValidString(openCourseId)) {
            presenter.loadCourseInfo(Long.parseLong(openCourseId));
        } else if (courseStateLayout != null) {
            courseStateLayout.showEmpty();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        // The three past-course rows and both forms of the action button share onClick, which
        // tells them apart by view id.
        BindingClickHelper.bindClickDefault(lastClickFirst, this);
        BindingClickHelper.bindClickDefault(lastClickSecond, this);
        BindingClickHelper.bindClickDefault(lastClickThree, this);
        BindingClickHelper.bindClickDefault(btBg, this);
        BindingClickHelper.bindClickDefault(btImage, this);
    }

    @Override
    public void onClick(View v) {
        // Nothing below can work without a course. Tapping while it is missing retries the fetch
        // by id and does nothing else.
        if (openClass == null) {
            ToastUtils.showToast("数据请求失败，参数错误");
            if (CommonUtils2.isValidString(openCourseId)) {
                presenter.loadLivingDate(Long.parseLong(openCourseId));
            }
            return;
        }
        // Each row passes the past course's fields in openPastCourse's parameter order. liveRoomId
        // fills cclivePlayURL, videoDownId fills videoCookies, videoId fills both videoDocument
        // and recorderRoomURL, and paperId is empty.
        if (v.getId() == R.id.oci_v_last_click_three) {
            OpenCourseInfoEntity.PastCoursesBean pastCoursesBean = pastCourses.get(2);
            openPastCourse(pastCoursesBean.getId(),
                    pastCoursesBean.getStartTime(),
                    pastCoursesBean.getEndTime(),
                    pastCoursesBean.getVideoType(),
                    pastCoursesBean.getLiveRoomId(),
                    pastCoursesBean.getVideoDownId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getTitle(),
                    openClass.getAuthorityUserId(),
                    "",
                    pastCoursesBean.getTeacherName());
        } else if (v.getId() == R.id.oci_v_last_click_second) {
            OpenCourseInfoEntity.PastCoursesBean pastCoursesBean = pastCourses.get(1);
            openPastCourse(pastCoursesBean.getId(),
                    pastCoursesBean.getStartTime(),
                    pastCoursesBean.getEndTime(),
                    pastCoursesBean.getVideoType(),
                    pastCoursesBean.getLiveRoomId(),
                    pastCoursesBean.getVideoDownId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getTitle(),
                    openClass.getAuthorityUserId(),
                    "",
                    pastCoursesBean.getTeacherName());
        } else if (v.getId() == R.id.oci_v_last_click_first) {
            OpenCourseInfoEntity.PastCoursesBean pastCoursesBean = pastCourses.get(0);
            openPastCourse(pastCoursesBean.getId(),
                    pastCoursesBean.getStartTime(),
                    pastCoursesBean.getEndTime(),
                    pastCoursesBean.getVideoType(),
                    pastCoursesBean.getLiveRoomId(),
                    pastCoursesBean.getVideoDownId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getVideoId(),
                    pastCoursesBean.getTitle(),
                    openClass.getAuthorityUserId(),
                    "",
                    pastCoursesBean.getTeacherName());
        } else if (v.getId() == R.id.oci_sdv_bt || v.getId() == R.id.oci_v_bt_bg) {
            // getStates() picks the action: 0 changes the subscription, 1 enters the live room and
            // 2 opens the replay. Any other value does nothing.
            switch (openClass.getStates()) {
                case 0://预约
                    if (UserSession.isLogin()) {
                        // A getState() of 1 passes 1 to changeSubscription; any other value passes
                        // 0.
                        if (openClass.getState() == 1) {
                            presenter.changeSubscription(openClass, 1);
                        } else {
                            presenter.changeSubscription(openClass, 0);
                        }
                    } else {
                        // When logged out, no subscription call is made; this bundle is handed to
                        // SchemeHelper.startScheme instead.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "duiaapp");
                        bundle.putString("task", "finish");
                        bundle.putString("scene", "r_other");
                        bundle.putString("position", "r_other");
                        SchemeHelper.startScheme(61591, bundle);
                    }
                    break;
                case 1://直播
                    openLiveRoom(openClass);
                    // openLiveRoom sends its own report, so entering live from this button is
                    // reported twice, with different first arguments.
                    UmengEvents.reportEnterOpenclassLiving("首页", "1");
                    break;
                case 2: //回看
                    openRecordRoom(openClass);
                    break;
            }
        }
    }

    @Override
    public void showLoading() {
        // These null checks cover calls that arrive before findView has assigned the layout.
        if (courseStateLayout != null) {
            courseStateLayout.showLoading();
        }
    }

    /**
     * Not part of the contract; showCourseInfo calls it before filling the views.
     */
    public void showContent() {
        if (courseStateLayout != null) {
            courseStateLayout.showContent();
        }
    }

    @Override
    public void showSubscribing() {
        // The dialog is built once and reused on later calls. Its dismiss listener disposes
        // loadingDisposable, so any dismissal, including a back press allowed by
        // setBackCancelable, also cancels the current request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (loadingDisposable != null) {
                        loadingDisposable.dispose();
                        loadingDisposable = null;
                    }
                }
            });
            progressDialog.setBackCancelable(true);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideSubscribing() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Replacing a handle disposes the old one first, so a new request cancels any earlier one
        // that is still running.
        if (this.loadingDisposable != null) {
            this.loadingDisposable.dispose();
        }
        this.loadingDisposable = disposable;
    }

    @Override
    public void onLoadFailed() {
        if (courseStateLayout != null) {
            // The retry handler picks the id the same way onResume does, but does nothing when
            // neither source is present.
            courseStateLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openClass != null) {
                        presenter.loadCourseInfo(openClass.getId());
                    } else if (CommonUtils2.isValidString(openCourseId)) {
                        presenter.loadCourseInfo(Long.parseLong(openCourseId));
                    }
                }
            });
        }
    }

    @Override
    public void updateSubscribeState(int num, int status, int subState) {
        // The label prefix is five characters, so the span from 5 to the end colors only the
        // count. For example, num 12 gives a seven-character string whose last two characters,
        // "12", are colored.
        String subText = "预约人数：" + num;
        subscribeNumText.setText(buildColoredText(subText, ContextCompat.getColor(this, R.color.cl_ff8b1a),5,subText.length()));
        // status selects the button. For 0, a subState of 1 shows the text "已预约" on its
        // background; otherwise the subscribe image shows. Status 1 shows the live image and 2 the
        // replay image, and any other value leaves the button as it was.
        switch (status) {
            case 0://预约
                if (subState == 1) {//用户已预约
                    btImage.setVisibility(View.GONE);
                    btBg.setVisibility(View.VISIBLE);
                    btText.setVisibility(View.VISIBLE);
                    btText.setText("已预约");
                } else {
                    btImage.setVisibility(View.VISIBLE);
                    btBg.setVisibility(View.GONE);
                    btText.setVisibility(View.GONE);
                    ImageLoader.setResourceImage(btImage, R.drawable.oci_ic_open_course_info_sub);
                }
                break;
            case 1://直播
                btImage.setVisibility(View.VISIBLE);
                btBg.setVisibility(View.GONE);
                btText.setVisibility(View.GONE);
                ImageLoader.setResourceImage(btImage, R.drawable.oci_ic_open_course_info_living);
                break;
            case 2://回看
                btImage.setVisibility(View.VISIBLE);
                btBg.setVisibility(View.GONE);
                btText.setVisibility(View.GONE);
                ImageLoader.setResourceImage(btImage, R.drawable.oci_ic_open_course_info_record);
                break;
        }

    }

    @Override
    public void showLivingClass(OpenClassesEntity livingClass) {
        if (livingClass != null) {
            // A null result keeps the current course instead of clearing it.
            this.openClass = livingClass;
        }
    }

    //要设置的文字，颜色，起始位置，结束位置
    public CharSequence buildColoredText(String text, int color, int start,int end) {
        // Empty or null text returns an empty string with no span. start and end are clamped to
        // the text, and after clamping start must still not exceed end, because setSpan rejects a
        // reversed range.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        start = Math.max(start, 0);
        end = Math.min(end, text.length());
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void showCourseInfo(OpenCourseInfoEntity info) {
        showContent();//显示课程正常数据
        courseTitleText.setText(info.getCourseLiveNew().getTitle());
        // Falls back to a fixed teacher name when the nickname is not a valid string.
        teacherNameText.setText(CommonUtils2.isValidString(info.getNickName()) ? info.getNickName() : "示例网老师");//teacherName
        teacherInfoText.setText(info.getIntroduct());
        // Month and day are parsed to int so their leading zeros drop. A date formatting to "03"
        // and "07" shows as 3月7日, followed by the start time string as received.
        int month = Integer.parseInt(DateUtils2.formatMillisWithPattern(info.getCourseLiveNew().getStartDate(),"MM"));
        int day = Integer.parseInt(DateUtils2.formatMillisWithPattern(info.getCourseLiveNew().getStartDate(),"dd"));
        timeText.setText("授课时间："+ month+ "月"+ day + "日 " + info.getCourseLiveNew().getStartTime());
        ImageLoader.setImageSource(teacherImage, Uri.parse(UrlUtils.buildUrl(info.getHeadPic())));
        updateSubscribeState(info.getCourseLiveNew().getSubscribeCount(), info.getLiveStatus(), info.getCourseLiveNew().getSubscribeStatus());
        // The start instant is the start date's millis plus the seconds parsed from the start time
        // string, times 1000. A result of 70,200 seconds, for example, adds 70,200,000 ms.
        startTimeMillis = info.getCourseLiveNew().getStartDate() + DateUtils2.parseHourMinuteToSeconds(info.getCourseLiveNew().getStartTime()) * 1000;
        // isUpcoming is true only when the start is more than one second after the current server
        // time. After the reload that the countdown triggers at zero, the start is no longer
        // ahead, so isUpcoming turns false and that reload does not repeat.
        isUpcoming = (startTimeMillis > (ServerTimeHelper.getServerTime() + 1000));
        // Stopping the old tick first means repeated loads, such as one per onResume, never leave
        // two countdown chains running.
        stopCountdown();
        updateCountdown();
        //过往课程
        List<OpenCourseInfoEntity.PastCoursesBean> pastCoursesList = info.getPastCourses();
        // The field is replaced only by a non-empty list. On an empty list it keeps its old value,
        // but every row's click target is hidden, so the old value is not read.
        if (CommonUtils2.isListNotEmpty(pastCoursesList)) {
            this.pastCourses = pastCoursesList;
            lastNoDateView.setVisibility(View.GONE);
            noDateText.setVisibility(View.GONE);
            noDateIcon.setVisibility(View.GONE);
            replaceScrollNoDateView.setVisibility(View.GONE);
            lastBg.setVisibility(View.VISIBLE);
            lastReplaceTop.setVisibility(View.VISIBLE);
            lastReplaceBottom.setVisibility(View.VISIBLE);
            replaceScrollDateView.setVisibility(View.VISIBLE);
            // Sizes 1 to 3 decide which rows, dividers and click targets show. Any larger size
            // matches no case, so visibility is left as it was.
            switch (pastCourses.size()) {
                case 1: {
                    lastPlayFirstIcon.setVisibility(View.VISIBLE);
                    lastNameFirstText.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecondIcon.setVisibility(View.GONE);
                    lastNameSecondText.setVisibility(View.GONE);
                    lastClickSecond.setVisibility(View.GONE);
                    lastLineFirst.setVisibility(View.GONE);

                    lastPlayThreeIcon.setVisibility(View.GONE);
                    lastNameThreeText.setVisibility(View.GONE);
                    lastLineSecond.setVisibility(View.GONE);
                    lastClickThree.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    lastPlayFirstIcon.setVisibility(View.VISIBLE);
                    lastNameFirstText.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecondIcon.setVisibility(View.VISIBLE);
                    lastNameSecondText.setVisibility(View.VISIBLE);
                    lastLineFirst.setVisibility(View.VISIBLE);
                    lastClickSecond.setVisibility(View.VISIBLE);

                    lastPlayThreeIcon.setVisibility(View.GONE);
                    lastNameThreeText.setVisibility(View.GONE);
                    lastLineSecond.setVisibility(View.GONE);
                    lastClickThree.setVisibility(View.GONE);
                }
                break;
                case 3: {
                    lastPlayFirstIcon.setVisibility(View.VISIBLE);
                    lastNameFirstText.setVisibility(View.VISIBLE);
                    lastClickFirst.setVisibility(View.VISIBLE);

                    lastPlaySecondIcon.setVisibility(View.VISIBLE);
                    lastNameSecondText.setVisibility(View.VISIBLE);
                    lastLineFirst.setVisibility(View.VISIBLE);
                    lastClickSecond.setVisibility(View.VISIBLE);

                    lastPlayThreeIcon.setVisibility(View.VISIBLE);
                    lastNameThreeText.setVisibility(View.VISIBLE);
                    lastLineSecond.setVisibility(View.VISIBLE);
                    lastClickThree.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Titles are set for at most the first three entries; later entries are never shown.
            for (int i = 0; i < pastCourses.size(); i++) {
                switch (i) {
                    case 0:
                        lastNameFirstText.setText(pastCourses.get(0).getTitle());
                        break;
                    case 1:
                        lastNameSecondText.setText(pastCourses.get(1).getTitle());
                        break;
                    case 2:
                        lastNameThreeText.setText(pastCourses.get(2).getTitle());
                        break;
                }
            }
        } else {
            // No past courses: hide every row, divider and click target, and show the no-data
            // views in their place.
            lastBg.setVisibility(View.GONE);
            lastReplaceTop.setVisibility(View.GONE);
            lastPlayFirstIcon.setVisibility(View.GONE);
            lastNameFirstText.setVisibility(View.GONE);
            lastNameSecondText.setVisibility(View.GONE);
            lastNameThreeText.setVisibility(View.GONE);
            lastPlaySecondIcon.setVisibility(View.GONE);
            lastPlayThreeIcon.setVisibility(View.GONE);
            lastLineFirst.setVisibility(View.GONE);
            lastLineSecond.setVisibility(View.GONE);
            lastClickThree.setVisibility(View.GONE);
            lastClickSecond.setVisibility(View.GONE);
            lastClickFirst.setVisibility(View.GONE);
            lastReplaceBottom.setVisibility(View.GONE);
            replaceScrollDateView.setVisibility(View.GONE);
            lastNoDateView.setVisibility(View.VISIBLE);
            noDateText.setVisibility(View.VISIBLE);
            noDateIcon.setVisibility(View.VISIBLE);
            replaceScrollNoDateView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCountdown() {
        // Remaining whole seconds, truncated by integer division: 3,599,999 ms left gives 3599.
        long updateTime = (startTimeMillis - ServerTimeHelper.getServerTime()) / 1000;
        // The hour box width is reset to 27dp on every tick. The branch below widens it to 35dp
        // only for three-digit hours.
        hourText.getLayoutParams().width = CommonUtils2.dpToPx(27.0F);
        // At or past the start, show zeros. No further tick is scheduled from this branch, so the
        // chain ends here.
        if (updateTime <= 0) {
            hourText.setText("00");
            minuteText.setText("00");
            secondText.setText("00");
            // Reload only when this detail was loaded while the start was still ahead, so the page
            // picks up the new status once. A detail loaded after the start shows zeros without
            // reloading.
            if (isUpcoming) {//如果时间过期
                if (openClass != null) {
                    presenter.loadCourseInfo(openClass.getId());
                } else if (CommonUtils2.isValidString(openCourseId)) {
                    presenter.loadCourseInfo(Long.parseLong(openCourseId));
                }
            }
        } else {
            // Example: 3,725 s gives hour 1, minute 125 / 60 = 2 and second 5, shown as 01:02:05.
            // 360,000 s gives hour 100, which takes the wide branch.
            long hour = updateTime / 3600;
            long minute = updateTime % 3600 / 60;
            long second = updateTime % 60;
            if (hour > 99) {//000:00:00
                hourText.getLayoutParams().width = CommonUtils2.dpToPx(35.0F);
                hourText.setText(String.valueOf(hour));
            } else if (hour <= 9) {//0:00:00
                hourText.setText("0" + hour);
            } else {//00:00:00
                hourText.setText(String.valueOf(hour));
            }
            if (minute <= 9) {//00:0:00
                minuteText.setText("0" + minute);
            } else {//00:00:00
                minuteText.setText(String.valueOf(minute));
            }
            if (second <= 9) {//00:00:0
                secondText.setText("0" + second);
            } else {//00:00:00
                secondText.setText(String.valueOf(second));
            }
            // Each tick schedules the next one a second later, and only the latest handle is kept.
            // The chain stops once the remaining time reaches zero, or when the handle is disposed
            // on reload, back press or destroy.
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {
                    countdownDisposable = disposable;
                }
            }, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long time) {
                    updateCountdown();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (openClass != null) {
            // The caller receives the course as held here, as JSON under result code 72. Nothing
            // is returned when no course was loaded.
            setResult(72, new Intent().putExtra("open_course", new Gson().toJson(openClass)));
        }
        // The countdown is stopped before finishing, so no tick runs against the closing page.
        stopCountdown();
        finish();
        super.onBackPressed();
    }

    /** Disposes the countdown's pending tick, so the chain stops. */
    private void stopCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases both handles: the pending tick and any request still in flight.
        stopCountdown();
        if (loadingDisposable != null) {
            loadingDisposable.dispose();
            loadingDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * 打开录播课
     */
    public void openPastCourse(int id, String startTime, String endTime, int OperatorCompany,
                               String cclivePlayURL, String videoCookies, String videoDocument, String recorderRoomURL,
                               String courseName, String theacherId, String paperId, String teacherName
    ) {
        // Flags are added with setAction and tested with containAction. 4 and 1024 are always set,
        // then 64 or 32 by provider, then 512 or 2048 depending on VIP status.
        PlayParams entity = new PlayParams();
        entity.isLogin = UserSession.isLogin();
        entity.setAction(4, 1024);

        entity.classID = id;
        entity.id = id;
        entity.startTime = startTime;//课程开始时间
        entity.endTime = endTime;//课程结束时间
        // An OperatorCompany of 1 sets flag 64 and fills the cc fields. Any other value sets 32,
        // plays recorderRoomURL and uses cclivePlayURL as the chat id.
        if (1 == OperatorCompany) {
            entity.setAction(64);
            entity.vodPlayUrl = cclivePlayURL;
            entity.vodccLiveId = videoCookies;
            entity.vodccRecordId = videoDocument;
        } else {
            entity.setAction(32);
            entity.vodPlayUrl = recorderRoomURL;
            entity.vodPostChatID = cclivePlayURL;//视频聊天Id
        }
        // User fields are filled only when logged in; otherwise they keep PlayParams' defaults.
        if (UserSession.isLogin()) {
            entity.picUrl = UserSession.getLoginUserHead();
            entity.username = UserSession.getLoginEmail();
            entity.userID = (int) UserSession.getLoginUserId();
        }
        entity.title = courseName;
        entity.courseId = id;
        entity.teacherId = theacherId;
        entity.paperId = paperId;
        // The sku id is cast to int for PlayParams.
        entity.skuID = (int) SkuHelper.getSkuId(this);
        entity.skuName = SkuHelper.getSkuName(this);
        // 512 needs a login and VIP status for this sku. 2048 is added only when 512 is not
        // already set.
        if (entity.isLogin && UserSession.isVip(entity.skuID)) {
            entity.setAction(512);
        }
        if (!entity.containAction(512) && SkuHelper.isBroadcastVip(this)) {
            entity.setAction(2048);
        }
        entity.teacherName = teacherName;

        // Starts replay playback, then reports the entry with "2".
        PlayLauncher.startRecord(entity);
        UmengEvents.reportEnterOpenclassLiving("公开课", "2");
    }

    /**
     * 打开回看
     */
    public void openRecordRoom(OpenClassesEntity livingClass) {
        PlayParams entity = new PlayParams();
        entity.isLogin = UserSession.isLogin();
        entity.setAction(4, 1024);

        // classID is parsed from the id's decimal text, which throws NumberFormatException when
        // the id does not fit in an int. The id field below uses a plain cast instead.
        entity.classID = Integer.parseInt("" + livingClass.getId());
        entity.id = (int) livingClass.getId();
        entity.startTime = livingClass.getStartTime();//课程开始时间
        entity.endTime = livingClass.getEndTime();//课程结束时间
        // Same provider split as openPastCourse. For provider 1, getCcliveId is the play URL and
        // getRecordRoomId and getCcPlaybackId are the cc ids. Otherwise getRecordRoomId plays and
        // getLiveId is the chat id.
        if (1 == livingClass.getOperatorCompany()) {
            entity.setAction(64);
            entity.vodPlayUrl = livingClass.getCcliveId();
            entity.vodccLiveId = livingClass.getRecordRoomId();
            entity.vodccRecordId = livingClass.getCcPlaybackId();
        } else {
            entity.setAction(32);
            entity.vodPlayUrl = livingClass.getRecordRoomId();
            entity.vodPostChatID = livingClass.getLiveId();//视频聊天Id
        }
        if (UserSession.isLogin()) {
            entity.picUrl = UserSession.getLoginUserHead();
            entity.username = UserSession.getLoginEmail();
            entity.userID = (int) UserSession.getLoginUserId();
        }
        entity.title = livingClass.getTitle();
        entity.courseId = livingClass.getId();
        entity.teacherId = livingClass.getAuthorityUserId();
        entity.paperId = livingClass.getPaperId();
        entity.skuID = (int) SkuHelper.getSkuId(this);
        entity.skuName = SkuHelper.getSkuName(this);
        // Same VIP rule as openPastCourse: 2048 only when 512 was not set.
        if (entity.isLogin && UserSession.isVip(entity.skuID)) {
            entity.setAction(512);
        }
        if (!entity.containAction(512) && SkuHelper.isBroadcastVip(this)) {
            entity.setAction(2048);
        }
        entity.teacherName = livingClass.getTeacherName();

        PlayLauncher.startRecord(entity);
        UmengEvents.reportEnterOpenclassLiving("公开课", "2");
    }

    /**
     * 打开直播间
     */
    public void openLiveRoom(OpenClassesEntity livingClass) {
        // Live entry sets flag 1 instead of 4 and 1024, and it also passes the login password when
        // logged in.
        PlayParams entity = new PlayParams();
        entity.isLogin = UserSession.isLogin();
        entity.setAction(1);
        entity.classID = Integer.parseInt("" + livingClass.getId());
        // The provider decides the live id: getCcliveId with flag 64 for provider 1, otherwise
        // getLiveId with flag 32.
        if (1 == livingClass.getOperatorCompany()) {
            entity.setAction(64);
            entity.liveId = livingClass.getCcliveId();
        } else {
            entity.setAction(32);
            entity.liveId = livingClass.getLiveId();
        }
        if (UserSession.isLogin()) {
            entity.picUrl = UserSession.getLoginUserHead();
            entity.username = UserSession.getLoginEmail();
            entity.userID = (int) UserSession.getLoginUserId();
            entity.userPassWord = UserSession.getLoginUserPwd();
        }
        entity.title = livingClass.getTitle();
        entity.skuID = (int) SkuHelper.getSkuId(this);
        entity.skuName = SkuHelper.getSkuName(this);
        if (entity.isLogin && UserSession.isVip(entity.skuID)) {
            entity.setAction(512);
        }
        if (!entity.containAction(512) && SkuHelper.isBroadcastVip(this)) {
            entity.setAction(2048);
        }
        entity.id = (int) livingClass.getId();
        entity.courseId = livingClass.getId();
        entity.teacherName = livingClass.getTeacherName();
        entity.teacherId = "" + livingClass.getAuthorityUserId();
        entity.paperId = livingClass.getPaperId();
        // The exact start and end are the start date formatted as yyyy-MM-dd, a space, and the
        // class's start or end time string, both placed on the start date.
        String startDateformat = DateUtils2.formatWithPattern(livingClass.getStartDate(), "yyyy-MM-dd");
        entity.accruteStartTime = startDateformat + " " + livingClass.getStartTime();
        entity.accruteendTime = startDateformat + " " + livingClass.getEndTime();

        // Starts live playback, then reports the entry with "1".
        PlayLauncher.startLive(entity);
        UmengEvents.reportEnterOpenclassLiving("公开课", "1");
    }

}
