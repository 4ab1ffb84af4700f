/*
 * Supplies the tab views for a fragment pager built on the library BaseAdapter, giving each
 * position a BottomTabbar labelled with the string at the same index.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fe.library.adapter.BaseAdapter;
import com.fe.library.widget.AbsTab;
import com.zenvafen.app.view.BottomTabbar;

public class FragmentAdapter extends BaseAdapter {
    private String[] strings;

    public FragmentAdapter(Context context, Fragment[] fragments, FragmentManager fm, String[] strings) {
        super(context, fragments, fm);
        this.strings = strings;
    }

    @Override
    public AbsTab getTab(int position) {
        BottomTabbar bottomTabbar = new BottomTabbar(mContext, position);
        // The strings array must have an entry for every position requested, or this index throws.
        bottomTabbar.setText(strings[position]);
        return bottomTabbar;
    }
}
