/*
 * Feeds a RecyclerView with a mixed list of course entries: public live classes, system course
 * goods and an optional advertising banner. getItemViewType maps each item's course type to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item at
 * that position to the bean class for that type and fills the holder. The items list is shared by
 * binding and by the holders' click listeners, which read it at click time. A banner passed to
 * setBanner is kept in a field and placed at index 0 right away when the list is non-empty, and
 * again on each later setItems call.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ui.adapter.UnknownViewHolder;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.DateUtils2;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.facebook.common.j.f;
import com.facebook.drawee.b.a_2;
import com.facebook.drawee.backends.pipeline.c_2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * Context from the constructor, used while binding for the SKU name, teacher row inflation and
     * the banner helper; onCreateViewHolder uses the parent's context instead.
     */
    private Context context;
    /**
     * Cached once from the constructor context and used for every string, color and format lookup
     * during binding.
     */
    private Resources resources;

    private List<BaseCourseBean> items;
    /**
     * Starts as ItemClickListener.NONE, so the click handlers can call it without a null check
     * until a listener is set.
     */
    private ItemClickListener<BaseCourseBean> clickListener = ItemClickListener.NONE;
    /**
     * Kept so that setItems can put the banner back at index 0 of each new list.
     */
    private CourseBannerBean banner;

    public CourseAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
        items = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemClickListener<BaseCourseBean> listener) {
        this.clickListener = listener;
    }

    /**
     * The given list is stored by reference and the banner is inserted into it, so the caller's
     * own list gains the banner entry and must be modifiable whenever a banner is set.
     */
    public void setItems(List<BaseCourseBean> items) {
        this.items = items;
        if (banner != null) {
            this.items.add(0, banner);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry and redraws only that row; positions outside 0..size-1 are ignored, e.g.
     * with 3 items position 3 or -1 returns without change.
     */
    public void updateItem(BaseCourseBean item, int position) {
        if (items.size() <= position || position < 0) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Null arguments are ignored. With an empty list the banner is only stored, and it appears
     * when setItems is next called.
     */
    public void setBanner(CourseBannerBean banner) {
        if (items == null || banner == null) {
            return;
        }

        this.banner = banner;

        // the banner always occupies the first position
        if (items.size() > 0) {
            items.get(0);
            // If index 0 already holds a banner it is swapped in place with a change notification;
            // otherwise the banner is inserted and every existing row shifts down by one.
            if (items.get(0) instanceof CourseBannerBean) {
                items.set(0, this.banner);
                notifyItemChanged(0);
            } else {
                items.add(0, this.banner);
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Only clears the stored field; a banner already in the list stays there until setItems
     * replaces the list, and setItems then adds none.
     */
    public void clearBanner() {
        this.banner = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // This local shadows the field, so layouts are inflated with the RecyclerView's own
        // context.
        Context context = parent.getContext();
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 1:
                vh = new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_course_item, parent, false));
                break;
            case 2:
                vh = new CourseSysViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_course_item_sys, parent, false));
                break;
            case 3:
                vh = new CourseBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.ssx_course_banner_item, parent, false));
                break;
            // View type -1 from getItemViewType, or any other unknown type, gets an
            // UnknownViewHolder, and onBindViewHolder then leaves it unbound.
            default:
                vh = new UnknownViewHolder(context);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The holder's type is the value getItemViewType returned for this position, so each cast
        // below relies on that mapping: type 1 needs a PublicClassBean, 2 a GoodsBean and 3 a
        // CourseBannerBean.
        switch (holder.getItemViewType()) {
            case 1: {
                PublicClassBean item = (PublicClassBean) items.get(position);
                final CourseViewHolder vh = (CourseViewHolder) holder;

                ImageLoader.with(vh.teacherAvatar)
                        .load(UrlUtils.buildUrl(item.getLivePicUrl()))
                        .placeholder(R.drawable.ssx_avatar_pla)
                        .dontAnimate()
                        .into(vh.teacherAvatar);

                vh.courseName.setText(item.getTitle());
                vh.teacherName.setText(resources.getString(R.string.ssx_teacher, item.getTeacherName()));
                vh.numberText.setText(resources.getString(R.string.ssx_partake_number, item.getSubscribeNum()));

                // Holders are recycled, so any row listener from an earlier bind is removed here;
                // only the live state sets a new one, leaving upcoming and finished rows clickable
                // only through the button listener set in the holder.
                vh.itemView.setOnClickListener(null);

                // states: 0 = upcoming, 1 = live, 2 = finished
                if (0 == item.getStates()) {
                    vh.livingIcon.setVisibility(View.VISIBLE);
                    vh.liveTime.setVisibility(View.VISIBLE);
                    vh.liveDes.setVisibility(View.VISIBLE);

                    vh.livingIcon.setImageResource(R.mipmap.ssx_public_ic_time);
                    // Shows the range as start and end joined by a dash, with a small gray
                    // drawable drawn to the right of the text.
                    vh.liveTime.setText(item.getStartTime() + "-" + item.getEndTime());

                    // The 2dp radius is passed as both of the last two arguments of the sized
                    // drawable.
                    int r = DensityUtils.dp2px(2.0F);

                    GradientDrawable bgTime = DrawableUtils.createSizedDrawable(resources.getColor(R.color.ssx_gray),
                            resources.getColor(R.color.ssx_gray), 0, DensityUtils.dp2px(1.0F), r, r);

                    vh.liveTime.setCompoundDrawablesWithIntrinsicBounds(null, null, bgTime, null);
                    vh.liveDes.setText(R.string.ssx_appointment);


                    // The button text depends on getState, a separate value from getStates used
                    // for the branch above: 1 selects the success text, any other value the
                    // reminder text.
                    if (item.getState() == 1) {
                        vh.goClassButton.setText(R.string.ssx_appointment_success);
                    } else {
                        vh.goClassButton.setText(R.string.ssx_appointment_reminder);
                    }
                    vh.goClassButton.setTextColor(resources.getColor(R.color.ssx_blue_62));
                    GradientDrawable goBg = DrawableUtils.createStrokeDrawable(0,
                            resources.getColor(R.color.ssx_blue_62), DensityUtils.dp2px(1.0F), DensityUtils.dp2px(3.0F));
                    vh.goClassButton.setBackground(goBg);


                } else if (1 == item.getStates()) {

                    // The listener passes the item captured at bind time, together with the
                    // position read when the click happens.
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the adapter position when clicked, as the button listener does.
                            clickListener.onItemClick(vh, item, vh.getAdapterPosition());
                        }
                    });

                    vh.livingIcon.setVisibility(View.VISIBLE);
                    // The time text is hidden while live; the icon and description show the live
                    // indicator instead.
                    vh.liveTime.setVisibility(View.GONE);
                    vh.liveDes.setVisibility(View.VISIBLE);

                    // The built controller replaces whatever the icon view showed before, so a
                    // recycled row stops showing the clock image set in the upcoming state.
                    a_2 controller = c_2.a().a(f.a(R.drawable.ssx_living)).a(true).i();
                    vh.livingIcon.setController(controller);
                    vh.liveDes.setText(R.string.ssx_living);

                    vh.goClassButton.setText(R.string.ssx_go_class);
                    vh.goClassButton.setTextColor(resources.getColor(R.color.ssx_red_ff));
                    GradientDrawable goBg = DrawableUtils.createStrokeDrawable(0, resources.getColor(R.color.ssx_red_ff),
                            DensityUtils.dp2px(1.0F), DensityUtils.dp2px(3.0F));

                    vh.goClassButton.setBackground(goBg);

                } else if (2 == item.getStates()) {

                    vh.livingIcon.setVisibility(View.GONE);
                    vh.liveTime.setVisibility(View.VISIBLE);
                    vh.liveDes.setVisibility(View.VISIBLE);
                    // The description and the time drawable are cleared because a recycled row may
                    // still carry the appointment text and gray drawable from an upcoming item.
                    vh.liveDes.setText("");
                    vh.liveTime.setText(R.string.ssx_finished);
                    vh.liveTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    vh.goClassButton.setText(R.string.ssx_playback);
                    vh.goClassButton.setTextColor(resources.getColor(R.color.ssx_blue_62));

                    GradientDrawable goBg = DrawableUtils.createStrokeDrawable(0, resources.getColor(R.color.ssx_blue_62),
                            DensityUtils.dp2px(1.0F), DensityUtils.dp2px(3.0F));

                    vh.goClassButton.setBackground(goBg);
                }
                break;
            }
            case 2: {
                GoodsBean item = (GoodsBean) items.get(position);
                CourseSysViewHolder vh = (CourseSysViewHolder) holder;

                vh.livingIcon.setImageResource(R.mipmap.ssx_public_ic_time);
                // The course name comes from the current SKU, not from the goods item, so every
                // row of this type shows the same prefix.
                String skuName = SkuManager.getInstance().getCurrentSkuName(context);

                if (!TextUtils.isEmpty(skuName)) {
                    // Names longer than 15 characters are cut to their first 14: a 20-character
                    // name keeps 14, while a 15-character name is kept whole.
                    String newName = skuName.length() > 15 ? skuName.substring(0, 14) : skuName;
                    vh.courseName.setText(resources.getString(R.string.ssx_course_name, newName));
                } else {
                    vh.courseName.setText("");
                }
                vh.courseContent.setText(item.getName());
                // The enrollment text from the resource is followed by the start date formatted
                // with the given pattern.
                vh.liveTime.setText(resources.getString(R.string.ssx_first_class, item.getEnrollNum()) + DateUtils2.formatDate(item.getStartDate(), "M月d日"));
                // Teacher views from an earlier bind are removed first, since recycled holders
                // would otherwise keep stacking rows.
                vh.teacherList.removeAllViews();
                // Null entries are skipped; each remaining teacher gets an inflated row with
                // avatar and name appended in list order.
                for (GoodsBean.TeacherList i : item.getTeacherList()) {
                    if (i == null) {
                        continue;
                    }

                    View v = LayoutInflater.from(context).inflate(R.layout.ssx_item_teachers, null, false);
                    ImageView teachersAvatar = v.findViewById(R.id.ssx_teachers_avatar);
                    TextView teachersName = v.findViewById(R.id.ssx_teachers_name);
                    ImageLoader.with(context).load(UrlUtils.buildUrl(i.getSmallImg()))
                            .placeholder(R.drawable.ssx_avatar_pla)
                            .dontAnimate()
                            .into(teachersAvatar);

                    // Falls back to the user name when the nickname is null or empty.
                    teachersName.setText(TextUtils.isEmpty(i.getNickName()) ? i.getUserName() : i.getNickName());
                    vh.teacherList.addView(v);
                }

                // Activity type 4 shows both price labels, with the cost price in the share slot
                // and the real price struck through in the direct slot.
                if (4 == item.getActivityType()) {
                    vh.sharePrice.setVisibility(View.VISIBLE);
                    vh.sharePriceValue.setVisibility(View.VISIBLE);

                    SpannableString spannableString = new SpannableString(resources.getString(R.string.ssx_yuan_d, item.getCostPrice()));
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                    // Shrinks only the first character of the formatted price to 80% of the text
                    // size.
                    spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.sharePriceValue.setText(spannableString);

                    vh.directPrice.setVisibility(View.VISIBLE);
                    vh.directPriceValue.setVisibility(View.VISIBLE);
                    vh.directPriceValue.setText(resources.getString(R.string.ssx_yuan_d, item.getRealPrice()));
                    // setFlags replaces all paint flags, so this sets strike-through together with
                    // anti-aliasing.
                    vh.directPriceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    vh.sharePrice.setVisibility(View.GONE);
                    vh.sharePriceValue.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString(resources.getString(R.string.ssx_yuan_d, item.getCostPrice()));
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                    spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.sharePriceValue.setText(spannableString);

                    vh.directPrice.setVisibility(View.GONE);
                    vh.directPriceValue.setVisibility(View.VISIBLE);
                    // Resetting the flags to anti-aliasing alone removes a strike-through left by
                    // a recycled type-4 row, because this branch reuses the same view to show the
                    // buyer count.
                    vh.directPriceValue.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    vh.directPriceValue.setText(resources.getString(R.string.ssx_buy_number, item.getRespStuNum()));
                }

                break;
            }
            case 3:
                CourseBannerViewHolder vh = (CourseBannerViewHolder) holder;
                // A new helper is built on every bind and wraps the holder's banner view, with
                // 6.0f and a placeholder drawable as its settings.
                BannerAdvertising banner = new BannerAdvertising(context, vh.banner, 6.0f,
                        R.drawable.banner_ph_12);
                CourseBannerBean item = (CourseBannerBean) items.get(position);
                banner.showAdvertisements(item.getmAdvertisingVos());
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Includes the banner entry when one has been inserted.
        return items.size();
    }

    // course types 100 / 101 / 102 map to view types 1 / 2 / 3
    @Override
    public int getItemViewType(int position) {
        // For example a type of 101 gives view type 2, which creates a CourseSysViewHolder from
        // ssx_course_item_sys; any unlisted type gives -1.
        if (100 == items.get(position).getMyCourseType()) {
            return 1;
        } else if (101 == items.get(position).getMyCourseType()) {
            return 2;
        } else if (102 == items.get(position).getMyCourseType()) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Holds the banner widget from the banner layout; the widget is started once when the holder
     * is created, not on each bind.
     */
    public class CourseBannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        public CourseBannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.start();
        }
    }


    public class CourseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView field, assigned in the constructor.
         */
        public View itemView;
        // 直播中图标
        public SimpleDraweeView livingIcon;
        //老师头像
        public CircleImageView teacherAvatar;
        //课程名称
        public TextView courseName;
        // 直播时间/状态
        public TextView liveTime;
        // 直播描述
        public TextView liveDes;
        //老师名字
        public TextView teacherName;
        // 人数
        public TextView numberText;
        // 去上课
        public TextView goClassButton;

        public CourseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            livingIcon = itemView.findViewById(R.id.ssx_living_ic);
            teacherAvatar = itemView.findViewById(R.id.ssx_teacher_avatar);
            courseName = itemView.findViewById(R.id.ssx_course_name);
            liveTime = itemView.findViewById(R.id.ssx_live_time);
            liveDes = itemView.findViewById(R.id.ssx_live_des);
            teacherName = itemView.findViewById(R.id.ssx_tv_teacher);
            numberText = itemView.findViewById(R.id.ssx_tv_number);
            goClassButton = itemView.findViewById(R.id.ssx_go_class);
            // Set once per holder at creation, so it reads the item from the shared list at click
            // time rather than holding one bound at bind time.
            goClassButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter position at click time. Clicks while that position is
                    // unknown are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onItemClick(CourseViewHolder.this, items.get(position), position);
                }
            });

        }
    }

    /**
     * Holder for goods rows; all views are looked up once here and refilled on each bind.
     */
    public class CourseSysViewHolder extends RecyclerView.ViewHolder {

        public TextView courseName;
        public TextView courseContent;
        public SimpleDraweeView livingIcon;
        public TextView liveTime;
        public LinearLayout teacherList;
        public TextView sharePrice;
        public TextView sharePriceValue;
        public TextView directPrice;
        public TextView directPriceValue;

        public CourseSysViewHolder(View itemView) {
            super(itemView);

            courseName = itemView.findViewById(R.id.ssx_course_name);
            courseContent = itemView.findViewById(R.id.ssx_course_content);
            livingIcon = itemView.findViewById(R.id.ssx_living_ic);
            liveTime = itemView.findViewById(R.id.ssx_live_time);
            teacherList = itemView.findViewById(R.id.ssx_teacher_list);
            sharePrice = itemView.findViewById(R.id.ssx_share_price);
            sharePriceValue = itemView.findViewById(R.id.ssx_share_price_value);
            directPrice = itemView.findViewById(R.id.ssx_direct_price);
            directPriceValue = itemView.findViewById(R.id.ssx_direct_price_value);

            // The whole row is the click target, with the same guard against clicks while the
            // adapter position is unknown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onItemClick(CourseSysViewHolder.this,
                            items.get(position), position);
                }
            });
        }
    }

}
