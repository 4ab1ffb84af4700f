/*
 * Shows a bottom tab whose title text turns blue when the tab is selected and black otherwise. The
 * title TextView comes from the inflated layout in initView, and both tabSelected and setText act
 * on it.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fe.library.widget.AbsTab;
import com.zenvafen.app.R;

public class BottomTabbar extends AbsTab {

    private int NoCheckColor = Color.BLACK;
    private int IsCheckColor = Color.BLUE;
    private TextView textView;


    public BottomTabbar(Context context, int tag) {
        super(context, tag);
        inflaterView(this, R.layout.layout_bottomtabbar);
    }

    @Override
    protected void tabSelected(boolean isSelected) {
        // Only the text colour changes with selection. The title text stays as set.
        textView.setTextColor(isSelected ? IsCheckColor : NoCheckColor);
    }

    @Override
    protected void initView(View parentView) {
        textView = (TextView) parentView.findViewById(R.id.tv_title1);
    }


    public void setText(String text) {
        textView.setText(text);
    }
}
