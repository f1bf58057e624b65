/*
 * Shows at most six chapter-practice cells: the first five are real chapters with a colour, a
 * two-digit order number, a cleaned-up name and a section count, and the sixth is a more cell.
 * Tapping any cell logs an analytics event, then either posts a ChapterTarget event (type 2 with
 * id -1 for the more cell, type 1 with the chapter id otherwise) for logged-in users or starts the
 * login flow. The five-entry colour array lines up with the five detailed positions.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.ChapterTarget;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页章节练习列表适配器
 */
public class QbankChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 背景色
     */
    private int[] bgColors = {
            0xFF547AEC,
            0xFFBFDC8A,
            0xFFA1E2CE,
            0xFFEDC387,
            0xFFDA6F75
    };

    /**
     * 上下文句柄
     */
    private Context context;

    /**
     * 章节数据
     */
    private List<TestChapterEntity> chapters;

    /**
     * The list is kept as given and may be null.
     */
    public QbankChapterAdapter(Context context, List<TestChapterEntity> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutIds.ssx_item_chapter, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ChapterViewHolder.
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;

        //前5章显示具体章节内容
        if (position < 5) {
            //控制显示
            viewHolder.moreView.setVisibility(View.GONE);
            // Each branch sets every view's visibility, because a recycled holder may last have
            // shown the other kind of cell.
            viewHolder.moreIcon.setVisibility(View.GONE);
            viewHolder.orderView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.countView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setVisibility(View.VISIBLE);

            //背景
            viewHolder.statusView.setBackgroundResource(AppResources.DrawableIds.bg_chapter_unprocessing);
            ((GradientDrawable) viewHolder.statusView.getBackground()).setColor(bgColors[position]);

            //序号
            viewHolder.orderView.setText(String.format("0%s", String.valueOf(position + 1)));

            //章节名称
            String name = chapters.get(position).getName();
            // Everything up to and including the first space is dropped, then up to the first tab;
            // e.g. "1 第一章 函数" becomes "第一章 函数".
            if (name.contains(" ")) {
                name = name.substring(name.indexOf(" ") + 1);
            }
            // A name without a tab is left as it is.
            if (name.contains("\t")) {
                name = name.substring(name.indexOf("\t") + 1);
            }

            //去除 第X章
            Pattern pattern = Pattern.compile("第.\\章");
            // The pattern matches 第, any single character, then 章, so 第一章 is removed but a
            // two-character number such as 第十二章 does not match.
            Matcher matcher = pattern.matcher(name);
            // replaceAll removes every such match, not only the first.
            name = matcher.replaceAll("");
            // Trimming removes the space left where the prefix was cut out.
            viewHolder.nameView.setText(name.trim());

            //子目录个数
            viewHolder.countView.setText(String.format(Locale.CHINA, "共%1$s节", chapters.get(position).getChildCount()));
        } else {//显示更多
            // Only the sixth cell reaches this branch, since getItemCount caps the list at six.
            viewHolder.moreView.setVisibility(View.VISIBLE);
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
            viewHolder.orderView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, capturing this bind's position.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context, "syzjlianxi");
                if (UserInfoHelper.getInstance().isLogin()) {
                    ChapterTarget target;
                    // Position 5 is the more cell, so it posts type 2 with no chapter id.
                    if (position == 5)
                        target = new ChapterTarget(2, -1L);
                    else
                        target = new ChapterTarget(1, chapters.get(position).getId());
                    // The handling subscriber chooses the screen from the target's type and id.
                    EventBus.getDefault().post(target);

                } else {
                    // Logged-out users start login with the stored current sku.
                    SsxLoginHelper.startLoginWithSku(context,
                            SsxPreferences.getCurrentSku(context),
                            "home_page", "r_syzcwz_homeregister");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at six; e.g. 10 chapters give 6 cells, while 3 chapters give 3 cells
        // and no more cell.
        return null == chapters ? 0 : chapters.size() < 6 ? chapters.size() : 6;
    }

    /**
     * Caches the cell's child views so each bind skips findViewById.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView orderView;
        TextView nameView;
        TextView countView;

        FrameLayout cardView;
        ImageView moreIcon;
        TextView moreView;

        View statusView;

        ChapterViewHolder(View view) {
            super(view);
            orderView = view.findViewById(AppResources.Ids.tv_home_chapter_order);
            nameView = view.findViewById(AppResources.Ids.tv_home_chapter_name);
            countView = view.findViewById(AppResources.Ids.tv_home_chapter_nods);
            cardView = view.findViewById(AppResources.Ids.cv_home_chapter_item);
            moreIcon = view.findViewById(AppResources.Ids.iv_home_chapter_more);
            moreView = view.findViewById(AppResources.Ids.tv_home_chapter_more);
            statusView = view.findViewById(AppResources.Ids.v_home_chapter_status);
        }
    }
}
