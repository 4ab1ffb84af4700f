/*
 * Fixes the startup order for subclasses: the layout is set before ButterKnife binds, so the bound
 * views exist, and initView runs before initData, so data code can use views that are already set
 * up.
 */
package com.zenvafen.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * 页面模板：设置布局、绑定控件，再依次初始化界面与数据
 */
public abstract class BaseActivity extends com.zenvafen.app.base.BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();
}
