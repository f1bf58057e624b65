package com.evdanix.ai_class;

import android.widget.TextView;

import com.evdanix.ai_class.ui_new.course.view.work.WorkActivity;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;
import com.evdanix.download.DownloadManager;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.ssx.lib_common.utils.AppInitManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alone in its class for the reason HomeworkTest gives (the export test, with the current Application as AppContext, apart). */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionsTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** The class's wrong questions (我的错题) list, by chapter, the lesson whose homework had a wrong answer, with its count. */
    @Test
    public void wrongAnswerIsListedUnderItsLesson() {
        WorkActivity work = HomeworkTest.openHomework(SignedInStudent.signIn(), "会计概述");
        HomeworkTest.handIn(work, "会计概述", "A", "B", "B");

        work.findViewById(R.id.rl_wdct).performClick();
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(list).contains("第一章 总论"));
        SignedInStudent.tapRowWith(list, "第一章 总论");
        List<String> texts = SignedInStudent.texts(list);
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("会计概述") + 1));
    }

    /**
     * The list's export of all its lessons goes to the question bank, whose homework PDF from the server is added to
     * the downloads (加入缓存); 去看看 leaves the export mode.
     */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void exportAddsTheHomeworkPdfToTheDownloads() {
        AppInitManager.getInstance().initAdAndQbank(RuntimeEnvironment.getApplication());
        DownloadManager.getInstance().setNetAllowed(RuntimeEnvironment.getApplication(), true);
        WorkActivity work = HomeworkTest.openHomework(SignedInStudent.signIn(), "会计概述");
        HomeworkTest.handIn(work, "会计概述", "A", "B", "B");
        work.findViewById(R.id.rl_wdct).performClick();
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(list).contains("第一章 总论"));

        TextView export = list.findViewById(R.id.class_qbank_list_export);
        export.performClick();
        SignedInStudent.waitFor(() -> list.findViewById(R.id.class_qbank_list_cl_bottom_btn).isShown());
        list.findViewById(R.id.class_qbank_list_tv_select_all).performClick();
        list.findViewById(R.id.class_qbank_list_tv_confirm_export).performClick();
        SignedInStudent.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "加入缓存".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_title)).getText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_single).performClick();
        assertEquals("导出", export.getText().toString());
    }
}
