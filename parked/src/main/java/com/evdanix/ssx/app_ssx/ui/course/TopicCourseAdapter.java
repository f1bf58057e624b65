/*
 * Feeds a RecyclerView with a mixed list of course rows and banner rows, choosing each row's
 * layout from the item's course type. The list it shows is the very list handed to setData, not a
 * copy. A banner put at index 0 by setData or setBanner therefore also appears in the caller's
 * list. setBanner may run before or after setData: an early banner is only stored and inserted by
 * the next setData, while a later one replaces or is inserted at index 0. Clicks on course rows go
 * to the listener from setOnItemClickListener.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.customize.banner.Banner;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.recyclerview.ItemClickListener;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.android.duia.courses.model.GoodsBean;
import com.evdanix.ssx.lib_common.ui.adapter.UnknownViewHolder;
import com.evdanix.ssx.lib_common.utils.DateUtils2;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicCourseAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, replaced wholesale by setData and changed in place by setData and setBanner
     * when they insert the banner.
     */
    private List<BaseCourseBean> items;

    /**
     * Starts as ItemClickListener.EMPTY rather than null, so the click handler in
     * TopicCourseViewHolder calls it without a null check.
     */
    private ItemClickListener<BaseCourseBean> itemClickListener = ItemClickListener.EMPTY;

    private Context context;
    private Resources resources;
    /**
     * Last banner given to setBanner; kept so that every later setData call puts it back at index
     * 0.
     */
    private CourseBannerBean banner;

    public TopicCourseAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemClickListener<BaseCourseBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Adopts the given list itself and inserts the stored banner at its front. A caller that
     * clears and refills its list before calling again gets the banner back at position 0. The
     * list must accept add when a banner is set.
     */
    public void setData(List<BaseCourseBean> data) {
        items =  data;
        if(banner != null){
            items.add(0,banner);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 only when a banner has been set and the list is non-empty, else 0. Callers use it
     * as the position of the first course row: 1 with a banner, 0 without.
     */
    public int getBannerCount() {
        if(banner != null && items.size() >= 1){
            return  1;
        }
        return 0;
    }

    /**
     * A null banner is ignored and leaves any earlier one in place. With an empty list the banner
     * is only stored, and no row appears until setData runs.
     */
    public void setBanner(CourseBannerBean b){
        if(items == null){
            return;
        }
        if(b != null){
            banner = b;
            if(items.size() > 0){
                BaseCourseBean baseCourseBean = items.get(0);
                if(items.get(0) instanceof CourseBannerBean){
                    //原有banner被替换
                    items.set(0,banner);
                    notifyItemChanged(0);
                    return;
                }
                //原有banner已移除
                items.add(0,banner);
                notifyItemInserted(0);
            }
        }
    }


    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // View types come from getItemViewType: 2 is a course row, 3 the banner, and anything
        // else, such as the -1 fallback, gets an UnknownViewHolder.
        switch (viewType) {
            case 2:
                return new TopicCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_course_topic_item, parent, false));
            case 3:
                return new CourseBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_topic_course_banner_item, parent, false));
            default:
                return new UnknownViewHolder(context);
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case 2:
                // The cast assumes that items of course type 101 are GoodsBean instances.
                GoodsBean _topicCourse = (GoodsBean) items.get(position);
                TopicCourseViewHolder topicCourseViewHolder = (TopicCourseViewHolder) viewHolder;
                topicCourseViewHolder.livingIcon.setImageResource(R.mipmap.ssx_public_ic_time);
                SkuManager.getInstance().getCurrentSkuName(context);
                topicCourseViewHolder.courseContent.setText(_topicCourse.getName());
                // The ssx_first_class string is filled with the enrollment number and followed by
                // the start date formatted as month and day.
                topicCourseViewHolder.liveTime.setText(resources.getString(R.string.ssx_first_class,_topicCourse.getEnrollNum())
                        + DateUtils2.formatDate(_topicCourse.getStartDate(), "M月d日"));
                // Teacher views are rebuilt on every bind. Clearing first stops a recycled holder
                // from also showing the previous item's teachers.
                topicCourseViewHolder.teacherList.removeAllViews();

                for (GoodsBean.TeacherList teacherListBean : _topicCourse.getTeacherList()) {
                    // Null entries in the teacher list are skipped instead of producing an empty
                    // row.
                    if (teacherListBean == null) {
                        continue;
                    }
                    View teacherView = LayoutInflater.from(context).inflate(R.layout.ssx_item_teachers, null, false);
                    ImageView avatarView = teacherView.findViewById(R.id.ssx_teachers_avatar);
                    TextView nameView = teacherView.findViewById(R.id.ssx_teachers_name);
                    ImageLoader.with(context).load(UrlUtils.buildUrl(teacherListBean.getSmallImg())).placeholder(R.drawable.ssx_avatar_pla).circleCrop().into(avatarView);
                    // Falls back to the user name when the nickname is null or empty. The
                    // substring 老师 is then stripped from whichever name was chosen.
                    String teacherName = TextUtils.isEmpty(teacherListBean.getNickName()) ? teacherListBean.getUserName() : teacherListBean.getNickName();
                    nameView.setText(teacherName.replace("老师", ""));
                    topicCourseViewHolder.teacherList.addView(teacherView);
                }
                // Activity type 4 shows two prices: the cost price beside the share label and the
                // real price, struck through, beside the direct label. Any other type hides both
                // labels and uses the direct value slot for the buyer count.
                if (4 == _topicCourse.getActivityType()) {
                    topicCourseViewHolder.sharePrice.setVisibility(View.VISIBLE);
                    topicCourseViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(resources.getString(R.string.ssx_yuan_d, _topicCourse.getCostPrice()));
                    // Draws only the first character of the formatted price at 80% size.
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    topicCourseViewHolder.sharePriceValue.setText(spannableString);
                    topicCourseViewHolder.directPrice.setVisibility(View.VISIBLE);
                    topicCourseViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    topicCourseViewHolder.directPriceValue.setText(resources.getString(R.string.ssx_yuan_d, _topicCourse.getRealPrice()));
                    // setFlags replaces the whole flag set, which is why the other branch sets
                    // ANTI_ALIAS_FLAG alone. Without that, a recycled holder would keep the
                    // strike-through.
                    topicCourseViewHolder.directPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    topicCourseViewHolder.sharePrice.setVisibility(View.GONE);
                    topicCourseViewHolder.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(resources.getString(R.string.ssx_yuan_d, _topicCourse.getCostPrice()));
                    spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    topicCourseViewHolder.sharePriceValue.setText(spannableString);
                    topicCourseViewHolder.directPrice.setVisibility(View.GONE);
                    topicCourseViewHolder.directPriceValue.setVisibility(View.VISIBLE);
                    topicCourseViewHolder.directPriceValue.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    topicCourseViewHolder.directPriceValue.setText(resources.getString(R.string.ssx_buy_number, _topicCourse.getRespStuNum()));
                }
                break;

            case 3:
                CourseBannerViewHolder courseBannerViewHolder = (CourseBannerViewHolder) viewHolder;
                // A new BannerAdvertising is created on each bind. It wraps the holder's Banner
                // view with 6.0f and a placeholder drawable, and is then fed the advertisements
                // held by the banner item.
                BannerAdvertising bannerAdvertising = new BannerAdvertising(context, courseBannerViewHolder.banner, 6.0f, R.drawable.banner_ph_12);
                bannerAdvertising.showAdvertisements(((CourseBannerBean) items.get(position)).getmAdvertisingVos());
                break;

            default:
                break;
        }
    }


    @Override public int getItemCount() {
        // Counts the banner row when one has been inserted, so the number of course rows is this
        // value minus getBannerCount.
        return items.size();
    }

    // course type 101 is shown as a topic course (view type 2), 102 as a banner (view type 3)
    @Override public int getItemViewType(int position) {
        if (101 == items.get(position).getMyCourseType()) {
            return 2;
        } else if (102 == items.get(position).getMyCourseType()) {
            return 3;
        }

        // Types other than 101 and 102 get -1. onCreateViewHolder turns that into an
        // UnknownViewHolder, and onBindViewHolder leaves it unbound.
        return -1;
    }

    /**
     * Holds the views of one course row: onBindViewHolder fills them, and the constructor wires
     * the click.
     */
    public class TopicCourseViewHolder extends RecyclerView.ViewHolder {

        /**
         * 课程内容。
         */
        public TextView courseContent;

        /**
         * 直播图标。
         */
        public ImageView livingIcon;

        /**
         * 直播时间。
         */
        public TextView liveTime;

        /**
         * 老师列表。
         */
        public LinearLayout teacherList;

        /**
         * 分享价Text。
         */
        public TextView sharePrice;

        /**
         * 分享价数值。
         */
        public TextView sharePriceValue;

        /**
         * 直接购买Text.
         */
        public TextView directPrice;

        /**
         * 直接购买价格。
         */
        public TextView directPriceValue;

        /**
         * {@link TopicCourseViewHolder}的构造方法。
         */
        public TopicCourseViewHolder(View view) {
            super(view);
            courseContent = view.findViewById(R.id.ssx_course_content);
            livingIcon = view.findViewById(R.id.ssx_living_ic);
            liveTime = view.findViewById(R.id.ssx_live_time);
            teacherList = view.findViewById(R.id.ssx_teacher_list);
            sharePrice = view.findViewById(R.id.ssx_share_price);
            sharePriceValue = view.findViewById(R.id.ssx_share_price_value);
            directPrice = view.findViewById(R.id.ssx_direct_price);
            directPriceValue = view.findViewById(R.id.ssx_direct_price_value);
            // The listener is set once per holder and reads the position at click time, so it
            // stays correct after the holder is rebound to another item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // getAdapterPosition() can be NO_POSITION (-1) while the item is being
                    // removed, and then the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(TopicCourseViewHolder.this, items.get(position), position);
                }
            });
        }
    }

    /**
     * Wraps the Banner view of the banner row; the BannerAdvertising that drives it is created in
     * onBindViewHolder.
     */
    public class CourseBannerViewHolder extends RecyclerView.ViewHolder {

        public Banner banner;

        public CourseBannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner);
        }
    }
}
