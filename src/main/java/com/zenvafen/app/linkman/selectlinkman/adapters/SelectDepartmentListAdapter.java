package com.zenvafen.app.linkman.selectlinkman.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.DeptInfo;

import java.util.List;

/**
 * 选择联系人中的部门列表（我的部门）
 */
public class SelectDepartmentListAdapter extends BaseAdapter {
    private Context context;
    private List<DeptInfo> deptInfos;
    private SelectDepartmentInterface selectDepartmentInterface;

    public SelectDepartmentListAdapter(Context context, List<DeptInfo> deptInfos) {
        this.context = context;
        this.deptInfos = deptInfos;
    }

    public void setSelectDepartmentInterface(SelectDepartmentInterface selectDepartmentInterface) {
        this.selectDepartmentInterface = selectDepartmentInterface;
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_linkman_department, null);
        }
        ((TextView) view.findViewById(R.id.tvDeptName)).setText(deptInfos.get(position).getDeptName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDepartmentInterface != null) {
                    selectDepartmentInterface.SelectDepartmentClick(position, deptInfos.get(position));
                }
            }
        });
        return view;
    }

    public interface SelectDepartmentInterface {
        void SelectDepartmentClick(int position, DeptInfo deptInfo);
    }
}
