package com.evdanix.qbank.ui.answer;

import com.evdanix.qbank.Served;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.view.QbankAnalyzeView;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer analysis (QbankAnalyzeView) as the answer page shows it. */
@RunWith(RobolectricTestRunner.class)
public class QbankAnalyzeViewTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Served.chooseExam(app);
        Served.signIn();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Job: "view the analysis" of a finished chapter paper opens the answer page in analysis mode; each question shows its analysis with the answers, statistics, video analysis and exam points as the server keeps them, and a point opens its details. */
    @Test
    public void finishedPaperShowsAnalysisWithPoints() {
        // The first question answered wrong (B for A), the others right.
        String userPaperId = Served.handIn(2, "80111", "B", "B", "A");
        new QbankLauncher(app, 2, 100).setUserPaperNumber(userPaperId).setReportType(1).launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, started).setup().get();
        Served.until(() -> !page.getSupportFragmentManager().getFragments().isEmpty()
                && findAnalyzeView(page.getSupportFragmentManager().getFragments().get(0).getView()) != null);

        View question = page.getSupportFragmentManager().getFragments().get(0).getView();
        QbankAnalyzeView analysis = findAnalyzeView(question);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertEquals("A", text(analysis, R.id.tv_answer));
        assertEquals("B", text(analysis, R.id.tv_my_answer));
        assertEquals(app.getResources().getColor(R.color.nqbank_daynight_group19),
                ((TextView) analysis.findViewById(R.id.tv_my_answer)).getCurrentTextColor());
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.anserinfo_danxuan).getVisibility());
        assertTrue(text(analysis, R.id.tv_answer_analyze_content).contains("会计基本假设包括会计主体"));
        // No voice analysis for this question; its video analysis opens the video page.
        assertEquals(View.GONE, analysis.findViewById(R.id.rl_voice).getVisibility());
        Tap.on(analysis.findViewById(R.id.iv_video_pic));
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(QbankVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1001", video.getStringExtra("videoId"));

        // The exam point chip shows the deepest point; tapping it opens the point's chain and frequency.
        RecyclerView points = analysis.findViewById(R.id.rcv_point);
        assertEquals(View.VISIBLE, points.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        TextView chip = points.getChildAt(0).findViewById(R.id.tv_point);
        assertEquals("会计基本假设与职能", chip.getText().toString());
        Tap.on(chip);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("qbank_ponit_info");
        assertNotNull(info);
        assertEquals("会计基本假设与职能>会计概述", info.getArguments().getString("key_point"));
        assertEquals(3, info.getArguments().getInt("key_ponitFrequency"));
    }

    private static TitleEntity judge(int status, double score, double userScore) {
        TitleEntity title = new TitleEntity();
        title.setTypeModel(6);
        title.setStatus(status);
        title.setScore(score);
        title.setUserScore(userScore);
        title.setAnswers(Collections.singletonList("正确。权责发生制以权利和责任的发生为准。"));
        return title;
    }

    /** Rule: a judge question's analysis grades itself by mode: a finished exam (mode 3) shows the score, green only at full marks; practice shows the right/wrong icon, and "未做题" for an unanswered one; an unfinished paper shows no grading. */
    @Test
    public void judgeQuestionGradingFollowsPaperMode() {
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        QbankAnalyzeView analysis = new QbankAnalyzeView(activity);

        analysis.setData(judge(1, 2, 2), 100, 3, 3);
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.rl_zwpj).getVisibility());
        assertEquals("自我判分", text(analysis, R.id.tv_zwpj_text));
        assertEquals("2.0分", text(analysis, R.id.tv_grade));
        assertEquals(app.getResources().getColor(R.color.nqbank_daynight_group13), ((TextView) analysis.findViewById(R.id.tv_grade)).getCurrentTextColor());
        assertTrue(text(analysis, R.id.tv_panduan_reason).startsWith("正确。"));

        analysis.setData(judge(0, 2, 1), 100, 3, 3);
        assertEquals("1.0分", text(analysis, R.id.tv_grade));
        assertEquals(app.getResources().getColor(R.color.nqbank_daynight_group7), ((TextView) analysis.findViewById(R.id.tv_grade)).getCurrentTextColor());

        analysis.setData(judge(-1, 2, 0), 100, 2, 2);
        assertEquals("自我评价", text(analysis, R.id.tv_zwpj_text));
        assertEquals("未做题", text(analysis, R.id.tv_grade));
        assertEquals(View.GONE, analysis.findViewById(R.id.iv_zzpf_state).getVisibility());

        // Still answering (state 2): the reference answer only, no grading.
        analysis.setData(judge(1, 2, 2), 2, 2, 2);
        assertEquals(View.GONE, analysis.findViewById(R.id.rl_zwpj).getVisibility());
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.tv_panduan_reason).getVisibility());
    }

    private static QbankAnalyzeView findAnalyzeView(View view) {
        if (view instanceof QbankAnalyzeView) return (QbankAnalyzeView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                QbankAnalyzeView found = findAnalyzeView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
