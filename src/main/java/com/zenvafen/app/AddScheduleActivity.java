package com.zenvafen.app;

import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**类功能说明：
 * 添加日程：在日程页所选的那一天填写标题、开始与结束时间，保存到系统日历后关闭
 */
public class AddScheduleActivity extends BaseNavigationAdapterActivity {
    private static final String YMD_FORMAT = "yyyy年M月d日";
    private TextView tvDate;
    private EditText etTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private Button btnSave;
    private Calendar day;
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
            day.setTime(new SimpleDateFormat(YMD_FORMAT, Locale.CHINA).parse(getIntent().getStringExtra("ymd")));
        } catch (Exception e) {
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
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void save() {
        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            AppApplication.getInstance().showToast("请输入日程标题");
            return;
        }
        long start = timeOfDay(startHour, startMinute);
        long end = timeOfDay(endHour, endMinute);
        if (end <= start) {
            AppApplication.getInstance().showToast("结束时间应晚于开始时间");
            return;
        }
        long calendarId = calendarId();
        Uri uri = null;
        if (calendarId >= 0) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            uri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        }
        if (uri == null) {
            AppApplication.getInstance().showToast("添加日程失败");
            return;
        }
        AppApplication.getInstance().showToast("添加日程成功");
        finish();
    }

    /**
     * 系统日历中的第一个日历；一个都没有时新建一个本地日历账户。失败时为 -1
     */
    private long calendarId() {
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, CalendarContract.Calendars._ID + " ASC");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        String name = Settings.getInstance().appShotName();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, getResources().getColor(R.color.checkColor));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, name);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri calendarUri = getContentResolver().insert(uri, values);
        return calendarUri == null ? -1 : ContentUris.parseId(calendarUri);
    }
}
