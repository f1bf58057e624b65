/*
 * Generic RecyclerView adapter base that owns its item list and wires click and long-click
 * callbacks for each bound row before delegating to bindItem. setItems replaces the list contents
 * and refreshes every row.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.utils.BindingClickHelper;
import com.evdanix.video.utils.ClickListenerHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T,VH extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<VH> {
	/**
	 * The adapter keeps its own list; setItems copies element references into it, so later changes
	 * to the caller's list are not seen.
	 */
	public List<T> items = new ArrayList<T>();
	public OnItemClickListener2 itemClickListener;
	/**
	 * The long-click callback fires only when this is non-null.
	 */
	private OnItemLongClickListener longClickListener;
	public LayoutInflater inflater;
	
	public BaseRecyclerAdapter(Context context){
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	
	public void setItems(List<T> items){
		// Clearing first makes setItems a full replace; a null argument throws at addAll.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
		
	}

	protected abstract void bindItem(VH holder,int pos);
	
	public void setOnItemClickListener(OnItemClickListener2 listener){
		itemClickListener = listener;
	}

        public interface OnItemClickListener2 {
            void onItemClick(View view, int pos);
        }
	
	public interface OnItemLongClickListener{
		public void onItemLongClick(View view,int pos);
	}

	@Override
	public void onBindViewHolder(final VH holder, int position) {
		// The position is captured at bind time, so callbacks report that value rather than
		// looking the row up when clicked.
		final int layoutPosition = holder.getLayoutPosition();
		BindingClickHelper.bindClick(holder.itemView, new ClickListenerHolder.ClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("BindingClickHelper", "onclick");
				if(itemClickListener != null){
					itemClickListener.onItemClick(v, layoutPosition);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(longClickListener != null){
					longClickListener.onItemLongClick(v, layoutPosition);
				}
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
		// bindItem receives the adapter position passed in, not the captured layout position.
		bindItem(holder, position);
	}

}
