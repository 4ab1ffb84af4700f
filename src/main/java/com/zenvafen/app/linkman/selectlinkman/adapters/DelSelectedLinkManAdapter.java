/*
 * Adapts the list of picked contacts to rows that show a name, a two-character badge and a remove
 * control. Only the remove control is tappable. It hands the row's position and contact to an
 * optional listener, which must take the contact out of the list and refresh. The badge uses
 * LinkManListAdapter.shortName, so it matches the other contact lists.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.adapters.LinkManListAdapter;

import java.util.List;

/**
 * 已选联系人列表，每行带"移除"
 */
public class DelSelectedLinkManAdapter extends BaseAdapter {
    private Context context;
    private List<LinkManInfo> linkManInfos;
    private DelSelectedLinkManInterface delSelectedLinkManInterface;

    public DelSelectedLinkManAdapter(Context context, List<LinkManInfo> linkManInfos) {
        this.context = context;
        this.linkManInfos = linkManInfos;
    }

    public void setDelSelectedLinkManInterface(DelSelectedLinkManInterface delSelectedLinkManInterface) {
        this.delSelectedLinkManInterface = delSelectedLinkManInterface;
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

    /**
     * A row tap does nothing. Only the remove control inside the row has a listener.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows keep their old text and listener, so both are set again below on each
        // call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_selected, null);
        }
        // A null name shows as an empty badge, because shortName returns "" for null.
        String name = linkManInfos.get(position).getName();
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        ((TextView) view.findViewById(R.id.tvIcon)).setText(LinkManListAdapter.shortName(name));
        // The listener is re-attached on each bind, so a recycled row's remove control reports the
        // row's current position.
        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delSelectedLinkManInterface != null) {
                    // The adapter never removes the row itself. The listener must delete the
                    // contact from the shared list and call notifyDataSetChanged, or the row stays
                    // on screen.
                    delSelectedLinkManInterface.DelSelectedLinkManClick(position, linkManInfos.get(position));
                }
            }
        });
        return view;
    }

    public interface DelSelectedLinkManInterface {
        void DelSelectedLinkManClick(int pos, LinkManInfo linkManInfo);
    }
}
