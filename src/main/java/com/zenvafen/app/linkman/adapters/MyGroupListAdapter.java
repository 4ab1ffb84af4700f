/*
 * Adapts the user's group list to rows that show a group name. In editor mode each row also shows
 * a check image, and a tap asks a select listener to flip that group's checked flag. Outside
 * editor mode a tap opens the group through a plain click listener. A long press always goes to a
 * third listener. The adapter reads each group's checked flag but never writes it.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.GroupInfo;

import java.util.List;

/**
 * 我的群组列表；编辑（删除）模式下每行显示勾选框
 */
public class MyGroupListAdapter extends BaseAdapter {
    private Context context;
    private List<GroupInfo> groupInfos;
    /**
     * Decides both whether check images show and which listener a tap reaches.
     */
    private boolean isShowEditor = false;
    private SelectGroupInterface selectGroupInterface;
    private MyGroupClickInterface myGroupClickInterface;
    private MyGroupLongClickInterface myGroupLongClickInterface;

    public MyGroupListAdapter(Context context, List<GroupInfo> groupInfos) {
        this.context = context;
        this.groupInfos = groupInfos;
    }

    /**
     * Only stores the mode. The caller must call notifyDataSetChanged so visible rows show or hide
     * their check images.
     */
    public void showEditor(boolean isShowEditor) {
        this.isShowEditor = isShowEditor;
    }

    public void setSelectGroupInterface(SelectGroupInterface selectGroupInterface) {
        this.selectGroupInterface = selectGroupInterface;
    }

    public void setMyGroupClickInterface(MyGroupClickInterface myGroupClickInterface) {
        this.myGroupClickInterface = myGroupClickInterface;
    }

    public void setMyGroupLongClickInterface(MyGroupLongClickInterface myGroupLongClickInterface) {
        this.myGroupLongClickInterface = myGroupLongClickInterface;
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Recycled rows come back with their old state, so visibility, image, name and
            // listeners are all set again below.
            view = View.inflate(context, R.layout.item_linkman_group, null);
        }
        final GroupInfo groupInfo = groupInfos.get(position);
        ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
        // Set on every bind, because a recycled row may carry another group's check image or mode.
        ivCheck.setVisibility(isShowEditor ? View.VISIBLE : View.GONE);
        ivCheck.setImageResource(groupInfo.isChecked() ? R.mipmap.ic_checked_blue : R.mipmap.ic_unchecked_gray);
        ((TextView) view.findViewById(R.id.tvGroupName)).setText(groupInfo.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at tap time, so a mode switch already changes tap handling on
                // rows not yet redrawn.
                if (isShowEditor) {
                    if (selectGroupInterface != null) {
                        // Passes the inverse of the current flag. For an unchecked group it passes
                        // true. The listener must store the value and refresh the list.
                        selectGroupInterface.SelectGroupClick(groupInfo, position, !groupInfo.isChecked());
                    }
                } else if (myGroupClickInterface != null) {
                    // Unlike the select callback, this one passes only the group, without its
                    // position.
                    myGroupClickInterface.MyGroupClick(groupInfo);
                }
            }
        });
        // A long press is reported whether or not editor mode is on.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myGroupLongClickInterface != null) {
                    myGroupLongClickInterface.MyGroupLongClick(groupInfo);
                }
                // Returning true consumes the long press, so the click listener does not also run
                // for that press.
                return true;
            }
        });
        return view;
    }

    public interface SelectGroupInterface {
        void SelectGroupClick(GroupInfo groupInfo, int position, boolean selected);
    }

    public interface MyGroupClickInterface {
        void MyGroupClick(GroupInfo groupInfo);
    }

    public interface MyGroupLongClickInterface {
        void MyGroupLongClick(GroupInfo groupInfo);
    }
}
