/*
 * Binds a mixed RecyclerView list in which each ClassListBean becomes a class card and any other
 * entry is treated as a banner source list. getItemViewType picks the type with instanceof,
 * createItemHolder inflates the matching layout, and bindClassItem fills a card from the bean's
 * status fields. A card gets teacher slots, alternating backgrounds, a status line laid out by
 * setCourseStatus and a progress area from setProgressView. Its click handlers pass an integer
 * action code to the OnItemActionListener. The items list is shared with callers through getItems
 * and edited in removeByStudentId, so card positions and last-card styling are worked out again
 * from the list on every bind.
 */
package com.evdanix.ai_class.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.home.view.AiClassListBannerView;
import com.evdanix.ai_class.ui.mycertificate.listener.OnItemActionListener;
import com.evdanix.library.util.FrescoUtils;
import com.evdanix.library.util.ScreenUtils;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.BaseBanner;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 班级列表adapter，包含班级条目和banner
 */
@SuppressWarnings("WeakerAccess")
public class ClassListNewAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, load drawables and images, and read screen metrics when measuring
     * the status text.
     */
    private Context context;
    /**
     * The same list object the caller passed in. When its first entry is not a ClassListBean,
     * bindClassItem treats that entry as a banner and shifts every card's position down by one.
     */
    private List<Object> items;
    private OnItemActionListener actionListener;//点击回调监听
    /**
     * Attached to the banner view on each banner bind; when it is null, setOnItemClickL is not
     * called for the banner.
     */
    private BaseBanner.OnItemClickListener2 bannerListener;

    /**
     * These values only tell the two view types apart in getItemViewType, createItemHolder and the
     * ViewHolder switch, so they only need to be distinct.
     */
    private static final int TYPE_CONTENT = 72;
    private static final int TYPE_BANNER = 27;

    /**
     * Returns the live list rather than a copy, so a caller that edits it must also call the
     * matching notify method.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * One holder class serves both layouts. The constructor only looks up the views that belong to
     * its view type, so the fields for the other type stay null and must not be touched when
     * binding.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView teacherImage1;
        SimpleDraweeView teacherImage2;
        SimpleDraweeView teacherImage3;
        TextView teacherName1;
        TextView teacherName2;
        TextView teacherName3;
        ImageView mokaoIcon;
        ImageView bgIcon;
        TextView courseNameText;
        TextView tipText;
        View replaceView;
        View lastReplaceView;
        TextView tipMaxText;
        TextView timeMaxText;
        TextView progressTip;
        TextView progressName;
        ProgressBar progressBar;
        TextView actionButton1;
        TextView actionButton2;
        AiClassListBannerView bannerView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            switch (viewType) {
                case TYPE_BANNER:
                    bannerView = itemView.findViewById(R.id.banner_class_list);
                    break;
                case TYPE_CONTENT:
                    tipText = itemView.findViewById(R.id.tv_item_tip);
                    replaceView = itemView.findViewById(R.id.v_item_replace);
                    lastReplaceView = itemView.findViewById(R.id.v_last_replace);
                    tipMaxText = itemView.findViewById(R.id.tv_item_tip_max);
                    timeMaxText = itemView.findViewById(R.id.tv_item_time_max);
                    mokaoIcon = itemView.findViewById(R.id.iv_item_mokao);
                    bgIcon = itemView.findViewById(R.id.iv_item_bg);
                    courseNameText = itemView.findViewById(R.id.tv_item_course_name);
                    teacherImage1 = itemView.findViewById(R.id.sdv_teacher_img_1);
                    teacherImage2 = itemView.findViewById(R.id.sdv_teacher_img_2);
                    teacherImage3 = itemView.findViewById(R.id.sdv_teacher_img_3);
                    teacherName1 = itemView.findViewById(R.id.tv_teacher_name_1);
                    teacherName2 = itemView.findViewById(R.id.tv_teacher_name_2);
                    teacherName3 = itemView.findViewById(R.id.tv_teacher_name_3);
                    actionButton1 = itemView.findViewById(R.id.tv_item_bt_1);
                    actionButton2 = itemView.findViewById(R.id.tv_item_bt_2);
                    progressTip = itemView.findViewById(R.id.tv_pb_tip);
                    progressName = itemView.findViewById(R.id.tv_pb_name);
                    progressBar = itemView.findViewById(R.id.pb_ai_class_progress);

                    break;
            }
        }
    }

    /**
     * Stores the list reference as given. Null listeners are allowed; they only mean that no click
     * handlers are set.
     */
    public ClassListNewAdapter(Context context, List<Object> items, OnItemActionListener actionListener, BaseBanner.OnItemClickListener2 bannerListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.items = items;
        this.bannerListener = bannerListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to ViewHolder, which holds because createItemHolder builds them
        // all; bindClassItem then decides from the item's type which fields to use.
        bindClassItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Any view type other than TYPE_BANNER gets the class card layout.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list_banner, parent, false), viewType);
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list, parent, false), viewType);
        }
    }

    /**
     * Fills one row. A ClassListBean row first resets its recycled views, then applies status
     * rules in a fixed order in which later steps overwrite earlier text, buttons and action code.
     * The order is the type-specific block, the all-courses-finished block, the suspended block,
     * and last the classCourseType 11 block. Any other row is bound as a banner. index is the
     * adapter position, and position is the card's index among cards only.
     */
    public void bindClassItem(ViewHolder holder, final int index) {
        //处理具体班级信息
        if (items.get(index) instanceof ClassListBean) {
            final ClassListBean data = (ClassListBean) items.get(index);
            // Turns the adapter index into a card index by assuming at most one banner, placed at
            // index 0. Example: in [banner, A, B], B has index 2 and position 1; without the
            // banner it would have index 1 and position 1.
            final int position = (items.get(0) instanceof ClassListBean) ? index : index - 1;
            holder.courseNameText.setText(data.getClassTypeTitle());
            //奇偶条目交替背景
            int itemBg = (position + (AiClassFrameHelper.getInstance().isAdapterFirstItemBgWrite() ? 1 : 0)) % 2 == 0
                    ? R.drawable.ai_shape_grey_white_bl_r :
                    R.drawable.ai_shape_white_bl_r;
            // Parity picks one of two background shapes, and the helper flag flips which parity
            // gets which. Example: position 0 with the flag off gives 0 % 2 == 0, the grey-white
            // shape; with the flag on it gives 1, the white shape.
            holder.replaceView.setBackground(ContextCompat.getDrawable(context, itemBg));
            //背景图片设置
            switch (position % 4) {
                // The decorative images repeat every four cards. For example, position 5 gives 5 %
                // 4 = 1, the second image.
                case 0:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_1);
                    break;
                case 1:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_2);
                    break;
                case 2:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_3);
                    break;
                case 3:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_4);
                    break;
            }

            //当前item是最后一条信息
            if (position == (items.size() - (items.get(0) instanceof ClassListBean ? 1 : 2))) {
                // Reached for the final card: list size minus one, or minus two when a banner
                // takes index 0. Example: [banner, A, B] has size 3, so position 1 (B) matches 3 -
                // 2. The last card swaps to an end-cap shape chosen by the same parity rule and
                // shows the extra trailing view.
                int lastBg = (position + (AiClassFrameHelper.getInstance().isAdapterFirstItemBgWrite() ? 1 : 0)) % 2 == 0 ? R.drawable.ai_shape_white_grey_second :
                        R.drawable.ai_shape_grey_white_first;
                holder.replaceView.setBackground(ContextCompat.getDrawable(context, lastBg));
                holder.lastReplaceView.setVisibility(View.VISIBLE);
            } else {
                // Needed because holders are recycled: a holder that showed the last card must
                // lose the trailing view when it is bound to another position.
                holder.lastReplaceView.setVisibility(View.GONE);
            }
            //老师各种逻辑
            hideTeacherViews(holder);
            // All teacher views are hidden first for the same recycling reason. Cards with
            // classCourseType 11 or an empty teacher list keep them hidden.
            if (data.getClassCourseType() != 11 && CommonUtils2.hasItems(data.getTeacherInfo())) {
                // There are only three teacher slots, so a longer list shows its first three
                // entries; each case fills slots 1 to n in order.
                switch (data.getTeacherInfo().size() > 3 ? 3 : data.getTeacherInfo().size()) {
                    case 1:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImage1.setVisibility(View.VISIBLE);
                        // An empty teacher name falls back to a fixed label, so a visible slot
                        // never shows blank text.
                        String teacherName1 = CommonUtils2.hasText(data.getTeacherInfo().get(0).getTeacherName()) ? data.getTeacherInfo().get(0).getTeacherName() : "示例学堂讲师";
                        holder.teacherName1.setText(teacherName1);
                        // The image is requested at the view's layout-param size, with the same
                        // default drawable as placeholder and failure image, and cropped to fill
                        // the view.
                        FrescoUtils.loadImage(context, holder.teacherImage1, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImage1.getLayoutParams().width, holder.teacherImage1.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        break;
                    case 2:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImage1.setVisibility(View.VISIBLE);
                        String teacherName1_2 = CommonUtils2.hasText(data.getTeacherInfo().get(0).getTeacherName()) ? data.getTeacherInfo().get(0).getTeacherName() : "示例学堂讲师";
                        holder.teacherName1.setText(teacherName1_2);
                        FrescoUtils.loadImage(context, holder.teacherImage1, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImage1.getLayoutParams().width, holder.teacherImage1.getLayoutParams().height,
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        holder.teacherName2.setVisibility(View.VISIBLE);
                        holder.teacherImage2.setVisibility(View.VISIBLE);
                        String teacherName2 = CommonUtils2.hasText(data.getTeacherInfo().get(1).getTeacherName()) ? data.getTeacherInfo().get(1).getTeacherName() : "示例学堂讲师";
                        holder.teacherName2.setText(teacherName2);
                        FrescoUtils.loadImage(context, holder.teacherImage2, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(1).getTeacherPicUrl())), holder.teacherImage2.getLayoutParams().width, holder.teacherImage2.getLayoutParams().height,
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        break;
                    case 3:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImage1.setVisibility(View.VISIBLE);
                        String teacherName1_3 = CommonUtils2.hasText(data.getTeacherInfo().get(0).getTeacherName()) ? data.getTeacherInfo().get(0).getTeacherName() : "示例学堂讲师";
                        holder.teacherName1.setText(teacherName1_3);
                        FrescoUtils.loadImage(context, holder.teacherImage1, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImage1.getLayoutParams().width, holder.teacherImage1.getLayoutParams().height,
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        holder.teacherName2.setVisibility(View.VISIBLE);
                        holder.teacherImage2.setVisibility(View.VISIBLE);
                        String teacherName2_3 = CommonUtils2.hasText(data.getTeacherInfo().get(1).getTeacherName()) ? data.getTeacherInfo().get(1).getTeacherName() : "示例学堂讲师";
                        holder.teacherName2.setText(teacherName2_3);
                        FrescoUtils.loadImage(context, holder.teacherImage2, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(1).getTeacherPicUrl())), holder.teacherImage2.getLayoutParams().width, holder.teacherImage2.getLayoutParams().height,
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        holder.teacherName3.setVisibility(View.VISIBLE);
                        holder.teacherImage3.setVisibility(View.VISIBLE);
                        String teacherName3 = CommonUtils2.hasText(data.getTeacherInfo().get(2).getTeacherName()) ? data.getTeacherInfo().get(2).getTeacherName() : "示例学堂讲师";
                        holder.teacherName3.setText(teacherName3);
                        FrescoUtils.loadImage(context, holder.teacherImage3, Uri.parse(UrlUtils.buildUrl(data.getTeacherInfo().get(2).getTeacherPicUrl())), holder.teacherImage3.getLayoutParams().width, holder.teacherImage3.getLayoutParams().height,
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                true, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
                        break;
                }
            }
            // Action code sent when the whole card is tapped. The status branches below may
            // replace it, and the last value assigned before the root click handler is used.
            int code = 16715793;
            // Progress label: it switches to the learning-progress wording only when
            // hasAllCourseStatus is 2.
            String timeName = data.getHasAllCourseStatus() == 2 ? "学习进度" : "授课进度";//默认授课进度，全部完结时变成学习进度
            // Button defaults are restored on every bind: the second button is hidden, and the
            // first is shown with the enter-class text and the default code. Later branches
            // override the text or the listener as needed.
            holder.actionButton2.setVisibility(View.GONE);
            holder.actionButton1.setVisibility(View.VISIBLE);
            holder.actionButton1.setText("进班学习");
            if (actionListener != null) {
                ClickHelper.setClickListener(holder.actionButton1, v -> actionListener.onItemAction(position, items.get(index), 16715793));
            }
            //处理班级状态信息，包括课程信息和button文字展示
            if (data.getType() == 1) {
                // Type 1: a course scheduled today is shown, unless today's status is 3; then the
                // next course is shown, if one exists. In every branch the icon flag comes from
                // getNextLiveType.
                if (data.isHasTodayCourse()) {
                    if (data.getTodayCourseStatus() == 3) {
                        if (data.isHasNextCourseStartTime()) {
                            String course = DateUtils2.formatTimeRange(data.getNextCourseStartTime(), data.getNextCourseEndTime());
                            setCourseStatus(holder, data.getNextLiveType() == 2, data.getNextCourseName(), course);
                        }
                    } else {
                        String course = DateUtils2.formatTimeRange(data.getTodayCourseStartTime(), data.getTodayCourseEndTime());
                        setCourseStatus(holder, data.getNextLiveType() == 2, data.getTodayCourseName(), course);
                        // Today's status 2 adds the second button, whose code depends on whether
                        // nextLiveType is 2. Here the listener null check is inside the lambda, so
                        // the click handler is set even when there is no listener.
                        if (data.getTodayCourseStatus() == 2) {
                            holder.actionButton2.setVisibility(View.VISIBLE);
                            holder.actionButton2.setText("正在直播");
                            ClickHelper.setClickListener(holder.actionButton2, v -> {
                                if (actionListener != null) {
                                    actionListener.onItemAction(position, items.get(index), data.getNextLiveType() == 2 ? 16711938 : 16711941);
                                }
                            });
                        }
                    }
                } else {
                    if (data.isHasNextCourseStartTime()) {
                        String course = DateUtils2.formatTimeRange(data.getNextCourseStartTime(), data.getNextCourseEndTime());
                        setCourseStatus(holder, data.getNextLiveType() == 2, data.getNextCourseName(), course);
                    }
                }
                // Types 1 and 2 show the percentage bar.
                setProgressView(data.getProcess(), true, holder, timeName);
            } else if (data.getType() == 2) {
                // Passing an empty time makes setCourseStatus treat the line as tip-only and leave
                // out the 18dp gap.
                setCourseStatus(holder, false, "直播课已结束", "");
                setProgressView(data.getProcess(), true, holder, timeName);
            } else if (data.getType() == 3) {
                // An apStatus of -1 skips this whole block, so this branch sets neither the status
                // line nor the progress area for that card.
                if (data.getApStatus() != -1) {
                    if (data.getApStatus() == 0) {
                        setCourseStatus(holder, false, "本课程需要老师开启预约分班", "");
                    } else if (data.getApStatus() == 1) {
                        setCourseStatus(holder, false, "请通过预约分班选择合适的班级", "");
                        holder.actionButton2.setVisibility(View.VISIBLE);
                        holder.actionButton2.setText("预约分班");
                        if (actionListener != null) {
                            ClickHelper.setClickListener(holder.actionButton2, v -> actionListener.onItemAction(position, items.get(index), 16711944));
                        }
                    } else if (data.getApStatus() == 2) {
                        setCourseStatus(holder, false, "您已预约分班", "");
                        holder.actionButton2.setVisibility(View.VISIBLE);
                        holder.actionButton2.setText("查看预约");
                        if (actionListener != null) {
                            ClickHelper.setClickListener(holder.actionButton2, v -> actionListener.onItemAction(position, items.get(index), 16711945));
                        }
                    } else if (data.getApStatus() == 3) {
                        // apStatus 3 clears the status line by passing an empty tip and time.
                        setCourseStatus(holder, false, "", "");
                    }
                    // Types 3 to 6 call setProgressView with showPercent false, which hides all
                    // three progress views.
                    setProgressView(data.getProcess(), false, holder, timeName);
                }
            } else if (data.getType() == 4) {
                // Type 4 only changes the card when payTermsStatus is 1 and another instalment is
                // due. The deadline is compared with the server clock rather than the device
                // clock.
                if (data.getPayTermsStatus() == 1 && data.isNeedPayNextTerms()) {
                    if (data.getPayTermsDate() < ServerTimeHelper.getServerTime()) {
                        setCourseStatus(holder, false, "本班级分期已过期，请补款后继续学习", "");
                        holder.actionButton1.setText("去补款");
                        code = 16711956;
                        if (actionListener != null) {
                            ClickHelper.setClickListener(holder.actionButton1, v -> actionListener.onItemAction(position, items.get(index), 16711956));
                        }
                    } else {
                        setCourseStatus(holder, false, "本班级已过最后支付时间，不能继续学习", "");
                        // With the first button hidden, the card tap is the only action left, and
                        // it carries code 16711957.
                        holder.actionButton1.setVisibility(View.GONE);
                        code = 16711957;
                    }
                }
                setProgressView(data.getProcess(), false, holder, timeName);
            } else if (data.getType() == 5) {
                if (data.getDropoutStatus() == 1) {
                    // The end date is shown with every dash replaced by a slash.
                    setCourseStatus(holder, false, "休学中，" + data.getDropOutEndDate().replace("-", "/") + "休学到期", "");
                    holder.actionButton1.setText("联系教务");
                    code = 16711940;
                    if (actionListener != null) {
                        ClickHelper.setClickListener(holder.actionButton1, v -> actionListener.onItemAction(position, items.get(index), 16711943));
                    }
                }
                setProgressView(data.getProcess(), false, holder, timeName);
            } else if (data.getType() == 6) {
                // Type 6 hides the first button. The all-courses-finished and classCourseType 11
                // blocks below both exclude type 6, so this text stays unless the class is
                // suspended.
                setCourseStatus(holder, false, "班级已过期", "");
                holder.actionButton1.setVisibility(View.GONE);
                code = 16711939;
                setProgressView(data.getProcess(), false, holder, timeName);
            }
            //所有课程已完结
            if (data.getHasAllCourseStatus() == 2 && data.getType() != 6) {
                // When hasAllCourseStatus is 2 and the type is not 6, the status line is cleared
                // and the percentage bar shown, overriding whatever the type block set.
                setCourseStatus(holder, false, "", "");
                setProgressView(data.getProcess(), true, holder, timeName);
            }
            //停课，放在最后，覆盖前面设置的文案
            if (data.getSuspend() == 1) {
                // Suspension comes last among the status rules, so its text, button label and code
                // 16711943 replace any earlier ones; only the classCourseType 11 block below can
                // still change the status line.
                setCourseStatus(holder, false, "本班级暂时无法进入，请联系教务", "");
                code = 16711943;
                holder.actionButton1.setText("联系教务");
                if (actionListener != null) {
                    ClickHelper.setClickListener(holder.actionButton1, v -> actionListener.onItemAction(position, items.get(index), 16711943));
                }
            }
            // classCourseType 11 cards, except type 6, show the class stop time formatted by
            // DateUtils2.formatDate.
            if (data.getClassCourseType() == 11 && data.getType() != 6) {
                String pauseText = "质保期至" + DateUtils2.formatDate(data.getClassStopTime());
                // For type 1 with nextLiveType 2, the date goes into the progress area through
                // showStatusText and the course line stays. Otherwise the date replaces the status
                // line and the progress area is hidden.
                if (data.getType() == 1 && data.getNextLiveType() == 2) {
                    showStatusText(holder, pauseText);
                } else {
                    setCourseStatus(holder, false, pauseText, "");
                    setProgressView(data.getProcess(), false, holder, timeName);
                }
            }

            if (actionListener != null) {
                // Copied into a final local because the lambda cannot capture code, which is
                // reassigned above.
                int finalCode = code;
                ClickHelper.setClickListener(holder.rootView, v -> actionListener.onItemAction(position, items.get(index), finalCode));
            }
        } else {
            // A non-bean entry is passed to the banner as a raw List, with the fixed second
            // argument 6.
            holder.bannerView.setSource((List) items.get(index), 6);
            if (bannerListener != null) {
                holder.bannerView.setOnItemClickL(bannerListener);
            }
        }
    }

    /**
     * 在进度区域单独显示一行状态文案，隐藏进度百分比和进度条。
     */
    private void showStatusText(ViewHolder holder, String pauseText) {
        holder.progressName.setVisibility(View.VISIBLE);
        holder.progressName.setText(pauseText);
        // The percentage text and the bar are hidden, so only the label row remains.
        holder.progressTip.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Resets every teacher slot before binding; the switch in bindClassItem only turns views back
     * on.
     */
    private void hideTeacherViews(ViewHolder holder) {

        holder.teacherImage1.setVisibility(View.GONE);
        holder.teacherImage2.setVisibility(View.GONE);
        holder.teacherImage3.setVisibility(View.GONE);
        holder.teacherName1.setVisibility(View.GONE);
        holder.teacherName2.setVisibility(View.GONE);
        holder.teacherName3.setVisibility(View.GONE);
    }

    /**
     * Chooses between one combined status line and two separate lines by measuring the text
     * against the screen width. tipText holds the combined form, while tipMaxText and timeMaxText
     * hold the split form; their paints are used for measuring in both cases.
     */
    private void setCourseStatus(ViewHolder holder, boolean needShowMokao, String tipString, String timeString) {
        int displayWidth = ScreenUtils.getScreenWidth(context);
        // Reserves 71dp (88 + 5 - 22) of the screen width for the card's other content.
        int textWidth = ScreenUtils.dp2px(context, 88 + 5 - 22);
        float tipWidth = 0;
        int margin = 0;
        float timeWidth = 0;
        // Empty strings count as zero width, and the 18dp gap is only reserved when a time string
        // is present.
        if (CommonUtils2.hasText(tipString)) {
            tipWidth = holder.tipMaxText.getPaint().measureText(tipString);
        }
        if (CommonUtils2.hasText(timeString)) {
            timeWidth = holder.timeMaxText.getPaint().measureText(timeString);
            margin = ScreenUtils.dp2px(context, 18);
        }
        int mokaoWidth = 0;
        if (needShowMokao) {
            mokaoWidth = ScreenUtils.dp2px(context, 28);
            holder.mokaoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mokaoIcon.setVisibility(View.GONE);
        }
        //一行放得下时合并显示，否则分两行显示
        if (displayWidth > tipWidth + timeWidth + margin + mokaoWidth + textWidth) {
            // Example at density 3 on a 1080px screen: reserved 213px, tip 400px, time 300px, gap
            // 54px and icon 84px add up to 1051px, which is below 1080, so the single line is
            // used. A 500px tip would give 1151px and the split form.
            holder.tipMaxText.setVisibility(View.GONE);
            holder.timeMaxText.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(tipString + "   " + timeString);
        } else {
            holder.tipMaxText.setVisibility(View.VISIBLE);
            holder.timeMaxText.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.GONE);
            // Concatenating with "" turns a null argument into the text "null" instead of passing
            // null to setText.
            holder.tipMaxText.setText("" + tipString);
            holder.timeMaxText.setText("" + timeString);
        }

    }

    @Override
    public int getItemCount() {
        // The count includes banner entries as well as cards.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-bean entry is reported as a banner, and bindClassItem then casts it to a List.
        if (items.get(position) instanceof ClassListBean) {
            return TYPE_CONTENT;
        } else {
            return TYPE_BANNER;
        }
    }

    /**
     * Shows the progress views only when showPercent is true and processInt is 0 or more;
     * otherwise all three are hidden. Example: 45 shows "45%", the label and a bar at 45 of 100.
     */
    private void setProgressView(int processInt, boolean showPercent, ViewHolder holder, String nameString) {
        if (showPercent) {
            if (processInt < 0) {
                //没有进度时隐藏
                holder.progressTip.setVisibility(View.GONE);
                holder.progressName.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressTip.setVisibility(View.VISIBLE);
                holder.progressName.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressTip.setText(processInt + "%");
                holder.progressName.setText(nameString);
                // The max is fixed at 100, so processInt is read as a percentage.
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(processInt);
            }
        } else {
            holder.progressTip.setVisibility(View.GONE);
            holder.progressName.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    //按classStudentId从列表中删除，返回剩余条数
    public int removeByStudentId(long classStudentId) {
        // Only the first matching card is removed. If none matches, nothing is notified and the
        // current size is returned; the returned count includes any banner entry.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ClassListBean && ((ClassListBean) items.get(i)).getClassStudentId() == classStudentId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // isLast must be computed before the removal changes the size.
            boolean isLast = index == items.size() - 1;
            items.remove(index);
            // Rebinding from the removed index onward also recomputes the parity backgrounds and
            // cycling images of every later card, since each of them moved up one position.
            notifyItemRemoved(index);
            //删除的是最后一条时，上一条变为最后一条，需要一起刷新背景
            notifyItemRangeChanged(isLast && index != 0 ? index - 1 : index, getItemCount());
        }

        return items.size();
    }
}
