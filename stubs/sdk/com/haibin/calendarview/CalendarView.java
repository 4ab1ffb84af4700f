// Stand-in for the haibin CalendarView library (not served): a month grid built from TextViews.
// Tapping a day selects it (listener told with isClick true); a horizontal fling shows the next or
// previous month and selects its first day (today in the current month), as does scrollToCurrent()
// for today (isClick false). showYearSelectLayout() swaps the grid for twelve years around the given
// one; tapping a year shows the same month of that year and reports it to OnYearChangeListener.
// Days given to setSchemeDate() are drawn in their scheme colour. A new OnDateSelectedListener is told
// the current selection (today at first, isClick false).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int ACCENT = 0xFF3F9FE0;
    private final LinearLayout monthGrid;
    private final LinearLayout yearGrid;
    private final GestureDetector gestures;
    private int year = getCurYear();
    private int month = getCurMonth();
    private Calendar selected = day(year, month, getCurDay());
    private List<Calendar> schemes = new ArrayList<>();
    private OnDateSelectedListener dateListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to LinearLayout, so any calendar styling set in XML is ignored.
     * The library reads its own layout attributes for colours, heights and week start; this stub
     * fixes them in code: a Sunday-first week, 40dp rows and one accent colour.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthGrid = grid(7, 7);
        yearGrid = grid(4, 3);
        yearGrid.setVisibility(GONE);
        for (int i = 0; i < 7; i++) {
            cell(monthGrid, 0, i).setText("日一二三四五六".substring(i, i + 1));
        }
        // A month changes only on a finished fling. There is no dragging or page animation, unlike
        // the library, which pages through months in a ViewPager.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (monthGrid.getVisibility() != VISIBLE || Math.abs(vx) < Math.abs(vy)) return false;
                month += vx < 0 ? 1 : -1;
                year += month > 12 ? 1 : month < 1 ? -1 : 0;
                month = (month + 11) % 12 + 1;
                boolean current = year == getCurYear() && month == getCurMonth();
                select(day(year, month, current ? getCurDay() : 1), false);
                return true;
            }
        });
        render();
    }

    private LinearLayout grid(int rows, int cols) {
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < cols; c++) {
                TextView t = new TextView(getContext());
                t.setGravity(Gravity.CENTER);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) tapped(v.getParent().getParent() == yearGrid, (Integer) v.getTag());
                    }
                });
                row.addView(t, new LayoutParams(0, height, 1));
            }
            grid.addView(row);
        }
        addView(grid);
        return grid;
    }

    private TextView cell(LinearLayout grid, int row, int col) {
        return (TextView) ((LinearLayout) grid.getChildAt(row)).getChildAt(col);
    }

    private void tapped(boolean isYear, int value) {
        if (!isYear) {
            select(day(year, month, value), true);
            return;
        }
        year = value;
        yearGrid.setVisibility(GONE);
        monthGrid.setVisibility(VISIBLE);
        render();
        if (yearListener != null) yearListener.onYearChange(value);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        render();
        if (dateListener != null) dateListener.onDateSelected(day, isClick);
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            TextView t = cell(monthGrid, 1 + i / 7, i % 7);
            int d = i - first + 1;
            boolean in = d >= 1 && d <= days;
            boolean sel = in && selected.isDay(year, month, d);
            Calendar scheme = null;
            for (Calendar s : schemes) if (in && s.isDay(year, month, d)) scheme = s;
            t.setText(in ? String.valueOf(d) : "");
            t.setTag(in ? d : null);
            t.setBackgroundColor(sel ? ACCENT : Color.TRANSPARENT);
            t.setTextColor(sel ? Color.WHITE : scheme != null ? (scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : Color.RED)
                    : in && year == getCurYear() && month == getCurMonth() && d == getCurDay() ? ACCENT : Color.DKGRAY);
            monthGrid.getChildAt(1 + i / 7).setVisibility(i / 7 * 7 < first + days ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestures.onTouchEvent(ev)) ev.setAction(MotionEvent.ACTION_CANCEL); // a fling is no tap
        return super.dispatchTouchEvent(ev);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** 1..12 */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent() {
        year = getCurYear();
        month = getCurMonth();
        yearGrid.setVisibility(GONE);
        monthGrid.setVisibility(VISIBLE);
        select(day(year, month, getCurDay()), false);
    }

    /** Offers the years year-5 .. year+6 in place of the month grid. */
    public void showYearSelectLayout(int year) {
        for (int i = 0; i < 12; i++) {
            TextView t = cell(yearGrid, i / 3, i % 3);
            t.setText(String.valueOf(year - 5 + i));
            t.setTag(year - 5 + i);
            t.setTextColor(year - 5 + i == this.year ? ACCENT : Color.DKGRAY);
        }
        monthGrid.setVisibility(GONE);
        yearGrid.setVisibility(VISIBLE);
    }

    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes = schemeDates == null ? new ArrayList<Calendar>() : schemeDates;
        render();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
        if (listener != null) listener.onDateSelected(selected, false);
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }
}
