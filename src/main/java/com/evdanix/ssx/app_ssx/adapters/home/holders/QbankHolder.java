/*
 * Renders the question-bank section of the home list: a free question-bank image, a two-column
 * grid of chapters and a horizontal row of Jmyt tests. Each list has its own subtitle and header
 * image. The constructor finds the views, attaches decorations and layout managers, and sets the
 * image's click handler. bind shows or hides each header depending on whether its list has items,
 * then attaches freshly built adapters.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.QbankChapterAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.QbankVirtualTestAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.umeng.analytics.MobclickAgent;

public class QbankHolder extends AbsHolder<QbankBean> {


    private ImageView freeQbankImage;

    private TextView subtitleView;
    private TextView subtitleView1;
    private RecyclerView historyRecycler;
    private ImageView testImage;

    private RecyclerView chaptersRecycler;
    private ImageView chaptImage;

    public QbankHolder(View view) {
        super(view);
        freeQbankImage = view.findViewById(AppResources.Ids.ssx_iv_free_qbank);
        subtitleView = view.findViewById(AppResources.Ids.tv_home_qbank_subtitle);
        subtitleView1 = view.findViewById(AppResources.Ids.tv_home_qbank_subtitle1);
        historyRecycler = view.findViewById(AppResources.Ids.rv_home_qbank_history_test);
        chaptersRecycler = view.findViewById(AppResources.Ids.rv_home_qbank_chapters);
        testImage = view.findViewById(AppResources.Ids.ssx_iv_qbank_test);
        chaptImage = view.findViewById(AppResources.Ids.ssx_iv_qbank_chapt);

        chaptersRecycler.addItemDecoration(new ColumnSpacingDecoration());
        historyRecycler.addItemDecoration(new VirtualTestDecoration());
        chaptersRecycler.setLayoutManager(new GridLayoutManager(chaptersRecycler.getContext(), 2));
        historyRecycler.setLayoutManager(new LinearLayoutManager(historyRecycler.getContext(), RecyclerView.HORIZONTAL, false));

        // Logs the sytiku event through MobclickAgent, then calls
        // QbankTransferHelper.toHomePage().
        freeQbankImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(freeQbankImage.getContext(),"sytiku");
                QbankTransferHelper.toHomePage();
            }
        });

    }

    /**
     * Both adapters are replaced on every bind, so each bind rebuilds both lists from scratch
     * rather than updating the earlier adapters.
     */
    private QbankChapterAdapter chapterAdapter;
    private QbankVirtualTestAdapter virtualTestAdapter;

    @Override
    public void bind(Context context, QbankBean data) {
        // A null or empty Jmyt list hides its subtitle and image with GONE, so the header takes no
        // space. The adapter below is still built with that list.
        if(data.getJmyt() == null || data.getJmyt().size() == 0){
            subtitleView.setVisibility(View.GONE);
            testImage.setVisibility(View.GONE);
        }else{
            subtitleView.setVisibility(View.VISIBLE);
            testImage.setVisibility(View.VISIBLE);
        }
        // The chapter list follows the same rule, with its own subtitle and image.
        if(data.getChapter() == null || data.getChapter().size() == 0){
            subtitleView1.setVisibility(View.GONE);
            chaptImage.setVisibility(View.GONE);
        }else{
            subtitleView1.setVisibility(View.VISIBLE);
            chaptImage.setVisibility(View.VISIBLE);
        }
        chapterAdapter = new QbankChapterAdapter(context, data.getChapter());
        chaptersRecycler.setAdapter(chapterAdapter);
        virtualTestAdapter = new QbankVirtualTestAdapter(context, data.getJmyt());
        virtualTestAdapter.setRates(data.getPercentage());
        historyRecycler.setAdapter(virtualTestAdapter);

    }

    private class ColumnSpacingDecoration extends  RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // With the two-span grid set in the constructor, even positions sit in the left column
            // and get left spacing, while odd positions sit in the right column and get right
            // spacing. Each column therefore has a margin only on its outer edge; at density 2.0
            // that margin is 20 px.
            final int currentPosition = parent.getLayoutManager().getPosition(view);
            final float density = view.getContext().getResources().getDisplayMetrics().density;
            final int spacing = (int) ((10 * density) + 0.5f);
            outRect.top = 0;
            outRect.bottom = 0;
            if (currentPosition % 2 == 0) {
                outRect.left = spacing;
                outRect.right=0;
            }
            else {
                outRect.right = spacing;
                outRect.left=0;
            }
        }
    }

    public class VirtualTestDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Position falls back to 0 when no layout manager is set, and the count falls back to
            // 0 when no adapter is set.
            int position = 0;
            if (parent.getLayoutManager() != null) {
                position = parent.getChildLayoutPosition(view);
            }
            int itemCount = 0;
            if (parent.getAdapter() != null) {
                itemCount = parent.getAdapter().getItemCount();
            }

            final float density = view.getContext().getResources().getDisplayMetrics().density;
            // Rounds 20 dp to pixels, so at density 2.0 minSpacing is (int)(40.5) = 40.
            final int minSpacing = (int) ((20 * density) + 0.5);
            // spread the spacing evenly between all items
            outRect.left = (itemCount - position) * minSpacing / itemCount;
            // The left offset shrinks and the right offset grows with position, so each gap
            // between two items adds up to about minSpacing. With three items at density 2.0
            // (minSpacing 40), the left offsets are 40, 26, 13 and the right offsets are 13, 27,
            // 40. That gives outer edges of 40 and gaps of 39 and 40.
            outRect.right = (itemCount + 1) * minSpacing / itemCount - outRect.left;
        }
    }


}
