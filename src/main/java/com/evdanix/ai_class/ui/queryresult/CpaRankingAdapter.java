/*
 * Turns a list of CPARankingEntity rows into list item views for a ListView-style widget. getView
 * inflates a row layout only when no recycled view is given, caches the row's child views in a
 * holder stored as the view's tag, and then fills the rank, name and total points from the entity
 * at that position. The list is kept by reference, so the caller owns it and any later changes are
 * seen by later calls.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.CPARankingEntity;

import java.util.List;

public class CpaRankingAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	/**
	 * Stored as given, not copied; every count and item lookup reads this same list.
	 */
	List<CPARankingEntity> rankings;
	
	

	public CpaRankingAdapter(Context context, List<CPARankingEntity> data) {
		inflater = LayoutInflater.from(context);
		rankings = data;
	}


	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CpaRankingHolder holder;
		// A recycled row already carries its holder as a tag, so the view lookups happen once per
		// inflated row rather than once per bind.
		if(convertView==null){
			convertView = inflater.inflate(AiClassR.LayoutRes.ai_item_cpa_ranking_list, null);
			holder = new CpaRankingHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CpaRankingHolder) convertView.getTag();
		}
		
		CPARankingEntity data = rankings.get(position);
		// The ranking is compared as a string: "1", "2" and "3" get medal images, and anything
		// else is shown as plain text. Both views are switched on every bind because a recycled
		// row may still hold the visibility set for an earlier rank. A null ranking throws here.
		if(data.getRanking().equals("1")){
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_1);
		}else if(data.getRanking().equals("2")){
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_2);
		}else if(data.getRanking().equals("3")){
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankText.setVisibility(View.GONE);
			holder.rankImage.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_3);
		}else {
			holder.rankImage.setVisibility(View.GONE);
			holder.rankText.setVisibility(View.VISIBLE);
			holder.rankText.setText(data.getRanking());
		}
		
		// Appending "" turns the points into text, so 87 becomes "87"; setText with a bare int
		// would be taken as a string resource id instead.
		holder.scoreText.setText(data.getTotalPoints()+"");
		
		holder.nameText.setText(data.getName());
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that getView does not repeat findViewById on every bind.
	 */
	class CpaRankingHolder {
		ImageView rankImage;
		TextView rankText;
		TextView nameText;
		TextView scoreText;
		TextView score2Text;
		TextView totalScoreText;

		public CpaRankingHolder(View view) {
			rankImage = (ImageView) view.findViewById(AiClassR.IdRes2.iv_left);
			rankText = (TextView) view.findViewById(AiClassR.IdRes2.tv_ranking);
			nameText = (TextView) view.findViewById(AiClassR.IdRes2.tv_name);
			scoreText = (TextView) view.findViewById(AiClassR.IdRes2.tv_score1);
			score2Text = (TextView) view.findViewById(AiClassR.IdRes2.tv_score2);
			totalScoreText = (TextView) view.findViewById(AiClassR.IdRes2.tv_total_score);
		}
	}

}
