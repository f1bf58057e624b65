package com.evdanix.ai_class;

import android.app.Application;
import android.content.Intent;

import com.evdanix.ai_class.ui_new.course.view.work.WorkActivity;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * One test per class: the question bank's answer page is started through tool_core's AppContext, which keeps the
 * first Application of the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** The class's homework page (家庭作业) of class 301, loaded from the server. */
    static WorkActivity openHomework(SignedInStudent student, String shown) {
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        Intent intent = new Intent(app, WorkActivity.class).putExtra("classBean", student.classBean(301));
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(work).contains(shown));
        return work;
    }

    /** Taps a lesson's homework, answers the question bank's paper that opens (one letter a question) and hands it in. */
    static void handIn(WorkActivity work, String lesson, String... answers) {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStudent.tapRowWith(work, lesson);
        QbankAnswerActivity page = Robolectric.buildActivity(QbankAnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedInStudent.waitFor(() -> page.mViewModel.isLoaded());
        for (int i = 0; i < answers.length; i++) {
            page.mViewModel.getTitleAt(i).setUserAnswers(Arrays.asList(answers[i]));
        }
        page.mViewModel.submitAnswers(3, true);
        // Handed in, the answer page opens the paper's report.
        SignedInStudent.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    /** A lesson's homework handed in through the question bank's answer page is scored: the class's homework list shows its accuracy. */
    @Test
    public void handedInHomeworkShowsItsScore() {
        SignedInStudent student = SignedInStudent.signIn();
        // Paper 80111: the first two questions right, the third wrong.
        handIn(openHomework(student, "会计概述"), "会计概述", "A", "B", "B");

        openHomework(student, "正确率67%");
    }
}
