// Stand-in for the fe TabContainerView library (not served): the tab adapter base. Only the unused
// com.zenvafen.app.adapter.FragmentAdapter extends it; it keeps the pages and makes tabs on demand.
package com.fe.library.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fe.library.widget.AbsTab;

public abstract class BaseAdapter {
    protected Context mContext;
    protected Fragment[] mFragments;
    protected FragmentManager mFragmentManager;

    public BaseAdapter(Context context, Fragment[] fragments, FragmentManager fm) {
        mContext = context;
        mFragments = fragments;
        mFragmentManager = fm;
    }

    public abstract AbsTab getTab(int position);
}
