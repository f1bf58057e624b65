package com.evdanix.mock.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.mock.MockExamLauncher;
import com.evdanix.mock.MockShareCallback;
import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.model.MockExamModel;
import com.evdanix.mock.other.MockExamHelper;
import com.evdanix.mock.presenter.MockExamPresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.DateUtils2;
import com.mock.R;

import java.util.Map;

/**
 * The open mock exam of a SKU (mockType 0 mock exam, 1 score estimate), started by
 * MockExamLauncher from the home page's mock entries and mock tip, and by the ongoing-mocks list
 * for one exam (extra mockExamId). It shows the exam's times and progress, enters or continues
 * the paper through the question bank as the class mock list does, and shares the exam.
 */
public class OpenMockActivity extends AppCompatActivity implements MockView {

    public static final String EXTRA_MOCK_TYPE = "mockType";
    public static final String EXTRA_SKU = "sku";
    /** A limited mock is entered only when the host app's feature is enabled; else its goods list opens. */
    public static final String EXTRA_LIMITED = "limited";
    /** Opened by a "start" entry: the paper opens as soon as the exam is loaded and can be taken. */
    public static final String EXTRA_START_NOW = "startNow";
    /** false when the SKU has no open mock exam: the page only says so. */
    public static final String EXTRA_AVAILABLE = "available";
    /** One exam of the ongoing-mocks list; 0 = the SKU's latest. */
    public static final String EXTRA_MOCK_EXAM_ID = "mockExamId";

    MockExamPresenter presenter;
    int mockType;
    int sku;
    boolean limited;
    boolean startNow;
    int mockExamId;
    OpenMockExamBean openMockExam;

    ProgressBar loadingView;
    View contentView;
    TextView stateText;
    TextView shareText;
    TextView nameText;
    TextView examTimeText;
    TextView reportTimeText;
    TextView liveTimeText;
    TextView progressText;
    TextView actionText;
    TextView ongoingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_activity_open_mock);
        mockType = getIntent().getIntExtra(EXTRA_MOCK_TYPE, 0);
        sku = getIntent().getIntExtra(EXTRA_SKU, 0);
        limited = getIntent().getBooleanExtra(EXTRA_LIMITED, false);
        startNow = getIntent().getBooleanExtra(EXTRA_START_NOW, false);
        mockExamId = getIntent().getIntExtra(EXTRA_MOCK_EXAM_ID, 0);
        loadingView = findViewById(R.id.pb_open_mock_loading);
        contentView = findViewById(R.id.ll_open_mock_content);
        stateText = findViewById(R.id.tv_open_mock_state);
        shareText = findViewById(R.id.tv_open_mock_share);
        nameText = findViewById(R.id.tv_open_mock_name);
        examTimeText = findViewById(R.id.tv_open_mock_exam_time);
        reportTimeText = findViewById(R.id.tv_open_mock_report_time);
        liveTimeText = findViewById(R.id.tv_open_mock_live_time);
        progressText = findViewById(R.id.tv_open_mock_progress);
        actionText = findViewById(R.id.tv_open_mock_action);
        ongoingText = findViewById(R.id.tv_open_mock_ongoing);
        ((TextView) findViewById(R.id.tv_open_mock_title)).setText(mockType == 1 ? R.string.mock_open_title_estimate : R.string.mock_open_title_mock);
        BindingClickHelper.bindClickDefault(findViewById(R.id.iv_mock_back), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BindingClickHelper.bindClickDefault(shareText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                MockShareDialog.newInstance().setParams(OpenMockActivity.this, openMockExam, mockType)
                        .show(getSupportFragmentManager(), "mock_share");
            }
        });
        BindingClickHelper.bindClickDefault(ongoingText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                OngoingMockActivity.start(OpenMockActivity.this, openMockExam.getClassId(), mockType, sku);
            }
        });
        presenter = new MockExamPresenter(this);
        if (!getIntent().getBooleanExtra(EXTRA_AVAILABLE, true)) {
            loadingView.setVisibility(View.GONE);
            stateText.setText(R.string.mock_open_unavailable);
            stateText.setVisibility(View.VISIBLE);
            return;
        }
        BindingClickHelper.bindClickDefault(stateText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                loadMock();
            }
        });
        loadMock();
    }

    /**
     * One exam of the list by its id; else the SKU's latest exam of this mockType, whose id the
     * latest-mock request answers.
     */
    void loadMock() {
        if (mockExamId != 0) {
            presenter.loadMockExamDetail(mockExamId);
            return;
        }
        showMockState(0);
        new MockExamModel().requestLatestMockExamId(sku, mockType, new MVPModelCallbacks<Integer>() {
            @Override
            public void onSuccess(Integer id) {
                if (!isFinishing()) {
                    presenter.loadOpenMockExam(id == null ? 0 : id);
                }
            }

            @Override
            public void onException(BaseModel model) {
                showMockState(3);
            }

            @Override
            public void onError(Throwable e) {
                showMockState(3);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the answer page: the record may have changed.
        if (openMockExam != null) {
            presenter.loadMockExamDetail(openMockExam.getMockExamId());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showMockState(int state) {
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        stateText.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        shareText.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeMockPage() {
        finish();
    }

    @Override
    public void showOpenMockExam(OpenMockExamBean exam, Map<Long, TextDownBean> textDownMap) {
        if (isFinishing()) {
            return;
        }
        openMockExam = exam;
        nameText.setText(exam.getName());
        examTimeText.setText(getString(R.string.mock_exam_start_time, DateUtils2.formatMillisWithPattern(exam.getExamStartTime(), "yyyy-MM-dd HH:mm")));
        reportTimeText.setText(getString(R.string.mock_exam_report_time, DateUtils2.formatMillisWithPattern(exam.getReportTime(), "yyyy-MM-dd HH:mm")));
        liveTimeText.setVisibility(exam.getAuthorityUserId() != 0 ? View.VISIBLE : View.GONE);
        liveTimeText.setText(getString(R.string.mock_open_live_time, DateUtils2.formatMillisWithPattern(exam.getClassDate(), "MM-dd"),
                exam.getClassStartTime(), exam.getClassEndTime(), exam.getTeacherName() == null ? "" : exam.getTeacherName()));
        ongoingText.setVisibility(exam.getClassId() != 0 ? View.VISIBLE : View.GONE);

        final ClassMockExamsBean paper = asPaper(exam);
        final int action = MockExamHelper.getAction(paper, ServerTimeHelper.getServerTime());
        actionText.setText(MockExamHelper.ACTION_TEXTS[action]);
        actionText.setSelected(action != MockExamHelper.ACTION_WAIT);
        BindingClickHelper.bindClickDefault(actionText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                enterPaper(paper, action);
            }
        });
        if (exam.getClassId() != 0) {
            presenter.loadMockProgress(exam.getClassId());
        }
        if (startNow && (action == MockExamHelper.ACTION_START || action == MockExamHelper.ACTION_CONTINUE)) {
            startNow = false;
            enterPaper(paper, action);
        }
    }

    @Override
    public void showMockProgress(Integer progress) {
        if (isFinishing() || progress == null) {
            return;
        }
        progressText.setText(getString(R.string.mock_open_progress, progress));
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReportStatusSuccess() {
        // The report is out: the exam is loaded again so its action shows the report.
        if (openMockExam != null) {
            presenter.loadMockExamDetail(openMockExam.getMockExamId());
        }
    }

    /** The exam as the row of a mock list: times, paper and the user's record of this exam. */
    private static ClassMockExamsBean asPaper(OpenMockExamBean exam) {
        ClassMockExamsBean paper = new ClassMockExamsBean();
        paper.setId(exam.getMockExamId());
        paper.setName(exam.getName());
        paper.setPaperId(exam.getPaperId());
        paper.setExamStartTime(exam.getExamStartTime());
        paper.setReportTime(exam.getReportTime());
        for (ClassMockExamRecordBean record : exam.getClassMockExamRecord()) {
            if (record != null && record.getMockId() == exam.getMockExamId()) {
                paper.setClassMockExamRecordBean(record);
                break;
            }
        }
        return paper;
    }

    /**
     * Opens the paper as a mock contest through the question bank, as the class mock list's rows
     * do; a limited mock goes to the host's goods list while its feature is not enabled.
     */
    void enterPaper(ClassMockExamsBean paper, int action) {
        if (!MockExamHelper.canOpen(this, paper, action)) {
            return;
        }
        MockShareCallback host = MockExamLauncher.getInstance().getShareHelper();
        if (limited && host != null && !host.isFeatureEnabled()) {
            host.openGoodsList();
            return;
        }
        MockExamHelper.openPaper(paper, action, mockType, openMockExam.getClassId(), sku);
    }
}
