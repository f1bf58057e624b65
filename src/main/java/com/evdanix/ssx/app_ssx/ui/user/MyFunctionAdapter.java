/*
 * Shows user-centre function entries in a RecyclerView and sends each tap to the matching screen
 * or action. setFunctions copies the supplied ItemInfo list into the adapter's own list and
 * refreshes it. onBindViewHolder shows each entry's name with a top icon and attaches a click
 * handler that branches on the entry's numeric id. Most branches first report an analytics event,
 * and several also require a logged-in user, and sometimes a permission check, before navigating;
 * when a check fails, a short toast explains why nothing opened. The discount entry delegates to
 * jumpToBookPay, which builds a WAP page address and opens it in the payment web screen.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.common.CommonUtils2;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.FeedbackManager;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

public class MyFunctionAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list: setFunctions replaces its contents, not the reference, so the caller's
     * list is never stored here.
     */
    private List<ItemInfo> functions; // 显示数据列表集合
    /**
     * Used for starting screens, showing toasts, reporting analytics and looking up resources; the
     * adapter keeps it for its whole life.
     */
    private Activity activity; // 当前使用activity
    private Resources resources;// 资源对象

    /**
     * 构造函数
     *
     * @param mContext 上下文
     */
    public MyFunctionAdapter(Activity mContext) {
        this.activity = mContext;
        // Resources are fetched once here and reused for the drawables and strings of every bind.
        resources = activity.getResources();//获得当前的resources
        functions = new ArrayList<>();
    }

    /**
     * 设置数据
     */
    public void setFunctions(List<ItemInfo> datas) {
        // A null list is ignored and leaves the current entries and display unchanged, while an
        // empty list clears everything.
        if (datas != null) {
            functions.clear();
            functions.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载view布局
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.ssx_user_function_item, null);
        return new FunctionHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FunctionHolder instances.
        FunctionHolder functionHolder = (FunctionHolder) holder;
        ItemInfo item = functions.get(position);//item数据
        functionHolder.nameView.setText(item.name);
        // The item's count field is passed as a drawable resource id and drawn above the name as
        // its icon, at the drawable's own size.
        functionHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(item.count), null, null);
        // A new listener is set on every bind, so a recycled view always acts for the entry now at
        // this position; the handler dispatches on item.id, and ids with no branch do nothing.
        functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.id == 1) {//缓存
                    MobclickAgent.onEvent(activity, "uchuancun");
                    Intent intent1 = new Intent(activity, OfflineCacheActivity.class);
                    activity.startActivity(intent1);
                } else if (item.id == 2) {//作答记录
                    MobclickAgent.onEvent(activity, "uczuoti");
                    // Records need a login and then SsxLoginHelper.isAllowed; each failure shows
                    // its own toast, and the second names the feature from a string resource.
                    if (SsxLoginHelper.isLoggedIn()) {
                        if (SsxLoginHelper.isAllowed()) {
                            QbankTransferHelper.toRecord();
                        }else{
                            Toast.makeText(activity,"您没有" + resources.getString(AppResources.StringIds.ssx_my_qback_record),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 3) {//错题集
                    MobclickAgent.onEvent(activity, "uczuoti");
                    if (SsxLoginHelper.isLoggedIn()) {
                        // When the configured SKU id is 12, this entry opens the inspiration likes
                        // screen through ARouter instead of the question bank and skips the
                        // isAllowed check.
                        if (AppConfig.getInstance().getSkuId() == 12) {
                            ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                        } else {
                            if (SsxLoginHelper.isAllowed()) {
                                // The question bank receives type 0, the mId derived from the
                                // current SKU, and an explicit null class info.
                                HashMap map = new HashMap();
                                map.put("type", 0);
                                map.put("mId", CommonUtils2.getMid(activity.getApplicationContext(), CommonUtils2.getSku(activity.getApplicationContext())));
                                map.put("classInfo", null);
                                QbankTransferHelper.toWrongSet(map);
                            }else{
                                Toast.makeText(activity,"您没有" + resources.getString(AppResources.StringIds.ssx_qbank_error),Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 4) {//收藏集
                    MobclickAgent.onEvent(activity, "uczuoti");
                    if (SsxLoginHelper.isLoggedIn()) {
                        // Uses the same SKU 12 redirect, checks and parameters as the
                        // wrong-question entry, but the map goes to toCollectSet.
                        if (AppConfig.getInstance().getSkuId() == 12) {
                            ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                        } else {
                            if (SsxLoginHelper.isAllowed()) {
                                HashMap map = new HashMap();
                                map.put("type", 0);
                                map.put("mId", CommonUtils2.getMid(activity.getApplicationContext(), CommonUtils2.getSku(activity.getApplicationContext())));
                                map.put("classInfo", null);
                                QbankTransferHelper.toCollectSet(map);
                            }else{
                                Toast.makeText(activity,"您没有" + resources.getString(AppResources.StringIds.ssx_qbank_collect),Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 5) {//系统消息
                    Intent intent1 = new Intent(activity, AdNotifyActivity.class);
                    activity.startActivity(intent1);
                    // startActivity only queues the launch, so this flag is already stored by the
                    // time the notices screen appears.
                    SsxPreferences.setBackFromNotice(activity, true);
                } else if (item.id == 6) {//我的邀请
                    MobclickAgent.onEvent(activity, "uctizi");
                    if (SsxLoginHelper.isLoggedIn()) {
                        ARouter.getInstance().build("/ssx/user/MyInvitationActivity").navigation();
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 7) {//我的订单
                    MobclickAgent.onEvent(activity, "ucdingdan");
                    if (SsxLoginHelper.isLoggedIn()) {
                        // The order list opens as a WAP page; the boolean is true only when the
                        // online config value for xnType is exactly "3", and the app's SKU code is
                        // passed along.
                        WapJumpUtils.jumpToBookOrderListSSX(activity, OnlineConfigManager.getInstance().getConfigValue(activity, "xnType").equals("3"), AppConfig.getInstance().getSkuCode());// 跳转到wap我的订单界面
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 8) {//我的优惠
                    MobclickAgent.onEvent(activity, "ucyouhui");
                    if (SsxLoginHelper.isLoggedIn()) {
                        jumpToBookPay(activity);
                    } else {
                        Toast.makeText(activity, "请登录后查看", Toast.LENGTH_SHORT).show();
                    }
                } else if (item.id == 9) {//意见反馈
                    MobclickAgent.onEvent(activity, "ucyijian");
                    // Feedback opens only when a network is available; otherwise makeText receives
                    // an int, which it treats as a string resource id.
                    if (NetworkUtils2.isNetworkAvailable(activity))
                        FeedbackManager.getInstance().openFeedback(activity, false);
                    else
                        Toast.makeText(activity, AppResources.StringIds.ssx_res_net, Toast.LENGTH_SHORT).show();
                } else if (item.id == 10) {//好评
                    MobclickAgent.onEvent(activity, "uchaoping");
                    // Opens this package's store page through a market: URI; if no app handles it,
                    // startActivity throws and the exception is only printed, so the tap has no
                    // visible effect.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                        intent1.addFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.id == 11) {//我的点赞
                    // Likes open without a login check or analytics event, unlike most other
                    // entries.
                    ARouter.getInstance().build("/ssx/inspiration/InspirationLikeActivity").navigation();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    /**
     * view视图
     */
    public class FunctionHolder extends RecyclerView.ViewHolder {
        /**
         * The only child view that is bound; it carries both the text and the top icon.
         */
        TextView nameView;

        public FunctionHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.Ids.ssx_tv_function_name);
        }
    }

    /**
     *跳转我的优惠
     */
    public void jumpToBookPay(Context context) {
        // The book-pay flag is set on the shared PayCreater singleton first and stays set even if
        // the launch below is refused.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree loginFree = new WapLoginFree();
        loginFree.setAppType(PayCreater.getInstance().appType);
        // Page type "67" is used both to build the address and as the urlType extra, together with
        // the WAP user info from PayCreater's callback.
        String url = WapJumpUtils.getWapUrl("67", loginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        // NEW_TASK lets the launch work with any Context that is passed in, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", "67");
        intent.putExtra("scene", "");
        // The web screen opens only when the callback's device id passes CommonUtils.checkString;
        // otherwise a toast asks the user to enable the device information permission.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }
}
