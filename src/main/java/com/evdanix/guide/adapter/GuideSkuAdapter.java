/*
 * Holds the option rows of a popup list; each row inflates item_style1 and shows the option's text
 * in its tv_option view. The click handler is attached at bind time but reads the listener and the
 * row position only when tapped.
 */
package com.evdanix.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.AppResources;
import com.evdanix.guide.bean.GuideTotalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The option list of GuidePopupWindow; a tap reports the option and its position.
 */
public class GuideSkuAdapter extends RecyclerView.Adapter<GuideSkuAdapter.OptionHolder> {
    private final Context context;
    /**
     * Final, so item counts and positions always refer to this one list.
     */
    private final List<GuideTotalBean.OptionsBean> options = new ArrayList<>();
    /**
     * May stay null; taps are then ignored.
     */
    private OnOptionClickListener listener;

    public GuideSkuAdapter(Context context) {
        this.context = context;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_style1, parent, false));
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        final GuideTotalBean.OptionsBean option = options.get(position);
        holder.optionView.setText(option.getText());
        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, not bind time, so it stays right after
                    // rows move; during a pending removal RecyclerView gives NO_POSITION (-1).
                    listener.onOptionClick(option, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView optionView;

        OptionHolder(View itemView) {
            super(itemView);
            // Every row layout used here must contain the IdRes2.tv_option view.
            optionView = itemView.findViewById(AppResources.IdRes2.tv_option);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(GuideTotalBean.OptionsBean option, int position);
    }
}
