/*
 * Lists a chapter's homework lessons in a RecyclerView. A bought chapter has one row per course
 * plus a footer, and an unbought one also has an empty leading slot, so getCourse shifts the index
 * by one. For each course row, bindHolder sets the lock, name and date, resets the row's look, and
 * then bindCourseState picks a homework state. That state is drawn by applyState or applyScore as
 * text plus a wave progress ring. Tapping the play button or the row content posts a
 * ClassPlayEvent with the course, the chapter, code 2 and the mode, and setChapter swaps the data
 * and redraws every row.
 */
package com.evdanix.ai_class.ui.aiclass.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.ui.aiclass.other.ClassPlayEvent;
import com.evdanix.ai_class.ui.aiclass.other.WaveProgressView;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;

/**
 * Description    adapter for the homework lesson list of a chapter
 */
public class WorkAdapterNew extends RecyclerView.Adapter {

    private ChapterBean chapter;
    /**
     * Not read here except to pass unchanged into every ClassPlayEvent.
     */
    private int mode;
    private static final int TYPE_FOOTER = 1;//页脚类型
    private static final int TYPE_LESSON = 0;//课程类型
    private static final int TYPE_UPGRADE = 2;

    /**
     * One holder class serves both the footer and the lesson layout; footer holders return early
     * in bindHolder, so their lesson fields are never used.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView nameText;
        View lockView;
        TextView timeText;
        RelativeLayout playLayout;
        WaveProgressView waveProgress;
        RelativeLayout contentLayout;
        TextView progressText;
        FrameLayout waveLayout;
        TextView examPointText;
        private RelativeLayout footerLayout;

        public LessonViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_lesson_name);
            typeText = view.findViewById(R.id.tv_class_type);
            lockView = view.findViewById(R.id.view_sale_lock);
            timeText = view.findViewById(R.id.tv_lesson_time);
            playLayout = view.findViewById(R.id.rl_play);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_layout);
            waveProgress = view.findViewById(R.id.wave_progress);
            progressText = view.findViewById(R.id.tv_progress);
            examPointText = view.findViewById(R.id.tv_exam_point);
            waveLayout = view.findViewById(R.id.rl_wave);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns LessonViewHolder instances.
        bindHolder((LessonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WorkAdapterNew(ChapterBean chapter, int mode) {
        this.chapter = chapter;
        this.mode = mode;
    }

    public LessonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only TYPE_FOOTER gets the footer layout; every other view type inflates the homework
        // lesson row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_lesson_footer_layout, parent, false);
            return new LessonViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_lesson_layout_work2, parent, false);
            return new LessonViewHolder(view);
        }

    }

    /**
     * Only the last position reports TYPE_FOOTER. Every other position, including
     * TYPE_UPGRADE, reports TYPE_LESSON, so bindHolder's upgrade branch never matches here.
     */
    @Override
    public int getItemViewType(int position) {
        if (chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())) {
            // In the unbought layout (courses + 2), the position equal to the course count is the
            // last course, so the footer is taken from the item count instead.
            if (position == getItemCount() - 1) return TYPE_FOOTER;
        }
        return TYPE_LESSON;
    }

    public void bindHolder(LessonViewHolder holder, int position) {
        // The footer row has no course behind it, so nothing is bound there.
        if (getItemViewType(position) == TYPE_FOOTER) return;
        if (chapter == null) return;
        // The leading slot of an unbought chapter carries no course either.
        if (!chapter.isChapterIsBuy() && position == 0) return;

        if (getItemViewType(position) == TYPE_UPGRADE) {
            BindingClickHelper.bindSlowClick(holder.footerLayout, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHelper.postStickyEvent(new ClassPlayEvent(chapter, 4, mode));
                }
            });
            return;
        }
        // Example: an unbought chapter with 3 courses has 5 rows. Row 0 was skipped above, rows 1
        // to 3 map to courses 0 to 2, and row 4 is the footer.
        final CourseBean course = getCourse(position);
        // The lock shows only when courseUnlock is exactly "1". Every branch sets the visibility
        // because a recycled holder may still show the last row's lock.
        if (CommonUtils2.isValidString(course.getCourseUnlock())) {
            if ("1".equals(course.getCourseUnlock())) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }
        } else {
            holder.lockView.setVisibility(View.GONE);
        }
        holder.nameText.setText(course.getCourseName());
        if (CommonUtils2.isValidString(course.getCourseDate())) {
            holder.timeText.setVisibility(View.VISIBLE);
            // The date is parsed as yyyy-MM-dd and reformatted, then joined with "·" to the start
            // and end times, giving a string such as date·start-end.
            holder.timeText.setText(DateUtils2.formatSlashDate(DateUtils2.parseDateToMillis(course.getCourseDate(), "yyyy-MM-dd")) + "·" + course.getCourseStartTime() + "-" +
                    course.getCourseEndTime());
        } else {
            // INVISIBLE rather than GONE keeps the row's height the same when there is no date.
            holder.timeText.setVisibility(View.INVISIBLE);
        }
        // These defaults clear what a recycled holder may have shown, such as a score, a highlight
        // or an exam point count, before bindCourseState sets this course's state.
        holder.waveProgress.setProgress(0);
        holder.playLayout.setBackgroundResource(R.drawable.ai_shape_radius_19_ai_class_list);
        holder.typeText.setTextColor(CommonUtils2.getResColor(R.color.cl_604830));
        holder.examPointText.setVisibility(View.GONE);
        bindCourseState(holder, course);
        // Both the play button and the content area post the same event, so a tap on either one
        // opens the same course.
        BindingClickHelper.bindClick(holder.playLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 2, mode));
            }
        });
        BindingClickHelper.bindClick(holder.contentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.postStickyEvent(new ClassPlayEvent(course, chapter, 2, mode));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null chapter or an empty course list gives zero rows, so no footer is shown either.
        if (chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())) {
            if (chapter.isChapterIsBuy()) {
                return chapter.getCourseList().size() + 1;
            }
            return chapter.getCourseList().size() + 2;
        } else {
            return 0;
        }
    }

    /**
     * A homeworkStatus of 0 always means not uploaded. Otherwise the accuracy and paper status
     * strings are parsed first, and the branch depends on whether the course is AI-marked
     * (aiStatus 1).
     */
    private void bindCourseState(LessonViewHolder holder, CourseBean bean) {
        //作业状态==0时，都是未上传
        if (bean.getHomeworkStatus() == 0) {
            applyState(-2, 0, holder);
        } else {
            int precent = -1;
            int resultState = 0;
            // If either parse throws, the failure is only logged. The accuracy keeps -1 or its
            // parsed value, and resultState stays 0, which renders as "continue".
            try{
                if (CommonUtils2.isValidString(bean.getAccuracy())) {
                    precent = Integer.parseInt(bean.getAccuracy());
                }
                resultState = Integer.parseInt(bean.getDoTestPaperStatus());
            }catch (Exception e){
                Log.e("jorin","作业正确率转换异常-"+bean.getChapterName()+"-"+bean.getCourseName()+"-"+bean.getAccuracy());
            }
            // For AI-marked homework with exam points, the point count is shown. Then no
            // doTestPaperId means start, homeworkStatus 3 means show the score (0 if accuracy is
            // missing), and anything else means continue. With no exam points it counts as not
            // uploaded.
            if (bean.getAiStatus() == 1) {
                if (bean.getExamPointsNum() > 0) {
                    holder.examPointText.setVisibility(View.VISIBLE);
                    holder.examPointText.setText(bean.getExamPointsNum() + "考点");
                    if (!CommonUtils2.isValidString(bean.getDoTestPaperId())) {
                        applyState(-1, 0, holder);
                    } else {
                        if (bean.getHomeworkStatus() == 3) {
                            if (precent != -1) {
                                applyScore(precent, holder);
                            } else {
                                applyScore(0, holder);
                            }
                        } else {
                            applyState(2, 0, holder);
                        }
                    }
                } else {
                    applyState(-2, 0, holder);
                }
            } else {
                // Without AI marking, the parsed paper status drives applyState. Example: status
                // "100" and accuracy "85" call applyScore(85) and show 正确率85%.
                if (CommonUtils2.isValidString(bean.getTestPaperId())) {
                    if (precent != -1) {
                        applyState(resultState, precent, holder);
                    } else {
                        applyState(resultState, 0, holder);
                    }
                } else {
                    applyState(-2, 0, holder);
                }
            }
        }
    }


    /**
     * notifyDataSetChanged is needed because the row count itself can change with the new chapter.
     */
    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    public CourseBean getCourse(int position) {
        // 比课程多出两项时，课程下标偏移一位
        if (getItemCount() - 1 == chapter.getCourseList().size()) {
            return chapter.getCourseList().get(position);
        } else {
            return chapter.getCourseList().get(position - 1);
        }
    }

    private void applyState(int state, double presnet, LessonViewHolder holder) {
        // Reset first, because the -2 branch below hides the play button and recycled holders
        // would keep it hidden.
        holder.playLayout.setVisibility(View.VISIBLE);
        //-2 未上传作业
        if (state == 100) {
            applyScore(presnet, holder);
        } else if (state == 2 || state == 0) {
            holder.typeText.setText("继续作业");
            holder.progressText.setTextColor(0xFF604830);
            holder.progressText.setText("继续");
            holder.waveProgress.setWavesHeight(0);
            holder.waveProgress.setWaterStart(false);
            holder.waveProgress.setProgress(100);
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_circle_progress_yellow);
            holder.waveProgress.setWaterColor(CommonUtils2.getResColor(R.color.cl_F8ECD4));
        } else {
            if (state == -2) {
                holder.progressText.setText("未上传");
                holder.typeText.setText("未上传");
                holder.playLayout.setVisibility(View.GONE);
            } else {
                holder.progressText.setText("未做题");
                holder.typeText.setText("开始作业");
            }
            holder.progressText.setTextColor(0xFF999999);
            holder.waveProgress.setWavesHeight(0);
            holder.waveProgress.setWaterStart(false);
            holder.waveProgress.setProgress(0);
            holder.waveProgress.setWaterColor(CommonUtils2.getResColor(R.color.cl_ffffff));
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_round_progress_gray);
        }
    }

    private void applyScore(double num, LessonViewHolder holder) {
        holder.typeText.setText("作业解析");
        holder.progressText.setTextColor(0xFF604830);
        holder.progressText.setText("正确率" + formatScore(num) + "%");
        holder.waveProgress.setWaterStart(true);
        holder.waveProgress.setWavesHeight(10);
        // The cast drops the fraction, so 85.7 fills the ring to 85.
        holder.waveProgress.setProgress((int) num);
        // Scores below 50 get the gray ring and 50 or more the yellow ring.
        if (num < 50) {
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_round_progress_gray);
        } else {
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_circle_progress_yellow);
        }
        holder.waveProgress.setWaterColor(CommonUtils2.getResColor(R.color.cl_F8ECD4));
    }

    /**
     * Rounds to a whole percent, but any positive score shows at least 1 and anything under 100
     * shows at most 99. So 0.4 gives "1", 42.5 gives "43" and 98.7 gives "99". Only NaN fails
     * every check and returns the empty string.
     */
    private String formatScore(double num) {
        String result = "";
        if (num <= 0) {
            result = "0";
        } else if (num > 0 && num < 1.5) {
            result = "1";
        } else if (num >= 1.5 && num < 98.5) {
            result = "" + Math.round(num);
        } else if (num >= 98.5 && num < 100) {
            result = "99";
        } else if (num >= 100) {
            result = "100";
        }
        return result;
    }


}
