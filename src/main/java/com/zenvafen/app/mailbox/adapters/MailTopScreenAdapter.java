/*
 * Feeds a list of four fixed filter rows and marks the row whose position equals the index given
 * at construction. The constructor builds the titles once, from one literal and three string
 * resources. getView reads them by position, so positions 0 through 3 map directly onto the titles
 * array.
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
 * 邮件列表顶部的筛选项: 全部、未读、已加星、附件; 当前筛选项打勾
 */
public class MailTopScreenAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row position to highlight. Nothing changes it after construction, so it is fixed for the
     * adapter's life, and a value outside 0..3 leaves every row unmarked.
     */
    private int selectedIndex;
    private String[] titles;

    public MailTopScreenAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        titles = new String[]{"全部", context.getResources().getString(R.string.text_unread),
                context.getResources().getString(R.string.text_follow), context.getResources().getString(R.string.text_attachment)};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both branches below reset the text color and the check visibility
        // to clear state left by the row's previous use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_screen, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvScreenName);
        ImageView ivChecked = (ImageView) convertView.findViewById(R.id.ivScreenChecked);
        tvName.setText(titles[position]);
        if (position == selectedIndex) {
            tvName.setTextColor(context.getResources().getColor(R.color.checkColor));
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            // Opaque dark gray for unselected text, the same value showSelected in
            // MineFileListAdapter uses.
            tvName.setTextColor(0xFF333333);
            ivChecked.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
