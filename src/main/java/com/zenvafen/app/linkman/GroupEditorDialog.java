/*
 * Shows a full-width menu at the bottom of the screen with rename, delete and cancel actions. The
 * constructor lays it out and shows it at once, so callers set up the buttons after it is already
 * visible. Only cancel closes the dialog on its own.
 */
package com.zenvafen.app.linkman;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.R;

/**
 * 群组/成员长按后的操作菜单（重命名、删除、取消），创建即显示
 */
public class GroupEditorDialog extends Dialog {
    private TextView tvRename;
    private TextView tvDel;

    public GroupEditorDialog(Context context) {
        super(context, R.style.NoBGDialog);
        setContentView(R.layout.dialog_group_editor);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tvRename = (TextView) findViewById(R.id.tvRename);
        tvDel = (TextView) findViewById(R.id.tvDel);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    /**
     * Replaces the rename label and its listener. Nothing here dismisses the dialog, so the
     * listener must call dismiss if the menu should close.
     */
    public void setRenameButton(String text, View.OnClickListener listener) {
        tvRename.setText(text);
        tvRename.setOnClickListener(listener);
    }

    /**
     * Works like setRenameButton, but for the delete row; closing the dialog is again left to the
     * listener.
     */
    public void setDelButton(String text, View.OnClickListener listener) {
        tvDel.setText(text);
        tvDel.setOnClickListener(listener);
    }

    /**
     * GONE takes the rename row out of the layout entirely, leaving only the delete and cancel
     * rows.
     */
    public void hideRenameButton() {
        tvRename.setVisibility(View.GONE);
    }
}
