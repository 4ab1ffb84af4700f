/*
 * Backs the compose screen's recipient tags with a list of LinkManInfo and highlights at most one
 * tag, the one at checkIndex. Tapping a tag makes it the highlighted one, redraws the list, then
 * reports the position and contact through DelRecipientInterface. setCheckIndex lets the caller
 * move or clear the highlight.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件界面的收件人标签(放在 FlowTagView 中)；点击标签高亮并回调 DelRecipientClick
 */
public class RecipientListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the adapter reports zero rows before setItems is called. setItems must not
     * pass null, since getCount calls size() on the list.
     */
    private List<LinkManInfo> items = new ArrayList<>();
    private int checkIndex = -1;//高亮的收件人，-1 表示没有
    private DelRecipientInterface delRecipientInterface;

    public interface DelRecipientInterface {
        void DelRecipientClick(int pos, LinkManInfo info);
    }

    public RecipientListAdapter(Context context) {
        this.context = context;
    }

    public void setDelRecipientInterface(DelRecipientInterface delRecipientInterface) {
        this.delRecipientInterface = delRecipientInterface;
    }

    /**
     * 保存的是调用方的列表本身，调用方改动列表后 notifyDataSetChanged 即可刷新
     */
    public void setItems(List<LinkManInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh for the change to show. For
     * example, setCheckIndex(-1) followed by notifyDataSetChanged clears the highlight.
     */
    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the tag view layout params
            // from the parent without adding the view to it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_recipient, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvRecipientName);
        tvName.setText(items.get(position).getName());
        boolean checked = position == checkIndex;
        // Both states set the background and the text color, so a recycled tag view loses any
        // earlier highlight.
        tvName.setBackgroundResource(checked ? R.drawable.bg_mail_recipient_checked : R.drawable.bg_mail_recipient);
        tvName.setTextColor(checked ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.app_main_color));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the callback runs, so the callback sees checkIndex
                // already equal to pos. Tapping the same tag again keeps it highlighted and fires
                // the callback again.
                checkIndex = position;
                notifyDataSetChanged();
                if (delRecipientInterface != null) {
                    delRecipientInterface.DelRecipientClick(position, items.get(position));
                }
            }
        });
        return convertView;
    }
}
