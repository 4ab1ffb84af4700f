/*
 * Every lookup uses findRequiredView, so binding fails with an error naming the field if the
 * layout lacks one of the nine ids. The explicit casts go through castView, which reports a view
 * of the wrong type in the same way.
 */
package com.zenvafen.app.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.R;

/**
 * Binds the annotated ScheduleFragment fields to views in schedule_layout, and clears them again in unbind.
 */
public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The order does not matter, since no lookup depends on
    // another.
    View view;
    // Field names differ from the ids: for example calendarlinearlayout goes to linearLayout and
    // fab to floatingActionButton, so a rename must change both sides together.
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = (CalendarView) finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.tv_month_day, "field 'mTextMonthDay'");
    target.mTextMonthDay = (TextView) finder.castView(view, R.id.tv_month_day, "field 'mTextMonthDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTextYear'");
    target.mTextYear = (TextView) finder.castView(view, R.id.tv_year, "field 'mTextYear'");
    view = finder.findRequiredView(source, R.id.tv_lunar, "field 'mTextLunar'");
    target.mTextLunar = (TextView) finder.castView(view, R.id.tv_lunar, "field 'mTextLunar'");
    view = finder.findRequiredView(source, R.id.tv_current_day, "field 'mTextCurrentDay'");
    target.mTextCurrentDay = (TextView) finder.castView(view, R.id.tv_current_day, "field 'mTextCurrentDay'");
    view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton'");
    target.floatingActionButton = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'floatingActionButton'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'mRelativeTool'");
    target.mRelativeTool = (RelativeLayout) finder.castView(view, R.id.rl_tool, "field 'mRelativeTool'");
    view = finder.findRequiredView(source, R.id.calendarlinearlayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.calendarlinearlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.calendarlistview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.calendarlistview, "field 'listView'");
  }

  /**
   * Clearing the fields lets the views be collected once the fragment's view is destroyed, even
   * while the fragment object itself lives on.
   */
  @Override
  public void unbind(T target) {
    target.mCalendarView = null;
    target.mTextMonthDay = null;
    target.mTextYear = null;
    target.mTextLunar = null;
    target.mTextCurrentDay = null;
    target.floatingActionButton = null;
    target.mRelativeTool = null;
    target.linearLayout = null;
    target.listView = null;
  }
}
