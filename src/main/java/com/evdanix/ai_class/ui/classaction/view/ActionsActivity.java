/*
 * findView binds the title, state layout and list; initView wires the back button and an adapter
 * that reads the shared actions list; initDataAfterView starts loadActions, which shows loading
 * and ends in showActions on success or showError on either failure path, whose retry loads again.
 */
package com.evdanix.ai_class.ui.classaction.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.ui.classaction.entity.ActionItem;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Class activities ("班级活动", opened from the "more" menu of my classes): the list of
 * activity/getActivityList; a tapped activity opens its page.
 */
public class ActionsActivity extends DActivity {

    private TitleView titleView;
    ProgressFrameLayout stateLayout;
    private RecyclerView recyclerView;
    /**
     * The single list the adapter reads; showActions replaces its contents rather than the list
     * object, so the adapter keeps seeing the same reference.
     */
    private final List<ActionItem> actions = new ArrayList<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_class_actions;
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        // The casts hold only if the layout declares these ids with these view types.
        titleView = (TitleView) FBIA(R.id.title_view);
        stateLayout = (ProgressFrameLayout) FBIA(R.id.state_class_actions);
        recyclerView = (RecyclerView) FBIA(R.id.rv_class_actions);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        titleView.setLeftIcon(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleText("班级活动", 18, R.color.cl_333333);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes no data argument; it reads actions directly, and showActions later
        // reaches it through getAdapter.
        recyclerView.setAdapter(new ActionsAdapter());
    }

    @Override
    public void initDataAfterView() {
        loadActions();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    private void loadActions() {
        // Loading is shown before the request, and each outcome below replaces it with content,
        // empty or error.
        stateLayout.showLoading();
        ServiceGenerator.getService(ClassApi.class)
                .getActivityList()
                .compose(RxSchedulers.<BaseModel<List<ActionItem>>>compose())
                .subscribe(new BaseObserver<List<ActionItem>>() {
                    @Override
                    protected void onSuccess(List<ActionItem> list) {
                        showActions(list);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // super runs the base handling first; showError then swaps the state view.
                        super.onException(model);
                        showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }
                });
    }

    public void showActions(List<ActionItem> list) {
        actions.clear();
        // A null list is treated as empty and leads to the empty view with 暂无班级活动.
        if (list != null) {
            actions.addAll(list);
        }
        // Needs the adapter set in initView; called earlier, getAdapter returns null and this
        // throws.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (actions.isEmpty()) {
            stateLayout.showEmpty("暂无班级活动");
        } else {
            stateLayout.showContent();
        }
    }

    private void showError() {
        // The retry click calls loadActions again, which shows loading and starts a fresh request.
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActions();
            }
        });
    }

    private class ActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because binding casts itemView to one.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_class_action, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ActionItem action = actions.get(position);
            ((TextView) holder.itemView).setText(action.getTitle());
            // The listener is set again on every bind, so a recycled row opens its current action,
            // not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A url failing CommonUtils2.isValidString makes the tap do nothing; otherwise
                    // the web page opens with the url under the extra key url.
                    if (CommonUtils2.isValidString(action.getUrl())) {
                        Intent intent = new Intent(ActionsActivity.this, NormalWebViewActivity.class);
                        intent.putExtra("url", action.getUrl());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }
    }
}
