/*
 * Shows a chapter list panel over recorded playback, styled white at its inflated size in portrait
 * and as a dark right-half column without a close button in landscape. setData hands in the
 * chapters and a click callback, and builds the RecyclerView adapter inside a posted runnable.
 * showDG and hide toggle the panel and stop or restore an aura effect on the builder's other
 * animation view. A tapped row reports its timestamp to the callback, then calls onPageChanges or
 * onPageChangesCC. Those methods rewrite each chapter's play state in the shared list (3 grey, 2
 * green, others plain), refresh the adapter and scroll the current chapter toward the top.
 */
package duia.living.sdk.record.dg.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.util.ScreenUtils;
import com.evdanix.tool_core.base.ClickListeners;
import com.evdanix.tool_core.helper.ApplicationHelper;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.utils.ResourceUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDateUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.List;

public class RecordDGView extends RelativeLayout implements ClickListeners.OnViewClickListener  {
    private RecyclerView rv_dg_content;
    private ImageView iv_close;
    RecordViewBuilder mViewBuilder;
    RelativeLayout dg_layout;
    /**
     * Chapter list shared with the adapter and changed in place by both page-change methods;
     * setData replaces it, even with null.
     */
    List<ChapterInfo> mInfoArrayListi;
    /**
     * Created by the first setData runnable with that call's list; later runs only notify it.
     */
    CommonAdapter<ChapterInfo> mAdapter;
    IOnDGItemClickListener mItemClickListener;
    private TextView tv_record_dg_title;

    public RecordDGView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecordDGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordDGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private Context context;
    /**
     * Layout params of dg_layout as inflated, kept so refreshLayout can put them back in portrait
     * after the landscape branch has replaced them.
     */
    private ViewGroup.LayoutParams mDefaultLayoutParams;
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lv_view_dg,this);
        rv_dg_content = findViewById(R.id.rv_dg_content);
        iv_close = findViewById(R.id.iv_close);
        dg_layout = findViewById(R.id.dg_layout);
        mDefaultLayoutParams = dg_layout.getLayoutParams();
        tv_record_dg_title = findViewById(R.id.tv_record_dg_title);
        rv_dg_content.setHasFixedSize(true);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // A zero change duration lets the frequent notifyDataSetChanged calls from page changes
        // redraw rows without a cross-fade.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(50);
        rv_dg_content.setItemAnimator(itemAnimator);
        LinearLayoutManager mgr=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        rv_dg_content.setLayoutManager(mgr);
        // Orientation styling is applied here and again in showDG, so a rotation is picked up the
        // next time the panel is shown.
        refreshLayout();
        ClickHelper.setClickListener(iv_close, this);
        // Starts hidden; mViewBuilder is still null at this point, so only the visibility changes.
        hide();
    }

    private void refreshLayout() {
        // Orientation is read from the application context's configuration, not from this view's
        // context.
        if (ApplicationHelper.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            tv_record_dg_title.setTextColor(ResourceUtils.getColor(R.color.cl_333333));
            iv_close.setVisibility(View.VISIBLE);
            dg_layout.setLayoutParams(mDefaultLayoutParams);
            dg_layout.setBackgroundColor(ResourceUtils.getColor(R.color.cl_ffffff));
        } else {
            tv_record_dg_title.setTextColor(ResourceUtils.getColor(R.color.cl_ffffff));
            iv_close.setVisibility(View.GONE);
            // The landscape panel is half the screen width, right-aligned and full height; on a
            // 1920-pixel-wide screen it is 960 pixels wide.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(ApplicationHelper.getContext()) * 1 / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dg_layout.setLayoutParams(layoutParams);
            dg_layout.setBackgroundColor(ResourceUtils.getColor(R.color.cl_252525));
        }
    }

    public void setViewBuilder(RecordViewBuilder recordViewBuilder) {
        mViewBuilder = recordViewBuilder;
    }

    public void hide(){
        dg_layout.setVisibility(GONE);
        // Restores the aura that showDG stops; both steps are skipped when no builder or animation
        // view is set.
        if (mViewBuilder != null && mViewBuilder.getOtherAnimView() != null) {
            mViewBuilder.getOtherAnimView().addAura();
        }
    }

    public void showDG(){
        dg_layout.setVisibility(View.VISIBLE);
        // The entry animation runs only when there are chapters; the notify forces a fresh layout,
        // and the scheduled layout animation plays on that layout.
        if(mInfoArrayListi!=null&&mInfoArrayListi.size()>0){
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context,
                            R.anim.layout_animation_up_fill);
            rv_dg_content.setLayoutAnimation(controller);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            rv_dg_content.scheduleLayoutAnimation();

        }
        if (mViewBuilder != null && mViewBuilder.getOtherAnimView() != null) {
            mViewBuilder.getOtherAnimView().stopAura();
        }
        // Styling is applied after the panel becomes visible, so each show reflects the current
        // orientation.
        refreshLayout();
    }

    public void setData(final List<ChapterInfo> info, final IOnDGItemClickListener mIOnDGItemClickListener){
        mInfoArrayListi=info;
        // The null list is stored before this check, so later page changes return early, and the
        // previous click callback is kept.
        if(mInfoArrayListi==null)return;
        mItemClickListener=mIOnDGItemClickListener;
        // Adapter creation and the click listener wait for this posted runnable, so mAdapter stays
        // null until it runs and page changes made before then find no adapter.
        rv_dg_content.post(new Runnable() {
            @Override
            public void run() {
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }else{
                    // Binds each row with the given list and item layout; convert colours the row
                    // by orientation and play state before injectData fills in its text.
                    mAdapter=new CommonAdapter<ChapterInfo>(context,info,R.layout.lv_layout_record_dg_item) {
                        @Override
                        public void convert(ViewHolder holder, ChapterInfo info, int position) {
                            // Rows read LivingUtils.isPortrait when they are bound, while the
                            // panel itself uses refreshLayout's configuration check.
                            if (LivingUtils.isPortrait()) {
                                ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(RecordDGView.this.getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                holder.getView(R.id.v_cutline).setBackground(RecordDGView.this.getResources().getDrawable(R.drawable.lv_icon_cutline));
                                int textColor;
                                // Play state 3 draws grey, 2 green and any other value dark text;
                                // the landscape branch below does the same but uses white as the
                                // default.
                                if (info.getPlayState() == 3) {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.cl_999999);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                } else if (info.getPlayState() == 2) {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.lv_cl_47c88a);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                } else {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.cl_333333);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }
                                ((TextView) holder.getView(R.id.tv_record_dg_item_time)).setTextColor(textColor);
                                ((TextView) holder.getView(R.id.tv_record_dg_item_title)).setTextColor(textColor);
                                ((TextView) holder.getView(R.id.tv_dg_no)).setTextColor(textColor);
                            } else {
                                ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(RecordDGView.this.getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                holder.getView(R.id.v_cutline).setBackground(RecordDGView.this.getResources().getDrawable(R.drawable.lv_icon_l_cutline));
                                int textColor;
                                if (info.getPlayState() == 3) {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.cl_999999);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                } else if (info.getPlayState() == 2) {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.lv_cl_47c88a);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                } else {
                                    textColor = ApplicationHelper.getContext().getResources().getColor(R.color.cl_ffffff);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(ApplicationHelper.getContext().getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                }
                                ((TextView) holder.getView(R.id.tv_record_dg_item_time)).setTextColor(textColor);
                                ((TextView) holder.getView(R.id.tv_record_dg_item_title)).setTextColor(textColor);
                                ((TextView) holder.getView(R.id.tv_dg_no)).setTextColor(textColor);
                            }
                            injectData(holder, info);
                        }
                    };
                }
                // The listener is set on every run, so it captures this call's list and callback
                // even when the adapter already existed.
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                        // Rows after the first report their own timestamp and choose the
                        // page-change method by whether action 256 or 64 is present; the first row
                        // always reports chapter 0 and uses onPageChanges.
                        if(position>0){
                            if (mIOnDGItemClickListener != null) {
                                mIOnDGItemClickListener.OnDGItemClickListener(info.get(position).getPageTimeStamp());
                            }
                            if (LVDataTransfer.getInstance().getLvData().containAction(256)||
                                    LVDataTransfer.getInstance().getLvData().containAction(64)) {
                                onPageChangesCC((long) info.get(position).getPageTimeStamp());
                            } else {
                                onPageChanges((long) info.get(position).getPageTimeStamp());
                            }
                        }else {
                            if (mIOnDGItemClickListener != null) {
                                mIOnDGItemClickListener.OnDGItemClickListener(info.get(0).getPageTimeStamp());
                            }
                            onPageChanges((long) info.get(0).getPageTimeStamp());
                        }

                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                        return false;
                    }
                });
                rv_dg_content.setAdapter(mAdapter);
            }
        });

    }

    /**
     * The time text comes from LivingDateUtils.getChapterTime on the page timestamp; the number
     * shown is the holder's adapter position, so the first row reads 0.
     */
    private void injectData(ViewHolder holder, ChapterInfo info) {
        holder.setText(R.id.tv_record_dg_item_time,LivingDateUtils.getChapterTime(info.getPageTimeStamp()));
        holder.setText(R.id.tv_record_dg_item_title, info.getPageTitle()+"");
        holder.setText(R.id.tv_dg_no, holder.getAdapterPosition()+"");
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener, in init.
        if (v.getId() == R.id.iv_close) {
            hide();
        }
    }
    // 目录条目点击回调
    public interface IOnDGItemClickListener{
        /**
         * Receives the tapped chapter's page timestamp as an int.
         */
        void OnDGItemClickListener(int time);
    }

    /**
     * Marks the chapter playing at a given time, scanning the list in stored order and comparing
     * against the time narrowed to int.
     */
    public void onPageChangesCC(long time) {
        if (mInfoArrayListi == null) {
            return;
        }
        boolean exactMatch = false;
        long lastTime = 0;
        int index = 0;
        // Walks the list in stored order. A chapter whose time equals the target sets exactMatch and is not
        // counted, and the walk stops at the first later chapter. Index then counts the earlier
        // chapters. For times 0, 60, 120 and a target of 60, index is 1 and exactMatch is true.
        for (ChapterInfo info : mInfoArrayListi) {
            if (info.getPageTimeStamp() == (int) time) {
                exactMatch = true;
                continue;
            }
            if (info.getPageTimeStamp() >= (int) time) {
                break;
            }
            index++;
            // lastTime becomes the target time once any chapter starts before it, and stays 0 when
            // none does.
            lastTime = time;
        }
        if (ToolUtils.NonNull(mAdapter, mInfoArrayListi)) {
            if (mInfoArrayListi.size() > 1) {
                for (ChapterInfo info : mInfoArrayListi) {
                    // With lastTime 0, every chapter with a non-negative timestamp is set to 1.
                    // Otherwise chapters before the target become 3 and the rest become 1, and the
                    // current chapter is then set to 2 below.
                    if (info.getPageTimeStamp() < lastTime) {
                        info.setPlayState(3);
                    }else{
                        info.setPlayState(1);
                    }
                }
            } else if(mInfoArrayListi.size() == 1){
                mInfoArrayListi.get(0).setPlayState(2);
            }
        }

        try {
            // Without an exact match, times 0, 60 and 120 with a target of 90 give index 2 and
            // states 3, 3 and 1. Chapter 60, at index 1, then becomes 2 and is scrolled to.
            if (mInfoArrayListi.size() > 1) {
                // With an exact match the chapter at index is the current one; otherwise the one
                // before index is, or the first when none starts earlier. This runs only for lists
                // of two or more.
                mInfoArrayListi.get(exactMatch ? index : Math.max(index - 1, 0)).setPlayState(2);
            }

            mAdapter.notifyDataSetChanged();
            if(mInfoArrayListi.size()>1) {
                smoothMoveToPosition(rv_dg_content, exactMatch ? index : Math.max(index - 1, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same job as onPageChangesCC with a different state walk, and returns at once while
     * the adapter or list is missing.
     */
    public void onPageChanges(long time) {
        if (mAdapter==null)
            return;
        if (mInfoArrayListi == null) {
            return;
        }
        int size = mInfoArrayListi.size();
        int index = 0;
        if (size >= 1) {
            if (size == 1) {
                mInfoArrayListi.get(0).setPlayState(2);
            } else {
                index = 0;
                for (int i = 0; i < size; i++) {
                    // Index tracks the last chapter starting at or before the time, and that
                    // chapter is marked current.
                    if (mInfoArrayListi.get(i).getPageTimeStamp() <= (int) time) {
                        // The previously current chapter drops to 3 before the new one takes 2; on
                        // the first match i and index are both 0, so chapter 0 ends as 2.
                        mInfoArrayListi.get(index).setPlayState(3);
                        mInfoArrayListi.get(i).setPlayState(2);
                        index = i;
                    } else {
                        // A chapter after the time becomes 1, except that chapter 0 becomes 2 when
                        // the time falls before it.
                        if (time > 0) {
                            if (size > i) {
                                if (i == 0) {
                                    mInfoArrayListi.get(i).setPlayState(2);
                                } else {
                                    mInfoArrayListi.get(i).setPlayState(1);
                                }
                            } else if (size == i) {
                                mInfoArrayListi.get(size).setPlayState(1);
                            }
                        } else {
                            // For a time of 0 or less, chapter 0 is forced current and index
                            // resets to 0, so the list scrolls to the top.
                            mInfoArrayListi.get(0).setPlayState(2);
                            if(i > 0){
                                mInfoArrayListi.get(i).setPlayState(1);
                            }
                            index = 0;
                        }
                    }
                }
            }
        }
        // With times 0, 60 and 120 and a time of 90, the states end as 3, 2 and 1 with index 1, so
        // the scroll target is row 0.
        try {
            mAdapter.notifyDataSetChanged();
            // Index is the current chapter, so index - 1 scrolls one row above it. With
            // index 0 the scroll goes to the top.
            if (index > 0) {
                  smoothMoveToPosition(rv_dg_content, index -1);
             } else {
               smoothMoveToPosition(rv_dg_content, index);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 实现置顶效果
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // The layout positions of the first and last attached children bound the rows now on
        // screen.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A target above the visible range, or below it in the last branch, is reached with the
        // layout manager's smooth scroll.
        if (position < firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int movePosition = position - firstItem;
            // A visible target is moved to the top edge by scrolling by its child's top offset;
            // the bounds check keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}
