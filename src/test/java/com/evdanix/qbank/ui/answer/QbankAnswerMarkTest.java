package com.evdanix.qbank.ui.answer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.evdanix.qbank.api.QbankLauncher;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerFragmentViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankAnswerMarkTest {

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static PaperEntity paper(int status) {
        TitleEntity title = new TitleEntity();
        title.setTitleId(41);
        title.setTypeModel(1);
        title.setTypeName("单项选择题");
        title.setStatus(-1);
        title.setDes("会计的基本职能是");
        ArrayList<TitleEntity.OptionEntity> options = new ArrayList<>();
        for (String content : new String[]{"核算与监督", "预测与决策"}) {
            TitleEntity.OptionEntity option = new TitleEntity.OptionEntity();
            option.setOptionContent(content);
            options.add(option);
        }
        title.setOptions(options);
        title.setAnswers(Collections.singletonList("A"));
        TitleTypeEntity type = new TitleTypeEntity();
        type.setTypeName("单项选择题");
        type.setTitles(new ArrayList<>(Collections.singletonList(title)));
        PaperEntity paper = new PaperEntity();
        paper.setName("第一章 总论");
        paper.setStatus(status);
        paper.setUserPaperId("up-9");
        paper.setTotalCount(1);
        paper.setTitleTypes(new ArrayList<>(Collections.singletonList(type)));
        return paper;
    }

    /** Rule: while a paper is being answered a question can be marked (the mark the answer card shows); the mark comes back from the server as the new state; a finished paper offers no mark. */
    @Test
    public void questionCanBeMarkedOnlyWhileAnswering() {
        Application app = RuntimeEnvironment.getApplication();
        new QbankLauncher(app, 2, -1).setPaperId("1002").launch();
        Intent started = shadowOf(app).getNextStartedActivity();
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, started).setup().get();
        page.mViewModel.applyPaper(paper(-1));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment question = page.getSupportFragmentManager().getFragments().get(0);
        TextView mark = findText(question.getView(), "标记");
        assertNotNull(mark);
        // The request waits for the network; the server's answer then sets the mark.
        mark.performClick();
        ViewModelProviders.of(question).get(QbankAnswerFragmentViewModel.class).getLiveData().setValue(1);
        assertEquals(1, page.mViewModel.getTitleAt(0).getHadMarked());
        assertEquals("取消标记", mark.getText().toString());

        // Analysis of a finished paper: no mark.
        QbankAnswerActivity analysis = Robolectric.buildActivity(QbankAnswerActivity.class,
                new Intent(app, QbankAnswerActivity.class).putExtra("QBANK_PAPER_SOURCE", 2).putExtra("QBANK_PAPER_STATE", 100).putExtra("QBANK_ID", "u-3")).setup().get();
        analysis.mViewModel.applyPaper(paper(100));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findText(analysis.getSupportFragmentManager().getFragments().get(0).getView(), "标记"));
    }
}
