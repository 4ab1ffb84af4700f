/*
 * Offers a fixed palette of twelve colors as a grid and marks one of them as selected. The
 * constructor preselects the entry that matches the tag's existing color, and setSelectPos moves
 * the mark later. getItem returns the "#RRGGBB" string for that position.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvafen.app.R;

/**
 * 标签颜色网格：固定色板，每项是 "#RRGGBB" 字符串；选中项显示勾
 */
public class TagColorAdapter extends BaseAdapter {
    private static final String[] COLORS = {"#F44336", "#FF9800", "#FFC107", "#8BC34A", "#4CAF50", "#009688",
            "#2889F4", "#3F51B5", "#9C27B0", "#E91E63", "#795548", "#607D8B"};
    private Context context;
    /**
     * -1 means no color is selected. It stays -1 when the given color is null or not in the
     * palette.
     */
    private int selectPos = -1;

    /**
     * color 为标签已有颜色(新建时为空)，在色板中时预先选中
     */
    public TagColorAdapter(Context context, String color) {
        this.context = context;
        for (int i = 0; i < COLORS.length; i++) {
            // The comparison ignores case, so "#f44336" matches "#F44336". equalsIgnoreCase
            // returns false for null, so a new tag gets no preselection.
            if (COLORS[i].equalsIgnoreCase(color)) {
                selectPos = i;
            }
        }
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return COLORS.length;
    }

    @Override
    public Object getItem(int position) {
        return COLORS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_tag_color, parent, false);
        }
        // parseColor turns the palette string into a color int with full alpha.
        convertView.findViewById(R.id.vColor).setBackgroundColor(Color.parseColor(COLORS[position]));
        convertView.findViewById(R.id.ivColorCheck).setVisibility(position == selectPos ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
