package com.zenvafen.app.view;

import android.content.Context;
import android.view.View;

/**
 * 只有一个按钮的提示框
 */
public class HintDialog extends NormalDialog {

    public HintDialog(Context context) {
        super(context);
        setCancelable(false);
        tvNegative.setVisibility(View.GONE);
    }
}
