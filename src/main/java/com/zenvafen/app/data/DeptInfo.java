/*
 * Holds one department's id, name and type. Only the name has a setter, so it is the only field
 * callers can change after loading.
 */
package com.zenvafen.app.data;

/**
 * 部门
 */
public class DeptInfo {
    private String deptId;
    private String deptName;
    private String type;

    public DeptInfo() {
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getType() {
        return type;
    }
}
