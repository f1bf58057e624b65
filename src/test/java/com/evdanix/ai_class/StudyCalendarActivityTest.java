package com.evdanix.ai_class;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.ai_class.ui.studycalendar.utils.CalendarDayBuilder;
import com.evdanix.tool_core.utils.DateUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyCalendarActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /** The study calendar opens on this month: its title and the bare month grid before the courses arrive. */
    @Test
    public void opensOnThisMonth() {
        StudyCalendarActivity activity = Robolectric.buildActivity(StudyCalendarActivity.class).setup().get();

        int year = Integer.parseInt(DateUtils2.getCurrentYear());
        int month = Integer.parseInt(DateUtils2.getCurrentMonth());
        TextView monthText = activity.findViewById(R.id.study_calendar_month_tv);
        assertEquals(year + "年" + month + "月", monthText.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.study_calendar_rv);
        assertEquals(new CalendarDayBuilder().buildMonthDays(year, month).size(), grid.getAdapter().getItemCount());
    }
}
