/*
 * Feeds RankingEntity rows to a ListView, one row per entity in list order. getView reuses
 * recycled rows through a RankingViewHolder kept in the row's tag, so each layout is inflated and
 * searched once. Ranks "1" to "3" show a medal image and other ranks show the rank as text. Each
 * row shows two scores and their sum.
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
import com.evdanix.ai_class.entity.RankingEntity;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

    List<RankingEntity> rankings;
    LayoutInflater inflater;

    public RankingAdapter(Context context, List<RankingEntity> rankings) {
        inflater = LayoutInflater.from(context);
        this.rankings = rankings;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AiClassR.LayoutRes.ai_item_ranking_list, null);
            holder = new RankingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        RankingEntity ranking = rankings.get(position);
        // getRanking must not be null, because equals is called on it. The ranking is matched as a
        // string, so "01" falls through to the text branch.
        if (ranking.getRanking().equals("1")) {
            // Each branch sets both visibilities because a recycled row may still show the other
            // view from its previous position.
            holder.icon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.icon.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_1);
        } else if (ranking.getRanking().equals("2")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.icon.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_2);
        } else if (ranking.getRanking().equals("3")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.rankingText.setVisibility(View.GONE);
            holder.icon.setImageResource(AiClassR.DrawableRes2.ai_share_query_result_3);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.rankingText.setVisibility(View.VISIBLE);
            holder.rankingText.setText(ranking.getRanking());
        }
        // Numbers are joined to "" because a number passed straight to setText(int) would be taken
        // as a string resource id.
        holder.economicText.setText("" + ranking.getEconomic());
        holder.accountText.setText("" + ranking.getAccount());
        // The parentheses add the scores before concatenation: with whole scores 80 and 15 this
        // shows 95, while without them it would show 8015.
        holder.totalText.setText("" + (ranking.getEconomic() + ranking.getAccount()));
        holder.nameText.setText(ranking.getName());
        return convertView;
    }

    /**
     * Caches the six views of one row so they are looked up once per inflated layout rather than
     * on every bind.
     */
    class RankingViewHolder {
        ImageView icon;
        TextView rankingText;
        TextView nameText;
        TextView economicText;
        TextView accountText;
        TextView totalText;


        public RankingViewHolder(View itemView) {
            icon = itemView.findViewById(AiClassR.IdRes2.iv_left);
            rankingText = itemView.findViewById(AiClassR.IdRes2.tv_ranking);
            nameText = itemView.findViewById(AiClassR.IdRes2.tv_name);
            economicText = itemView.findViewById(AiClassR.IdRes2.tv_score1);
            accountText = itemView.findViewById(AiClassR.IdRes2.tv_score2);
            totalText = itemView.findViewById(AiClassR.IdRes2.tv_total_score);
        }
    }

}
