/*
 * Builds each tab's view as a vertical LinearLayout. Its first child is a blank view as tall as
 * the status bar, and its second is the subclass's layout. It then binds ButterKnife fields and
 * calls initView, initData and initListener in that order, so each hook can rely on the ones
 * before it.
 */
package com.zenvafen.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvafen.app.utils.ViewUtils;

import butterknife.ButterKnife;

/**
 * 页签 fragment 模板：顶部为状态栏占位，其下为 getLayoutId() 的布局
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    protected View mStatusBarView;
    protected String titleRes;

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusBarView = new View(getActivity());
        root.addView(mStatusBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getStatusBarHeight(getActivity()));
        // Inflating with root as parent, but without attaching, lets the layout's own params be
        // read as LinearLayout params before addView places it under the spacer.
        root.addView(inflater.inflate(getLayoutId(), root, false));
        mView = root;
        // Binding must come after the tree is built, so that the fields the hooks below use are
        // already set.
        ButterKnife.bind(this, mView);
        initView();
        initData();
        initListener();
        return mView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
