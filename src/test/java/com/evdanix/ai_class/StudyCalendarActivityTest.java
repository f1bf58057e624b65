package com.evdanix.ai_class;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.ai_class.ui.studycalendar.utils.CalendarDayBuilder;

import com.evdanix.tool_core.Tap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyCalendarActivityTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** The calendar once this month's lessons and the sign-in state have come from the server. */
    private static StudyCalendarActivity openLoaded() {
        StudyCalendarActivity activity = Robolectric.buildActivity(StudyCalendarActivity.class).setup().get();
        ImageView daka = activity.findViewById(R.id.study_calendar_daka_iv);
        SignedInStudent.waitFor(() -> daka.getDrawable() != null && SignedInStudent.texts(activity).stream().anyMatch(t -> t.startsWith("累计打卡")));
        return activity;
    }

    /** A tapped day shows the lessons the month brought for it: the 精讲班's live lesson three days on (or a week back when that is next month). */
    @Test
    public void showsTheMonthsLessons() {
        SignedInStudent.signIn();
        StudyCalendarActivity activity = openLoaded();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        String lesson = "应收及预付款项";
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            day.add(Calendar.DAY_OF_MONTH, -10);
            lesson = "货币资金";
        }

        SignedInStudent.tapRowWith(activity, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // the day's lessons come with the month's data, a request of its own beside the sign-in state's (or, before it, with the day's)
        final String shown = lesson;
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains(shown));
        List<String> texts = SignedInStudent.texts(activity);
        assertTrue(texts.toString(), texts.contains(lesson));
        assertTrue(texts.toString(), texts.contains("19:00 - 21:00"));
    }

    /** Today's check-in stays: the calendar opened again shows today signed and one day in all. */
    @Test
    public void checkInStaysSigned() {
        SignedInStudent.signIn();
        StudyCalendarActivity activity = openLoaded();
        Tap.on(activity.findViewById(R.id.study_calendar_daka_iv));
        SignedInStudent.waitFor(() -> SignedInStudent.texts(activity).contains("累计打卡1天"));

        StudyCalendarActivity again = openLoaded();
        Calendar today = Calendar.getInstance();
        List<CalendarDayBean> days = new CalendarDayBuilder().buildMonthDays(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        int cell = 0;
        while (days.get(cell).getDay() != today.get(Calendar.DAY_OF_MONTH)) {
            cell++;
        }
        final int todays = cell;
        RecyclerView grid = again.findViewById(R.id.study_calendar_rv);
        // today's sign-in mark comes with the month's data, a request of its own beside the sign-in state's
        SignedInStudent.waitFor(() -> !SignedInStudent.texts(again).isEmpty()
                && grid.findViewHolderForAdapterPosition(todays).itemView.findViewById(R.id.calendar_item_sign_iv).getVisibility() == View.VISIBLE);
        ImageView daka = again.findViewById(R.id.study_calendar_daka_iv);
        assertEquals(R.drawable.ai_v468_calendar_yidaka, shadowOf(daka.getDrawable()).getCreatedFromResId());
        assertEquals("累计打卡1天", ((TextView) again.findViewById(R.id.study_calendar_total_day_tv)).getText().toString());
    }
}
