package com.evdanix.ai_class;

import com.evdanix.ai_class.ui_new.course.view.work.WorkActivity;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alone in its class for the reason HomeworkTest gives. */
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
}
