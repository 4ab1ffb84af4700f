// Stand-in for the fe TabContainerView library (not served): one tab of the bottom bar. Only the
// unused com.zenvafen.app.view.BottomTabbar extends it. inflaterView() inflates the tab's layout and
// hands it to initView().
package com.fe.library.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class AbsTab {
    protected Context mContext;
    protected int mIndex;
    protected View mView;

    public AbsTab(Context context, int index) {
        mContext = context;
        mIndex = index;
    }

    protected void inflaterView(AbsTab tab, int layoutRes) {
        tab.mView = LayoutInflater.from(tab.mContext).inflate(layoutRes, null);
        tab.initView(tab.mView);
    }

    protected abstract void tabSelected(boolean isSelected);

    protected abstract void initView(View parentView);
}
