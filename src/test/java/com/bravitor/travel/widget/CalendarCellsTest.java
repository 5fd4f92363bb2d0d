/*
 * Two checks on the calendar widget. DayStyle.getWeekDay maps a header column to a weekday for a
 * given first day of the week. A DateWidgetDayCell reused through setData must drop the adult and
 * child prices of the day it showed before.
 */
package com.bravitor.travel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bravitor.travel.api.LineDateDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarCellsTest {

    /** The calendar's week starts on Monday: the header runs Monday to Saturday, then Sunday. */
    @Test
    public void mondayFirstHeader() {
        int[] expected = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
        for (int i = 0; i < 7; i++) {
            // Calendar numbers Sunday 1 and Saturday 7. So MONDAY (2) plus column 6 gives 8, which
            // has to wrap round to SUNDAY (1).
            assertEquals(expected[i], DayStyle.getWeekDay(i, Calendar.MONDAY));
        }
    }

    /** Cells are reused month after month: a day without a price drops the price the cell showed before. */
    @Test
    public void reusedCellTakesTheNewDayAndDropsTheOldPrice() {
        Application app = RuntimeEnvironment.getApplication();
        DateWidgetDayCell cell = new DateWidgetDayCell(app, 40, 40, 16);
        LineDateDetailEntity price = new LineDateDetailEntity();
        price.setChengRenJia("120");
        price.setErTongJia("60");
        // The seven-argument setData takes a price entity. The six-argument call below has none,
        // and the test expects it to clear both price fields.
        cell.setData(2014, Calendar.MARCH, 5, false, false, Calendar.MARCH, price);
        assertEquals("120", cell.chengRenJia);

        cell.setData(2014, Calendar.APRIL, 5, false, true, Calendar.APRIL);
        assertNull(cell.chengRenJia);
        assertNull(cell.erTongJia);
        // The date reported must be the day given to the latest setData, not the earlier one.
        Calendar date = cell.getDate();
        assertEquals(2014, date.get(Calendar.YEAR));
        assertEquals(Calendar.APRIL, date.get(Calendar.MONTH));
        assertEquals(5, date.get(Calendar.DAY_OF_MONTH));
    }
}
