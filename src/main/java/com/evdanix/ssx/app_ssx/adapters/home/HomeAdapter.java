/*
 * Drives the home page list of mixed sections, where each item carries its own view type and
 * payload. onCreateViewHolder maps the type to a section holder inflated from that section's
 * layout, and binding hands the item's payload to the holder's bind. Partial updates with payloads
 * rebind the row, and for the function-center row they can refresh its flash sale first.
 * getItemViewType also marks the function-center bean when a forum section sits at position 6.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.holders.AbsHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.BannerHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.ForumHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.FunViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.InspirationHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.LiveViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.NomoreHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.QbankHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.VideoClassHolder;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<BaseHomeBean> items;
    private Context context;

    public HomeAdapter(List<BaseHomeBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Log.d("onCreateViewHolder", "" + viewType);
        // Types 0 to 6 and type 8 map to section holders. Type -1, type 7 and any other value get
        // an UnknownViewHolder.
        switch (viewType) {
            case -1:
                holder = new UnknownViewHolder(context);
                break;
            case 8:
                holder = new NomoreHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_nomore_txt, parent, false));
                break;
            case 0:
                holder = new BannerHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_item_banner, parent, false));
                break;
            case 1:
                holder = new FunViewHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_fun_center, parent, false));
                break;
            case 2:
                holder = new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_live_class, parent, false));
                break;
            case 3:
                holder = new VideoClassHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_public_video, parent, false));
                break;
            case 4:
                holder = new QbankHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_qbank, parent, false));
                break;
            case 5:
                holder = new InspirationHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_inspiration, parent, false));
                break;
            case 6:
                holder = new ForumHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_forum, parent, false));
                break;
            default:
                holder = new UnknownViewHolder(context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full bind. With any payload it still ends in a full rebind of
        // the row through refreshHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            int viewType = getItemViewType(position);
            // Only type 1 rows react to a payload value of 2, by updating the flash sale on the
            // FunViewHolder before the rebind.
            if (viewType == 1) {
                if (payloads.contains(2)) {
                    FunViewHolder holder = (FunViewHolder) viewHolder;
                    holder.updateFlashSale();
                }
            }
            refreshHolder(viewHolder, position);
        }
    }

    private void refreshHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type -1 rows are left unbound. Every other type is cast to AbsHolder and given the
        // item's payload.
        if (getItemViewType(position) != -1) {
            AbsHolder bean = (AbsHolder) holder;
            bean.bind(context, items.get(position).getT());
            Log.d("onPartiallyRefresh", "" + getItemViewType(position));
        }
    }

    /**
     * Does the same bind as refreshHolder, without the log line.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != -1) {
            AbsHolder bean = (AbsHolder) viewHolder;
            bean.bind(context, items.get(position).getT());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each lookup has a side effect: if position 6 holds a section whose type is not -1, item
        // 1's payload gets hasForum set to true, so it must be a FunCenterBean. With fewer than
        // seven items this branch never runs.
        if (position == 6 && items.get(position).getViewType() != -1) {
            ((FunCenterBean) items.get(1).getT()).setHasForum(true);
        }
        return items.get(position).getViewType();
    }
}
