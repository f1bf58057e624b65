/*
 * Shows up to three exam papers, each with its name, a hit-rate line and a background that cycles
 * through three images by position. Hit rates come from a separate list, set through setRates and
 * read by the same position as the papers. A tap logs an analytics event, then sends a logged-in
 * user with a stored WeChat flag to the answer page with a parameter map, sends other logged-in
 * users to the WeChat booking flow, and starts login for everyone else.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 虚拟考场适配器
 */
public class QbankVirtualTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PapersEntity.Papers> papers;
    /**
     * Read by position alongside papers; it must be set before binding, as a null list makes
     * rates.size() throw NullPointerException.
     */
    private List<String> rates;

    /**
     * Does not notify the adapter, so rows already bound keep their old rate text until rebound.
     */
    public void setRates(List<String> rates) {
        this.rates = rates;
    }

    public QbankVirtualTestAdapter(Context context, List<PapersEntity.Papers> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        VirtualTestViewHolder viewHolder = (VirtualTestViewHolder) holder;

        //名称
        viewHolder.nameView.setText(papers.get(position).getName());

        //压中率
        String rate = "80";
        // A missing or empty rate falls back to 80; e.g. rates ["", "92"] give 80% for row 0, 92%
        // for row 1 and 80% for row 2.
        if (position < rates.size() && rates.get(position) != null && !TextUtils.isEmpty(rates.get(position)))
            rate = rates.get(position);
        rate = rate + "%";

        // The question count is fixed at 50 for every paper.
        viewHolder.rateView.setText(String.format(Locale.CHINA, "压中率%1$s %2$s道试题", rate, 50));

        //背景图
        int bgResId;
        // For non-negative positions the remainder is 0, 1 or 2, so the default is not reached,
        // and with at most three rows each row gets a different background.
        switch (position % 3) {
            case 0:
                bgResId = AppResources.LibraryBackgroundIds.ssx_library_bg_2018;
                break;
            case 1:
                bgResId = AppResources.LibraryBackgroundIds.ssx_library_bg_2017;
                break;
            case 2:
                bgResId = AppResources.LibraryBackgroundIds.ssx_library_bg_2016;
                break;
            default:
                bgResId = AppResources.LibraryBackgroundIds.ssx_library_bg_2018;
                break;
        }
        // Set on every bind so a recycled row never keeps another position's background.
        viewHolder.itemLayout.setBackgroundResource(bgResId);

        //点击事件
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "syjmyt");
                // Login is checked first, then the WeChat flag stored for the current user id.
                if (UserInfoHelper.getInstance().isLogin()) {
                    if (SsxPreferences.hasWx(context, SsxLoginHelper.getUserId())) {
                        // Only the status, id, last user paper id and name come from the paper;
                        // every other key takes a fixed value.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("source", 16);
                        map.put("state", papers.get(position).getLastDoStatus());
                        map.put("id", papers.get(position).getId());
                        map.put("userPaperId", papers.get(position).getLastDoUserPaperId());
                        map.put("examId", -1);
                        map.put("mockType", -1);
                        map.put("classId", -1);
                        map.put("classInfo", null);
                        map.put("classifyId", null);
                        map.put("examGameEndTime", -1);
                        map.put("paperName", papers.get(position).getName());
                        map.put("workClass", -1);
                        QbankTransferHelper.toAnswerPage(map);
                    } else {
                        // Logged-in users without the WeChat flag are sent to the WeChat booking
                        // flow instead of the answer page.
                        SsxLoginHelper.startWxBook(context, "home_page", "wx_c_syjmytzx_homeconsult");
                    }
                } else
                    SsxLoginHelper.startLoginWithSku(context,
                            SsxPreferences.getCurrentSku(context),
                            "home_page", "r_syjmytzc_homeregister");

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutIds.ssx_item_virtual_test, parent, false);
        return new VirtualTestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is capped at three; e.g. 5 papers give 3 rows and 2 papers give 2.
        return null == papers ? 0 : papers.size() < 3 ? papers.size() : 3;
    }

    /**
     * Caches the row's child views so each bind skips findViewById.
     */
    class VirtualTestViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout itemLayout;

        TextView rateView;
        TextView nameView;

        VirtualTestViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(AppResources.Ids.cl_item_virtual_test);
            rateView = view.findViewById(AppResources.Ids.tv_virtual_test_rate);
            nameView = view.findViewById(AppResources.Ids.tv_virtual_test_name);
        }
    }
}
