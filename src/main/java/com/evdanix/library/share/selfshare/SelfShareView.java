/*
 * Inflates the share panel into this FrameLayout: a grid of platforms fed by ShareGridAdapter,
 * plus a cancel text view, and both report to a SelfShareListener. The hosting screen passes the
 * platform list and listener through the three-argument constructor, which stores them before
 * initView runs so the grid can size its columns. A grid tap reports the cell position, and cancel
 * reports onCancel.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

/**
 * 自定义分享控件
 */
public class SelfShareView extends FrameLayout implements View.OnClickListener {
    Context context;
    SelfShareListener listener;
    /**
     * Built only in the three-argument constructor. The AttributeSet constructors leave it,
     * platforms and listener null, so their grid gets a null adapter and clicks report nothing.
     */
    ShareGridAdapter adapter;
    GridView gridView;
    List<SharePlatform> platforms;

    /**
     * ShareActivity reads position as an index into the same platforms list the grid was built
     * from.
     */
    interface SelfShareListener {
        void onPlatformClick(int position);

        void onCancel();
    }

    /**
     * The inner ll_share_p layout, which ShareActivity slides in and out through getPortraitView.
     */
    private LinearLayout portraitLayout;

    public SelfShareView(Context context,
                         List<SharePlatform> platforms,
                         SelfShareListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.platforms = platforms;
        // The adapter must exist before initView, because initView attaches it to the grid.
        adapter = new ShareGridAdapter(context, platforms);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout directly under the frame.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share,
                                                         this);
        TextView cancel_p = (TextView) view.findViewById(R.id.tv_cancel_p);
        portraitLayout = (LinearLayout) view.findViewById(R.id.ll_share_p);
        cancel_p.setOnClickListener(this);

        gridView = (GridView) view.findViewById(R.id.grid_content);
        // Columns cap at four, so six platforms give four columns over two rows and three
        // platforms give three columns. An empty list passes 0, and a null list keeps the layout's
        // own column count.
        if (platforms != null) {
            if (platforms.size() > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(platforms.size());
            }
        }
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                if (listener != null) {
                    listener.onPlatformClick(position);
                }
            }
        });

        cancel_p.setOnClickListener(this);
    }


    /**
     * ShareActivity animates this inner layout, not the whole frame, so only the panel moves.
     */
    public ViewGroup getPortraitView() {
        return portraitLayout;
    }


    @Override
    public void onClick(View v) {
        // The id is checked because this listener could serve several views, though only
        // tv_cancel_p is wired to it here.
        if (v.getId() == R.id.tv_cancel_p) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
