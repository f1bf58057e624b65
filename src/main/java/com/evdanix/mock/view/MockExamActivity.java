package com.evdanix.mock.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.mock.adapter.MockExamAdapter;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.mock.R;

import java.util.List;
import java.util.Map;

/**
 * The class's mock exam list, opened by the scheme "<package>://mock_exam" (SchemeHelper 61576)
 * with the extras classId and skuId (class home "more" mock link, special course page). The
 * cached list shows first, then the list from the server; each row opens its paper.
 */
public class MockExamActivity extends AppCompatActivity implements ExamView {

    /** The mockType the rows hand to the answer page, as the class home's mock tile does. */
    private static final int CLASS_MOCK_TYPE = 1;

    MockExamPresenter presenter;
    int classId;
    int skuId;
    ProgressBar loadingView;
    ListView examList;
    TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_activity_mock_exam);
        classId = getIntent().getIntExtra("classId", 0);
        skuId = getIntent().getIntExtra("skuId", 0);
        loadingView = findViewById(R.id.pb_mock_loading);
        examList = findViewById(R.id.lv_mock_exams);
        stateText = findViewById(R.id.tv_mock_state);
        BindingClickHelper.bindClickDefault(findViewById(R.id.iv_mock_back), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BindingClickHelper.bindClickDefault(stateText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                presenter.requestClassMockExam(classId, skuId);
            }
        });
        presenter = new MockExamPresenter(this);
        presenter.loadClassMockExam(classId, skuId);
        presenter.requestClassMockExam(classId, skuId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the answer page: the records may have changed.
        presenter.requestClassMockExam(classId, skuId);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showExamState(int state) {
        if (isFinishing()) {
            return;
        }
        // A list already shown (from the cache) stays while loading and when the request fails.
        boolean hasList = examList.getAdapter() != null && !examList.getAdapter().isEmpty();
        loadingView.setVisibility(state == 0 && !hasList ? View.VISIBLE : View.GONE);
        examList.setVisibility(state == 1 || hasList ? View.VISIBLE : View.GONE);
        stateText.setVisibility(state == 3 && !hasList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMockExams(List<ClassMockExamsBean> exams, Map<Long, TextDownBean> textDownMap) {
        if (isFinishing()) {
            return;
        }
        if (exams == null) {
            examList.setAdapter(null);
            examList.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            return;
        }
        examList.setAdapter(new MockExamAdapter(this, exams, textDownMap, CLASS_MOCK_TYPE));
        loadingView.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
        examList.setVisibility(View.VISIBLE);
    }
}
