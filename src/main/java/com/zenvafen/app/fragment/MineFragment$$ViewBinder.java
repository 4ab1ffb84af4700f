/*
 * Wires MineFragment's views and its avatar tap handler from a layout root, then clears them
 * again. bind looks up each required id through the Finder, casts it to the field's type and
 * stores it on the target. unbind nulls the same six fields so the views can be released once the
 * fragment's view is gone.
 */
package com.zenvafen.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.CircleImageView;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ListViewForScrollView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every bound id must exist in it.
    view = finder.findRequiredView(source, R.id.user_head_photo_layout, "field 'user_head_photo_layout' and method 'click'");
    target.user_head_photo_layout = finder.castView(view, R.id.user_head_photo_layout, "field 'user_head_photo_layout'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a rapid double tap
    // on the avatar does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivUserIcon = finder.castView(finder.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon'"), R.id.ivUserIcon, "field 'ivUserIcon'");
    target.tvLoginName = finder.castView(finder.findRequiredView(source, R.id.tvLoginName, "field 'tvLoginName'"), R.id.tvLoginName, "field 'tvLoginName'");
    target.tvRole = finder.castView(finder.findRequiredView(source, R.id.tvRole, "field 'tvRole'"), R.id.tvRole, "field 'tvRole'");
    target.default_head_photo = finder.castView(finder.findRequiredView(source, R.id.default_head_photo, "field 'default_head_photo'"), R.id.default_head_photo, "field 'default_head_photo'");
    target.mineMenuListView = finder.castView(finder.findRequiredView(source, R.id.mineMenuListView, "field 'mineMenuListView'"), R.id.mineMenuListView, "field 'mineMenuListView'");
  }

  @Override
  public void unbind(T target) {
    target.user_head_photo_layout = null;
    target.ivUserIcon = null;
    target.tvLoginName = null;
    target.tvRole = null;
    target.default_head_photo = null;
    target.mineMenuListView = null;
  }
}
