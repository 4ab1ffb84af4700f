/*
 * Binds the view fields of VideoActivity from its layout and attaches the back-button click, then
 * clears those fields again on unbind. bind looks up each id in source through finder, casts the
 * view to the field's type and assigns it to target. The video_back view also gets a click
 * listener that forwards to target.click. unbind nulls the same fields that bind set, so adding a
 * bound view means editing both lists.
 */
package com.zenvafen.app.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * 由ButterKnifeProcessor自动生成的代码，不要修改
 */
public class VideoActivity$$ViewBinder<T extends com.zenvafen.app.video.VideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are assigned in a fixed order. Any id missing from source or of the wrong type
   * stops binding there, leaving the fields after it unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent,
    // and the quoted description names the field in that exception's message.
    view = finder.findRequiredView(source, R.id.video_headLayout, "field 'video_headLayout'");
    // castView converts the found view to the declared field type, which is inferred from the
    // field on the left. A layout view of another class fails here, with the same description in
    // the error.
    target.video_headLayout = finder.castView(view, R.id.video_headLayout, "field 'video_headLayout'");
    view = finder.findRequiredView(source, R.id.video_text_layout, "field 'video_text_layout'");
    target.video_text_layout = finder.castView(view, R.id.video_text_layout, "field 'video_text_layout'");
    // The description mentions both the field and the click method because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.video_back, "field 'video_back' and method 'click'");
    target.video_back = finder.castView(view, R.id.video_back, "field 'video_back'");
    // DebouncingOnClickListener drops a second click that comes before it re-enables itself, so a
    // quick double tap reaches click once. The view passed in is the clicked one, which click
    // switches on by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.video_top_back, "field 'video_top_back'");
    target.video_top_back = finder.castView(view, R.id.video_top_back, "field 'video_top_back'");
    view = finder.findRequiredView(source, R.id.video_top_title, "field 'video_top_title'");
    target.video_top_title = finder.castView(view, R.id.video_top_title, "field 'video_top_title'");
    view = finder.findRequiredView(source, R.id.video_ivBack, "field 'video_ivBack'");
    target.video_ivBack = finder.castView(view, R.id.video_ivBack, "field 'video_ivBack'");
    view = finder.findRequiredView(source, R.id.video_tvTitle, "field 'video_tvTitle'");
    target.video_tvTitle = finder.castView(view, R.id.video_tvTitle, "field 'video_tvTitle'");
    view = finder.findRequiredView(source, R.id.video_text, "field 'video_text'");
    target.video_text = finder.castView(view, R.id.video_text, "field 'video_text'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'video_layout'");
    target.video_layout = finder.castView(view, R.id.video_layout, "field 'video_layout'");
    view = finder.findRequiredView(source, R.id.play_or_stop, "field 'play_or_stop'");
    target.play_or_stop = finder.castView(view, R.id.play_or_stop, "field 'play_or_stop'");
    view = finder.findRequiredView(source, R.id.surfaceview, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceview, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.video_top_layout, "field 'video_top_layout'");
    target.video_top_layout = finder.castView(view, R.id.video_top_layout, "field 'video_top_layout'");
    view = finder.findRequiredView(source, R.id.video_bottom_layout, "field 'video_bottom_layout'");
    target.video_bottom_layout = finder.castView(view, R.id.video_bottom_layout, "field 'video_bottom_layout'");
    view = finder.findRequiredView(source, R.id.times, "field 'times'");
    target.times = finder.castView(view, R.id.times, "field 'times'");
    view = finder.findRequiredView(source, R.id.video_pro, "field 'video_pro'");
    target.video_pro = finder.castView(view, R.id.video_pro, "field 'video_pro'");
    view = finder.findRequiredView(source, R.id.video_fill, "field 'video_fill'");
    target.video_fill = finder.castView(view, R.id.video_fill, "field 'video_fill'");
    view = finder.findRequiredView(source, R.id.video_luminance, "field 'video_luminance'");
    target.video_luminance = finder.castView(view, R.id.video_luminance, "field 'video_luminance'");
    view = finder.findRequiredView(source, R.id.video_luminance_pro, "field 'video_luminance_pro'");
    target.video_luminance_pro = finder.castView(view, R.id.video_luminance_pro, "field 'video_luminance_pro'");
    view = finder.findRequiredView(source, R.id.video_volume, "field 'video_volume'");
    target.video_volume = finder.castView(view, R.id.video_volume, "field 'video_volume'");
    view = finder.findRequiredView(source, R.id.video_volume_pro, "field 'video_volume_pro'");
    target.video_volume_pro = finder.castView(view, R.id.video_volume_pro, "field 'video_volume_pro'");
    view = finder.findRequiredView(source, R.id.video_lock, "field 'video_lock'");
    target.video_lock = finder.castView(view, R.id.video_lock, "field 'video_lock'");
    view = finder.findRequiredView(source, R.id.buffer_layout, "field 'buffer_layout'");
    target.buffer_layout = finder.castView(view, R.id.buffer_layout, "field 'buffer_layout'");
    view = finder.findRequiredView(source, R.id.buffer_img, "field 'buffer_img'");
    target.buffer_img = finder.castView(view, R.id.buffer_img, "field 'buffer_img'");
    view = finder.findRequiredView(source, R.id.buffer_text, "field 'buffer_text'");
    target.buffer_text = finder.castView(view, R.id.buffer_text, "field 'buffer_text'");
  }

  /**
   * Nulls every field that bind assigned, so the activity holds no view references after
   * unbinding. It does not remove the click listener set on video_back.
   */
  @Override
  public void unbind(T target) {
    target.video_headLayout = null;
    target.video_text_layout = null;
    target.video_back = null;
    target.video_top_back = null;
    target.video_top_title = null;
    target.video_ivBack = null;
    target.video_tvTitle = null;
    target.video_text = null;
    target.video_layout = null;
    target.play_or_stop = null;
    target.surfaceView = null;
    target.video_top_layout = null;
    target.video_bottom_layout = null;
    target.times = null;
    target.video_pro = null;
    target.video_fill = null;
    target.video_luminance = null;
    target.video_luminance_pro = null;
    target.video_volume = null;
    target.video_volume_pro = null;
    target.video_lock = null;
    target.buffer_layout = null;
    target.buffer_img = null;
    target.buffer_text = null;
  }
}
