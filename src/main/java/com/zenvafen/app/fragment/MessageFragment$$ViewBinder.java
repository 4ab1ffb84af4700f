/*
 * Binds MessageFragment's view fields to its inflated layout. bind finds fourteen views by
 * resource id in source through the Finder and casts each one to the field's declared type before
 * assigning it on the target. unbind sets the same fourteen fields back to null. bind must run
 * after the layout exists, and the fields must not be used after unbind.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on an id that is missing from source instead of returning null, and the
   * quoted text names the field in that error. castView then converts the view to the field's
   * type, so a view of the wrong class fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.headLayout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.headLayout, "field 'headLayout'");
    // The resource id and the field name differ here: swipe_fresh goes into refreshLayout. The
    // same is true below for weatherTop, region, pm, windDirection and weather.
    view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.weatherTop, "field 'weather_imageView'");
    target.weather_imageView = finder.castView(view, R.id.weatherTop, "field 'weather_imageView'");
    view = finder.findRequiredView(source, R.id.region, "field 'city_textView'");
    target.city_textView = finder.castView(view, R.id.region, "field 'city_textView'");
    view = finder.findRequiredView(source, R.id.pm, "field 'pm_textView'");
    target.pm_textView = finder.castView(view, R.id.pm, "field 'pm_textView'");
    view = finder.findRequiredView(source, R.id.windDirection, "field 'direction_textView'");
    target.direction_textView = finder.castView(view, R.id.windDirection, "field 'direction_textView'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'temperature_textView'");
    target.temperature_textView = finder.castView(view, R.id.temperature, "field 'temperature_textView'");
    view = finder.findRequiredView(source, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    target.allDayTemperature_textView = finder.castView(view, R.id.allDayTemperature, "field 'allDayTemperature_textView'");
    view = finder.findRequiredView(source, R.id.weather, "field 'weather_textView'");
    target.weather_textView = finder.castView(view, R.id.weather, "field 'weather_textView'");
    view = finder.findRequiredView(source, R.id.tvStepCount, "field 'tvStepCount'");
    target.tvStepCount = finder.castView(view, R.id.tvStepCount, "field 'tvStepCount'");
    view = finder.findRequiredView(source, R.id.tvKM, "field 'tvKM'");
    target.tvKM = finder.castView(view, R.id.tvKM, "field 'tvKM'");
    view = finder.findRequiredView(source, R.id.tvKaluli, "field 'tvKaluli'");
    target.tvKaluli = finder.castView(view, R.id.tvKaluli, "field 'tvKaluli'");
    view = finder.findRequiredView(source, R.id.lvMsg, "field 'lvMsg'");
    target.lvMsg = finder.castView(view, R.id.lvMsg, "field 'lvMsg'");
  }

  /**
   * Clears exactly the fields that bind set, so the fragment keeps no views once its view is gone.
   * Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.headLayout = null;
    target.refreshLayout = null;
    target.weather_imageView = null;
    target.city_textView = null;
    target.pm_textView = null;
    target.direction_textView = null;
    target.temperature_textView = null;
    target.allDayTemperature_textView = null;
    target.weather_textView = null;
    target.tvStepCount = null;
    target.tvKM = null;
    target.tvKaluli = null;
    target.lvMsg = null;
  }
}
