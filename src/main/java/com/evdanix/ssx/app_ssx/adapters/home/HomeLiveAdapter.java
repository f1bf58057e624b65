/*
 * Binds a list of public live-course beans to rows showing the teacher avatar, title, status
 * badge, control icon, head count and time range. The bean's getStates value picks the badge text
 * and colour, the control image and what a control tap does; for upcoming courses getState picks
 * between the booked and coming icons. A row tap opens the course detail screen with the bean
 * serialized to JSON. A control tap books the course (posting a ScheduleSlot event and updating
 * the bean in place), starts the live stream or starts playback. setItems swaps the whole list and
 * redraws every row.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.common.CommonUtils2;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.holder.ScheduleSlot;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 直播list适配器
 */
public class HomeLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, Glide-free resource work, starting activities, analytics events, login
     * and toasts.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows; booking taps mutate its beans in
     * place.
     */
    private List<PublicClassBean> items;

    public HomeLiveAdapter(Context context, List<PublicClassBean> list) {
        this.context = context;
        this.items = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.ssx_item_live_course, viewGroup, false);
        return new LiveViewHolder2(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns LiveViewHolder2.
        LiveViewHolder2 vh = (LiveViewHolder2) viewHolder;

        //头像
        ImageLoader.with(vh.avatarView)
                .load(UrlUtils.buildUrl(items.get(position).getTeacherOriImg()))
                .apply(new RequestOptions().transform(new RoundedCornersTransform2(
                        DensityUtils.dpToPx(14.0F),
                        false, true, false, false
                )))
                .placeholder(AppResources.DrawableIds.ssx_home_live_pla)
                .into(vh.avatarView);
        //标题
        vh.titleView.setText(items.get(position).getTitle());

        //预约状态，直播状态 0.预约中 1.直播中 2.已结束
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate()
                .transform(new RoundedCornersTransform2(DensityUtils.dpToPx(14.0F), false, false, true, false));
        // The badge background in the layout must be a GradientDrawable or this cast throws
        // ClassCastException; its fill colour is recoloured per state below.
        GradientDrawable drawable = ((GradientDrawable) vh.stateView.getBackground());

        // States 1 means live: the control shows an animated GIF and the count reads as bookings.
        if (items.get(position).getStates() == 1) {
            vh.stateView.setText("直播中");
            drawable.setColor(0xFF99D9D0);

            //control_btn
            Glide.with(vh.controlView)
                    .asGif()
                    .load(Integer.valueOf(AppResources.DrawableIds.ssx_live_item_state_live))
                    .apply(requestOptions)
                    .into(vh.controlView);
            // Example: a subscribe count of 12 renders as 12人预约.
            vh.subscribeNumView.setText(String.format(Locale.CHINA, "%1$d人预约", items.get(position).getSubscribeNum()));
        } else if (items.get(position).getStates() == 2) {
            vh.stateView.setText("已结束");
            drawable.setColor(0xFFFF9786);
            // Clearing first cancels any GIF load still pending for this recycled view, so it
            // cannot replace the static replay icon later.
            Glide.with(vh.controlView).clear(vh.controlView);
            vh.controlView.setImageResource(AppResources.DrawableIds.ssx_live_item_state_record);
            vh.subscribeNumView.setText(String.format(Locale.CHINA, "%1$d人参与", items.get(position).getSubscribeNum()));
        } else {
            // A states value outside 0 to 2 touches neither badge, control image nor count text,
            // so those views keep whatever the recycled holder showed last.
            if (items.get(position).getStates() == 0) {
                //判断用户是否预约过该课程
                if (items.get(position).getState() == 1) {
                    //预约过该课程
                    Glide.with(vh.controlView).clear(vh.controlView);
                    // Booked course: static icon, again after clearing any earlier GIF request on
                    // this view.
                    vh.controlView.setImageResource(AppResources.DrawableIds.ssx_live_item_state_booked);
                } else {
                    Glide.with(vh.controlView)
                            .asGif()
                            .load(Integer.valueOf(AppResources.DrawableIds.ssx_live_item_state_coming))
                            .apply(requestOptions)
                            .into(vh.controlView);
                }
                // Badge colour, text and count are shared by booked and unbooked upcoming courses.
                drawable.setColor(0xFFF5B751);
                vh.stateView.setText("预约中");
                vh.subscribeNumView.setText(String.format(Locale.CHINA, "%1$d人预约", items.get(position).getSubscribeNum()));
            }
        }

        // A new listener is attached on every bind, capturing this bind's position.
        vh.liveItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourseDetail(context,items.get(position));
            }
        });

        //control 控制预约状态
        vh.controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any states value other than 0, 1 or 2 makes the control tap do nothing.
                switch (items.get(position).getStates()) {
                    case 0:
                        //预约
                        MobclickAgent.onEvent(context, "syyuyue");
                        //判断该直播是否预约
                        if (items.get(position).getState() == 0) {
                            // Booking needs a logged-in user; otherwise the login flow starts with
                            // the current sku instead.
                            if (UserInfoHelper.getInstance().isLogin()) {
                                //未预约
                                EventBus.getDefault().post(new ScheduleSlot((int) items.get(position).getId(), items.get(position).getTitle(),
                                        items.get(position).getStartDate() + DateUtils.formatTime(items.get(position).getStartTime()),
                                        items.get(position).getStartDate() + DateUtils.formatTime(items.get(position).getEndTime())));
                                // The bean is marked booked and its count raised locally so the
                                // redraw shows the booked icon at once; e.g. 12人预约 becomes 13人预约.
                                // notifyDataSetChanged rebinds every row, not only this one.
                                items.get(position).setState(1);
                                items.get(position).setSubscribeNum(items.get(position).getSubscribeNum() + 1);
                                notifyDataSetChanged();
                            } else {
                                // The sku from CommonUtils2 is narrowed to int for the login call.
                                SsxLoginHelper.startLoginWithSku(context,
                                        (int) CommonUtils2.getSku(context),
                                        "home_page", "r_syzcwz_homeregister");
                            }
                        } else {
                            //已预约
                            ToastUtils.show(context, "您已预约该课程", 0);
                        }
                        break;
                    case 1:
                        //直播中
                        MobclickAgent.onEvent(context, "syggk");
                        // Live courses hand the whole bean to the live launcher.
                        LiveCourseLauncher.startLive(context, items.get(position));
                        break;
                    case 2:
                        //回放
                        MobclickAgent.onEvent(context, "syggk");
                        // Finished courses go to playback with the same bean.
                        LiveCourseLauncher.startPlayback(context,items.get(position));
                        break;
                }
            }
        });

        //直播时间
        vh.periodView.setText(String.format(Locale.CHINA, "%1$s-%2$s", items.get(position).getStartTime(), items.get(position).getEndTime()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items==null?0:items.size();
    }

    /**
     * Replaces the list reference and rebinds all rows; passing null empties the list.
     */
    public void setItems(List<PublicClassBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so each bind skips findViewById.
     */
    class LiveViewHolder2 extends RecyclerView.ViewHolder {

        ConstraintLayout liveItemLayout;
        ImageView avatarView;
        ImageView controlView;

        TextView stateView;
        TextView periodView;
        TextView subscribeNumView;
        TextView titleView;


        public LiveViewHolder2(@NonNull View itemView) {
            super(itemView);
            liveItemLayout = itemView.findViewById(AppResources.Ids.cl_ssx_home_live_item);
            avatarView = itemView.findViewById(AppResources.Ids.ssx_item_iv_live_avatar);
            controlView = itemView.findViewById(AppResources.Ids.ssx_item_iv_control);
            stateView = itemView.findViewById(AppResources.Ids.ssx_item_tv_live_state);
            periodView = itemView.findViewById(AppResources.Ids.ssx_item_tv_live_period);
            subscribeNumView = itemView.findViewById(AppResources.Ids.ssx_item_tv_subscribe_num);
            titleView = itemView.findViewById(AppResources.Ids.ssx_item_tv_live_title);
        }

    }

    /**
     * 跳转开课详情
     */
    private void openCourseDetail(Context context, PublicClassBean pubicClassBean) {
        // The detail screen receives the bean as a JSON string under the open_course extra.
        Intent intent = new Intent(context, OpenCourseDetailActivity.class);
        intent.putExtra("open_course", new Gson().toJson(pubicClassBean));
        context.startActivity(intent);
    }
}
