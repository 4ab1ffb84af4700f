package com.zenvafen.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * 带确定、取消两个按钮的提示框，创建即显示
 */
public class NormalDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvPositive;
    protected TextView tvNegative;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvMessage = (TextView) findViewById(R.id.tvDialogMessage);
        tvPositive = (TextView) findViewById(R.id.tvDialogPositive);
        tvNegative = (TextView) findViewById(R.id.tvDialogNegative);
        show();
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMessage(int messageId) {
        tvMessage.setText(messageId);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(listener);
    }
}
