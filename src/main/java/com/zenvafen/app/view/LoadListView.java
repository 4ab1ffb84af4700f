package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvafen.app.R;

/**
 * 滚动到底部时显示加载中并通知加载下一页
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private View footer;
    private boolean isLoading;
    private IloadListener iloadListener;
    private int lastVisibleItem;
    private int totalItemCount;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.layout_footermore, null);
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && !isLoading) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (iloadListener != null) {
                iloadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    public void setInterface(IloadListener iloadListener) {
        this.iloadListener = iloadListener;
    }

    public interface IloadListener {
        void onLoad();
    }
}
