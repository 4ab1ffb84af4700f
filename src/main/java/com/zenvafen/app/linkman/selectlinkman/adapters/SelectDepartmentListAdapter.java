/*
 * Works like the shared department list adapter, except that a department click goes to a
 * SelectDepartmentInterface listener along with the row position and its DeptInfo.
 */
package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;

import com.zenvafen.app.data.DeptInfo;
import com.zenvafen.app.linkman.adapters.DepartmentListAdapter;

import java.util.List;

/**
 * 选择联系人中的部门列表（我的部门）
 */
public class SelectDepartmentListAdapter extends DepartmentListAdapter {
    /**
     * Stays null unless setSelectDepartmentInterface runs; with no listener set, a click does
     * nothing.
     */
    private SelectDepartmentInterface selectDepartmentInterface;

    public SelectDepartmentListAdapter(Context context, List<DeptInfo> deptInfos) {
        super(context, deptInfos);
    }

    public void setSelectDepartmentInterface(SelectDepartmentInterface selectDepartmentInterface) {
        this.selectDepartmentInterface = selectDepartmentInterface;
    }

    /**
     * The field is checked at click time, so calling the setter again redirects later clicks, and
     * setting it to null silences them.
     */
    @Override
    protected void onDepartmentClick(int position, DeptInfo deptInfo) {
        if (selectDepartmentInterface != null) {
            selectDepartmentInterface.SelectDepartmentClick(position, deptInfo);
        }
    }

    public interface SelectDepartmentInterface {
        void SelectDepartmentClick(int position, DeptInfo deptInfo);
    }
}
