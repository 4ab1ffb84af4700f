/*
 * Shows blacklisted users as rows with a name, a title derived from the name and a round icon in
 * the app color. isEditBlackList switches every row into or out of a checkable mode. The adapter
 * never changes an entry's selection itself. In edit mode a row tap reports the flipped value to
 * the registered listener, which must update the BlackListInfo and redraw before the checkmark
 * changes.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.BlackListInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

/**
 * 黑名单列表；编辑状态下每行有勾选框，点击一行回调 BlackManClick，带上点击后的新勾选状态
 */
public class BlackListAdapter extends BaseAdapter {
    private Context context;
    private List<BlackListInfo> list;
    private boolean isEdit = false;
    private SelectBlackManInterface selectBlackManInterface;

    public interface SelectBlackManInterface {
        void BlackManClick(BlackListInfo info, int pos, boolean isSelected);
    }

    public BlackListAdapter(Context context, List<BlackListInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectBlackManInterface(SelectBlackManInterface selectBlackManInterface) {
        this.selectBlackManInterface = selectBlackManInterface;
    }

    /**
     * Redraws all rows because the check icon's visibility, the row listener and clickability all
     * depend on this flag.
     */
    public void isEditBlackList(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_blacklist, parent, false);
        }
        final BlackListInfo info = list.get(position);
        // A null user name becomes an empty string, so both text views and
        // LinkManListAdapter.shortName receive a non-null value.
        String name = info.getBlackUserName() == null ? "" : info.getBlackUserName();
        ((TextView) convertView.findViewById(R.id.tvBlackName)).setText(name);
        ((TextView) convertView.findViewById(R.id.tvBlackTitle)).setText(LinkManListAdapter.shortName(name));
        ((CircleRelativeLayout) convertView.findViewById(R.id.blackIconLayout)).setColor(context.getResources().getColor(R.color.app_main_color));
        ImageView ivCheck = (ImageView) convertView.findViewById(R.id.ivBlackCheck);
        ivCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(info.isSelected() ? R.mipmap.ic_mail_checked : R.mipmap.ic_mail_unchecked);
        // A recycled row may still carry a listener from edit mode, so a null listener is set when
        // not editing.
        convertView.setOnClickListener(isEdit ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBlackManInterface != null) {
                    selectBlackManInterface.BlackManClick(info, position, !info.isSelected());
                }
            }
        } : null);
        // setOnClickListener(null) leaves the clickable flag untouched, so a row recycled from
        // edit mode would stay clickable without this.
        convertView.setClickable(isEdit);
        return convertView;
    }
}
