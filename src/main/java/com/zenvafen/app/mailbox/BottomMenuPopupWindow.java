/*
 * Builds a bottom popup from a grid of text items and reports the index of the tapped item to a
 * registered listener. Two labels are chosen from the message's favorite and read flags when the
 * window is created, so a window built before those flags change keeps the old text. Tapping an
 * item or the cancel text closes the window.
 */
package com.zenvafen.app.mailbox;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MessageInfo;

/**
 * 邮件详情的底部更多菜单。各项位置: 0 标签, 1 加星/取消星标, 2 移动, 3 标为已读/未读, 4 垃圾邮件,
 * 5 回复, 6 回复全部, 7 转发, 8 删除, 9 彻底删除; 星标和已读两项的文字随当前邮件的状态变化
 */
public class BottomMenuPopupWindow extends PopupWindow {
    /**
     * Read at tap time; if it is still null when an item is tapped, the window closes and nothing
     * else happens.
     */
    private BottomMenuClickInterface bottomMenuClickInterface;

    public BottomMenuPopupWindow(Activity context, MessageInfo messageInfo) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mail_bottom_menu, null);
        // A flag equal to "1" selects the cancel-follow and mark-unread texts, and any other
        // value, including null, selects add-follow and mark-read. The array order fixes the index
        // that BottomMenuListClick receives.
        String[] items = {"标签",
                context.getResources().getString("1".equals(messageInfo.getFlagFavorite()) ? R.string.text_cancel_follow : R.string.text_add_follow),
                "移动",
                context.getResources().getString("1".equals(messageInfo.getFlagReaded()) ? R.string.text_add_unread : R.string.text_add_read),
                context.getResources().getString(R.string.text_spam),
                context.getResources().getString(R.string.text_reply),
                context.getResources().getString(R.string.text_reply_all),
                "转发",
                context.getResources().getString(R.string.text_del),
                "彻底删除"};
        GridView gvBottomMenu = (GridView) view.findViewById(R.id.gvBottomMenu);
        gvBottomMenu.setAdapter(new ArrayAdapter<>(context, R.layout.item_mail_bottom_menu, R.id.tvBottomMenuName, items));
        gvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal runs first, so the window is gone whether or not a listener is set.
                dismiss();
                if (bottomMenuClickInterface != null) {
                    bottomMenuClickInterface.BottomMenuListClick(position);
                }
            }
        });
        TextView tvCancel = (TextView) view.findViewById(R.id.tvBottomMenuCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus together with outside touch lets a tap outside the window or the back key close
        // it. The fully transparent background drawable makes that dismissal work without drawing
        // a visible backdrop.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationPop);
    }

    public void setBottomMenuClickInterface(BottomMenuClickInterface bottomMenuClickInterface) {
        this.bottomMenuClickInterface = bottomMenuClickInterface;
    }

    public interface BottomMenuClickInterface {
        void BottomMenuListClick(int position);

        void BottomMenuStickClick();

        void BottomMenuPhoneClick();
    }
}
