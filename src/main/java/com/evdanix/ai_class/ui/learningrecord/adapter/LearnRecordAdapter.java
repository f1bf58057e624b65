/*
 * Shows one of four kinds of record list in a single shared row layout, chosen by the recordType
 * given at construction: 0 for VideoRecordingBean, 1 for UploadBean, 2 for TikuRecordBeanV3, 3 for
 * BbsRecordBean. onBindViewHolder and getItemCount both branch on that same number to reach the
 * matching list. Each row shows a type icon and top, middle and bottom text. A tap on a row's
 * content posts a sticky RecordClickEvent holding the record and its type number, so the tap is
 * handled wherever that event is received.
 */
package com.evdanix.ai_class.ui.learningrecord.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LearnRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoRecordingBean> videoRecords;
    private List<UploadBean>uploadRecords;
    private List<TikuRecordBeanV3>tikuRecords;
    private List<BbsRecordBean>bbsRecords;
    /**
     * Stays -1 only if the constructor's value matches none of 0 to 3. In that case all four lists
     * stay null, getItemCount returns 0 and no row is ever bound.
     */
    private int recordType=-1;

    /**
     * The cast is unchecked, so the list's elements must match recordType. If they don't, the
     * ClassCastException only appears in onBindViewHolder when an element is assigned to its typed
     * local. A null list for a valid type fails in getItemCount.
     */
    public LearnRecordAdapter(Object list, int recordType) {
        this.recordType = recordType;
        if(recordType==0){
            this.videoRecords = (List<VideoRecordingBean>) list;
        }else if(recordType==1){
            this.uploadRecords = (List<UploadBean>) list;
        }else if(recordType==2){
            this.tikuRecords = (List<TikuRecordBeanV3>) list;
        }else if(recordType==3){
            this.bbsRecords = (List<BbsRecordBean>) list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_learning_record,parent,false);
        return new LearnRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         LearnRecordViewHolder recordViewHolder= (LearnRecordViewHolder) holder;
        // Only the first row shows the top "more" section. Visibility is set in both branches
        // because holders are recycled, and a holder that once sat at position 0 would otherwise
        // keep the section visible further down.
        if(position==0){
            recordViewHolder.moreLayout.setVisibility(View.VISIBLE);
        }else{
            recordViewHolder.moreLayout.setVisibility(View.GONE);
        }
            if(recordType==0){
                recordViewHolder.leftImage.setImageResource(R.drawable.ai_v3_0_learning_record_course);
                final VideoRecordingBean videoRecord = videoRecords.get(position);
                // The progress value goes to formatDuration as it is, while type 1 first divides
                // its computed position by 1000.
                recordViewHolder.bottomText.setText("观看至"+DateUtils2.formatDuration(videoRecord.getProgress()));
                recordViewHolder.topText.setText(videoRecord.getTitle()+"-"+videoRecord.getClassNo());
                recordViewHolder.middleText.setText(videoRecord.getChapterName()+" - "+videoRecord.getCourseName());
                // The listener is rebound on every bind and captures the final local, so a
                // recycled holder always posts the record now shown in it.
                BindingClickHelper.bindClickDefault(recordViewHolder.contentLayout, new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBusHelper.postStickyEvent(new RecordClickEvent(videoRecord,0));
                    }
                });
            }else if(recordType==1){
                recordViewHolder.leftImage.setImageResource(R.drawable.ai_v3_0_learning_record_video);
                final UploadBean uploadRecord = uploadRecords.get(position);
                recordViewHolder.topText.setText(uploadRecord.getTitle());
                recordViewHolder.middleText.setText(uploadRecord.getChapterName()+"-"+uploadRecord.getLectureName());
                // The position is derived by VideoTransferHelper from the progress and the video
                // length. Integer division by 1000 drops the remainder, so 65500 becomes 65 before
                // formatting.
                int videoposition = VideoTransferHelper.getInstance().getVideposition(uploadRecord.getProgress(), uploadRecord.getVideoLength());
                recordViewHolder.bottomText.setText("观看至"+DateUtils2.formatDuration(videoposition/1000));
                BindingClickHelper.bindClickDefault(recordViewHolder.contentLayout, new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBusHelper.postStickyEvent(new RecordClickEvent(uploadRecord,1));
                    }
                });
            }else if(recordType==2){
                recordViewHolder.leftImage.setImageResource(R.drawable.ai_v3_0_learning_record_bank);
                final TikuRecordBeanV3 tikuRecord = tikuRecords.get(position);
                recordViewHolder.topText.setText(getPaperTypeName(tikuRecord.getPaperType()));
                // Middle text for a question-bank record uses the course name for paper types 1
                // and 18 and the mock name for type 9, each only when non-empty. Otherwise it uses
                // the paper name, so a type 18 record with an empty course name shows its paper
                // name.
                if((tikuRecord.getPaperType()==1||tikuRecord.getPaperType()==18)&&CommonUtils2.isNotEmpty(tikuRecord.getCoureName())){
                    recordViewHolder.middleText.setText(tikuRecord.getCoureName());
                }else if(tikuRecord.getPaperType()==9&& CommonUtils2.isNotEmpty(tikuRecord.getMockName())){
                    recordViewHolder.middleText.setText(tikuRecord.getMockName());
                }else{
                    recordViewHolder.middleText.setText(tikuRecord.getPaperName());
                }
                // getStatusText returns null for paper types outside its two groups, and TextView
                // displays a null text as empty.
                recordViewHolder.bottomText.setText(getStatusText(tikuRecord));
                BindingClickHelper.bindClickDefault(recordViewHolder.contentLayout, new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBusHelper.postStickyEvent(new RecordClickEvent(tikuRecord,2));
                    }
                });
            }else if(recordType==3){
                recordViewHolder.leftImage.setImageResource(R.drawable.ai_v3_0_learning_record_question);
                final BbsRecordBean bbsRecord = bbsRecords.get(position);
                recordViewHolder.bottomText.setText(bbsRecord.getViewNum()+"人观看");
                // Type 0 gets the post label. Every other type value, not just one other code,
                // gets the Q&A label.
                if(bbsRecord.getType()==0){
                    recordViewHolder.topText.setText("帖子");
                }else{
                    recordViewHolder.topText.setText("问答");
                }
                String contentTitle;
                // A title holding markup is cut at the first "<img" so only the text before it
                // shows: "abc<img src=x>" becomes "abc", and a title that starts with the tag
                // shows empty. A null or empty title is passed through unchanged.
                if(CommonUtils2.isNotEmpty(bbsRecord.getTitle())&&bbsRecord.getTitle().contains("<img")){
                    int index = bbsRecord.getTitle().indexOf("<img");
                    contentTitle=bbsRecord.getTitle().substring(0, index);
                }else{
                    contentTitle= bbsRecord.getTitle();
                }
                recordViewHolder.middleText.setText(contentTitle);
                BindingClickHelper.bindClickDefault(recordViewHolder.contentLayout, new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBusHelper.postStickyEvent(new RecordClickEvent(bbsRecord,3));
                    }
                });

            }

    }

    @Override
    public int getItemCount() {
        if(recordType==0){
            return videoRecords.size();
        }else if(recordType==1){
            return uploadRecords.size();
        }else if(recordType==2){
            return tikuRecords.size();
        }else if(recordType==3){
            return bbsRecords.size();
        }
        return 0;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their contents.
     */
    class LearnRecordViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreLayout;
        public LinearLayout contentLayout;
        public TextView dateText;
        public TextView topText;
        public TextView bottomText;
        public TextView middleText;
        public ImageView leftImage;
        public View bottomView;

        public LearnRecordViewHolder(View itemView) {
            super(itemView);
            moreLayout=(LinearLayout) itemView.findViewById(R.id.ll_more);
            contentLayout=(LinearLayout) itemView.findViewById(R.id.ll_content);
            dateText=(TextView) itemView.findViewById(R.id.tv_date);
            topText=(TextView) itemView.findViewById(R.id.tv_top);
            middleText=(TextView) itemView.findViewById(R.id.tv_middle);
            bottomText=(TextView) itemView.findViewById(R.id.tv_bottom);
            bottomView=itemView.findViewById(R.id.view_bottom);
            leftImage=(ImageView) itemView.findViewById(R.id.iv_left);
        }
    }

    /**
     * Paper types 1, 2, 8, 10, 12, 18 and 21 show a correct rate once doStatus is 100, parsed from
     * the string returned by getCorrect. Types 3, 5 and 9 show a score instead. Any unfinished
     * paper shows "继续做题", and any other type yields null. A correct value that isn't numeric makes
     * Double.parseDouble throw during binding.
     */
    private String getStatusText(TikuRecordBeanV3 tikuRecord){
        String result=null;
        int paperType = tikuRecord.getPaperType();
        if(paperType==1||paperType==2||paperType==10||paperType==8||paperType==12||paperType==18||paperType==21){
            if(tikuRecord.getDoStatus()==100){
                result="正确率"+formatCorrectRate(Double.parseDouble(tikuRecord.getCorrect()))+"%";
            }else{
                result="继续做题";
            }
        }else if(paperType==3||paperType==5||paperType==9){
            if(tikuRecord.getDoStatus()==100){
                //模考可以显示出分
                if(paperType==9&& ServerTimeHelper.getServerTime()<tikuRecord.getReportTime()){
                    result="查看成绩";
                }else{
                    result="得分 "+tikuRecord.getUserScore()+"分";
                }
            }else{
                result="继续做题";
            }
        }
        return result;
    }

    /**
     * Rounds the rate so a nonzero rate never shows 0 and a rate below 100 never shows 100. For
     * example 0.4 gives "1", 42.5 gives "43", 98.5 gives "99" through Math.round, 99.7 gives "99"
     * and 100.2 gives "100". NaN matches no branch and returns an empty string.
     */
    private String formatCorrectRate(double correctRate) {
        String rate = "";
        if (correctRate <= 0) {
            rate = "0";
        } else if (correctRate > 0 && correctRate < 1.5) {
            rate = "1";
        } else if (correctRate >= 1.5 && correctRate <= 98.5) {
            rate = "" + Math.round(correctRate);//四舍五入
        } else if (correctRate >= 98.5 && correctRate < 100) {
            rate = "99";
        } else if (correctRate >= 100) {
            rate = "100";
        }
        return rate;
    }

    /**
     * Unknown paper types return an empty label. Types 1 and 18 share one label, and types 10 and
     * 21 share another.
     */
    private String getPaperTypeName(int paperType){
        String paperName="";
        switch (paperType){
            case 1:
            case 18:
                paperName="作业";
                break;
            case 2:
                paperName="章节练习";
                break;
            case 5:
                paperName="模拟试卷";
                break;
            case 3:
                paperName="真题试卷";
                break;
            case 8:
                paperName="专项练习";
                break;
            case 9://模考大赛
                paperName="模考大赛";
                break;
            case 12:
                paperName="上岸计划";
                break;
            case 10:
                paperName="考点练习";
                break;
            case 21://考点练习
                paperName="考点练习";
                break;
        }
        return paperName;
    }
}
