/*
 * Drives a RecyclerView of one chapter's lessons. The rows are the chapter's course list plus a
 * footer row at the end, and, when the chapter is not bought, an upgrade header row at the top.
 * getItemCount, getItemViewType and getCourse share this layout rule, so how a position maps to a
 * course depends on whether the header exists. Binding a lesson row shows its lock, time, play
 * type, watch progress and its courseware, homework and recite entries. Its click handlers post
 * sticky ClassPlayEvent objects that carry the course, the chapter, a mode number and the class
 * type, while the setters and updateData replace state and rebind every row.
 */
package com.evdanix.ai_class.ui.aiclass.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.ui.aiclass.other.ClassPlayEvent;
import com.evdanix.ai_class.ui.aiclass.other.WaveProgressView;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 新课程列表
 */
public class CourseAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of all rows; a null chapter or an empty course list gives zero rows, and its bought
     * flag decides whether the header row is added.
     */
    private ChapterBean chapter;

    private Map<Integer, VideoRecordingBean> videoRecordings = new HashMap<>();
    /**
     * Courseware download records keyed by course id as a Long; showPdfIcon reads this map on
     * every lesson bind.
     */
    private Map<Long, TextDownBean> textDownloads = new HashMap<>();
    /**
     * Passed unchanged into every ClassPlayEvent this adapter posts.
     */
    private int classType; //课程类型

    /**
     * Stores the given map instances themselves, replacing the initial HashMaps, so later
     * setVideoRecordings and updateData calls write into the maps passed here.
     */
    public CourseAdapterNew(ChapterBean chapter, Map<Integer, VideoRecordingBean> videoRecordings, Map<Long, TextDownBean> textDownloads, int classType) {
        this.chapter = chapter;
        this.videoRecordings = videoRecordings;
        this.textDownloads = textDownloads;
        this.classType = classType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types produce a LessonViewHolder, which is what lets bindLesson cast
        // without a check.
        return createLessonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLesson((LessonViewHolder) holder, position);
    }

    /**
     * Type 1 inflates the footer and type 2 the upgrade header; any other type inflates the lesson
     * row. The header uses the two-argument holder constructor, which looks up only the upgrade
     * area, while the footer and lesson rows use the constructor that looks up every lesson view.
     */
    public LessonViewHolder createLessonHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;
        if (viewType == 1) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(AiClassR.LayoutRes.ai_item_lesson_footer_layout, viewGroup, false);
            return new LessonViewHolder(itemView);
        } else if(viewType == 2) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(AiClassR.LayoutRes.ai_item_lesson_header_layout, viewGroup, false);
            return new LessonViewHolder(itemView,0);
        }else{
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(AiClassR.LayoutRes.ai_item_lesson_layout_new2, viewGroup, false);
        }

        return new LessonViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 courses not bought: the count is 5, position 0 is the header (2),
        // position 4 the footer (1), and positions 1 to 3 are lessons (0). When bought, the count
        // is 4 and position 3 is the footer.
        if(chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())){
            if (!chapter.isChapterIsBuy()){//未升级提示
                if (position == 0) {
                    return 2;
                }else if (position == getItemCount() - 1) {
                    return 1;
                }
            }else {
                if (position == chapter.getCourseList().size()) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public void bindLesson(LessonViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if(getItemViewType(position) == 1){
            return;
        }
        if(chapter == null){
            return;
        }
        // The header row only wires its upgrade area, whose tap shows a toast asking the user to
        // contact the class teacher for an upgrade.
        if(getItemViewType(position) == 2){
            BindingClickHelper.bindSlowClick(holder.rlBuy, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View view) {//请联系班主任进行升级
                    ToastUtils.showToast("请联系班主任进行升级");
                }
            });
            return;
        }

        // getCourse removes the header offset, so the same position works for bought and
        // not-bought chapters.
        final CourseBean course = getCourse(position);

        // Each branch sets visibility explicitly because a recycled holder keeps the previous
        // row's state.
        if(CommonUtils2.isValidString(course.getCourseUnlock()) && "1".equals(course.getCourseUnlock())){//是否显示锁标识
            holder.viewSaleLock.setVisibility(View.VISIBLE);
        }else {
            holder.viewSaleLock.setVisibility(View.GONE);
        }
        //课程名称
        holder.tvLessonName.setText(course.getCourseName());
        //课程时间
        if (CommonUtils2.isValidString(course.getCourseDate())) {
            holder.tvLessonTime.setVisibility(View.VISIBLE);
            // The date is parsed as yyyy-MM-dd into milliseconds, reformatted by formatSlashDate,
            // and then joined to the start and end times with a middle dot and a dash.
            holder.tvLessonTime.setText(DateUtils2.formatSlashDate(DateUtils2.parseDateToMillis(course.getCourseDate(), "yyyy-MM-dd")) + "·" + course.getCourseStartTime() + "-" + course.getCourseEndTime());
        } else {
            // INVISIBLE rather than GONE keeps the row height the same when there is no date.
            holder.tvLessonTime.setVisibility(View.INVISIBLE);
        }

        // Reset before showProgress runs, so a recycled holder does not keep the last row's fill;
        // unbought rows keep this zero.
        holder.waveProgress.setProgress(0);
        //课程内容添加点击事件
        BindingClickHelper.bindClick(holder.rlContentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals( course.getCourseUnlock())){//带锁标识的课程直接进入
                    EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 0, classType));
                }else {
                    if (course.getCourseIsBuy()) {
                        //直播课程未开始时进行提示
                        if (course.getPlayType() == 1 && course.getCourseStatus() == 1) {
                            ToastUtils.showToast("还没有开课哦");
                        } else {
                            EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 0, classType));
                        }
                    } else {
                        ToastUtils.showToast("升级班型后才能观看");
                    }
                }
            }
        });
        //未购买，则隐藏课件、作业、背题入口，播放按钮以及进度
        if (!course.getCourseIsBuy()) {
            holder.llQBank.setVisibility(View.GONE);
            holder.rlPlay.setVisibility(View.GONE);
            holder.rlWave.setVisibility(View.GONE);
        } else {
            // Bought rows first restore the defaults (visible entries, normal play background and
            // text colour) that the not-started live branch below may have changed on a recycled
            // holder.
            holder.rlWave.setVisibility(View.VISIBLE);
            holder.llQBank.setVisibility(View.VISIBLE);
            holder.rlPlay.setVisibility(View.VISIBLE);
            holder.sdvClassType.setVisibility(View.VISIBLE);
            holder.rlPlay.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_radius_19_ai_class_list);
            holder.tvClassType.setTextColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_604830));
            // Play type 1 depends on the course status: 1 gives a gray not-started button with no
            // icon, 2 the live icon and 3 the replay icon. Types 2, 3 and 5 show the video label,
            // and type 5 also hides the time line; other types set no label text here.
            if (course.getPlayType() == 1) {
                if (course.getCourseStatus() == 1) {
                    holder.tvClassType.setText("未开始");
                    holder.sdvClassType.setVisibility(View.GONE);
                    holder.rlPlay.setBackgroundResource(AiClassR.DrawableRes2.ai_shape_10dp_gray_bg);
                    holder.tvClassType.setTextColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_999999));

                } else if (course.getCourseStatus() == 2) {
                    holder.tvClassType.setText("直播");
                    ImageLoader.setResourceImage(holder.sdvClassType, AiClassR.DrawableRes2.ai_v468_item_less_living);
                } else if (course.getCourseStatus() == 3) {
                    holder.tvClassType.setText("回放");
                    ImageLoader.setImageSource(holder.sdvClassType, AiClassR.DrawableRes2.ai_v468_item_less_record);
                }
            } else if (course.getPlayType() == 2) {
                holder.tvClassType.setText("视频");
                ImageLoader.setImageSource(holder.sdvClassType, AiClassR.DrawableRes2.ai_v468_item_less_video);
            } else if (course.getPlayType() == 3) {
                holder.tvClassType.setText("视频");
                ImageLoader.setImageSource(holder.sdvClassType, AiClassR.DrawableRes2.ai_v468_item_less_video);
            } else if (course.getPlayType() == 5) {
                holder.tvClassType.setText("视频");
                holder.tvLessonTime.setVisibility(View.GONE);
                ImageLoader.setImageSource(holder.sdvClassType, AiClassR.DrawableRes2.ai_v468_item_less_video);
            }
            // The courseware entry appears only when the course has a PDF, and showPdfIcon then
            // picks its icon.
            if (course.isHasPdf()) {
                holder.rlCourseWare.setVisibility(View.VISIBLE);
                showPdfIcon(holder, course);
            } else {
                holder.rlCourseWare.setVisibility(View.GONE);
            }
            showWorkEntry(holder, course);
            showProgress(holder, course);
            if (course.getRecite() == 1) {
                holder.rlRecite.setVisibility(View.VISIBLE);
            } else {
                holder.rlRecite.setVisibility(View.GONE);
            }
            // When courseware, homework and recite are all hidden, the whole entry bar is hidden
            // too, so this must run after the three checks above.
            if (holder.rlCourseWare.getVisibility() == View.GONE && holder.rlWork.getVisibility() == View.GONE
                    && holder.rlRecite.getVisibility() == View.GONE) {
                holder.llQBank.setVisibility(View.GONE);
            }
            //作业点击事件
            BindingClickHelper.bindClick(holder.rlWork, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode numbers posted by these handlers are 0 for play, 1 for courseware,
                    // 2 for homework and 3 for recite.
                    EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 2, classType));
                }
            });
            //课件点击事件
            BindingClickHelper.bindClick(holder.rlCourseWare, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 1, classType));
                }
            });
            //播放按钮添加点击事件
            BindingClickHelper.bindClick(holder.rlPlay, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    // A live course (play type 1) with status 1 only shows a not-started toast;
                    // every other bought course posts mode 0.
                    if (course.getCourseIsBuy()) {
                        //直播课程未开始时进行提示
                        if (course.getPlayType() == 1 && course.getCourseStatus() == 1) {
                            ToastUtils.showToast("还没有开课哦");
                        } else {
                            EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 0, classType));
                        }
                    } else {
                        ToastUtils.showToast("升级班型后才能观看");
                    }
                }
            });
            //背题入口点击事件
            BindingClickHelper.bindClick(holder.rlRecite, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 3, classType));
                }
            });
        }
    }

    /**
     * 显示课件图标，课件下载中则显示下载中图标
     */
    private void showPdfIcon(LessonViewHolder holder, CourseBean course) {
        // The arrow icon is set first so that a recycled holder drops a previous downloading icon.
        holder.sdvCourseWare.setImageResource(AiClassR.DrawableRes2.ai_v468_item_lesson_arror);
        // The key is boxed as a Long to match the map's key type; an Integer key would never equal
        // a Long key.
        TextDownBean down = textDownloads.get(new Long(course.getCourseId()));
        if (down != null) {
            // Any record whose state is not 1 shows the downloading icon, while a course with no
            // record keeps the arrow.
            if (down.getDownState() != 1) {
                ImageLoader.setResourceImage(holder.sdvCourseWare, AiClassR.DrawableRes2.ai_v468_item_kejian_downing);
            }
        }
    }


    /**
     * 查看作业布局显示判断
     */
    private void showWorkEntry(LessonViewHolder holder, CourseBean course) {
        //是否ai做题
        if (course.getBaseClassScheduleCourseId() != 0 && course.getAiStatus() == 1) {//ai做题
            // The AI path is taken when the schedule course id is nonzero and aiStatus is 1; the
            // entry then shows only with at least one exam point and a nonzero homework status.
            if (course.getExamPointsNum() > 0 && course.getHomeworkStatus() != 0) {
                holder.rlWork.setVisibility(View.VISIBLE);
            } else {
                holder.rlWork.setVisibility(View.GONE);
            }
        } else {//是否有试卷作业
            // Otherwise homework needs a non-empty test paper id and a nonzero homework status.
            if (CommonUtils2.isValidString(course.getTestPaperId()) && course.getHomeworkStatus() != 0) {
                holder.rlWork.setVisibility(View.VISIBLE);
            } else {
                holder.rlWork.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 课程观看进度显示
     */
    private void showProgress(LessonViewHolder holder, CourseBean course) {
        // Play type 5 has no progress circle.
        if (course.getPlayType() == 5) {
            holder.rlWave.setVisibility(View.GONE);
        } else {
            holder.rlWave.setVisibility(View.VISIBLE);
            // -1 marks a missing or unparsable value; a parse failure is logged with the chapter,
            // course and raw text and keeps -1.
            double progress = -1;
            try {
                progress = CommonUtils2.isValidString(course.getWatchProgress()) ? Double.parseDouble(course.getWatchProgress()) : -1;
            }catch (Exception e){
                Log.e("CourseAdapterNew","课程观看进度转换异常-"+course.getChapterName()+"-"+course.getCourseName()+"-"+course.getWatchProgress());
            }
            // Started courses show the parsed value, or 0% when none was given; a course with
            // status 1 shows the not-started state whatever its progress string.
            if (course.getCourseStatus() != 1) {
                if (progress != -1) {
                    showProgressState(progress, holder);
                } else {
                    showProgressState(0, holder);
                }
            } else if (course.getCourseStatus() == 1) {//未开始课程处理
                showProgressState(-1, holder);
            }
        }
    }

    /**
     * A new chapter can add or remove the header and shift every position, hence the full refresh.
     */
    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null chapter with a non-empty list and a lesson position. When the count is
     * size+1 (bought, footer only), positions map directly; otherwise the header takes position 0,
     * so with 3 courses position 1 returns course 0.
     */
    public CourseBean getCourse(int position) {
        if(getItemCount() - 1 == chapter.getCourseList().size()){
            return chapter.getCourseList().get(position);
        }
        return chapter.getCourseList().get(position - 1);
    }

    @Override
    public int getItemCount() {
        // Bought chapters get one footer row; the rest also get the upgrade header, so two extra
        // rows.
        if(chapter == null || !CommonUtils2.isListNotEmpty(chapter.getCourseList())){
            return 0;
        }
        if(chapter.isChapterIsBuy()){
            return chapter.getCourseList().size() + 1;
        }
        return chapter.getCourseList().size() + 2;
    }

    /**
     * Replaces the reference instead of copying, so later changes to the caller's map show on the
     * next bind.
     */
    public void setTextDownloads(Map<Long, TextDownBean> textDownloads) {
        this.textDownloads = textDownloads;
        notifyDataSetChanged();
    }

    /**
     * Clears the held map and copies the entries into it; the argument must be non-null, since
     * putAll throws on null.
     */
    public void setVideoRecordings(Map<Integer, VideoRecordingBean> videoRecordings) {
        this.videoRecordings.clear();
        this.videoRecordings.putAll(videoRecordings);
        notifyDataSetChanged();
    }

    /**
     * @param videoRecordings 视频记录数组
     * @param textDownloads 课件下载数组
     * @param chapter 大章节列表
     */
    public void updateData(Map<Integer, VideoRecordingBean> videoRecordings, Map<Long, TextDownBean> textDownloads, ChapterBean chapter) {
        // A null or empty map leaves the current records untouched, so this call cannot clear
        // them. The chapter is always replaced, and a null chapter empties the list.
        if (videoRecordings != null && videoRecordings.size() > 0) {
            if (this.videoRecordings == null) {
                this.videoRecordings = new HashMap<>();
            }
            this.videoRecordings.clear();
            this.videoRecordings.putAll(videoRecordings);
        }
        if (textDownloads != null && textDownloads.size() > 0) {
            if (this.textDownloads == null) {
                this.textDownloads = new HashMap<>();
            }
            this.textDownloads.clear();
            this.textDownloads.putAll(textDownloads);
        }
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    /**
     * 设置进度条动画
     */
    private void showProgressState(double progress, LessonViewHolder holder) {
        // Colours and background are reset to the yellow theme first, and only the -1 case
        // overrides them with gray.
        holder.tvProgress.setTextColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_604830));
        holder.rlWave.setBackgroundResource(AiClassR.DrawableRes2.ai_schedule_circle_progress_yellow);
        holder.waveProgress.setWaterColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_F8ECD4));
        if (progress == -1) {
            holder.waveProgress.setWavesHeight(0);
            holder.tvProgress.setText("未开始");
            holder.waveProgress.setWaterStart(false);
            holder.tvProgress.setTextColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_999999));
            holder.waveProgress.setWaterColor(CommonUtils2.getResColor(AiClassR.ColorRes2.cl_ffffff));
            holder.rlWave.setBackgroundResource(AiClassR.DrawableRes2.ai_schedule_round_progress_gray);
        } else if (progress == 100) {
            holder.waveProgress.setWavesHeight(0);
            holder.tvProgress.setText("完成");
            holder.waveProgress.setWaterStart(false);
            holder.waveProgress.setProgress((int) progress);
        } else if (progress == 0) {
            holder.waveProgress.setWavesHeight(0);
            holder.tvProgress.setText("0%");
            holder.waveProgress.setWaterStart(false);
        } else {
            // All other values animate the water with a wave height of 10 and fill to the value
            // truncated to an int.
            holder.waveProgress.setWaterStart(true);
            holder.waveProgress.setWavesHeight(10);
            // Whole numbers drop the decimal: 40.0 shows 40%, while 37.5 shows 37.5% with a fill
            // of 37.
            if (progress == (int) progress) {
                holder.tvProgress.setText((int) progress + "%");
            } else {
                holder.tvProgress.setText(progress + "%");
            }
            holder.waveProgress.setProgress((int) progress);
        }
    }


    /**
     * 课程item类
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        TextView tvLessonName;
        TextView tvClassType;
        SimpleDraweeView sdvClassType;
        SimpleDraweeView sdvCourseWare;
        TextView tvLessonTime;
        RelativeLayout rlCourseWare;
        RelativeLayout rlWork;
        RelativeLayout rlRecite;
        RelativeLayout rlPlay;
        LinearLayout llQBank;
        RelativeLayout rlContentLayout;
        WaveProgressView waveProgress;
        TextView tvProgress;
        FrameLayout rlWave;
        View viewSaleLock;
        private RelativeLayout rlBuy;//去升级

        /**
         * Header constructor: it looks up only the upgrade area, which bindLesson wires for type
         * 2.
         */
        public LessonViewHolder(View itemView, int type) {
            super(itemView);
            rlBuy = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_buy);
        }

        /**
         * Used for both the footer and lesson layouts.
         */
        public LessonViewHolder(View itemView) {
            super(itemView);
            tvLessonName = (TextView) itemView.findViewById(AiClassR.IdRes2.tv_lesson_name);
            tvClassType = (TextView) itemView.findViewById(AiClassR.IdRes2.tv_class_type);
            sdvClassType = (SimpleDraweeView) itemView.findViewById(AiClassR.IdRes2.sdv_class_type);
            sdvCourseWare = (SimpleDraweeView) itemView.findViewById(AiClassR.IdRes2.sdv_course_ware);
            tvLessonTime = (TextView) itemView.findViewById(AiClassR.IdRes2.tv_lesson_time);
            rlCourseWare = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_course_ware);
            rlWork = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_work);
            rlRecite = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_recite);
            rlPlay = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_play);
            llQBank = (LinearLayout) itemView.findViewById(AiClassR.IdRes2.ll_q_bank);
            rlContentLayout = (RelativeLayout) itemView.findViewById(AiClassR.IdRes2.rl_content_layout);
            waveProgress = (WaveProgressView) itemView.findViewById(AiClassR.IdRes2.wave_progress);
            tvProgress = (TextView) itemView.findViewById(AiClassR.IdRes2.tv_progress);
            rlWave = (FrameLayout) itemView.findViewById(AiClassR.IdRes2.rl_wave);
            viewSaleLock=itemView.findViewById(AiClassR.IdRes2.view_sale_lock);
        }

    }
}
