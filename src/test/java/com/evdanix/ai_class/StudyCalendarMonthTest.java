/*
 * Plain JUnit test of CalendarDayBuilder's month grid; it needs no Android runtime.
 */
package com.evdanix.ai_class;

import com.evdanix.ai_class.entity.CalendarDayBean;
import com.evdanix.ai_class.ui.studycalendar.utils.CalendarDayBuilder;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class StudyCalendarMonthTest {

    /** December 2026 starts on a Tuesday: the study calendar shows two blank cells, then days 1..31. */
    @Test
    public void monthStartsAfterBlankCells() {
        List<CalendarDayBean> days = new CalendarDayBuilder().buildMonthDays(2026, 12);

        // Two blank cells plus 31 days give 33 entries. The blanks carry day 0, so day 1 sits at
        // index 2 and day 31 at index 32.
        assertEquals(33, days.size());
        assertEquals(0, days.get(1).getDay());
        assertEquals(1, days.get(2).getDay());
        assertEquals(12, days.get(2).getMonth());
        assertEquals(31, days.get(32).getDay());
    }
}
