/*
 * Shows one of four kinds of learning record (course, video, question bank, forum) in a single
 * RecyclerView list, chosen once by the type code passed to the constructor. The constructor casts
 * the untyped list into the matching field and leaves the other three null, so getItemCount and
 * onBindViewHolder branch on the same code to reach it. Each bound row fills the same icon and
 * three text lines, posts a RecordClickEvent with the record and its type code when tapped, and
 * shows a date header only when its date differs from the row above. Title and status text for
 * bank records come from the paper-type helpers near the end.
 */
package com.evdanix.ai_class.ui.learningrecord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.ui.learningrecord.event.RecordClickEvent;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;

/**
 * desc : 学习记录列表
 */

public class LearnRecordAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoRecordingBean> courseRecords;
    private List<TikuRecordBeanV3> bankRecords;
    private List<BbsRecordBean> questionRecords;
    private List<UploadBean> videoRecords;

    /**
     * Fixed for the adapter's lifetime; there is no setter, so showing another kind of record
     * needs a new adapter.
     */
    private int recordType;//类型：课程0，视频1，题库2，问答3

    /**
     * The cast is unchecked, so a list whose elements don't match the type code only fails later,
     * when onBindViewHolder reads an element. A code outside 0–3 leaves every list null, and
     * getItemCount then returns 0, so no row is ever bound.
     */
    public LearnRecordAdapterNew(Object list, int recordType) {
        this.recordType = recordType;
        if (recordType == 0) {
            this.courseRecords = (List<VideoRecordingBean>) list;
        } else if (recordType == 1) {
            this.videoRecords = (List<UploadBean>) list;
        } else if (recordType == 2) {
            this.bankRecords = (List<TikuRecordBeanV3>) list;
        } else if (recordType == 3) {
            this.questionRecords = (List<BbsRecordBean>) list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four types share one row layout and viewType is ignored; rows differ only in what
        // onBindViewHolder writes into them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_learning_record_new, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RecordViewHolder.
        RecordViewHolder holder = (RecordViewHolder) viewHolder;

        //上个item时间戳
        String lastItemTimeString = "";
        //当前item时间戳
        String currentItemTimeString = "";

        // Each branch sets the time-of-day text and computes the formatted date of this row and of
        // the row before it; the two dates are compared after the branches to decide whether the
        // header shows.
        if (recordType == 0) {
            holder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_course);

            final VideoRecordingBean courseRecord = courseRecords.get(position);

            // Course progress goes straight to formatDuration, unlike video progress, which is
            // converted through VideoTransferHelper first.
            holder.bottomText.setText("观看至" + DateUtils2.formatDuration(courseRecord.getProgress()));
            holder.topText.setText(courseRecord.getTitle() + "-" + courseRecord.getClassNo());
            holder.middleText.setText(courseRecord.getChapterName() + " - " + courseRecord.getCourseName());

            // The listener is set again on every bind because holders are recycled; the final
            // record captured here is the one posted, so a tap always reports the record currently
            // bound to the row.
            BindingClickHelper.setOnClickListener(holder.contentLayout, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    //课程，点击
                    EventBusHelper.post(new RecordClickEvent(courseRecord, 0));
                }
            });

            holder.timeText.setText(DateUtils2.formatTime(courseRecord.getUpdateTime()));
            currentItemTimeString = DateUtils2.formatDate(courseRecord.getUpdateTime());
            // Position 0 has no row above it, so the previous date stays empty and the header
            // shows unless the formatted date is empty too.
            if (position > 0) {
                lastItemTimeString = DateUtils2.formatDate(courseRecords.get(position - 1).getUpdateTime());
            }

        } else if (recordType == 1) {
            //视频
            holder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_video);

            final UploadBean uploadItem = videoRecords.get(position);

            holder.topText.setText(uploadItem.getTitle());
            holder.middleText.setText(uploadItem.getChapterName() + "-" + uploadItem.getLectureName());
            // The helper's result is integer-divided by 1000 before formatting; for example, a
            // result of 65900 becomes 65.
            int second = VideoTransferHelper.getInstance().getVideposition(uploadItem.getProgress(), uploadItem.getVideoLength()) / 1000;
            holder.bottomText.setText("观看至" + DateUtils2.formatDuration(second));
            BindingClickHelper.setOnClickListener(holder.contentLayout, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    //视频，点击
                    EventBusHelper.post(new RecordClickEvent(uploadItem, 1));
                }
            });


            holder.timeText.setText(DateUtils2.formatTime(uploadItem.getUpdateTime()));
            currentItemTimeString = DateUtils2.formatDate(uploadItem.getUpdateTime());
            if (position > 0) {
                lastItemTimeString = DateUtils2.formatDate(videoRecords.get(position - 1).getUpdateTime());
            }


        } else if (recordType == 2) {
            holder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_bank);

            final TikuRecordBeanV3 tikuRecord = bankRecords.get(position);

            // Paper types missing from getPaperTypeName's switch get an empty top line.
            holder.topText.setText(getPaperTypeName(tikuRecord.getPaperType()));

            // Homework types 1 and 18 prefer the course name and fall back to the paper name when
            // the course name has no text; type 9 uses the mock name only when it has text; every
            // other case shows the paper name.
            if (tikuRecord.getPaperType() == 1 || tikuRecord.getPaperType() == 18) {
                if (CommonUtils2.hasText(tikuRecord.getCoureName())) {
                    holder.middleText.setText(tikuRecord.getCoureName());
                } else {
                    holder.middleText.setText(tikuRecord.getPaperName());
                }
            } else if (tikuRecord.getPaperType() == 9 && CommonUtils2.hasText(tikuRecord.getMockName())) {
                holder.middleText.setText(tikuRecord.getMockName());
            } else {
                holder.middleText.setText(tikuRecord.getPaperName());
            }

            // getStatusText returns null for paper types outside its two groups.
            holder.bottomText.setText(getStatusText(tikuRecord));

            BindingClickHelper.setOnClickListener(holder.contentLayout, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    //题库,点击
                    EventBusHelper.post(new RecordClickEvent(tikuRecord, 2));
                }
            });

            // doTitleTime is a text timestamp, so it is parsed to milliseconds with this pattern
            // for both this row and the row above; the other types pass their update or create
            // time to the formatters directly.
            long mill = DateUtils2.parseTime(tikuRecord.getDoTitleTime(), "yyyy-MM-dd HH:mm:ss");
            holder.timeText.setText(DateUtils2.formatTime(mill));
            currentItemTimeString = DateUtils2.formatDate(mill);
            if (position > 0) {
                lastItemTimeString = DateUtils2.formatDate(DateUtils2.parseTime(bankRecords.get(position - 1).getDoTitleTime(), "yyyy-MM-dd HH:mm:ss"));
            }


        } else if (recordType == 3) {
            holder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_question);

            final BbsRecordBean bbsRecord = questionRecords.get(position);

            // Forum rows show the view count here instead of progress or a score.
            holder.bottomText.setText(bbsRecord.getViewNum() + "人观看");

            // Any type other than 0 is labelled as Q&A.
            if (bbsRecord.getType() == 0) {//0帖子1问答
                holder.topText.setText("帖子");
            } else {
                holder.topText.setText("问答");
            }

            // Titles can contain HTML; everything from the first "<img" onward is dropped, so
            // "Intro<img src=a>" becomes "Intro". A title with no text is passed through as it is.
            String bbsTitle = "";
            if (CommonUtils2.hasText(bbsRecord.getTitle())) {//去除<img>
                if (bbsRecord.getTitle().contains("<img")) {
                    int imgIndex = bbsRecord.getTitle().indexOf("<img");
                    bbsTitle = bbsRecord.getTitle().substring(0, imgIndex);
                } else {
                    bbsTitle = bbsRecord.getTitle();
                }
            } else {
                bbsTitle = bbsRecord.getTitle();
            }

            holder.middleText.setText(bbsTitle);

            BindingClickHelper.setOnClickListener(holder.contentLayout, new ActivityCallbacks.ClickListener() {
                @Override
                public void onClick(View v) {
                    //问答,点击
                    EventBusHelper.post(new RecordClickEvent(bbsRecord, 3));
                }
            });

            holder.timeText.setText(DateUtils2.formatTime(bbsRecord.getCreate_time()));
            currentItemTimeString = DateUtils2.formatDate(bbsRecord.getCreate_time());
            if (position > 0) {
                lastItemTimeString = DateUtils2.formatDate(questionRecords.get(position - 1).getCreate_time());
            }
        }

        //设置时间戳
        if (currentItemTimeString.equals(lastItemTimeString)) {
            holder.dateLayout.setVisibility(View.GONE);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(currentItemTimeString);
            holder.topView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Must branch exactly as the constructor does, since only the field matching recordType is
        // set.
        if (recordType == 0) {
            return courseRecords.size();
        } else if (recordType == 1) {
            return videoRecords.size();
        } else if (recordType == 2) {
            return bankRecords.size();
        } else if (recordType == 3) {
            return questionRecords.size();
        } else {
            return 0;
        }
    }

    /**
     * Picks the bottom line of a bank row from its paper type: practice-style types show a correct
     * rate and exam-style types show a score; both show a continue prompt until doStatus is 100.
     */
    private String getStatusText(TikuRecordBeanV3 record) {
        int paperType = record.getPaperType();

        if (paperType == 1
                || paperType == 2
                || paperType == 10
                || paperType == 8
                || paperType == 12
                || paperType == 18
                || paperType == 21
        ) {
            //显示正确率
            String rate = "";
            // doStatus 100 marks a finished paper; any other value means the user can resume.
            if (record.getDoStatus() == 100) {
                //100完成
                rate = "正确率" + formatCorrectRate(Double.parseDouble(record.getCorrect())) + "%";
            } else {
                rate = "继续做题";
            }
            return rate;
        } else if (paperType == 3 || paperType == 5 || paperType == 9) {
            //真题，模考，大赛  显示成绩
            String rate = "";
            if (record.getDoStatus() == 100) {
                // Contest (type 9) scores stay hidden until the server time reaches reportTime;
                // before that the row shows a prompt to view the result instead of the score. The
                // comparison uses server time, not the device clock.
                if (paperType == 9 && ServerTimeHelper.getServerTime() < record.getReportTime()) {//大赛没有出分
                    rate = "查看成绩";
                } else {
                    rate = "得分 " + record.getUserScore() + "分";
                }
            } else {
                rate = "继续做题";
            }
            return rate;
        } else {
            return null;
        }
    }

    /**
     * Rounds a percentage for display while keeping the extremes distinct: 0.4 gives "1", 1.5
     * gives "2", 50.6 gives "51", 99.2 gives "99", 100 or more gives "100", and zero or less gives
     * "0". So a non-zero rate never shows as 0 and an imperfect one shows as 100 only if rounding
     * 98.5 or higher is excluded, which the 99 branch does.
     */
    private String formatCorrectRate(double originNum) {
        String rate = "";

        if (originNum <= 0) {
            rate = "0";
        } else if (originNum > 0 && originNum < 1.5) {
            rate = "1";
        } else if (originNum >= 1.5 && originNum <= 98.5) {
            rate = Math.round(originNum) + "";
        } else if (originNum >= 98.5 && originNum < 100) {
            rate = "99";
        } else if (originNum >= 100) {
            rate = "100";
        }

        return rate;

    }

    /**
     * Maps a paper type to its row title; types 1 and 18 share a label, as do 10 and 21, and any
     * unmatched type returns the empty string.
     */
    private String getPaperTypeName(int paperType) {
        String paperName = "";
        switch (paperType) {
            case 1:
            case 18:
                paperName = "作业";
                break;
            case 2:
                paperName = "章节练习";
                break;
            case 3:
                paperName = "真题试卷";
                break;
            case 5:
                paperName = "模拟试卷";
                break;
            case 8:
                paperName = "专项练习";
                break;
            case 9:
                paperName = "模考大赛";
                break;
            case 10:
                paperName = "考点练习";
                break;
            case 12:
                paperName = "上岸计划";
                break;
            case 21:
                paperName = "考点练习";
                break;
        }
        return paperName;
    }

    /**
     * Caches the row's views once per inflated layout so binding doesn't search the view tree
     * again.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;//内容布局
        public TextView timeText;
        public TextView dateText;
        public TextView topText;
        public TextView middleText;
        public TextView bottomText;
        public View bottomView;
        public ImageView leftIcon;
        public View topView;//顶部线
        public RelativeLayout dateLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            topText = (TextView) itemView.findViewById(R.id.tv_top);
            middleText = (TextView) itemView.findViewById(R.id.tv_middle);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
            bottomView = itemView.findViewById(R.id.view_bottom);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_left);
            topView = itemView.findViewById(R.id.view_top);
            dateLayout = (RelativeLayout) itemView.findViewById(R.id.rl_date);
        }
    }
}
