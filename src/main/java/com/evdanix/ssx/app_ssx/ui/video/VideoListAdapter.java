/*
 * Binds each VideoCourses entry to a list row and forwards row taps to a listener. The adapter
 * reads the list passed to its constructor by reference, so the owner updates rows by changing
 * that list and calling notifyDataSetChanged. Binding picks type-specific counts, a VIP or free
 * label by permission code, and a progress line from UploadManager's last recorded lecture for the
 * course. When no lecture is recorded, it falls back to type-specific placeholder text. Covers
 * load through ImageLoader with a placeholder image and 6dp rounded corners.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.utils.UploadManager;

import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The owner's list, not a copy; every bind and every count reads it.
     */
    private List<VideoCourses> courses;
    private OnItemClickListener2 listener;
    private Context context;

    VideoListAdapter(List<VideoCourses> courses, Context context) {
        this.courses = courses;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutIds.ssx_item_video_list, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;
        final VideoCourses course = courses.get(pos);
        // Type 1 shows chapter and lecture totals and a learner count; for example, 3 chapters and
        // 12 lectures gives "共:3章12节". Other types show the latest video count and the number of
        // likes. Locale.CHINA fixes how the numbers are formatted.
        if (course.getType() == 1) {
            viewHolder.chaptersText.setText(String.format(Locale.CHINA, "共:%1$d章%2$d节", course.getChapterNum(), course.getLectureNum()));
            viewHolder.learningCountText.setText(String.format(Locale.CHINA, "%1$d人学习", course.getStudentsNum()));
        } else {
            viewHolder.chaptersText.setText(String.format(Locale.CHINA, "共:最新%1$d讲", course.getVideoNum()));
            viewHolder.learningCountText.setText(String.format(Locale.CHINA, "%1$d人赞过", course.getZanNum()));
        }
        // A null record falls through to the placeholder branch below.
        UploadBean uploadBean = new UploadManager(context).getLastUploadBean(context, course.getCourseId());
        if (course.getUserPermissionCode() == 2) {
            viewHolder.labelImage.setImageResource(AppResources.DrawableIds.ssx_videolist_vip);
        } else {
            viewHolder.labelImage.setImageResource(AppResources.DrawableIds.ssx_videolist_free);
        }
        // Progress text appears only when a record exists and its last video info is non-empty.
        // That info is fetched twice, once for this test and once to format the text.
        if (uploadBean != null && !TextUtils.isEmpty(new UploadManager(context).getLastVideoInfo(context, uploadBean.getCourseId()))) {
            viewHolder.progressText.setText(String.format(Locale.CHINA, "学习到%1$s", new UploadManager(context).getLastVideoInfo(context, uploadBean.getCourseId())));
            viewHolder.statusImage.setImageResource(AppResources.DrawableIds.ssx_video_list_continuestudy);
            viewHolder.progressText.setTextColor(context.getResources().getColor(AppResources.ColorIds.main_theme_color));
        } else {
            if (course.getType() == 1) {
                viewHolder.progressText.setText("还没开始学习");
                viewHolder.statusImage.setImageResource(AppResources.DrawableIds.ssx_video_list_gotostudy);
            } else {
                viewHolder.progressText.setText("10+学员学习了他们的面试经验");
                viewHolder.statusImage.setImageResource(AppResources.DrawableIds.ssx_video_list_mianshi);
            }
            // Every branch sets the text color, which matters because a recycled row may still
            // carry the theme color from an earlier bind; 153,153,153 is a mid gray.
            viewHolder.progressText.setTextColor(Color.rgb(153, 153, 153));
        }
        // The 6dp radius is converted to pixels first; the four boolean flags choose which corners
        // are rounded.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransform2(DensityUtils.dp2px(6.0F), true, true, false, false));
        ImageLoader.with(context).load(UrlUtils.buildUrl(course.getCoverUrl()))
                .placeholder(AppResources.DrawableIds.ssx_video)
                .apply(options)
                .into(viewHolder.coverImage);
        // pos is captured at bind time, so the listener gets the position from the row's last
        // bind; with no listener set, the tap is ignored.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(course, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return courses == null ? 0 : courses.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class CourseViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ImageView coverImage;
        ImageView labelImage;
        ImageView statusImage;
        TextView progressText;
        TextView chaptersText;
        TextView learningCountText;

        private CourseViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(AppResources.Ids.cl_ssx_video_list);
            coverImage = view.findViewById(AppResources.Ids.iv_ssx_video_item_cover);
            labelImage = view.findViewById(AppResources.Ids.iv_ssx_video_list_label);
            statusImage = view.findViewById(AppResources.Ids.iv_video_list_learn_status);
            progressText = view.findViewById(AppResources.Ids.tv_ssx_video_list_progress);
            chaptersText = view.findViewById(AppResources.Ids.tv_ssx_videos_list_chapters);
            learningCountText = view.findViewById(AppResources.Ids.tv_ssx_video_list_learning_count);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(VideoCourses course, int position);
    }
}
