/*
 * Shows the user's messages as a paged list with load-more, a mark-all-read button, and a
 * clear-all action confirmed through a dialog. The activity owns newsList, which backs the
 * adapter, and appends each page that MyNewsPresenter delivers through showNewsList. pageNo counts
 * the non-empty pages received, and every request asks for pageNo + 1. refreshMarkAllState
 * rebuilds the button from newsList after each change and makes it clickable only while some entry
 * has readSign 0. onDestroy detaches the presenter so late replies are dropped.
 */
package com.evdanix.ai_class.ui.mynews.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.MyNewsDialog;
import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.ai_class.event.EventMyNewsDialog;
import com.evdanix.ai_class.ui.mynews.adapter.NewsAdapter;
import com.evdanix.ai_class.ui.mynews.presenter.MyNewsPresenter;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewsActivity extends DActivity implements MyNewsView {
    private TitleView titleView;
    private ListView listView;
    private TextView markAllView;
    private SmartRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    /**
     * Holds all pages loaded so far; it is passed to the adapter once and then changed in place,
     * so each change is followed by notifyDataSetChanged.
     */
    private List<MyNewsBean> newsList;

    private MyNewsPresenter presenter;
    /**
     * Replaced by a new instance each time showClearDialog opens it, so confirmDel dismisses the
     * one shown most recently.
     */
    private MyNewsDialog dialog;
    private int classId = 0;
    /**
     * Number of non-empty pages received; while it is 0, showNewsList shows the empty state for an
     * empty reply instead of the no-more-data toast.
     */
    private int pageNo = 0;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_mynews;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new MyNewsPresenter(this);
        // The message requests send this as their userId: the messages are the user's.
        classId = (int) UserSession.getUserId();
    }

    @Override
    public void findView(View view, Bundle bundle) {
        titleView = (TitleView) FBIA(R.id.title_view);
        listView = (ListView) FBIA(R.id.lv_my_news);
        markAllView = (TextView) FBIA(R.id.tv_mark_all);
        refreshLayout = (SmartRefreshLayout) FBIA(R.id.refresh_my_news);
        initStateView(R.id.loading_layout);
    }

    @Override
    public void initDataAfterView() {
        // The first request asks for page 1. showNewsList then moves pageNo to 1, so the next pull
        // asks for page 2.
        pageNo = 0;
        // State 0 is set before the first request; the presenter later replaces it with 1 on
        // success or 3 on failure.
        setPageState(0);
        presenter.loadNews(pageNo + 1, classId);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleText(getString(R.string.news_title), 18, R.color.cl_333333)
                .setRightImageSized(R.drawable.ai_v3_0_mynews_del, 19, 19, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        showClearDialog();
                    }
                });
        // Starts grey; refreshMarkAllState switches to the highlighted background once an unread
        // entry is present.
        markAllView.setBackground(CommonUtils2.createStrokedRoundDrawable(0, 0, R.color.cl_d0d0d0, R.color.cl_d0d0d0));
        newsList = new ArrayList<>();
        adapter = new NewsAdapter(newsList);
        listView.setAdapter(adapter);
        dialog = MyNewsDialog.newInstance();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the adapter, and the read flag is set on newsList at the
                // same position; the button is not updated here, but onResume recomputes it when
                // the user returns from the detail screen.
                MyNewsBean bean = (MyNewsBean) parent.getItemAtPosition(position);
                if (bean != null) {
                    openDetail(bean);
                    newsList.get(position).setReadSign(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last non-empty one. For example, after two pages
                // pageNo is 2 and this requests page 3; if page 3 is empty, pageNo stays 2 and the
                // no-more toast appears.
                presenter.loadNews(pageNo + 1, classId);
            }
        });
    }

    @Override
    public void initListener() {
        // Bound with no listener, so the button starts out unclickable; refreshMarkAllState binds
        // it to this activity when something is unread.
        BindingClickHelper.bindClickDefault(markAllView, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mark_all) {
            presenter.markAllRead(classId);
        }
    }

    /**
     * 确认清空
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void confirmDel(EventMyNewsDialog event) {
        // Runs on the main thread when an EventMyNewsDialog is posted. It closes the dialog and
        // starts the delete; the list is cleared only when onAllDeleted arrives.
        if (dialog != null)
            dialog.dismiss();
        presenter.deleteNews(classId);
    }

    public void openDetail(MyNewsBean bean) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // NewsDetailActivity reads the bean back as a Serializable under this same key, so the two
        // keys must match.
        intent.putExtra("MyNewsBean", bean);
        startActivity(intent);
    }

    /**
     * 清空弹窗
     */
    public void showClearDialog() {
        // With nothing listed, a toast is shown and no dialog opens.
        if (!CommonUtils2.isListNotEmpty(newsList)) {
            ToastUtils.showToast("暂无数据可清除~");
            return;
        }
        dialog = MyNewsDialog.newInstance();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 显示列表内容
     */
    @Override
    public void showNewsList(List<MyNewsBean> beans) {
        // Appends instead of replacing, so each page adds to the earlier ones; pageNo advances
        // only for non-empty pages.
        if (CommonUtils2.isListNotEmpty(beans)) {
            pageNo++;
            setPageState(1);
            newsList.addAll(beans);
            refreshMarkAllState();
        } else {
            // If pageNo is still 0, the first page came back empty and the empty state is shown.
            // If it is greater than 0, no more pages remain.
            if (pageNo == 0) {
                setPageState(2);
            } else if (pageNo > 0) {
                ToastUtils.showToast(getString(R.string.ai_str_duia_d_no_more_tip));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAllRead() {
        // Flags change locally only after the model request succeeded; entries loaded later keep
        // whatever readSign they arrive with.
        if (CommonUtils2.isListNotEmpty(newsList)) {
            for (MyNewsBean b : newsList) {
                b.setReadSign(1);
            }
            adapter.notifyDataSetChanged();
        }
        refreshMarkAllState();
    }


    @Override
    public void onAllDeleted() {
        // Clearing the list leads refreshMarkAllState below to hide the button.
        newsList.clear();
        adapter.notifyDataSetChanged();
        setPageState(2);
        refreshMarkAllState();
    }

    @Override
    public void finishRefreshing() {
        // Ends only the load-more indicator, the only loading listener set up on refreshLayout
        // here.
        if (refreshLayout != null)
            refreshLayout.finishLoadMore();
    }

    @Override
    public void setPageState(int state) {
        super.setPageState(state);
        // State 2 hides the button and shows the empty image and text; state 1 shows the button,
        // though after showNewsList appends a page, refreshMarkAllState decides the final look.
        if (state == 2) {
            markAllView.setVisibility(View.GONE);
            stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无消息", "", null);
        } else if (state == 1) {
            markAllView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void RequestInterfaceAgain() {
        // Retry asks for pageNo + 1, so a failed first load (pageNo 0) retries page 1 and a failed
        // later page retries that same page.
        presenter.loadNews(pageNo + 1, classId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter's view makes its callbacks return early once this activity is
        // gone.
        presenter.detachView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button on return, for example after an entry was opened and marked read.
        refreshMarkAllState();
    }

    /**
     * 刷新全部已读按钮
     */
    private void refreshMarkAllState() {
        // onResume also calls this, so the view is looked up again if the field has not been
        // assigned yet.
        if (null == markAllView) {
            markAllView = (TextView) FBIA(R.id.tv_mark_all);
        }
        //判断是否需要全部一键已读
        boolean isHaveUnRead = false;
        if (CommonUtils2.isListNotEmpty(newsList)) {
            markAllView.setVisibility(View.VISIBLE);
            // Stops at the first entry with readSign 0, because one unread entry is enough to
            // enable the button.
            for (MyNewsBean newsBean : newsList) {
                if (newsBean.getReadSign() == 0) {
                    isHaveUnRead = true;
                    break;
                }
            }
        } else {
            markAllView.setVisibility(View.GONE);
        }

        //刷新状态
        if (isHaveUnRead) {
            markAllView.setBackground(CommonUtils2.createStrokedRoundDrawable(0, 0, R.color.cl_e3be77, R.color.cl_e3be77));
            // The click listener is bound only while something is unread, so tapping the grey
            // button does nothing.
            BindingClickHelper.bindClickDefault(markAllView, this);
        } else {
            markAllView.setBackground(CommonUtils2.createStrokedRoundDrawable(0, 0, R.color.cl_d0d0d0, R.color.cl_d0d0d0));
            BindingClickHelper.bindClickDefault(markAllView, null);
        }
    }
}
