/*
 * Adapts a list of departments to rows that show each department name. A tap on a row goes to
 * onDepartmentClick with the row's position and department. By default that hands the department
 * to an optional listener; a subclass can override it. The adapter reads the caller's list
 * directly, so the caller must call notifyDataSetChanged after changing it.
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
 * 我的部门列表
 */
public class DepartmentListAdapter extends BaseAdapter {
    private Context context;
    private List<DeptInfo> deptInfos;
    /**
     * Optional. A tap with no listener set does nothing.
     */
    private DepartmentClickInterface departmentClickInterface;

    public DepartmentListAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }

    public void setDepartmentClickInterface(DepartmentClickInterface departmentClickInterface) {
        this.departmentClickInterface = departmentClickInterface;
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
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field and listener below is set again on
        // each call.
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_department, null);
        }
        ((TextView) view.findViewById(R.id.tvDeptName)).setText(deptInfos.get(position).getDeptName());
        // The listener is replaced on each bind, so a recycled row reports its new position, not
        // the old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDepartmentClick(position, deptInfos.get(position));
            }
        });
        return view;
    }

    /**
     * A row is tapped; the picker's department lists report it through their own interfaces.
     */
    protected void onDepartmentClick(int position, DeptInfo deptInfo) {
        // Passes only the department, not the position, to the listener.
        if (departmentClickInterface != null) {
            departmentClickInterface.DepartmentClick(deptInfo);
        }
    }

    public interface DepartmentClickInterface {
        void DepartmentClick(DeptInfo deptInfo);
    }
}
