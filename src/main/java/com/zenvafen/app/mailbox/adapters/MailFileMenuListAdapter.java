/*
 * Draws a fixed list of mail folders from two parallel arrays of resource ids, one icon and one
 * title per row, and highlights at most one row. The row count comes from titleResIds, so
 * iconResIds must be at least as long. refreshData moves or clears the highlight and redraws.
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

/**
 * 邮箱固定文件夹列表(收件箱、草稿箱……): 一个图标一个标题;
 * selectType 为 "mailFolder" 时, 第 selectIndex 行以选中状态显示
 */
public class MailFileMenuListAdapter extends BaseAdapter {
    private Context context;
    private int[] iconResIds;
    private int[] titleResIds;
    private String selectType;
    private int selectIndex;

    public MailFileMenuListAdapter(Context context, int[] iconResIds, int[] titleResIds, String selectType, int selectIndex) {
        this.context = context;
        this.iconResIds = iconResIds;
        this.titleResIds = titleResIds;
        this.selectType = selectType;
        this.selectIndex = selectIndex;
    }

    public void refreshData(String selectType, int selectIndex) {
        this.selectType = selectType;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string resource id boxed as an Integer, not the string itself.
        return titleResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_menu, null);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvMenuName);
        // The shared row layout has a delete icon, which this list always hides.
        convertView.findViewById(R.id.ivMenuDel).setVisibility(View.GONE);
        ivIcon.setImageResource(iconResIds[position]);
        tvName.setText(titleResIds[position]);
        // The highlight is shown only when selectType is "mailFolder" and the index matches. With
        // any other selectType, including null, no row is highlighted whatever selectIndex holds.
        MineFileListAdapter.showSelected(context, convertView, tvName, "mailFolder".equals(selectType) && position == selectIndex);
        return convertView;
    }
}
