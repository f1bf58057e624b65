package com.evdanix.qbank.api;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerPageTest {

    private Application app;

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static TitleEntity choice(long id, String question, String answer) {
        TitleEntity title = new TitleEntity();
        title.setTitleId(id);
        title.setTypeModel(1);
        title.setTypeName("单项选择题");
        title.setStatus(-1);
        title.setDes(question);
        ArrayList<TitleEntity.OptionEntity> options = new ArrayList<>();
        for (String text : new String[]{"资产", "负债", "收入"}) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setOptionContent(text);
            options.add(option);
        }
        title.setOptions(options);
        title.setAnswers(Collections.singletonList(answer));
        return title;
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Job: a chapter paper (source 2, not started) opens the answer page, which asks for the paper and shows its questions. */
    @Test
    public void answerPageOpensForAPaper() {
        new QbankLauncher(app, 2, -1).setPaperId("1001").setPaperName("第一章 总论").launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("QBANK_ID"));

        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, started).setup().get();
        ViewPager pager = page.findViewById(R.id.qbank_answer_vp_title);
        // Without a network the paper request stays pending: no question pages yet.
        assertNull(pager.getAdapter());

        // The paper arrives as the server sends it: one type with two questions.
        TitleTypeEntity type = new TitleTypeEntity();
        type.setTypeName("单项选择题");
        type.setTitles(new ArrayList<>(Arrays.asList(choice(11, "下列属于会计要素的是", "A"), choice(12, "资产减负债等于", "C"))));
        PaperEntity paper = new PaperEntity();
        paper.setName("第一章 总论");
        paper.setStatus(-1);
        paper.setTotalCount(2);
        paper.setTitleTypes(new ArrayList<>(Collections.singletonList(type)));
        page.mViewModel.applyPaper(paper);
        shadowOf(Looper.getMainLooper()).idle();

        // Two question pages plus the answer card page at the end.
        assertEquals(3, pager.getAdapter().getCount());
        View first = page.getSupportFragmentManager().getFragments().get(0).getView();
        assertNotNull(findText(first, "下列属于会计要素的是"));

        // Practice mode: tapping option A answers the question, and it is right.
        findText(first, "A. ").performClick();
        TitleEntity answered = page.mViewModel.getTitleAt(0);
        assertEquals(Collections.singletonList("A"), answered.getUserAnswers());
        assertEquals(1, answered.getStatus());
        // The analysis (QbankAnalyzeView) shows the right answer and the user's answer.
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_my_answer)).getText().toString());
    }

    /** Rule: the launcher picks the screen by paper state and source: finished papers open their report, a mock contest its introduction. */
    @Test
    public void launcherPicksScreenByPaperState() {
        new QbankLauncher(app, 2, 100).setUserPaperNumber("u-77").launch();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("u-77", report.getStringExtra("QBANK_USERPAPERNUMBER"));

        new QbankLauncher(app, 9, 100).setUserPaperNumber("u-78").setExamId(5).setExamGameEndTime(1L)
                .setMockType(1).setClassifyId("c1").launch();
        assertEquals(QbankModelTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A mock contest not yet started shows its introduction first.
        new QbankLauncher(app, 9, -1).setPaperId("p9").setExamId(5).setExamGameEndTime(1L)
                .setMockType(1).setClassifyId("c1").launch();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A mock contest without its end time is refused: nothing opens.
        new QbankLauncher(app, 9, -1).setPaperId("p9").setExamId(5).launch();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
