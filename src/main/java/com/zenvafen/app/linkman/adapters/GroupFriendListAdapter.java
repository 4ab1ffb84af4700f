/*
 * Adapts a group's member list to rows that show a name and a two-character badge. It works in two
 * modes chosen by isShowSelect. In select mode each row shows a check image, and a tap asks the
 * select listener to flip that member's checked flag. Otherwise a tap goes to the plain click
 * listener. A long press goes to its own listener in either mode. The adapter only reads each
 * member's checked flag; storing a new value and refreshing is up to the listener.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.network.business.QueryAppGroupFriend;

import java.util.List;

/**
 * 群组成员列表；删除模式下每行显示勾选框
 */
public class GroupFriendListAdapter extends BaseAdapter {
    private Context context;
    private List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList;
    /**
     * Switches the row layout and the meaning of a tap between viewing and picking members for
     * deletion.
     */
    private boolean isShowSelect = false;
    private GroupFriendClickInterface groupFriendClickInterface;
    private GroupFriendLongClickInterface groupFriendLongClickInterface;
    private SelectGroupFriendInterface selectGroupFriendInterface;

    public GroupFriendListAdapter(Context context, List<QueryAppGroupFriend.GroupFriendData> groupFriendDataList) {
        this.context = context;
        this.groupFriendDataList = groupFriendDataList;
    }

    /**
     * Does not redraw by itself. The caller must call notifyDataSetChanged for visible rows to
     * show or hide their check images.
     */
    public void setShowSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    public void setGroupFriendClickInterface(GroupFriendClickInterface groupFriendClickInterface) {
        this.groupFriendClickInterface = groupFriendClickInterface;
    }

    public void setGroupFriendLongClickInterface(GroupFriendLongClickInterface groupFriendLongClickInterface) {
        this.groupFriendLongClickInterface = groupFriendLongClickInterface;
    }

    public void setSelectGroupFriendInterface(SelectGroupFriendInterface selectGroupFriendInterface) {
        this.selectGroupFriendInterface = selectGroupFriendInterface;
    }

    @Override
    public int getCount() {
        return groupFriendDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupFriendDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the list is edited.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // One layout serves both modes. The check image is hidden rather than left out, so
        // recycled rows work in either mode.
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_select, null);
        }
        final QueryAppGroupFriend.GroupFriendData data = groupFriendDataList.get(position);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
        // Both visibility and image are set on every bind, because a recycled row may still carry
        // another member's check state.
        ivCheck.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(data.isChecked() ? R.mipmap.ic_checked_blue : R.mipmap.ic_unchecked_gray);
        ((TextView) view.findViewById(R.id.tvName)).setText(data.getName());
        ((TextView) view.findViewById(R.id.tvIcon)).setText(LinkManListAdapter.shortName(data.getName()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read when the tap happens, not when the row was bound, so switching
                // modes takes effect even before a redraw.
                if (isShowSelect) {
                    if (selectGroupFriendInterface != null) {
                        // Passes the wanted new state, which is the inverse of the current flag.
                        // For a checked member it passes false. The adapter never calls setChecked
                        // itself.
                        selectGroupFriendInterface.SelectGroupFriendClick(data, position, !data.isChecked());
                    }
                } else if (groupFriendClickInterface != null) {
                    groupFriendClickInterface.GroupFriendClick(position, data);
                }
            }
        });
        // A long press is reported in both modes, whether or not a check image is shown.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (groupFriendLongClickInterface != null) {
                    groupFriendLongClickInterface.GroupFriendLongClick(position, data);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire, even when no listener is set.
                return true;
            }
        });
        return view;
    }

    public interface GroupFriendClickInterface {
        void GroupFriendClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData);
    }

    public interface GroupFriendLongClickInterface {
        void GroupFriendLongClick(int position, QueryAppGroupFriend.GroupFriendData groupFriendData);
    }

    public interface SelectGroupFriendInterface {
        void SelectGroupFriendClick(QueryAppGroupFriend.GroupFriendData groupFriendData, int position, boolean isSelect);
    }
}
