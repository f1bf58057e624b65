/*
 * Opens the open mock exam page for exam 601, waits until its action button shows the ready text,
 * taps the ongoing-mocks link and checks that the started intent names OngoingMockActivity with
 * class id 3002. It then builds that list from the same intent, waits for the two rows the server
 * returns, and checks that tapping the second row asks for OpenMockActivity with exam 602. Before
 * each test, setUp sets up Fresco, picks SKU 1 and signs a new user in.
 */
package com.evdanix.mock;

import com.evdanix.qbank.Served;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.mock.view.OngoingMockActivity;
import com.evdanix.mock.view.OpenMockActivity;
import com.evdanix.tool_core.Tap;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;



import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OngoingMockPageTest {

    @Before
    public void setUp() {
        // Guarded so the initialization happens only once in the JVM, in the first test that gets
        // here; the pages' image views need Fresco.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // Writes SKU 1 and subject 201 into each store the modules read. It runs before any
        // activity is built so the pages find the exam already chosen.
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
    }

    /**
     * Job: the open mock's "ongoing mocks" link lists its class's ongoing mocks from the server; a row opens that
     * exam's page.
     */
    @Test
    public void ongoingLinkListsClassMocksAndRowOpensItsPage() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OpenMockActivity.class);
        detail.putExtra(OpenMockActivity.EXTRA_MOCK_EXAM_ID, 601);
        detail.putExtra(OpenMockActivity.EXTRA_SKU, Served.SKU);
        OpenMockActivity mockPage = Robolectric.buildActivity(OpenMockActivity.class, detail).setup().get();
        TextView action = mockPage.findViewById(R.id.tv_open_mock_action);
        // The link is tapped only after the detail's answer has been shown; until() idles the main
        // looper and then polls.
        Served.until(() -> "立即考试".contentEquals(action.getText()));

        Tap.on(mockPage.findViewById(R.id.tv_open_mock_ongoing));
        // Robolectric only records the start, so the list activity is built by hand from this
        // intent below.
        Intent ongoing = Shadows.shadowOf(mockPage).getNextStartedActivity();
        assertEquals(OngoingMockActivity.class.getName(), ongoing.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(3002, ongoing.getIntExtra(OngoingMockActivity.EXTRA_CLASS_ID, 0));

        OngoingMockActivity list = Robolectric.buildActivity(OngoingMockActivity.class, ongoing).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_ongoing_mocks);
        Served.until(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // A further idle lets the RecyclerView lay out its rows, so the view at child index 1
        // exists before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View second = rows.getChildAt(1);
        assertEquals("初级会计实务考前估分", ((TextView) second.findViewById(R.id.tv_mock_name)).getText().toString());
        Tap.on(second.findViewById(R.id.rl_content_layout));
        // Runs the work the click posted before the recorded start is read from the list activity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(OpenMockActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(602, opened.getIntExtra(OpenMockActivity.EXTRA_MOCK_EXAM_ID, 0));
    }
}
