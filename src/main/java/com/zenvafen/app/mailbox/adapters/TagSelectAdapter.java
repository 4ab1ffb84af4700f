/*
 * Lists tags for choosing, each row with a color block, a name and a check mark. In edit mode,
 * delete buttons replace the check marks. The constructor sets the starting mode and
 * refreshData(boolean) toggles it with a redraw. Tapping a delete button hands that row's TagInfo
 * to the registered DelTagInterface. The selected state comes from TagInfo.isSelect, which this
 * adapter only reads.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.TagInfo;

import java.util.List;

/**
 * 选择标签列表：颜色块、名称、勾选标记；编辑状态下显示删除按钮，点击回调 DelTag
 */
public class TagSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getItem read it directly.
     */
    private List<TagInfo> list;
    private boolean isEdit;
    private DelTagInterface delTagInterface;

    public interface DelTagInterface {
        void DelTag(TagInfo tagInfo);
    }

    public TagSelectAdapter(Context context, List<TagInfo> list, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
    }

    public void setDelTagInterface(DelTagInterface delTagInterface) {
        this.delTagInterface = delTagInterface;
    }

    public void refreshData(boolean isEdit) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_tag_select, parent, false);
        }
        final TagInfo tagInfo = list.get(position);
        // An empty or null color is skipped because parseColor would fail on it; the block then
        // keeps its current background.
        if (!TextUtils.isEmpty(tagInfo.getColor())) {
            convertView.findViewById(R.id.vTagColor).setBackgroundColor(Color.parseColor(tagInfo.getColor()));
        }
        ((TextView) convertView.findViewById(R.id.tvTagName)).setText(tagInfo.getName());
        // Edit mode hides the check even for selected tags, so the two markers never show
        // together. With isEdit false and isSelect true the check shows; with isEdit true only the
        // delete icon shows.
        convertView.findViewById(R.id.ivTagCheck).setVisibility(!isEdit && tagInfo.isSelect() ? View.VISIBLE : View.INVISIBLE);
        View ivTagDel = convertView.findViewById(R.id.ivTagDel);
        ivTagDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind and captures this row's final tagInfo, so a recycled view deletes the
        // right tag. Nothing happens until an interface is registered.
        ivTagDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delTagInterface != null) {
                    delTagInterface.DelTag(tagInfo);
                }
            }
        });
        return convertView;
    }
}
