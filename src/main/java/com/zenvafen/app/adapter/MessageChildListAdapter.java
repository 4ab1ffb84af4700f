/*
 * Binds a list of string maps to reused rows, showing title and time and, for style 2 only, the
 * content line.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;

import java.util.List;
import java.util.Map;

/**
 * 一组待办的条目：每条为 {businessId, title, content, time}；
 * styleType 1 显示标题与时间，2 另显示内容
 */
public class MessageChildListAdapter extends BaseAdapter {
    /**
     * Any styleType other than 2 hides the content line.
     */
    private static final int STYLE_CONTENT = 2;
    private Context context;
    private int styleType;
    private List<Map<String, String>> datas;

    public MessageChildListAdapter(Context context, int styleType, List<Map<String, String>> datas) {
        this.context = context;
        this.styleType = styleType;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then reused; the holder kept in the tag avoids repeating the
        // view lookups on each bind.
        if(view == null) {
            view = View.inflate(context, R.layout.item_message_child, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> item = datas.get(position);
        viewHolder.tvChildTitle.setText(item.get("title"));
        viewHolder.tvChildTime.setText(item.get("time"));
        // Visibility is set in both branches because a reused row may still carry the state of the
        // item it showed before.
        if(styleType == STYLE_CONTENT) {
            viewHolder.tvChildContent.setVisibility(View.VISIBLE);
            viewHolder.tvChildContent.setText(item.get("content"));
        } else {
            viewHolder.tvChildContent.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the three text views of one inflated row.
     */
    class ViewHolder {
        TextView tvChildTitle;
        TextView tvChildContent;
        TextView tvChildTime;

        public ViewHolder(View view) {
            tvChildTitle = (TextView) view.findViewById(R.id.tvChildTitle);
            tvChildContent = (TextView) view.findViewById(R.id.tvChildContent);
            tvChildTime = (TextView) view.findViewById(R.id.tvChildTime);
        }
    }
}
