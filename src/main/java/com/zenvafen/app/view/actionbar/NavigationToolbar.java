/*
 * A toolbar that hides the framework title and shows its own title view, a back image, a close
 * button and a row of text actions on the right. The child views are found by id in
 * onFinishInflate, so the toolbar must be inflated from a layout that holds those ids before any
 * setter is called. Right actions are kept in a list that mirrors the children of the right-hand
 * LinearLayout. Every add or replace clears the container and re-adds the views in list order, so
 * list order is display order.
 */
package com.zenvafen.app.view.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.app.R;

import java.util.ArrayList;

/**
 * rightItems 添加操作
 * 根据数据源
 * <p>
 * leftItem的UI已经确定
 */
public class NavigationToolbar extends Toolbar {
    Context mContext;
    ImageView navigationLeftItemBack;
    Button navigationLeftItemClose;
    TextView mTitleView;
    LinearLayout navigationRightItemsView;

    public NavigationToolbar(Context context) {
        super(context);
        initView(context);
    }

    public NavigationToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The overridden setTitle writes to mTitleView, which is still null during construction.
        // Calling super here clears the framework title without touching it.
        super.setTitle("");
        mContext = context;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navigationLeftItemBack = (ImageView) findViewById(R.id.navigation_left_item_back);
        navigationLeftItemClose = (Button) findViewById(R.id.navigation_left_item_close);
        mTitleView = (TextView) findViewById(R.id.navigation_title);
        navigationRightItemsView = (LinearLayout) findViewById(R.id.navigation_right_items);
    }

    public void setNavigationLeftItemBackOnClickLis(OnClickListener onClickListener) {
        navigationLeftItemBack.setOnClickListener(onClickListener);
    }

    public void setNavigationLeftItemCloseOnClickLis(OnClickListener onClickListener) {
        navigationLeftItemClose.setOnClickListener(onClickListener);
    }

    public void setNavigationLeftItemCloseShow(boolean isShow) {
        if (isShow) {
            navigationLeftItemClose.setVisibility(View.VISIBLE);
        } else {
            navigationLeftItemClose.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry's position here is also its position on screen and the index used by
     * removeRightItemByIndex.
     */
    ArrayList<TextView> rightItems = new ArrayList<>();

    /**
     * 添加rightitem,如果名称相同，进行替换。
     */
    public void addRightItem(String name, OnClickListener onClickListener) {
        // -1 means no item has this name. The loop does not break, so with duplicate names the
        // last match is replaced.
        int index = -1;
        for (int i = 0; i < rightItems.size(); i++) {
            if (rightItems.get(i).getText().equals(name)) {
                index = i;
            }
        }
        TextView tv = new TextView(mContext);
        tv.setOnClickListener(onClickListener);
        tv.setText(name);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A minimum of 40dp, which is 80px at density 2.0.
        tv.setMinWidth(dp2px(40));
        addRightItemsView(tv, index);
    }

    public void setRightItems(ArrayList<IRightItem> rightItems) {
        // A null or empty list returns early and leaves the current items in place.
        if (rightItems == null || rightItems.size() == 0) return;
        // Both the container and the list are cleared, so names are matched only within the new
        // list. For input ["Edit", "Share", "Edit"], the second "Edit" replaces the first at index
        // 0.
        navigationRightItemsView.removeAllViews();
        this.rightItems.clear();
        for (IRightItem iRightItem : rightItems) {
            addRightItem(iRightItem.name(), iRightItem.onClickListener());
        }
    }

    /**
     * An index outside the range 0 to size-1 is ignored.
     */
    public void removeRightItemByIndex(int index) {
        if (index < rightItems.size() && index >= 0) {
            TextView remove = this.rightItems.remove(index);
            navigationRightItemsView.removeView(remove);
        }
    }

    private void addRightItemsView(TextView tv, int index) {
        // Example: with items [Save, Share], adding "Share" gives index 1. The new view replaces
        // the old one at position 1, then the container is rebuilt as Save, Share.
        if (index == -1) {
            rightItems.add(tv);
        } else {
            rightItems.set(index, tv);
        }
        navigationRightItemsView.removeAllViews();
        for (TextView item : rightItems) {
            navigationRightItemsView.addView(item);
        }
    }

    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast truncates it. For example, 40dp at density
        // 1.5 gives 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * The data source for setRightItems. Each item supplies the label text and the click listener
     * for one right action.
     */
    public interface IRightItem {
        public String name();

        public OnClickListener onClickListener();
    }
}
