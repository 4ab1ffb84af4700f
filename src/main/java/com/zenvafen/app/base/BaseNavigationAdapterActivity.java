/*
 * Maps BaseNavigationActivity's two hooks onto a three-step template. The content view id comes
 * from intiLayout(), and on creation initView() runs before initData().
 */
package com.zenvafen.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 带导航栏的页面，采用 intiLayout / initView / initData 模板
 */
public abstract class BaseNavigationAdapterActivity extends BaseNavigationActivity {

    @Override
    protected int initContentViewId() {
        return intiLayout();
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState) {
        initView();
        initData();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();
}
