/*
 * Lists inspiration-library categories as tiles with the category name over a background that
 * cycles through five fixed images. A tap on the background is passed to the optional listener
 * along with the category and its position.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;

import java.util.ArrayList;
import java.util.List;

// 灵感库分类
public class HomeInspirationCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PicCategories> categories;
    /**
     * Holds five background drawables, added once in the constructor in order 1 to 5.
     */
    private List<Integer> backgrounds;
    OnCategoryClickListener listener;

    public HomeInspirationCategoryAdapter(Context context, List<PicCategories> categories) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.categories = categories == null ? new ArrayList<>() : categories;
        backgrounds = new ArrayList<>();
        backgrounds.add(R.mipmap.ssx_inspiration_bg_1);
        backgrounds.add(R.mipmap.ssx_inspiration_bg_2);
        backgrounds.add(R.mipmap.ssx_inspiration_bg_3);
        backgrounds.add(R.mipmap.ssx_inspiration_bg_4);
        backgrounds.add(R.mipmap.ssx_inspiration_bg_5);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        InspirationCategoryViewHolder holder = (InspirationCategoryViewHolder) viewHolder;
        // Backgrounds repeat every five rows, so position 7 uses index 2, the third image.
        Glide.with(holder.backgroundView).load(backgrounds.get(position % 5)).into(holder.backgroundView);

        holder.nameView.setText(categories.get(position).getCategoryName());
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored.
                if (listener != null) {
                    listener.onCategoryClick(categories.get(position), position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_home_ins_category, parent, false);
        return new InspirationCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    class InspirationCategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView backgroundView;
        TextView nameView;

        InspirationCategoryViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.ssx_ins_category_bg);
            nameView = view.findViewById(R.id.tv_ins_category_name);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(PicCategories category, int position);
    }
}
