/*
 * Shows LinkManInfo rows with a check icon and a name, and turns a row tap into a request to
 * toggle that contact's checked state. The type string fixed at construction decides which of the
 * two listener interfaces receives the tap. The adapter never changes isChecked itself, so the
 * listener has to update the model and refresh the list before the icon changes.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;

import java.util.List;

/**
 * 可勾选的联系人列表。"Normal" 为常用联系人，点击经 SelectNormalLinkManInterface 回调；
 * 其余（"Department"：部门成员、搜索结果）经 SelectLinkManInterface 回调。
 */
public class SelectLinkManAdapter extends BaseAdapter {
    private Context context;
    /**
     * Compared with "Normal" on every click; any other value, null included, sends clicks to
     * selectLinkManInterface.
     */
    private String type;
    /**
     * Backs getCount and getItem directly, so changes to this list appear only after
     * notifyDataSetChanged, and an empty list gives no rows.
     */
    private List<LinkManInfo> linkManInfos;
    private SelectNormalLinkManInterface selectNormalLinkManInterface;
    private SelectLinkManInterface selectLinkManInterface;

    public SelectLinkManAdapter(Context context, String type, List<LinkManInfo> linkManInfos) {
        this.context = context;
        this.type = type;
        this.linkManInfos = linkManInfos;
    }

    public void setSelectNormalLinkManInterface(SelectNormalLinkManInterface selectNormalLinkManInterface) {
        this.selectNormalLinkManInterface = selectNormalLinkManInterface;
    }

    public void setSelectLinkManInterface(SelectLinkManInterface selectLinkManInterface) {
        this.selectLinkManInterface = selectLinkManInterface;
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
        // The id is only the row index and is not tied to the contact, so it changes when rows
        // move.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, so the icon, both texts and the click listener below are
        // set again on every call to avoid showing a previous position's data.
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_select, null);
        }
        final LinkManInfo linkManInfo = linkManInfos.get(position);
        ((ImageView) view.findViewById(R.id.ivCheck)).setImageResource(linkManInfo.isChecked() ? R.mipmap.ic_checked_blue : R.mipmap.ic_unchecked_gray);
        ((TextView) view.findViewById(R.id.tvName)).setText(linkManInfo.getName());
        ((TextView) view.findViewById(R.id.tvIcon)).setText(LinkManListAdapter.shortName(linkManInfo.getName()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is the inverse of the current state: tapping a checked contact passes
                // false, and tapping an unchecked one passes true.
                if ("Normal".equals(type)) {
                    if (selectNormalLinkManInterface != null) {
                        selectNormalLinkManInterface.NormalLinkManClick(linkManInfo, position, !linkManInfo.isChecked());
                    }
                } else if (selectLinkManInterface != null) {
                    selectLinkManInterface.LinkManClick(linkManInfo, position, !linkManInfo.isChecked());
                }
            }
        });
        return view;
    }

    public interface SelectNormalLinkManInterface {
        void NormalLinkManClick(LinkManInfo linkManInfo, int position, boolean isSelected);
    }

    public interface SelectLinkManInterface {
        void LinkManClick(LinkManInfo linkManInfo, int position, boolean isSelected);
    }
}
