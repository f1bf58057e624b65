/*
 * Lists forum categories as rounded icon cards titled with a leading hash mark. Tapping a card
 * logs an analytics event and opens the filtered search screen for that category's type, value and
 * label. The context passed in is used for inflation, image loading and starting the screen, and
 * the click path casts it to Activity.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

// 分类
public class BBSCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<LabelLunTanHomeSearch> categories;
    private Context context;

    public BBSCategoryAdapter(Context context, List<LabelLunTanHomeSearch> categories) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_category, parent, false);
        return new BbsCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BbsCategoryViewHolder holder = (BbsCategoryViewHolder) viewHolder;
        // Rounds all four corners with a 15 dp radius. A new transform and a new options object
        // are built on every bind.
        RoundedCornersTransform2 roundedCornersTransform = new RoundedCornersTransform2(DensityUtils.dp2px(15.0F), true, true, true, true);
        RequestOptions options = new RequestOptions().transform(roundedCornersTransform).placeholder(R.drawable.ssx_forum_cat_pla);
        // Both the memory cache and the disk cache are skipped, so each bind fetches the icon
        // again; the placeholder shows until the image arrives.
        ImageLoader.with(context).load(UrlUtils.buildUrl(categories.get(position).getIcon())).dontAnimate().skipMemoryCache(true).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.coverView);
        // A label of X is shown as #X.
        holder.titleView.setText(String.format(Locale.CHINA, "#%1$s", categories.get(position).getShowLabel()));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the click to analytics under a fixed event id before navigating.
                MobclickAgent.onEvent(context, "syltfenlei");
                // The cast requires the adapter to be built with an Activity context, or the click
                // throws ClassCastException.
                FiltrateSearchResultActivity.Companion.start((Activity) context, ForumConstants.Companion.getSearchSource(), categories.get(position).getType(), categories.get(position).getValue(), categories.get(position).getShowLabel());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    private class BbsCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        CardView cardView;
        TextView titleView;

        BbsCategoryViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_bbs_category_cover);
            cardView = view.findViewById(R.id.cv_bbs_category_item);
            titleView = view.findViewById(R.id.tv_bbs_category);
        }
    }
}
