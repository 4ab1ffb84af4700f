/*
 * Builds a calendar event for one day. initData fixes the date in day, the two time pickers update
 * the start and end hour and minute fields, and save combines them into epoch milliseconds and
 * inserts a row through the system calendar provider. The activity closes only when the insert
 * returns a row URI; otherwise it stays open and shows a failure toast.
 */
package com.zenvafen.app;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenvafen.app.base.BaseNavigationAdapterActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**类功能说明：
 * 添加日程：在日程页所选的那一天填写标题、开始与结束时间，保存到系统日历后关闭
 */
public class AddScheduleActivity extends BaseNavigationAdapterActivity {
    /**
     * The same pattern parses the incoming "ymd" extra and displays the date, so the caller's
     * string must match it.
     */
    private static final String YMD_FORMAT = "yyyy年M月d日";
    private TextView tvDate;
    private EditText etTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private Button btnSave;
    /**
     * Midnight of the chosen day; set in initData and afterwards only cloned.
     */
    private Calendar day;
    /**
     * These defaults give a 09:00 to 10:00 event when the user never opens the pickers.
     */
    private int startHour = 9, startMinute = 0;
    private int endHour = 10, endMinute = 0;

    @Override
    public int intiLayout() {
        return R.layout.activity_add_schedule;
    }

    @Override
    public void initView() {
        tvDate = (TextView) findViewById(R.id.add_schedule_date);
        etTitle = (EditText) findViewById(R.id.add_schedule_title);
        tvStartTime = (TextView) findViewById(R.id.add_schedule_start);
        tvEndTime = (TextView) findViewById(R.id.add_schedule_end);
        btnSave = (Button) findViewById(R.id.add_schedule_save);
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current start time in 24-hour mode, and the chosen value
                // is stored and redisplayed.
                new TimePickerDialog(AddScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startHour = hourOfDay;
                        startMinute = minute;
                        showTimes();
                    }
                }, startHour, startMinute, true).show();
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(AddScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endHour = hourOfDay;
                        endMinute = minute;
                        showTimes();
                    }
                }, endHour, endMinute, true).show();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 日期取自 "ymd"（所选的那一天）；取不到时用 "year"/"mouth"/"day"（今天）
     */
    @Override
    public void initData() {
        setTitle("添加日程");
        day = Calendar.getInstance();
        try {
            // A missing "ymd" extra, or a string that does not match YMD_FORMAT, throws here and
            // drops into the numeric fallback.
            day.setTime(new SimpleDateFormat(YMD_FORMAT, Locale.CHINA).parse(getIntent().getStringExtra("ymd")));
        } catch (Exception e) {
            // clear zeroes the time fields, so the fallback date is also at midnight; "mouth" is
            // one-based, so a value of 3 becomes Calendar month 2, which is March.
            day.clear();
            day.set(getIntent().getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR)),
                    getIntent().getIntExtra("mouth", Calendar.getInstance().get(Calendar.MONTH) + 1) - 1,
                    getIntent().getIntExtra("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        }
        tvDate.setText(new SimpleDateFormat(YMD_FORMAT, Locale.CHINA).format(day.getTime()));
        showTimes();
    }

    private void showTimes() {
        tvStartTime.setText(String.format(Locale.CHINA, "%02d:%02d", startHour, startMinute));
        tvEndTime.setText(String.format(Locale.CHINA, "%02d:%02d", endHour, endMinute));
    }

    private long timeOfDay(int hour, int minute) {
        // Works on a clone so day keeps its midnight value; seconds and milliseconds are zeroed,
        // so 9:05 yields the chosen day at exactly 09:05:00.000 local time.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void save() {
        String title = etTitle.getText().toString();
        long start = timeOfDay(startHour, startMinute);
        long end = timeOfDay(endHour, endMinute);
        // A result of -1 skips the insert and leaves uri null, so the failure path runs.
        long calendarId = calendarId();
        Uri uri = null;
        if (calendarId >= 0) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            // The calendar provider needs an event time zone; the device default matches the
            // Calendar that produced start and end.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            uri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        }
        if (uri == null) {
            AppApplication.getInstance().showToast("添加日程失败");
            return;
        }
        AppApplication.getInstance().showToast("添加日程成功");
        // Because the activity closes only here, a failed save keeps the typed title and times on
        // screen.
        finish();
    }

    /**
     * 系统日历中的第一个日历；一个都没有时为 -1
     */
    private long calendarId() {
        // Sorting by _ID ascending makes the first row the calendar with the lowest id.
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, CalendarContract.Calendars._ID + " ASC");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // The finally block closes the cursor on both the early return and the
                // fall-through.
                cursor.close();
            }
        }
        return -1;
    }
}
