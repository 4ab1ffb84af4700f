package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 纯色小方块(邮件详情中的标签颜色), 颜色由 setBackgroundColor 设置
 */
public class CustomView extends View {

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
