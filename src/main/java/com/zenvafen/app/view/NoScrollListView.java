package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、显示全部行的 ListView，同 ListViewForScrollView
 */
public class NoScrollListView extends ListViewForScrollView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
