/*
 * Binds a list of ServiceItem objects into rows inflated from one layout. Items whose isEnabled()
 * is false still count toward getItemCount, but their content root is hidden, so row positions
 * keep matching list indexes. A StatusServiceItem row can also show a right icon and a state icon;
 * any other item always has both hidden. A tap on the replace view calls the bound item's own
 * onClick with the adapter's context, so each item decides its own action.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.evdanix.ai_class.ui_new.course_home.service.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.service.StatusServiceItem;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.List;

public class CourseServiceAdapter extends RecyclerView.Adapter<CourseServiceAdapter.ViewHolder> {
    private Context context;
    private List<ServiceItem> items;
    private CertificateItemListener listener;

    public CourseServiceAdapter(Context context, List<ServiceItem> items, CertificateItemListener
            listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(AiClassR.LayoutRes.ai_item_course_service_item,
                parent, false);
        return new ViewHolder(rootView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ServiceItem item = items.get(position);
        // Disabled items return before any view is filled, so a recycled holder keeps the previous
        // item's icon and text, hidden only because itemRoot is GONE.
        if (!item.isEnabled()) {
            holder.itemRoot.setVisibility(View.GONE);
            return;
        }
        // Visibility must be reset here, since a holder recycled from a disabled row would
        // otherwise stay hidden.
        holder.itemRoot.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(item.getIconRes());
        holder.nameText.setText(item.getTitle());
        if (item instanceof StatusServiceItem) {
            StatusServiceItem statusItem = (StatusServiceItem) item;
            if (statusItem.isExpanded()) {
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
            }
            // The state icon appears only when getSubState() is exactly 1; any other value, such
            // as 0 or 2, hides it.
            if (statusItem.getSubState() == 1) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
            }
        } else {
            // Plain items hide both icons explicitly; without this, a holder recycled from a
            // StatusServiceItem row could keep showing them.
            holder.rightIcon.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
        }
        BindingClickHelper.bindClickDefault(holder.replaceView, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // item is final and captured at each bind, so a click acts on whichever item was
                // bound last to this holder.
                item.onClick(context);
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
        // Every row uses the same layout, so the view type is fixed at 1.
        return 1;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        int position;
        View itemRoot, replaceView;
        ImageView icon, stateIcon, rightIcon;
        TextView nameText;

        /**
         * The position parameter receives the view type from onCreateViewHolder, which is always
         * 1, not an adapter position.
         */
        public ViewHolder(View rootView, int position) {
            super(rootView);
            this.rootView = rootView;
            this.position = position;
            itemRoot = rootView.findViewById(AiClassR.IdRes2.ctl_service_item_root);
            replaceView = rootView.findViewById(AiClassR.IdRes2.v_service_replace);
            icon = rootView.findViewById(AiClassR.IdRes2.iv_item_service);
            stateIcon = rootView.findViewById(AiClassR.IdRes2.iv_item_service_state);
            rightIcon = rootView.findViewById(AiClassR.IdRes2.iv_item_service_right_icon);
            nameText = rootView.findViewById(AiClassR.IdRes2.tv_item_service);
        }
    }
}
