package com.evdanix.mock.other;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.DateUtils2;
import com.mock.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of MockExamAdapter: the exam's name, its exam and report times, its action (wait, start,
 * continue, report) and the state of its downloaded paper. The action opens the answer page the
 * way the class home's mock tile does (QbankTransferHelper.toAnswerPage, paper type "mock
 * contest", classifyId = the sku's menu id).
 */
public class MockExamHelper {

    private final FragmentActivity activity;
    /** The mockType handed to the answer page. */
    private final int mode;
    private final View topLine;
    private final TextView nameText;
    private final TextView examTimeText;
    private final TextView reportTimeText;
    private final TextView actionText;
    private final TextView downloadText;

    public MockExamHelper(FragmentActivity activity, View itemView, int mode) {
        this.activity = activity;
        this.mode = mode;
        topLine = itemView.findViewById(R.id.v_mock_top_line);
        nameText = itemView.findViewById(R.id.tv_mock_exam_name);
        examTimeText = itemView.findViewById(R.id.tv_mock_exam_time);
        reportTimeText = itemView.findViewById(R.id.tv_mock_report_time);
        actionText = itemView.findViewById(R.id.tv_mock_action);
        downloadText = itemView.findViewById(R.id.tv_mock_download);
    }

    /**
     * The first row has no line above it. The download state shows only for a record of the given
     * download type.
     */
    public void setMockExamData(MockExamHelper helper, final ClassMockExamsBean exam, boolean first, Map<Long, TextDownBean> textDownMap, int downType) {
        helper.topLine.setVisibility(first ? View.GONE : View.VISIBLE);
        helper.nameText.setText(exam.getName());
        helper.examTimeText.setText(activity.getString(R.string.mock_exam_start_time, DateUtils2.formatMillisWithPattern(exam.getExamStartTime(), "yyyy-MM-dd HH:mm")));
        helper.reportTimeText.setText(activity.getString(R.string.mock_exam_report_time, DateUtils2.formatMillisWithPattern(exam.getReportTime(), "yyyy-MM-dd HH:mm")));

        final int action = getAction(exam, ServerTimeHelper.getServerTime());
        helper.actionText.setText(ACTION_TEXTS[action]);
        helper.actionText.setSelected(action != ACTION_WAIT);
        BindingClickHelper.bindClickDefault(helper.actionText, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                onAction(exam, action);
            }
        });

        TextDownBean textDown = textDownMap == null ? null : textDownMap.get((long) exam.getId());
        if (textDown != null && textDown.getDownType() == downType) {
            helper.downloadText.setVisibility(View.VISIBLE);
            helper.downloadText.setText(textDown.getDownState() == 1 ? R.string.mock_paper_downloaded : R.string.mock_paper_downloading);
        } else {
            helper.downloadText.setVisibility(View.GONE);
        }
    }

    public static final int ACTION_WAIT = 0;
    public static final int ACTION_START = 1;
    public static final int ACTION_CONTINUE = 2;
    public static final int ACTION_REPORT = 3;
    public static final String[] ACTION_TEXTS = {"等待考试", "立即考试", "继续考试", "查看报告"};

    /**
     * Before the exam start: wait. After it, by the record's exam status: 2 or 4 continue, 100
     * report, anything else (or no record) start.
     */
    public static int getAction(ClassMockExamsBean exam, long now) {
        if (now < exam.getExamStartTime()) {
            return ACTION_WAIT;
        }
        ClassMockExamRecordBean record = exam.getClassMockExamRecordBean();
        if (record != null) {
            if (record.getExamStatus() == 2 || record.getExamStatus() == 4) {
                return ACTION_CONTINUE;
            } else if (record.getExamStatus() == 100) {
                return ACTION_REPORT;
            }
        }
        return ACTION_START;
    }

    private void onAction(ClassMockExamsBean exam, int action) {
        if (canOpen(activity, exam, action)) {
            openPaper(exam, action, mode, activity.getIntent().getIntExtra("classId", exam.getClassId()),
                    activity.getIntent().getIntExtra("skuId", 0));
        }
    }

    /** False, with a toast, before the exam starts or, for the report, before the report time. */
    public static boolean canOpen(Context context, ClassMockExamsBean exam, int action) {
        long now = ServerTimeHelper.getServerTime();
        if (action == ACTION_WAIT) {
            ToastUtils.showToast(context.getString(R.string.mock_exam_not_started));
            return false;
        }
        if (action == ACTION_REPORT && now < exam.getReportTime()) {
            ToastUtils.showToast(context.getString(R.string.mock_report_not_open, DateUtils2.formatMillisWithPattern(exam.getReportTime(), "yyyy-MM-dd HH:mm")));
            return false;
        }
        return true;
    }

    /** Opens the exam's paper on the answer page, new, continued or finished by the action. */
    public static void openPaper(ClassMockExamsBean exam, int action, int mockType, int classId, int sku) {
        ClassMockExamRecordBean record = exam.getClassMockExamRecordBean();
        int state = QbankConstants.DefaultConstants.VALUES.modeNew();
        if (action == ACTION_CONTINUE) {
            state = QbankConstants.DefaultConstants.VALUES.modeContinue();
        } else if (action == ACTION_REPORT) {
            state = QbankConstants.DefaultConstants.VALUES.modeFinished();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", QbankConstants.CodeConstants.VALUES.getPaperType());
        map.put("state", state);
        map.put("id", "" + exam.getPaperId());
        map.put("userPaperId", record == null ? null : record.getUserPaperId());
        map.put("examId", (long) exam.getId());
        map.put("mockType", mockType);
        map.put("classId", classId);
        map.put("classInfo", null);
        map.put("classifyId", "" + AiClassFrameHelper.getInstance().getMenuIdBySkuId(sku));
        map.put("examGameEndTime", exam.getReportTime());
        map.put("paperName", exam.getName());
        map.put("workClass", 0);
        QbankTransferHelper.toAnswerPage(map);
    }
}
