/*
 * Connects HomeFragment's view fields to the views of its inflated layout and releases them again.
 * bind is given a finder and a source and fills nine fields by resource id. unbind nulls the same
 * nine fields. Both methods must stay in step with the @Bind fields declared in the fragment.
 */
package com.zenvafen.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvafen.app.R;
import com.zenvafen.app.view.ListViewForScrollView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView fails with the description string naming the field
    // if the id is absent from the source. castView then casts the view to the field's type, so a
    // missing id or a type mismatch in the layout shows up here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.weatherTop, "field 'weather_imageView'");
    target.weather_imageView = (ImageView) finder.castView(view, R.id.weatherTop, "field 'weather_imageView'");
    view = finder.findRequiredView(source, R.id.region, "field 'city_textView'");
    target.city_textView = (TextView) finder.castView(view, R.id.region, "field 'city_textView'");
    view = finder.findRequiredView(source, R.id.pm, "field 'pm_textView'");
    target.pm_textView = (TextView) finder.castView(view, R.id.pm, "field 'pm_textView'");
    view = finder.findRequiredView(source, R.id.windDirection, "field 'direction_textView'");
    target.direction_textView = (TextView) finder.castView(view, R.id.windDirection, "field 'direction_textView'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature_textView'");
    target.temperature_textView = (TextView) finder.castView(view, R.id.temperature, "field 'temperature_textView'");
    view = finder.findRequiredView(source, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    target.allDayTemperature_textView = (TextView) finder.castView(view, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    view = finder.findRequiredView(source, R.id.weather, "field 'weather_textView'");
    target.weather_textView = (TextView) finder.castView(view, R.id.weather, "field 'weather_textView'");
    view = finder.findRequiredView(source, R.id.main_list, "field 'listView'");
    target.listView = (ListViewForScrollView) finder.castView(view, R.id.main_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.weaterlayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.weaterlayout, "field 'linearLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each reference lets the detached views be collected. After unbind, any access to
    // these fields from the fragment sees null.
    target.weather_imageView = null;
    target.city_textView = null;
    target.pm_textView = null;
    target.direction_textView = null;
    target.temperature_textView = null;
    target.allDayTemperature_textView = null;
    target.weather_textView = null;
    target.listView = null;
    target.linearLayout = null;
  }
}
