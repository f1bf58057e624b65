/*
 * Lists the ongoing mock exams of one class in a RecyclerView. onCreate reads classId, mockType
 * and sku from the extras, then asks MockExamPresenter for the list, which answers through
 * showOngoingState and showOngoingMocks. mockType and sku pass unchanged to each row's
 * OpenMockActivity together with that row's exam id, and the presenter is detached in onDestroy.
 */
package com.evdanix.mock.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.mock.adapter.MockOnGoingAdapter;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.mock.R;

import java.util.List;

/**
 * The ongoing mock exams of the open mock's class (extra classId), opened from the open mock page;
 * a row opens that exam's page.
 */
public class OngoingMockActivity extends AppCompatActivity implements OngoingView, MockOnGoingAdapter.OnMockClickListener {

    /**
     * mockType and sku use OpenMockActivity's keys, so both pages read the same extras.
     */
    public static final String EXTRA_CLASS_ID = "classId";

    MockExamPresenter presenter;
    MockOnGoingAdapter adapter;
    int classId;
    int mockType;
    int sku;
    ProgressBar loadingView;
    RecyclerView mockList;
    TextView stateText;

    public static void start(Context context, int classId, int mockType, int sku) {
        Intent intent = new Intent(context, OngoingMockActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(OpenMockActivity.EXTRA_MOCK_TYPE, mockType);
        intent.putExtra(OpenMockActivity.EXTRA_SKU, sku);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_activity_ongoing_mock);
        // Extras that are missing become 0.
        classId = getIntent().getIntExtra(EXTRA_CLASS_ID, 0);
        mockType = getIntent().getIntExtra(OpenMockActivity.EXTRA_MOCK_TYPE, 0);
        sku = getIntent().getIntExtra(OpenMockActivity.EXTRA_SKU, 0);
        loadingView = findViewById(R.id.pb_ongoing_loading);
        mockList = findViewById(R.id.rv_ongoing_mocks);
        stateText = findViewById(R.id.tv_ongoing_state);
        // The activity serves as both the adapter's row-click listener and the presenter's view.
        adapter = new MockOnGoingAdapter(this, this);
        mockList.setLayoutManager(new LinearLayoutManager(this));
        mockList.setAdapter(adapter);
        BindingClickHelper.bindClickDefault(findViewById(R.id.iv_mock_back), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The state text doubles as a retry button: it shows when the list is empty or failed to
        // load, and a tap reloads the list.
        BindingClickHelper.bindClickDefault(stateText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadOngoingMocks(classId);
            }
        });
        // The cast picks the presenter's OngoingView constructor.
        presenter = new MockExamPresenter((OngoingView) this);
        presenter.loadOngoingMocks(classId);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showOngoingState(int state) {
        // Callbacks may arrive while the page is finishing, and then the views are left alone.
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        mockList.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // States 2 and 3 share one text view and differ only in its text; setText runs for every
        // state, so states 0 and 1 put the failure text on a hidden view.
        stateText.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
        stateText.setText(state == 2 ? R.string.mock_ongoing_empty : R.string.mock_exam_load_failed);
    }

    @Override
    public void showOngoingMocks(List<OpenMockExamListBean> mocks) {
        // Only the rows change here; showOngoingState decides which view is visible.
        adapter.setDataList(mocks);
    }

    @Override
    public void onMockClick(OpenMockExamListBean mock) {
        Intent intent = new Intent(this, OpenMockActivity.class);
        // With a nonzero exam id, OpenMockActivity loads this one exam instead of looking up the
        // SKU's latest one.
        intent.putExtra(OpenMockActivity.EXTRA_MOCK_EXAM_ID, mock.getMockExamId());
        intent.putExtra(OpenMockActivity.EXTRA_MOCK_TYPE, mockType);
        intent.putExtra(OpenMockActivity.EXTRA_SKU, sku);
        startActivity(intent);
    }
}
