/*
 * Renders the sidebar tag list, drawing each tag's color in a CircleRelativeLayout beside its
 * name. Highlighting goes through MineFileListAdapter.showSelected with the same type-plus-index
 * rule as the folder list. For any one selectType, only one of the two lists can show a selected
 * row. refreshData updates the type and the index, then redraws.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.TagInfo;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.util.List;

/**
 * 侧栏标签列表: 颜色圆点和标签名; selectType 为 "Tag" 时, 第 selectIndex 行以选中状态显示
 */
public class TagListAdapter extends BaseAdapter {
    private Context context;
    private List<TagInfo> tagInfos;
    /**
     * Compared against the literal "Tag", so null or another type leaves every row unhighlighted.
     */
    private String selectType;
    private int selectIndex;

    public TagListAdapter(Context context, List<TagInfo> tagInfos, String selectType, int selectIndex) {
        this.context = context;
        this.tagInfos = tagInfos;
        this.selectType = selectType;
        this.selectIndex = selectIndex;
    }

    /**
     * Example: after refreshData("Folder", 0) no tag row is highlighted, even though index 0
     * exists in this list.
     */
    public void refreshData(String selectType, int selectIndex) {
        this.selectType = selectType;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return tagInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_tag, null);
        }
        CircleRelativeLayout tagColor = (CircleRelativeLayout) convertView.findViewById(R.id.tagColorLayout);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvTagName);
        // parseColor throws IllegalArgumentException for a string it cannot parse. Each tag's
        // color must therefore be in a form such as "#4CAF50"; this adapter does no empty check
        // first.
        tagColor.setColor(Color.parseColor(tagInfos.get(position).getColor()));
        tvName.setText(tagInfos.get(position).getName());
        MineFileListAdapter.showSelected(context, convertView, tvName, "Tag".equals(selectType) && position == selectIndex);
        return convertView;
    }
}
