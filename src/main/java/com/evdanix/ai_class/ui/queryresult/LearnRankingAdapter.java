/*
 * Turns a list of LearnRankingBean rows into at most six list item views. Each row shows a rank
 * badge, an avatar loaded through Fresco, a user name, a study time and a praise count with an
 * icon for the praise state. getView reuses recycled rows through a holder kept as the view's tag,
 * and it looks each field up again from the list by position. The list is kept by reference, so
 * the caller's later changes reach the next bind.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.LearnRankingBean;
import com.evdanix.library.util.FrescoUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LearnRankingAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<LearnRankingBean> rankings;

	public LearnRankingAdapter(Context context, List<LearnRankingBean> data) {
		inflater = LayoutInflater.from(context);
		rankings = data;
	}


	@Override
	public int getCount() {
		// Caps the row count at six: a list of 10 shows 6 rows, a list of 4 shows 4, and an empty
		// list shows none.
		if(rankings.size()>6){
			return 6;
		}else{
			return rankings.size();
		}

	}

	@Override
	public Object getItem(int position) {
		// No cap is applied here, but the widget only asks for positions below getCount, so at
		// most 0 to 5.
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LearnRankingHolder holder;
		View view = convertView;
		// A new row is inflated without a parent, and its holder is stored as the tag so that
		// later binds can reuse it.
		if(convertView==null){
			view = inflater.inflate(AiClassR.LayoutRes.ai_view_learnrank_item, null);
			holder = new LearnRankingHolder(view);
			view.setTag(holder);
		}else{
			holder = (LearnRankingHolder) convertView.getTag();
			view = convertView;
		}
		
		// The avatar is requested only when the URL is non-empty. The URL is encoded before
		// parsing, the decode size comes from the head view's layout params, the same default
		// drawable is passed for both drawable arguments, and the image is center-cropped. The
		// listener's callbacks are all empty.
		if(!TextUtils.isEmpty(rankings.get(position).getPicUrl())){
			FrescoUtils.loadImage(AppContext.getApplication(), holder.headView,
					Uri.parse(CommonUtils2.encodeUrl(rankings.get(position).getPicUrl())),
					holder.headView.getLayoutParams().width,
					holder.headView.getLayoutParams().height,
					AppContext.getApplication().getResources().getDrawable(AiClassR.DrawableRes2.ai_v489_ic_home_no_login1),
					AppContext.getApplication().getResources().getDrawable(AiClassR.DrawableRes2.ai_v489_ic_home_no_login1),
					true,
					35,
					0,
					0,
					ScalingUtils.ScaleType.CENTER_CROP, new BaseControllerListener<Object>() {
						@Override
						public void onRelease(String s) {}

						@Override
						public void onSubmit(String s, Object o) {}

						@Override
						public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {}

						@Override
						public void onFailure(String s, Throwable e1) {}

						@Override
						public void onIntermediateImageSet(String s, @Nullable Object o) {}

						@Override
						public void onIntermediateImageFailed(String s, Throwable e1) {}
					});
		}

		
		// num is an int: ranks 1 to 3 get badge images, and every other value is written as text.
		if(rankings.get(position).getNum()==1){
			holder.rankNumText.setVisibility(View.GONE);
			holder.rankNumImage.setVisibility(View.VISIBLE);
			holder.rankNumImage.setImageResource(AiClassR.DrawableRes2.ai_fx_p13x);
		}else if(rankings.get(position).getNum()==2){
			holder.rankNumText.setVisibility(View.GONE);
			holder.rankNumImage.setVisibility(View.VISIBLE);
			holder.rankNumImage.setImageResource(AiClassR.DrawableRes2.ai_fx_p23x);
		}else if(rankings.get(position).getNum()==3){
			holder.rankNumText.setVisibility(View.GONE);
			holder.rankNumImage.setVisibility(View.VISIBLE);
			holder.rankNumImage.setImageResource(AiClassR.DrawableRes2.ai_fx_p33x);
		}else {
			holder.rankNumText.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the image's space in the layout, so text ranks stay
			// lined up with the image ranks.
			holder.rankNumImage.setVisibility(View.INVISIBLE);
			// Appending "" converts the int to text, so 7 becomes "7" rather than being taken as a
			// resource id.
			holder.rankNumText.setText(rankings.get(position).getNum()+"");
		}
		// The name is set only when it is non-empty.
		if(!TextUtils.isEmpty(rankings.get(position).getUsername())){
			holder.nameText.setText(rankings.get(position).getUsername());
		}
		// For example, a learn time of 12 gives "学习时长 12 h".
		holder.studyTimeText.setText("学习时长 "+rankings.get(position).getLearnTime()+" h");
		// The praise count is converted to text in the same way, so 5 becomes "5".
		holder.praiseCountText.setText(rankings.get(position).getPraiseNum()+"");

		// A praise status of 0 selects one icon, and any other value selects the other.
		if( 0==rankings.get(position).getPraiseStatus()){
			holder.praiseIcon.setImageResource(AiClassR.DrawableRes2.ai_fx_dc_w3x);
		}else {
			holder.praiseIcon.setImageResource(AiClassR.DrawableRes2.ai_fx_dc3x);
		}
		
		return view;
	}
	
	 /**
	  * Its RecyclerView.ViewHolder base only stores itemView here; this adapter uses the holder as
	  * a view tag.
	  */
	 class LearnRankingHolder extends RecyclerView.ViewHolder{
		 ImageView rankNumImage;
		 TextView rankNumText;
		 SimpleDraweeView headView;
		 TextView nameText;
		 TextView studyTimeText;
		 TextView praiseCountText;
		 ImageView praiseIcon;

		public LearnRankingHolder(@NonNull View itemView) {
			super(itemView);
			rankNumImage = (ImageView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_numimg);
			rankNumText = (TextView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_num);
			headView = (SimpleDraweeView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_head);
			nameText = (TextView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_name);
			studyTimeText = (TextView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_studytime);
			praiseCountText = (TextView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_beat);
			praiseIcon = (ImageView) itemView.findViewById(AiClassR.IdRes2.ai_rank_item_zan);
		}
	}

}
