/*
 * Reuses the shared department list adapter and only reroutes its department click to a
 * DepartmentGroupInterface listener that the owning screen registers.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;

import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.linkman.adapters.DepartmentListAdapter;

import java.util.List;

/**
 * 选择联系人中当前部门的下级部门列表
 */
public class SelectDepartmentGroupAdapter extends DepartmentListAdapter {
    /**
     * Stays null until setDepartmentGroupInterface is called, and any click made while it is null
     * is ignored.
     */
    private DepartmentGroupInterface departmentGroupInterface;

    public SelectDepartmentGroupAdapter(Context context, List<DeptInfo> deptInfos) {
        super(context, deptInfos);
    }

    public void setDepartmentGroupInterface(DepartmentGroupInterface departmentGroupInterface) {
        this.departmentGroupInterface = departmentGroupInterface;
    }

    /**
     * The listener field is read on each click, so a listener set after the list is shown still
     * receives later clicks.
     */
    @Override
    protected void onDepartmentClick(int position, DeptInfo deptInfo) {
        if (departmentGroupInterface != null) {
            departmentGroupInterface.DepartmentGroupClick(position, deptInfo);
        }
    }

    public interface DepartmentGroupInterface {
        void DepartmentGroupClick(int position, DeptInfo deptInfo);
    }
}
