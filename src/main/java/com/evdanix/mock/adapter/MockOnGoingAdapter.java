/*
 * Binds in-progress class mock entries into RecyclerView rows, each with a name, a teacher image
 * and up to two status lines. bindMockItem uses the paper id and the authority user id to decide
 * which lines appear. It fills their labels and icons through getMockActionText and
 * getLivingStateText, which set the icon as a side effect and return the text. A row tap passes
 * the bound bean to the OnMockClickListener given at construction.
 */
package com.evdanix.mock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.utils.BaseRecyclerAdapter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mock.R;

/**
 * 进行中的模考
 */
public class MockOnGoingAdapter extends BaseRecyclerAdapter<OpenMockExamListBean> {

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is built by createItemHolder.
        bindMockItem((MockOnGoingViewHolder) holder, position);
    }

    OnMockClickListener clickListener;

    public MockOnGoingAdapter(Context mContext, OnMockClickListener listener) {
        super(mContext);
        clickListener = listener;
    }

    /**
     * There are four cases. With both paper id and authority id nonzero, the exam line and the
     * live line both show. With only the paper id, only the exam line shows. With only the
     * authority id, the exam line is reused for live-class status and the live line is hidden.
     * With both zero, both lines are hidden. Every branch sets both visibilities because a
     * recycled holder keeps those of its earlier row.
     */
    protected void bindMockItem(MockOnGoingViewHolder holder, final int position) {
        final OpenMockExamListBean mockBean = dataList.get(position);
        holder.nameText.setText(mockBean.getName());
        ImageLoader.setImageSource(holder.teacherImage, UrlUtils.buildUrl(mockBean.getSmallImg()));
        if (mockBean.getPaperId() != 0) {
            holder.mockLayout.setVisibility(View.VISIBLE);
            // The text is the action label, a space, then the exam start millis formatted as
            // month-day hour:minute, for example "03-05 14:30".
            holder.mockTimeText.setText(getMockActionText(mockBean, holder.mockStateImage) + " " + DateUtils2.formatMillisWithPattern(mockBean.getExamStartTime(), "MM-dd HH:mm"));
            if (mockBean.getAuthorityUserId() != 0) {
                holder.livingLayout.setVisibility(View.VISIBLE);
                // The class date shows only month and day, and the class start time string is
                // appended as given.
                holder.livingTimeText.setText(getLivingStateText(mockBean, holder.livingStateImage) + " " + DateUtils2.formatMillisWithPattern(mockBean.getClassDate(), "MM-dd") + " " + mockBean.getClassStartTime());
            } else {
                holder.livingLayout.setVisibility(View.GONE);
            }
        } else {
            holder.livingLayout.setVisibility(View.GONE);
            if (mockBean.getAuthorityUserId() != 0) {
                holder.mockLayout.setVisibility(View.VISIBLE);
                holder.mockTimeText.setText(getLivingStateText(mockBean, holder.mockStateImage) + " " + DateUtils2.formatMillisWithPattern(mockBean.getClassDate(), "MM-dd") + " " + mockBean.getClassStartTime());
            } else {
                holder.mockLayout.setVisibility(View.GONE);
            }
        }
        // The click is rebound on every bind so the callback captures this position's bean rather
        // than a bean from the row's earlier use.
        BindingClickHelper.bindClick(holder.contentLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onMockClick(mockBean);
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public MockOnGoingViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new MockOnGoingViewHolder(inflateView(R.layout.mock_item_mock_on_going, parent));
    }
    class MockOnGoingViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView mockTimeText;
        TextView livingTimeText;
        SimpleDraweeView teacherImage;
        RelativeLayout contentLayout;
        SimpleDraweeView mockStateImage;
        SimpleDraweeView livingStateImage;
        LinearLayout mockLayout;
        LinearLayout livingLayout;

        public MockOnGoingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_mock_name);
            mockTimeText = itemView.findViewById(R.id.tv_mock_time);
            livingTimeText = itemView.findViewById(R.id.tv_living_time);
            teacherImage = itemView.findViewById(R.id.sdv_teacher);
            contentLayout = itemView.findViewById(R.id.rl_content_layout);
            mockStateImage = itemView.findViewById(R.id.sdv_mock_state);
            livingStateImage = itemView.findViewById(R.id.sdv_living_state);
            mockLayout = itemView.findViewById(R.id.ll_mock);
            livingLayout = itemView.findViewById(R.id.ll_living);
        }
    }

    public interface OnMockClickListener {
        void onMockClick(OpenMockExamListBean mockOnGoingEntity);
    }

    /**
     * Starts with the start-now label and icon. If the server clock is before the exam start time,
     * it switches to the waiting pair. Otherwise a record status of 2 or 4 gives the continue
     * pair, 0 gives start-now, and 100 gives the report pair. A null record or any other status
     * keeps the default. The icon is applied to the given view before the text is returned.
     */
    private String getMockActionText(OpenMockExamListBean mockBean, SimpleDraweeView mockStateImage) {
        String mMockActionText = "立即考试";
        int mockActionImageId = R.drawable.mock_banji_mock_ksks;
        if (ServerTimeHelper.getServerTime() < mockBean.getExamStartTime()) {
            mMockActionText = "等待考试";
            mockActionImageId = R.drawable.mock_banji_mock_time;
        } else {
            ClassMockExamRecordBean mockExamDetailEntity = mockBean.getClassMockExamRecord();
            if (mockExamDetailEntity != null) {
                if (mockExamDetailEntity.getExamStatus() == 2 || mockExamDetailEntity.getExamStatus() == 4) {
                    mMockActionText = "继续考试";
                    mockActionImageId = R.drawable.mock_banji_mock_ksks;
                } else if (mockExamDetailEntity.getExamStatus() == 0) {
                    mMockActionText = "立即考试";
                    mockActionImageId = R.drawable.mock_banji_mock_ksks;
                } else if (mockExamDetailEntity.getExamStatus() == 100) {
                    mMockActionText = "查看报告";
                    mockActionImageId = R.drawable.mock_banji_mock_ckbg;
                }
            }
        }
        ImageLoader.setImageSource(mockStateImage, mockActionImageId);
        return mMockActionText;
    }

    /**
     * States 0, 1 and 2 each choose a label and an icon. Any other state returns an empty string
     * and leaves the image view untouched, so it may still show an icon from an earlier bind.
     */
    private String getLivingStateText(OpenMockExamListBean mockBean, SimpleDraweeView livingStateImage) {
        String mStateText = "";
        if (mockBean.getStates() == 0) {
            mStateText = "未开始";
            ImageLoader.setImageSource(livingStateImage, R.drawable.mock_banji_mock_zbwks);
        } else if (mockBean.getStates() == 1) {
            mStateText = "直播中";
            ImageLoader.setResourceImage(livingStateImage, R.drawable.mock_banji_mock_zbz);
        } else if (mockBean.getStates() == 2) {
            mStateText = "回放";
            ImageLoader.setImageSource(livingStateImage, R.drawable.mock_banji_mock_living);
        }
        return mStateText;
    }
}
