/*
 * Shows up to three pinned forum topics as cards with a cover, title, reply count and posting
 * time, and opens the topic detail screen on tap. Only the first card gets a time relative to now;
 * the rest get a dotted date. The list may hold more topics than are shown, because the row count
 * is capped.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

// 置顶帖
public class BBSTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which gives zero rows.
     */
    private List<TopicGeneralTop3> topics;

    private Context context;

    public BBSTopAdapter(Context context, List<TopicGeneralTop3> topics) {
        this.context = context;
        this.topics = topics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_tops, parent, false);
        return new BbsTopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BbsTopViewHolder holder = (BbsTopViewHolder) viewHolder;

        // Position 0 shows a time relative to now. Other positions format the creation time as
        // year/month/day and swap each slash for a dot.
        if (position == 0) {
            holder.timeView.setText(DateUtils.formatRelativeTime(topics.get(position).getCreateTime()));
        } else {
            holder.timeView.setText(DateUtils.formatDate(topics.get(position).getCreateTime(), "yyyy/MM/dd").replace("/", "."));
        }
        holder.titleView.setText(topics.get(position).getTitle());
        // Shows the reply count followed by the comment label, so 12 shows as 12评论.
        holder.replyView.setText(String.format(Locale.CHINA, "%1$d评论", topics.get(position).getReplyNum()));
        // Only the two corners flagged true are rounded, with a 15 dp radius; the other two stay
        // square.
        RoundedCornersTransform2 roundedCornersTransform = new RoundedCornersTransform2(DensityUtils.dp2px(15.0F), true, true, false, false);
        RequestOptions options = new RequestOptions().transform(roundedCornersTransform).placeholder(R.drawable.ssx_video_pla);
        // Every occurrence of _sl is removed from the cover URL before the full URL is built, so
        // the cover URL must be non-null.
        ImageLoader.with(context).load(UrlUtils.buildUrl(topics.get(position).getTopicCoverUrl().replace("_sl", ""))).dontAnimate().apply(options).into(holder.coverView);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "syltzhiding");
                // Logs a fixed analytics event, then opens the detail screen with the topic id and
                // type name.
                TopicDetailActivity.Companion.start(context, topics.get(position).getId(), topics.get(position).getTypeName());
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (topics == null) {
            count = 0;
        } else {
            // Caps the rows at three, so five topics give 3 rows and two give 2.
            count = topics.size() > 3 ? 3 : topics.size();
        }
        return count;
    }

    private class BbsTopViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView timeView;
        TextView titleView;
        TextView replyView;
        ConstraintLayout itemLayout;

        BbsTopViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ssx_home_cl_bbs_item);
            coverView = view.findViewById(R.id.ssx_home_iv_bbs_cover);
            titleView = view.findViewById(R.id.ssx_home_tv_bbs_title);
            timeView = view.findViewById(R.id.ssx_home_forum_post_time);
            replyView = view.findViewById(R.id.ssx_home_forum_remark);
        }
    }
}
