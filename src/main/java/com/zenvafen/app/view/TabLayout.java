package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.FragmentItemInfo;

import java.util.ArrayList;

/**
 * 底部导航栏：每个 FragmentItemInfo 一项（图标 + 名称），选中项处于 selected 状态
 */
public class TabLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(FragmentItemInfo tabInfo);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initData(ArrayList<FragmentItemInfo> tabs, final OnTabClickListener listener) {
        removeAllViews();
        for (final FragmentItemInfo tab : tabs) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, this, false);
            ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(tab.tabItem.icon);
            ((TextView) view.findViewById(R.id.tab_label)).setText(tab.tabItem.label);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(indexOfChild(v));
                    listener.onTabClick(tab);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
