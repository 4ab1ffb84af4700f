/*
 * Shows a month calendar with a header for the selected date, and under it a list of the device's
 * calendar events that overlap the chosen day. Selecting a date updates the header labels and
 * mYear, stores the date as selectymd, and rebuilds the list. The list comes from a query of the
 * system calendar provider, filtered by each event's start and end time. Tapping the month-day
 * label opens the year picker. The floating button opens AddScheduleActivity with selectymd and
 * today's year, month and day.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.AddScheduleActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.SystemCalendarAdapter;
import com.zenvafen.app.data.SystemCalendar;
import com.zenvafen.app.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends BaseFragment implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    @Bind(R.id.calendarView)
    CalendarView mCalendarView;
    @Bind(R.id.tv_month_day)
    TextView mTextMonthDay;
    @Bind(R.id.tv_year)
    TextView mTextYear;
    @Bind(R.id.tv_lunar)
    TextView mTextLunar;
    @Bind(R.id.tv_current_day)
    TextView mTextCurrentDay;
    @Bind(R.id.fab)
    FloatingActionButton floatingActionButton;
    @Bind(R.id.rl_tool)
    RelativeLayout mRelativeTool;
    @Bind(R.id.calendarlinearlayout)
    LinearLayout linearLayout;
    @Bind(R.id.calendarlistview)
    ListView listView;
    private int mYear;
    /**
     * Found by id in initView; its expanded state decides how the month-day label reacts to taps.
     */
    CalendarLayout mCalendarLayout;
    String selectday;
    private static String TAG = "ScheduleFragment";
    String selectymd;
    ArrayList<SystemCalendar> arrayList;
    private SystemCalendarAdapter systemCalendarAdapter;
    View headerview;
    TextView nowselectday;


    private static String calanderEventURL = "";


    @Override
    public void onDestroyView() {
        // Detaches the header that initView added before the base class teardown runs.
        listView.removeHeaderView(headerview);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.schedule_layout;
    }

    @Override
    protected void initView() {
        headerview = View.inflate(getActivity(), R.layout.calendarlistviewheader, null);
        nowselectday = (TextView) headerview.findViewById(R.id.item_calendar_day);
        ViewGroup.LayoutParams layoutParams = mRelativeTool.getLayoutParams();
        // The toolbar height is the status bar height plus 49dp, converted to pixels by ViewUtils.
        layoutParams.height = ViewUtils.getStatusBarHeight(getContext()) + ViewUtils.dp2px(49,getContext());
        mRelativeTool.setLayoutParams(layoutParams);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.checkColor));


        mStatusBarView.setVisibility(View.GONE);
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the calendar is collapsed, only the year selector opens. When it is
                // expanded, the lunar and year labels are also hidden and the month-day label
                // shows the year, until onDateSelected restores them.
                if(!mCalendarLayout.isExpand()){
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        mView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarLayout = (CalendarLayout) mView.findViewById(R.id.calendarLayout);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        // mYear starts at today's year and then follows the last selected date; it is the year the
        // selector opens at.
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        // selectymd uses unpadded numbers in the form year+年+month+月+day+日 and is the value later
        // sent as the ymd extra.
        selectymd = mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日";
        // The header is added once here; onDateSelected later sets its text to the selected month
        // and day.
        listView.addHeaderView(headerview);



    }

    @Override
    protected void initData() {

        List<Calendar> schemes = new ArrayList<>();
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();

        // Passes an empty list, so no date carries a scheme marker.
        mCalendarView.setSchemeDate(schemes);
    }

    /**
     * Builds a calendar cell for the given date, marked with the given color and text. It also
     * adds three extra schemes: a default Scheme and two that carry a fixed ARGB color with their
     * own labels.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }


    @Override
    protected void initListener() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddScheduleActivity.class);
                // ymd carries the selected date string, while year, mouth and day come from the
                // getCur methods, which give today's date.
                intent.putExtra("ymd", selectymd);
                intent.putExtra("year",mCalendarView.getCurYear());
                intent.putExtra("mouth",mCalendarView.getCurMonth());
                intent.putExtra("day",mCalendarView.getCurDay());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {


    }


    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }


    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // selectday is month+月+day+日 and feeds both the header label and selectymd.
        selectday = calendar.getMonth() + "月" + calendar.getDay() + "日";
        selectymd = calendar.getYear() + "年" + selectday;
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(selectday);
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

        //刷新日历表
        arrayList = new ArrayList<>();
        // A new list and a new adapter are built on every selection, so earlier results are
        // dropped rather than merged. The adapter also keeps the selected year, month and day.
        systemCalendarAdapter = new SystemCalendarAdapter(getActivity(), arrayList, calendar.getYear(), calendar.getMonth(), calendar.getDay());
        //这里判断手机的系统版本，不同版本的手机对应的日历提供器的URL也是不一样的
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            // The provider URI is chosen by SDK level and stored in the static field before the
            // query below uses it.
            calanderEventURL = "content://com.android.calendar/events";
        } else {
            calanderEventURL = "content://calendar/events";
        }

        //在android中可以通过Uri类查询系统信息。这里使用了calanderEventURL字符串封装了系统日历提供器的URL。
        // 然后调用getContext().getContentResolver().query()方法，查询所有日程记录，再筛选出与所选日期相交的日程。
        // 这里使用contentResolver的query方法查询，返回的就是Cursor类型，类似于JDBC中的ResultSet对象。
        Cursor calendarCursor = getContext().getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
        long timeFrom = 0;
        // Each event row becomes a SystemCalendar. dtstart and dtend are read as strings and
        // parsed as epoch milliseconds when the rows are filtered.
        while (calendarCursor.moveToNext()) {
            String start = calendarCursor.getString(calendarCursor.getColumnIndex("dtstart"));
            String end = calendarCursor.getString(calendarCursor.getColumnIndex("dtend"));
            String title = calendarCursor.getString(calendarCursor.getColumnIndex("title"));
            String id = calendarCursor.getString(calendarCursor.getColumnIndex("_id"));
            SystemCalendar systemCalendar = new SystemCalendar();
            systemCalendar.setId(id);
            systemCalendar.setStatct(0);
            systemCalendar.setEndTime(end);
            systemCalendar.setStartTime(start);
            systemCalendar.setTitle(title);
            // timeFrom is local midnight of the selected day, parsed from an unpadded yyyy-M-d
            // string; if parsing throws, timeFrom keeps its previous value. An event is kept
            // unless it ends at or before timeFrom, or starts at or after timeFrom + 86,400,000
            // ms. With timeFrom = T, an event from T - 1h to T + 1h stays, while one ending
            // exactly at T is dropped. A missing end or start, either null or the text "null",
            // skips that test.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String sd = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                long time = sdf.parse(sd).getTime();
                timeFrom=time;
                Log.i(TAG, "onDateSelected:     " + sd + "   " + timeFrom);
            } catch (Exception ex) {
            }

            // 只保留与所选日期当天有交集的日程
            if (!"null".equals(end)&&end!=null&&Long.parseLong(end) <= timeFrom) {

            }else if (!"null".equals(start)&&start!=null&&Long.parseLong(start) >= timeFrom + 1000*60*60*24) {

            }else arrayList.add(systemCalendar);
            Log.i(TAG, "initListener: " + systemCalendar.toString());
        }
        calendarCursor.close();
        listView.setFocusable(false);
        // When no events overlap, the adapter is flagged as having no data before it is attached.
        if (arrayList.size() == 0) {
            systemCalendarAdapter.isNoData(true);
        }
        nowselectday.setText(selectday);
        // Setting the new adapter replaces the previous day's list, and the header above it now
        // shows selectday.
        listView.setAdapter(systemCalendarAdapter);
        systemCalendarAdapter.notifyDataSetChanged();

    }

}
