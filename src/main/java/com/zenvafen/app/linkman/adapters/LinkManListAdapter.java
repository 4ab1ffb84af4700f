/*
 * Adapts a list of contacts to rows with a name and a short badge. A tap hands the row's position
 * and contact to an optional listener. The static shortName builds the badge and is also used by
 * the group member and selected-contact lists, so all three show the same badge for a name.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;

import java.util.List;

/**
 * 联系人列表：头像显示姓名后两个字
 */
public class LinkManListAdapter extends BaseAdapter {
    private Context context;
    private List<LinkManInfo> linkManInfos;
    private LinkManClickInterface linkManClickInterface;

    public LinkManListAdapter(Context context, List<LinkManInfo> linkManInfos) {
        this.context = context;
        this.linkManInfos = linkManInfos;
    }

    public void setLinkManClickInterface(LinkManClickInterface linkManClickInterface) {
        this.linkManClickInterface = linkManClickInterface;
    }

    @Override
    public int getCount() {
        return linkManInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return linkManInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are, so the name, badge and listener are set again on
        // each call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman, null);
        }
        String name = linkManInfos.get(position).getName();
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        ((TextView) view.findViewById(R.id.tvIcon)).setText(shortName(name));
        // A new listener on every bind keeps a recycled row from reporting the position it had
        // before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkManClickInterface != null) {
                    linkManClickInterface.LinkManClick(position, linkManInfos.get(position));
                }
            }
        });
        return view;
    }

    /**
     * 头像文字：姓名的后两个字
     */
    public static String shortName(String name) {
        // A null name yields an empty badge instead of failing.
        if (name == null) {
            return "";
        }
        // Keeps the last two characters when the name is longer than two. "张三丰" becomes "三丰",
        // while "李四" or a one-character name is returned whole.
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    public interface LinkManClickInterface {
        void LinkManClick(int position, LinkManInfo linkManInfo);
    }
}
