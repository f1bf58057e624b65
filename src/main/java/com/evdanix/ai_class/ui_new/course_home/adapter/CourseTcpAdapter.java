/*
 * Renders CourseTcpItem rows that show a name, an optional info line and an optional state label.
 * Each bind first restores the default look (default name color, yes icon visible, no icon hidden,
 * default tip background). It then switches to a grey look with the no icon when the state equals
 * one fixed literal. Taps on the whole row and on the info text go to the CertificateItemListener
 * with the adapter position and different action codes, so the listener must be non-null before
 * any click.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTcpItem;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.List;

public class CourseTcpAdapter extends RecyclerView.Adapter<CourseTcpAdapter.ViewHolder> {
    private Context context;
    private List<CourseTcpItem> items;
    private CertificateItemListener listener;

    public CourseTcpAdapter(Context context, List<CourseTcpItem> items, CertificateItemListener
            listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_item_course_home_tcp, parent,
                false);
        return new ViewHolder(rootView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseTcpItem item = items.get(position);
        // Defaults are applied on every bind because a recycled holder may still carry the grey
        // styling of an earlier row.
        holder.nameText.setText(item.getName());
        holder.nameText.setTextColor(ContextCompat.getColor(context,
                AiClassR.ColorRes2.cl_13110f));
        holder.yesTipIcon.setVisibility(View.VISIBLE);
        holder.noTipIcon.setVisibility(View.GONE);
        holder.tipView.setBackgroundColor(ContextCompat.getColor(context, AiClassR.ColorRes2
                .cl_C1A67D));
        // The info line is shown only for a string that CommonUtils2.isValidString accepts;
        // otherwise it is removed with GONE.
        if (CommonUtils2.isValidString(item.getInfo())) {
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(item.getInfo());
        } else {
            holder.infoText.setVisibility(View.GONE);
        }
        if (CommonUtils2.isValidString(item.getState())) {
            // Only an exact match of this literal swaps the icons and greys both the tip bar and
            // the name; any other valid state keeps the defaults but is still displayed.
            if ("已失效".equals(item.getState())) {
                holder.yesTipIcon.setVisibility(View.GONE);
                holder.noTipIcon.setVisibility(View.VISIBLE);
                holder.tipView.setBackgroundColor(ContextCompat.getColor(context, AiClassR.ColorRes2
                        .cl_909399));
                holder.nameText.setTextColor(ContextCompat.getColor(context,
                        AiClassR.ColorRes2.cl_909399));
            }
            // The state label is shown for every valid state, including the matched literal.
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(item.getState());
        } else {
            holder.stateText.setVisibility(View.GONE);
        }
        BindingClickHelper.bindClickDefault(holder.itemRoot, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row reports action code 6 with the bound position and item.
                listener.onItemAction(position, item, 6);
            }
        });
        BindingClickHelper.bindClickDefault(holder.infoText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the info text report 61 instead, because the info text has its own click
                // binding.
                listener.onItemAction(position, item, 61);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever CommonUtils2.isListNotEmpty reports false, so an absent or empty list
        // produces no rows.
        return CommonUtils2.isListNotEmpty(items) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        int position;
        View itemRoot, tipView, yesTipIcon, noTipIcon;
        TextView nameText, infoText, stateText;

        public ViewHolder(View rootView, int position) {
            super(rootView);
            this.rootView = rootView;
            this.position = position;
            itemRoot = rootView.findViewById(AiClassR.IdRes2.ctl_item_tcp_root);
            tipView = rootView.findViewById(AiClassR.IdRes2.v_item_tip);
            yesTipIcon = rootView.findViewById(AiClassR.IdRes2.iv_mock_tip_yes);
            noTipIcon = rootView.findViewById(AiClassR.IdRes2.iv_mock_tip_no);
            nameText = rootView.findViewById(AiClassR.IdRes2.tv_tcp_name);
            infoText = rootView.findViewById(AiClassR.IdRes2.tv_tcp_info);
            stateText = rootView.findViewById(AiClassR.IdRes2.tv_tcp_state);
        }
    }
}
