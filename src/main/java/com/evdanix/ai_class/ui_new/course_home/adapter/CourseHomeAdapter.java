/*
 * Drives a vertically scrolling course home screen, turning each entry of a mixed object list into
 * one of seven row layouts chosen by the entry's runtime class, with one extra placeholder row
 * appended after the last entry. Binding fills each row from its entry and routes taps to a
 * CertificateItemListener as onItemAction calls carrying numeric action codes; some mock exam taps
 * also upload a statistic and call StudyRecordReporter. While rows bind, the adapter records the
 * pixel heights of the title, service, course, banner and mock rows in shared fields.
 * setLayoutState later subtracts a chosen set of those heights from the usable screen height to
 * size the placeholder row. The placeholder is captured only when the final row is bound, so
 * setLayoutState does nothing before then.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.api.AiClassRemoteRepository;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.MockExamRecordBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.hepler.NavigationBarUtils;
import com.evdanix.ai_class.hepler.StudyRecordReporter;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.evdanix.ai_class.ui_new.course_home.entity.BannerListHolder;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTcpItem;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTitleHolder;
import com.evdanix.ai_class.ui_new.course_home.entity.MockExamItem;
import com.evdanix.ai_class.ui_new.course_home.service.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.other.AiCourseHomeBannerView;
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.duiba.base_core.kt.ext.SkuExtKt;
import com.evdanix.user.UserSession;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.view.BaseBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * Adapter whose rows are dispatched by integer view types 1 to 7; the same numbers key
 * createHolder, bindViewHolder, getItemViewType and the ViewHolder constructor, so a new row kind
 * must be added to all four.
 */
public class CourseHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Receives every row action; several click handlers call it without a null check, so those
     * taps need a non-null listener.
     */
    private CertificateItemListener listener;
    /**
     * Heterogeneous entries (String, BannerListHolder, MockExamItem, CourseTitleHolder, or a List
     * of ServiceItem or CourseTcpItem); the adapter reports one more row than this list holds.
     */
    private List<Object> items;

    // 占位高度
    View placeholderView = null;
    /**
     * Pixel heights recorded during bind and read by setLayoutState; each stays 0 until its row
     * has been measured, and only title and service heights have dp fallbacks through their
     * getters.
     */
    int titleHeight;
    int serviceHeight;
    int tcpHeight;
    int bannerHeight;
    int mockHeight;

    /**
     * 占位 View 高度
     */
    public void setLayoutState(@NonNull LayoutState state) {
        // Without a bound placeholder row there is nothing to resize, so every state is ignored.
        if (placeholderView == null) {
            return;
        }

        // GONE skips the whole calculation and collapses the placeholder to zero height.
        if (state == LayoutState.GONE) {
            placeholderView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        // The context is cast to Activity here, so the adapter must be built with an Activity
        // context once this method is reached with any state other than GONE.
        boolean hasNavigationBar = NavigationBarUtils.hasNavigationBar((Activity) context);
        int navigationBarHeight = hasNavigationBar ? NavigationBarUtils.getNavigationBarHeight(context) : 0;
        // Base height is the screen minus a fixed 90dp, one title height, the status bar and any
        // navigation bar; for example a 2000px screen at density 3 with an unmeasured title and a
        // 60px status bar gives 2000 - 270 - 255 - 60 = 1415.
        int result = CommonUtils2.getScreenHeight() - CommonUtils2.dp2px(90.0F) - getTitleHeight()
                - CommonUtils2.getStatusBarHeight(AppContext.getApplication()) - navigationBarHeight;

        // Each state removes a different set of row heights from the base; ASSIST also takes off
        // the title height a second time, so with the base example, a 600px banner, unmeasured
        // service (306px), 300px tcp and 500px mock rows it yields 1415 - 600 - 306 - 255 - 300 -
        // 500 = -546, which is clamped to 0 below.
        if (state == LayoutState.ASSIST) {
            result = result - bannerHeight - getServiceHeight() - getTitleHeight() - tcpHeight - mockHeight;
        } else if (state == LayoutState.ASSIST_NT) {
            result = result - bannerHeight - getServiceHeight() - mockHeight;
        } else if (state == LayoutState.SERVICE) {
            // SERVICE removes title, course list and service rows, while SERVICE_NT removes only
            // the service row and TCP only the course list.
            result = result - getTitleHeight() - tcpHeight - getServiceHeight();
        } else if (state == LayoutState.SERVICE_NT) {
            result = result - getServiceHeight();
        } else if (state == LayoutState.TCP) {
            result = result - tcpHeight;
        }

        // A negative result is clamped to 0 so the layout params never get a negative height; a
        // fresh ConstraintLayout.LayoutParams replaces whatever params the placeholder had.
        placeholderView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, result > 0 ? result : 0));
    }

    public View getPlaceholderView() {
        return placeholderView;
    }

    public int getTitleHeight() {
        // Falls back to 85dp when the title row has not reported a positive height yet, for
        // example when its bind read happened before layout.
        return titleHeight > 0 ? titleHeight : CommonUtils2.dp2px(85.0F);
    }

    public int getServiceHeight() {
        // Falls back to 102dp while serviceHeight is still 0.
        return serviceHeight > 0 ? serviceHeight : CommonUtils2.dp2px(102.0F);
    }

    /**
     * Chooses which measured row heights setLayoutState subtracts; GONE is the only state that
     * ignores the measurements and yields zero height.
     */
    public enum LayoutState {
        SERVICE, SERVICE_NT, GONE, ASSIST, ASSIST_NT, TCP
    }


    public CourseHomeAdapter(Context context, List<Object> items, CertificateItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so callers holding the concrete ViewHolder type can create rows directly.
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the layout for a view type and lets the ViewHolder look up that layout's views; any
     * other type, including the -1 that getItemViewType returns for unrecognised entries, gets
     * null.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_learn, parent, false), viewType);
        } else if (viewType == 2) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_function, parent, false), viewType);
        } else if (viewType == 3) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_mock, parent, false), viewType);
        } else if (viewType == 4) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_title, parent, false), viewType);
        } else if (viewType == 5) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_service, parent, false), viewType);
        } else if (viewType == 6) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_tcp_rlv, parent, false), viewType);
        } else if (viewType == 7) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_last_replace, parent, false), viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to this adapter's ViewHolder, which is the only holder type createHolder produces.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Resets the recycled row's height to wrap-content on every bind, so the row takes its
        // height from its own content.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        switch (holder.viewType) {
            // Learning centre row: four tiles, each sending its own action code (14, 12, 11, 13)
            // with no data.
            case 1: {
                BindingClickHelper.bindClickDefault(holder.homeworkBgView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 14);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.zxBgView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 12);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.mainCourseBgView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 11);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.otherBgView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 13);
                    }
                });
                break;
            }
            case 2: {
                // Both substitute tiles are reset to hidden first because holders are recycled;
                // they are shown again only when a feature flag is off.
                holder.replaceFiveView.setVisibility(View.GONE);
                holder.replaceSixView.setVisibility(View.GONE);

                boolean showClassQBank = AiClassFrameHelper.getInstance().isShowClassQBank();
                // With the question bank off, the first tile is hidden, the fifth takes its place,
                // and its icon and label are hidden as well.
                if (!showClassQBank) {
                    holder.replaceOneView.setVisibility(View.GONE);
                    holder.replaceFiveView.setVisibility(View.VISIBLE);

                    holder.funcTkIcon.setVisibility(View.GONE);
                    holder.funcTkText.setVisibility(View.GONE);
                }

                boolean showClassVideo = AiClassFrameHelper.getInstance().isShowClassVideo();
                // Same swap for the video feature: the second tile is hidden, the sixth is shown,
                // and its icon and label are hidden.
                if (!showClassVideo) {
                    holder.replaceTwoView.setVisibility(View.GONE);
                    holder.replaceSixView.setVisibility(View.VISIBLE);

                    holder.funcVideoIcon.setVisibility(View.GONE);
                    holder.funcVideoText.setVisibility(View.GONE);
                }

                // Function tiles one to four map to action codes 21 to 24.
                BindingClickHelper.bindClickDefault(holder.replaceOneView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 21);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.replaceTwoView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 22);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.replaceThreeView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 23);
                    }
                });
                BindingClickHelper.bindClickDefault(holder.replaceFourView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(0, null, 24);
                    }
                });

                List<BannerEntity> banners = ((BannerListHolder) items.get(position)).getBanners();
                // When the banner list is empty neither a source nor a click handler is set; a
                // banner click sends code 25 with the clicked banner data.
                if (CommonUtils2.isListNotEmpty(banners)) {
                    holder.bannerView.setSource(banners, 6); // 得到数据显示Banner
                    holder.bannerView.setOnItemClickL(new BaseBanner.OnItemClickListener2() {
                        @Override
                        public void onItemClick(Object data, int index) {
                            if (listener != null) {
                                listener.onItemAction(0, data, 25);
                            }
                        }
                    });
                }


                // Posted so the height is read after the row has been laid out; a freshly inflated
                // container reports 0 during bind.
                holder.bannerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerHeight = holder.bannerContainer.getHeight();
                    }
                });
                break;
            }
            case 3:
                // The same MockExamItem is read three times from the list; exam must be non-null,
                // since its fields are read without a check below.
                final MockExamBean exam = ((MockExamItem) items.get(position)).getMockExam();
                TextDownBean textDown = ((MockExamItem) items.get(position)).getTextDown();
                // The flag controls both the "more" link and the tip icon, and both send action
                // 35.
                if (((MockExamItem) items.get(position)).isFlag()) {
                    holder.mockMoreView.setVisibility(View.VISIBLE);
                    holder.mockTipIcon.setVisibility(View.VISIBLE);

                    BindingClickHelper.bindClickDefault(holder.mockMoreView, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemAction(0, null, 35);
                        }
                    });

                    BindingClickHelper.bindClickDefault(holder.mockTipIcon, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemAction(0, null, 35);
                        }
                    });
                } else {
                    holder.mockMoreView.setVisibility(View.GONE);
                    holder.mockTipIcon.setVisibility(View.GONE);
                }

                // This time is captured once at bind. The report click below reads the time again
                // when clicked.
                long now = ServerTimeHelper.getCurrentTime();

                // Uses the exam name when it is a valid string, otherwise the generic mock exam
                // label.
                if (CommonUtils2.isValidString(exam.getName())) {
                    holder.mockNameText.setText(exam.getName());
                } else {
                    holder.mockNameText.setText(context.getText(R.string.ai_mock_exam));
                }


                // 分数
                if (exam.getClassMockExamRecordBean() != null
                        && exam.getClassMockExamRecordBean().getPaperStatus() == 3
                        && exam.getClassMockExamRecordBean().getWriteStatus() == 100
                        && now >= exam.getExamEndTime()) {
                    // The score appears only when a record exists, paper status is 3, write status
                    // is 100 and the exam end time has passed at bind time.
                    holder.mockScoreImage.setVisibility(View.VISIBLE);
                    holder.mockScoreLine.setVisibility(View.VISIBLE);
                    holder.mockScoreTipText.setVisibility(View.VISIBLE);
                    holder.mockScoreNumText.setVisibility(View.VISIBLE);

                    MockExamRecordBean classMockExamRecordBean = exam.getClassMockExamRecordBean();

                    // 成绩数字
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    String score = decimalFormat.format(classMockExamRecordBean.getScore());
                    int tenths = 0;
                    // The tenth digit is taken from the formatted text only when it is not zero; a
                    // text such as "0.5" from a 0.5 score yields tenths 5 as well.
                    if (score.contains(".") && !score.contains(".0")) {
                        tenths = Integer.parseInt(score.substring(score.length() - 1));
                    }
                    if (tenths == 0) {
                        // The integer part comes from the raw score rounded to the nearest whole
                        // number, matching the formatted text.
                        holder.mockScoreNumText.setText("" + Math.round(classMockExamRecordBean.getScore()));
                    } else {
                        // For 87.46 this prints the truncated whole part 87 plus "." plus the
                        // formatted tenth 5, giving "87.5".
                        holder.mockScoreNumText.setText(((int) classMockExamRecordBean.getScore()) + "." + tenths);
                    }
                } else {
                    holder.mockScoreImage.setVisibility(View.GONE);
                    holder.mockScoreLine.setVisibility(View.GONE);
                    holder.mockScoreTipText.setVisibility(View.GONE);
                    holder.mockScoreNumText.setVisibility(View.GONE);
                }

                // 视频回放
                if (exam.getAuthorityUserId() > 0) {
                    holder.mockVideoReplaceView.setVisibility(View.VISIBLE);
                    holder.mockVideoTitleText.setVisibility(View.VISIBLE);
                    holder.mockVideoStartText.setVisibility(View.VISIBLE);
                    holder.mockVideoEndText.setVisibility(View.VISIBLE);
                    holder.videoLineView.setVisibility(View.VISIBLE);

                    holder.mockVideo1View.setVisibility(View.VISIBLE);
                    holder.mockVideo2View.setVisibility(View.VISIBLE);
                    holder.mockVideo1Image.setVisibility(View.VISIBLE);
                    holder.mockVideoText1.setVisibility(View.VISIBLE);
                    holder.mockVideo2Image.setVisibility(View.VISIBLE);
                    holder.mockVideoText2.setVisibility(View.VISIBLE);

                    // 视频回放
                    if (exam.getClassDate() > 0 && exam.getType() > 0 && CommonUtils2.isValidString(exam.getClassStartTime()) && CommonUtils2.isValidString(exam.getClassEndTime())) {
                        holder.mockVideo2View.setVisibility(View.VISIBLE);
                        holder.mockVideo2Image.setVisibility(View.VISIBLE);
                        holder.mockVideoText2.setVisibility(View.VISIBLE);

                        // states 0, 1 and 2 choose not-started, live and replay; each branch
                        // rebinds the button's click.
                        if (exam.getStates() == 0) { // 未开始
                            holder.mockVideoText2.setText(context.getText(R.string.ai_living_not_begun));
                            ImageLoader.setImageSource(holder.mockVideo2Image, R.drawable.ai_service_living_not_begun);

                            BindingClickHelper.bindClickDefault(holder.mockVideo2View, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.showToast("直播未开始");
                                }
                            });
                        } else if (exam.getStates() == 1) { // 直播
                            holder.mockVideoText2.setText(context.getText(R.string.ai_living));
                            ImageLoader.setResourceImage(holder.mockVideo2Image, R.drawable.ai_service_living);

                            BindingClickHelper.bindClickDefault(holder.mockVideo2View, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Live entry requires either type 1 with a CC room id or type
                                    // 2 with a Gensee id; both paths send statistic position "3"
                                    // when a record exists and report through StudyRecordReporter,
                                    // and anything else shows a failure toast.
                                    if (exam.getType() == 1 && CommonUtils2.isValidString(exam.getCcRoomId())) {
                                        if (exam.getClassMockExamRecordBean() != null) {
                                            sendMockStatistic(exam.getClassMockExamRecordBean().getMockId() + "", "3");
                                        }
                                        StudyRecordReporter.reportMockExamSend(exam);
                                    } else if (exam.getType() == 2 && CommonUtils2.isValidString(exam.getGenseeId())) {
                                        if (exam.getClassMockExamRecordBean() != null) {
                                            sendMockStatistic(exam.getClassMockExamRecordBean().getMockId() + "", "3");
                                        }
                                        StudyRecordReporter.reportMockExamSend(exam);
                                    } else {
                                        ToastUtils.showShort("打开直播失败！");
                                    }
                                }
                            });
                        } else if (exam.getStates() == 2) { // 回放

                            holder.mockVideoText2.setText("回放");
                            ImageLoader.setImageSource(holder.mockVideo2Image, R.drawable.ai_service_living_record);

                            BindingClickHelper.bindClickDefault(holder.mockVideo2View, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Replay sends statistic position "4" when a record exists,
                                    // then reports the video view.
                                    if (exam.getClassMockExamRecordBean() != null) {
                                        sendMockStatistic(exam.getClassMockExamRecordBean().getMockId() + "", "4");
                                    }
                                    StudyRecordReporter.reportMockExamVideo(exam);
                                }
                            });
                        }
                    } else {
                        holder.mockVideo2View.setVisibility(View.GONE);
                        holder.mockVideo2Image.setVisibility(View.GONE);
                        holder.mockVideoText2.setVisibility(View.GONE);
                    }

                    // Both times combine the class date with the start or end time string before
                    // formatting as a slash date and time.
                    holder.mockVideoStartText.setText(DateUtils2.formatSlashDateTime(DateUtils2.parseTimeOnDate(exam.getClassDate(), exam.getClassStartTime())));
                    holder.mockVideoEndText.setText(DateUtils2.formatSlashDateTime(DateUtils2.parseTimeOnDate(exam.getClassDate(), exam.getClassEndTime())));

                    // The courseware slot appears only for a PPT URL ending in ".pdf".
                    if (exam != null && CommonUtils2.isValidString(exam.getPptUrl()) && exam.getPptUrl().endsWith(".pdf")) {
                        holder.mockVideo1View.setVisibility(View.VISIBLE);
                        holder.mockVideo1Image.setVisibility(View.VISIBLE);
                        holder.mockVideoText1.setVisibility(View.VISIBLE);

                        // 讲义图标
                        if (textDown != null) {
                            if (textDown.getDownState() == 1) {// 已下载 显示讲义图标
                                holder.mockVideo1Image.setImageResource(R.drawable.ai_service_courseware_downloaded);
                            } else {// 下载中
                                ImageLoader.setResourceImage(holder.mockVideo1Image, R.drawable.ai_service_courseware_downloading);
                            }
                        } else {// 未下载 显示下载图标
                            holder.mockVideo1Image.setImageResource(R.drawable.ai_service_courseware_undownload);
                        }
                    } else {
                        holder.mockVideo1View.setVisibility(View.GONE);
                        holder.mockVideo1Image.setVisibility(View.GONE);
                        holder.mockVideoText1.setVisibility(View.GONE);
                    }

                    // Courseware taps send action 34 through bindClick, not the bindClickDefault
                    // used elsewhere in this adapter.
                    BindingClickHelper.bindClick(holder.mockVideo1View, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemAction(0, null, 34);
                            }
                        }
                    });
                } else {
                    holder.mockVideoReplaceView.setVisibility(View.GONE);
                    holder.mockVideoTitleText.setVisibility(View.GONE);
                    holder.mockVideoStartText.setVisibility(View.GONE);
                    holder.mockVideoEndText.setVisibility(View.GONE);
                    holder.videoLineView.setVisibility(View.GONE);

                    holder.mockVideo1View.setVisibility(View.GONE);
                    holder.mockVideo2View.setVisibility(View.GONE);
                    holder.mockVideo1Image.setVisibility(View.GONE);
                    holder.mockVideoText1.setVisibility(View.GONE);
                    holder.mockVideo2Image.setVisibility(View.GONE);
                    holder.mockVideoText2.setVisibility(View.GONE);
                }

                // 试卷练习
                if (exam.getPaperId() > 0) {
                    holder.mockExamReplaceView.setVisibility(View.VISIBLE);
                    holder.mockExamTitleText.setVisibility(View.VISIBLE);
                    holder.mockExamStartText.setVisibility(View.VISIBLE);
                    holder.mockExamReportText.setVisibility(View.VISIBLE);
                    holder.examLineView.setVisibility(View.VISIBLE);
                    holder.mockExamIcon.setVisibility(View.VISIBLE);
                    holder.mockExamButtonText.setVisibility(View.VISIBLE);
                    holder.mockExamClickView.setVisibility(View.VISIBLE);


                    // Before the exam start time, or with no record yet, the button falls through
                    // to the waiting state.
                    if (now >= exam.getExamStartTime() && exam.getClassMockExamRecordBean() != null) {
                        holder.mockExamIcon.setVisibility(View.VISIBLE);
                        holder.mockExamButtonText.setVisibility(View.VISIBLE);

                        // 答题记录
                        MockExamRecordBean classMockExamRecordBean = exam.getClassMockExamRecordBean();

                        // Write status 100 offers the report, but the click checks the current
                        // server time against the report time again, so a row bound before the
                        // report time opens the report once that time passes.
                        if (classMockExamRecordBean.getWriteStatus() == 100) {
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_see_report));
                            holder.mockExamIcon.setImageResource(R.drawable.ai_service_mock_see_report);
                            // 查看报告
                            BindingClickHelper.bindClickDefault(holder.mockExamClickView, new ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ServerTimeHelper.getCurrentTime() >= exam.getReportTime()) {
                                        listener.onItemAction(0, null, 31);
                                    } else {
                                        // Too early: the toast shows the report time formatted as
                                        // year, month, day, hour and minute.
                                        String reportTime = DateUtils2.formatMillisWithPattern(exam.getReportTime(), "yyyy-MM-dd HH:mm");
                                        ToastUtils.showToast(CourseHomeAdapter.this.context.getString(R.string.ai_mock_not_see_report, reportTime));
                                    }
                                }
                            });
                        } else if (classMockExamRecordBean.getWriteStatus() == 2
                                || classMockExamRecordBean.getWriteStatus() == 4
                                || (classMockExamRecordBean.getWriteStatus() == 0
                                && CommonUtils2.isValidString(classMockExamRecordBean.getUserPaperId()))) {
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_continue));
                            holder.mockExamIcon.setImageResource(R.drawable.ai_service_mock_go);
                            // 答题继续答题
                            BindingClickHelper.bindClickDefault(holder.mockExamClickView, new ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UmengEvents.reportDoExercise("全部试题");
                                    listener.onItemAction(0, null, 31);
                                }
                            });
                        } else {
                            // Any other record state starts a fresh attempt; continue and begin
                            // both log the same event and send action 31, like the report button.
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_begin));
                            holder.mockExamIcon.setImageResource(R.drawable.ai_service_mock_go);
                            // 答题开始答题
                            BindingClickHelper.bindClickDefault(holder.mockExamClickView, new ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UmengEvents.reportDoExercise("全部试题");
                                    listener.onItemAction(0, null, 31);
                                }
                            });
                        }
                    } else {
                        holder.mockExamIcon.setVisibility(View.VISIBLE);
                        holder.mockExamButtonText.setVisibility(View.VISIBLE);

                        holder.mockExamButtonText.setText("等待考试");
                        holder.mockExamIcon.setImageResource(R.drawable.ai_service_mock_wait);
                    }

                    // Start and report times are shown whenever the paper section is visible,
                    // whichever button state was chosen.
                    holder.mockExamStartText.setText(DateUtils2.formatSlashDateTime(exam.getExamStartTime()));
                    holder.mockExamReportText.setText(DateUtils2.formatSlashDateTime(exam.getReportTime()));
                } else {
                    holder.mockExamReplaceView.setVisibility(View.GONE);
                    holder.mockExamTitleText.setVisibility(View.GONE);
                    holder.mockExamStartText.setVisibility(View.GONE);
                    holder.mockExamReportText.setVisibility(View.GONE);
                    holder.examLineView.setVisibility(View.GONE);
                    holder.mockExamIcon.setVisibility(View.GONE);
                    holder.mockExamButtonText.setVisibility(View.GONE);
                    holder.mockExamClickView.setVisibility(View.GONE);
                }

                // Deferred read of the mock row height, used by the ASSIST and ASSIST_NT states.
                holder.mockContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mockHeight = holder.mockContainer.getHeight();
                    }
                });

                break;
            case 4: {
                // The title is set from the holder entry; the height is then read immediately, so
                // it stays 0 until the container has a measured size, and getTitleHeight covers
                // that case with 85dp.
                CourseTitleHolder item = (CourseTitleHolder) items.get(position);
                holder.titleText.setText(item.getTitle());
                titleHeight = holder.titleContainer.getHeight();
                break;
            }
            case 5: {
                // A fresh horizontal layout manager and CourseServiceAdapter are created on every
                // bind, sharing this adapter's listener.
                List custom = (List) items.get(position);
                SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.serviceRecycler.setLayoutManager(layoutManager);
                holder.serviceRecycler.setAdapter(new CourseServiceAdapter(context, custom, listener));
                // Read at bind without posting, so an unmeasured container leaves 0 and
                // getServiceHeight falls back to 102dp.
                serviceHeight = holder.serviceContainer.getHeight();
                break;
            }
            case 6:
                // Course entries get a new layout manager with no orientation set here and a new
                // CourseTcpAdapter on each bind.
                List custom = (List) items.get(position);
                holder.tcpRecycler.setLayoutManager(new SafeLinearLayoutManager(context));
                holder.tcpRecycler.setAdapter(new CourseTcpAdapter(context, custom, listener));

                // The nested list's height is read after layout and subtracted by the ASSIST,
                // SERVICE and TCP states.
                holder.tcpRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        tcpHeight = holder.tcpRecycler.getHeight();
                    }
                });
                break;
            case 7:
                // Keeps the placeholder view that setLayoutState resizes; binding another type 7
                // holder replaces the reference.
                this.placeholderView = holder.placeholderView;
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the trailing placeholder, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last entry is the placeholder row, checked first so items.get is
        // never called out of range.
        if (position == items.size()) {
            return 7;
        }

        // Lists are classified by their first element only: ServiceItem gives the service row,
        // CourseTcpItem the course list, and an empty list or any other element gives -1.
        if (items.get(position) instanceof List) {
            List custom = (List) items.get(position);
            if (CommonUtils2.isListNotEmpty(custom)) {
                if (custom.get(0) instanceof ServiceItem) {
                    return 5;
                } else if (custom.get(0) instanceof CourseTcpItem) {
                    return 6;
                }
            }
            return -1;
        } else {
            if (items.get(position) instanceof CourseTitleHolder) {
                return 4;
            } else if (items.get(position) instanceof BannerListHolder) {
                return 2;
            } else if (items.get(position) instanceof String) {
                return 1;
            } else if (items.get(position) instanceof MockExamItem) {
                return 3;
            }
        }
        // Entries of any unlisted class also map to -1.
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Selects which group of fields the constructor fills; fields of every other group stay
         * null, so binding code for a type must touch only its own group.
         */
        int viewType;

        // 学习中心
        View mainCourseBgView;
        View zxBgView;
        View otherBgView;
        View homeworkBgView;

        // 功能区
        AiCourseHomeBannerView bannerView;
        View replaceFourView;
        View replaceThreeView;
        View replaceOneView;
        View replaceTwoView;
        View replaceFiveView;
        View replaceSixView;
        // 功能区文字和 icon
        View funcVideoIcon;
        View funcVideoText;
        View funcTkIcon;
        View funcTkText;


        // 模考试卷
        TextView mockNameText;      // 模考名
        TextView mockExamTitleText; // 考试标题
        TextView mockVideoTitleText;
        TextView mockExamStartText; // 考试开始时间
        TextView mockExamReportText;
        TextView mockVideoStartText;
        TextView mockVideoEndText;
        TextView mockVideoText1;
        TextView mockVideoText2;
        View mockExamClickView;
        View mockVideo1View;
        View mockVideo2View;
        SimpleDraweeView mockVideo1Image;
        SimpleDraweeView mockVideo2Image;
        ImageView mockExamIcon;
        TextView mockExamButtonText;
        SimpleDraweeView mockScoreImage;
        View mockScoreLine;
        TextView mockScoreTipText;
        TextView mockScoreNumText;
        View mockTipIcon;
        View mockMoreView;

        /**
         * Measured after layout to supply bannerHeight and mockHeight.
         */
        ConstraintLayout bannerContainer;
        ConstraintLayout mockContainer;

        View mockExamReplaceView;
        View mockVideoReplaceView;
        View examLineView;
        View videoLineView;

        // 服务板块
        TextView titleText;
        RecyclerView serviceRecycler;
        RecyclerView tcpRecycler;
        /**
         * Title and service containers are measured directly during bind for titleHeight and
         * serviceHeight.
         */
        ConstraintLayout titleContainer;
        ConstraintLayout serviceContainer;

        // 底部占位符
        View placeholderView;

        // 整个 ITEM
        View rootView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            this.viewType = viewType;

            // Looks up only the views that the inflated layout for this type contains, matching
            // the layouts chosen in createHolder.
            switch (viewType) {
                case 1: {
                    mainCourseBgView = itemView.findViewById(R.id.v_main_course_bg);
                    zxBgView = itemView.findViewById(R.id.v_zx_bg);
                    otherBgView = itemView.findViewById(R.id.v_other_bg);
                    homeworkBgView = itemView.findViewById(R.id.v_homework_bg);
                    break;
                }
                case 2: {
                    bannerView = itemView.findViewById(R.id.banner_course_home);
                    replaceFourView = itemView.findViewById(R.id.v_replace_four);
                    replaceThreeView = itemView.findViewById(R.id.v_replace_three);
                    replaceOneView = itemView.findViewById(R.id.v_replace_first);
                    replaceTwoView = itemView.findViewById(R.id.v_replace_second);
                    replaceFiveView = itemView.findViewById(R.id.v_replace_five);
                    replaceSixView = itemView.findViewById(R.id.v_replace_six);

                    funcVideoIcon = itemView.findViewById(R.id.iv_func_video);
                    funcVideoText = itemView.findViewById(R.id.tv_func_video);

                    funcTkIcon = itemView.findViewById(R.id.iv_func_tk);
                    funcTkText = itemView.findViewById(R.id.tv_func_tk);

                    bannerContainer = itemView.findViewById(R.id.cl_item_adp);
                    break;
                }
                case 3: {
                    mockNameText = itemView.findViewById(R.id.tv_mock_name);
                    mockExamTitleText = itemView.findViewById(R.id.tv_mock_exam_title);
                    mockVideoTitleText = itemView.findViewById(R.id.tv_mock_video_title);
                    mockExamStartText = itemView.findViewById(R.id.tv_mock_exam_time_1);
                    mockExamReportText = itemView.findViewById(R.id.tv_mock_exam_time_2);
                    mockVideoStartText = itemView.findViewById(R.id.tv_mock_video_time_1);
                    mockVideoEndText = itemView.findViewById(R.id.tv_mock_video_time_2);
                    mockVideoText1 = itemView.findViewById(R.id.tv_mock_video_1);
                    mockVideoText2 = itemView.findViewById(R.id.tv_mock_video_2);

                    mockExamClickView = itemView.findViewById(R.id.v_exam_click);
                    mockVideo1View = itemView.findViewById(R.id.v_mock_video_1);
                    mockVideo2View = itemView.findViewById(R.id.v_mock_video_2);
                    mockVideo1Image = itemView.findViewById(R.id.sdv_mock_video_1);
                    mockVideo2Image = itemView.findViewById(R.id.sdv_mock_video_2);
                    mockExamIcon = itemView.findViewById(R.id.iv_mock_exam);
                    mockExamButtonText = itemView.findViewById(R.id.tv_mock_exam_bt);

                    mockScoreImage = itemView.findViewById(R.id.sdv_mock_score);
                    mockScoreLine = itemView.findViewById(R.id.v_mock_score_line);
                    mockScoreTipText = itemView.findViewById(R.id.tv_mock_score_tip);
                    mockScoreNumText = itemView.findViewById(R.id.tv_mock_score_num);
                    mockTipIcon = itemView.findViewById(R.id.iv_mock_tip);
                    mockMoreView = itemView.findViewById(R.id.tv_mock_more);

                    mockContainer = itemView.findViewById(R.id.cl_item_mock);
                    mockExamReplaceView = itemView.findViewById(R.id.v_mock_exam_replace);
                    mockVideoReplaceView = itemView.findViewById(R.id.v_mock_video_replace);
                    examLineView = itemView.findViewById(R.id.v_exam_line_v);
                    videoLineView = itemView.findViewById(R.id.v_video_line_v);
                    break;
                }
                case 4: {
                    titleText = itemView.findViewById(R.id.tv_item_title);
                    titleContainer = itemView.findViewById(R.id.cl_item_title);
                    break;
                }
                case 5: {
                    serviceRecycler = itemView.findViewById(R.id.rlv_service_subject);
                    serviceContainer = itemView.findViewById(R.id.cl_item_service);
                    break;
                }
                case 6: {
                    tcpRecycler = itemView.findViewById(R.id.rlv_tcp);
                    break;
                }
                case 7: {
                    placeholderView = itemView.findViewById(R.id.item_place_view);
                    break;
                }
                default:
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so a row's id changes whenever the entries before it
        // change.
        return position;
    }

    /**
     * Builds a mock statistic request from the stored SKU code, the mock id, the caller's position
     * code ("3" for entering live, "4" for replay) and the current user id as text, then uploads
     * it with a null second argument.
     */
    private void sendMockStatistic(String mockExamId, String position) {
        AIMockStatisticRequestEntity request = new AIMockStatisticRequestEntity();
        request.skuCode = com.evdanix.ssx.lib_common.utils.SsxPreferences.getSkuCode(AppContext.getApplication());
        request.activityUid = mockExamId;
        request.buryPosition = position;
        request.userId = UserSession.getUserId() + "";

        AiClassRemoteRepository.uploadMockStatistic(request, null);
    }
}
