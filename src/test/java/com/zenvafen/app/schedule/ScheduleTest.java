/*
 * Tests the schedule tab against CalendarProvider, an in-memory calendar holding one calendar row.
 * Events are inserted straight through the content resolver, and the tab is opened by clicking the
 * third button of the tab bar. Screens are compared as '|'-joined texts of the visible views. The
 * day list is read by building every adapter row, and calendar cells are clicked by a depth-first
 * search for a matching text. All times come from today's date, so the checks hold on whatever day
 * the tests run.
 */
package com.zenvafen.app.schedule;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.app.AddScheduleActivity;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.fragment.ScheduleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * today is read once per test instance; y, m (1-based) and d come from it, and at() builds
     * event times in the same month.
     */
    private final Calendar today = Calendar.getInstance();
    private final int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
    /**
     * The chosen day is 14 or 15, so day - 1 and day + 2 stay inside any month; for example, on
     * the 15th the day is 14 and the taps touch days 13 to 16.
     */
    private final int day = d == 15 ? 14 : 15; // a day of this month other than today
    private ContentResolver resolver;
    private MainActivity main;
    private View tab;

    @Before
    public void provider() {
        resolver = AppApplication.getInstance().getContentResolver(); // the calendar provider TestAppApplication gives
    }

    private void openTab() {
        main = Stub.login("zhangsan", "123456");
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) tab = f.getView();
        }
    }

    @Test
    public void tabOpensOnTodayWithItsEvents() {
        event("早会", at(d, 8, 0), at(d, 9, 0));
        openTab();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // In order, the toolbar's visible texts are month and day, year, the today label and the
        // day number.
        assertEquals(m + "月" + d + "日|" + y + "|今日|" + d + "|", texts(tab.findViewById(R.id.rl_tool), new StringBuilder()));
        // The list starts with today's header, then the 8:00 to 9:00 event as title and time
        // range.
        assertEquals(m + "月" + d + "日|早会|08:00 - 09:00|", rows());
    }

    @Test
    public void monthDayLabelOpensTheYearPicker() {
        openTab();
        tab.findViewById(R.id.tv_month_day).performClick();
        // After the tap the label shows only the year, and the year and lunar texts are hidden.
        assertEquals(y + "|", texts(tab.findViewById(R.id.tv_month_day), new StringBuilder()));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_year).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_lunar).getVisibility());
    }

    @Test
    public void chosenDayListsItsEvents() {
        event("周会", at(day, 14, 0), at(day, 15, 30));
        // An overnight event ending at 08:00 on the chosen day is listed with its start date, and
        // the next day's event is left out.
        event("夜班", at(day - 1, 22, 0), at(day, 8, 0));
        event("出差", at(day + 1, 9, 0), at(day + 1, 10, 0));
        openTab();
        tap(String.valueOf(day));
        assertEquals(m + "月" + day + "日|周会|14:00 - 15:30|夜班|" + m + "月" + (day - 1) + "日 22:00 - 08:00|", rows());
        // The last cursor from the provider must have been closed by the tab after reading it.
        assertTrue(CalendarProvider.last.isClosed());
        tap(String.valueOf(day + 2));
        // A day with no events shows only its header and the 暂无日程 row.
        assertEquals(m + "月" + (day + 2) + "日|暂无日程|", rows());
    }

    @Test
    public void addedEventIsListedOnItsDay() {
        openTab();
        tap(String.valueOf(day));
        // The add button must start AddScheduleActivity with the chosen day, which the recorded
        // intent carries into the form's date field.
        tab.findViewById(R.id.fab).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        AddScheduleActivity add = Robolectric.buildActivity(AddScheduleActivity.class, intent).setup().get();
        assertEquals(y + "年" + m + "月" + day + "日", ((TextView) add.findViewById(R.id.add_schedule_date)).getText().toString());
        ((EditText) add.findViewById(R.id.add_schedule_title)).setText("评审");
        time(add, R.id.add_schedule_start, 14, 0);
        time(add, R.id.add_schedule_end, 15, 30);
        add.findViewById(R.id.add_schedule_save).performClick();
        // Runs the save work posted to the main looper, so the toast and finish have happened
        // before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("添加日程成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The event is in the device's calendar; choosing the day lists it.
        Cursor ev = resolver.query(Events.CONTENT_URI, new String[]{"calendar_id", "dtstart"}, null, null, null);
        assertTrue(ev.moveToFirst());
        assertEquals(1, ev.getLong(0));
        assertEquals(at(day, 14, 0), ev.getLong(1));
        // Tapping the day again reloads the list, which now includes the saved event.
        tap(String.valueOf(day));
        assertEquals(m + "月" + day + "日|评审|14:00 - 15:30|", rows());
    }

    /** The texts of the visible TextViews under v, each followed by '|'. */
    private static String texts(View v, StringBuilder sb) {
        // A hidden view and everything under it are skipped; a TextView's own text comes before
        // its children's.
        if (v.getVisibility() != View.VISIBLE) return sb.toString();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb.toString();
    }

    /** The day list, its header line first. */
    private String rows() {
        ListView list = (ListView) tab.findViewById(R.id.calendarlistview);
        ListAdapter a = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // Each row is built afresh from the adapter, so rows below the screen are included.
        for (int i = 0; i < a.getCount(); i++) texts(a.getView(i, null, list), sb);
        return sb.toString();
    }

    /** Taps the visible cell of the month view or year picker that shows this text. */
    private void tap(String s) {
        tap(tab.findViewById(R.id.calendarView), s);
    }

    /**
     * Searches depth-first and clicks the first visible TextView whose text equals s. It returns
     * true only when performClick reports a handled click, which ends the search.
     */
    private static boolean tap(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    /**
     * Clicking the field opens a time picker; the time is set on the latest dialog, which is then
     * confirmed with its positive button.
     */
    private static void time(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Seconds and milliseconds are zeroed so times compare exactly; for example, at(15, 14, 0) is
     * 14:00:00.000 on the 15th of this month in the default time zone.
     */
    private long at(int dayOfMonth, int hour, int minute) {
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Writes straight to the provider as calendar 1, so the events exist before the tab loads
     * them.
     */
    private void event(String title, long start, long end) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", 1);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("dtend", end);
        resolver.insert(Events.CONTENT_URI, v);
    }
}
