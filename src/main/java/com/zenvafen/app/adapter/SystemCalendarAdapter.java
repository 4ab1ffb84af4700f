/*
 * Lists the calendar events for one selected day, or a single placeholder row after isNoData(true)
 * has been called. The constructor fixes that day's local midnight, and formatTime compares each
 * event time with it to choose either a short format or a dated one.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.SystemCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**类功能说明：
 * 日程页所选日期的系统日历日程列表适配器；无数据时显示一行“暂无日程”
 */
public class SystemCalendarAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SystemCalendar> datas;
    private long dayStart;
    private boolean noData;

    public SystemCalendarAdapter(Context context, ArrayList<SystemCalendar> datas, int year, int month, int day) {
        this.context = context;
        this.datas = datas;
        Calendar c = Calendar.getInstance();
        c.clear();
        // month is one-based here; clear before set leaves the time at 00:00:00.000, so dayStart
        // is the first millisecond of the day.
        c.set(year, month - 1, day);
        dayStart = c.getTimeInMillis();
    }

    public void isNoData(boolean noData) {
        this.noData = noData;
    }

    @Override
    public int getCount() {
        // In the empty state one row is reported and datas is not read.
        return noData ? 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return noData ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendarlistview_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are toggled on every bind because rows are reused across both states.
        viewHolder.noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setVisibility(noData ? View.GONE : View.VISIBLE);
        viewHolder.timeView.setVisibility(noData ? View.GONE : View.VISIBLE);
        if (!noData) {
            SystemCalendar systemCalendar = datas.get(position);
            viewHolder.titleView.setText(systemCalendar.getTitle());
            viewHolder.timeView.setText(formatTime(systemCalendar.getStartTime()) + " - " + formatTime(systemCalendar.getEndTime()));
        }
        return convertView;
    }

    /**
     * 所选当天的时间只显示时分，其他日期带上月日；空时间显示为空
     */
    private String formatTime(String time) {
        if (time == null || "null".equals(time)) {
            return "";
        }
        // Times are epoch milliseconds stored as text; any non-numeric value other than "null"
        // makes parseLong throw.
        long t = Long.parseLong(time);
        // The window is [dayStart, dayStart + 86400000): an event at 14:30 on the selected day
        // shows "14:30", while an end time of 08:00 the next morning also shows its month and day.
        boolean sameDay = t >= dayStart && t < dayStart + 1000 * 60 * 60 * 24;
        return new SimpleDateFormat(sameDay ? "HH:mm" : "M月d日 HH:mm").format(new Date(t));
    }

    static class ViewHolder {
        TextView titleView, timeView, noDataView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.calendar_item_title);
            timeView = (TextView) view.findViewById(R.id.calendar_item_time);
            noDataView = (TextView) view.findViewById(R.id.calendar_item_nodata);
        }
    }
}
