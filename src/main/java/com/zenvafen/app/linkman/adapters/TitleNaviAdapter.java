/*
 * Shows a department path as a row of titles, from the first level to the current one. A tap
 * reports the tapped level's position and department to an optional listener, which can use the
 * position to jump back up the path. The adapter reads the caller's list directly, so edits to it
 * need notifyDataSetChanged.
 */
package com.zenvafen.app.linkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;

import java.util.List;

/**
 * 部门导航：横向排列的路径，各级之间以 ">" 分隔
 */
public class TitleNaviAdapter extends BaseAdapter {
    private Context context;
    /**
     * Ordered path, with index 0 as the first level and the last index as the current department.
     */
    private List<DeptInfo> deptInfos;
    private TitleClickInterface titleClickInterface;

    public TitleNaviAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }

    public void setTitleClickInterface(TitleClickInterface titleClickInterface) {
        this.titleClickInterface = titleClickInterface;
    }

    @Override
    public int getCount() {
        return deptInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deptInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled views come back with their old arrow state, so visibility is set again on every
     * bind.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_title, null);
        }
        ((TextView) view.findViewById(R.id.tvTitleName)).setText(deptInfos.get(position).getDeptName());
        // 最后一级为当前部门，其后不显示分隔符
        view.findViewById(R.id.tvArrow).setVisibility(position == deptInfos.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener carries the tapped index. For the path [A, B, C], a tap on A reports 0, and
        // the listener can trim the path back to that level.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickInterface != null) {
                    titleClickInterface.TitleClick(position, deptInfos.get(position));
                }
            }
        });
        return view;
    }

    public interface TitleClickInterface {
        void TitleClick(int position, DeptInfo deptInfo);
    }
}
