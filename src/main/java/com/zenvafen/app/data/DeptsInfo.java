/*
 * None of the three lists is initialised, so each stays null until it is set. deptIds holds
 * DeptInfo objects, not plain id strings.
 */
package com.zenvafen.app.data;

import java.util.List;

/**
 * 部门层级：导航路径、下级部门、本级成员
 */
public class DeptsInfo {
    private List<DeptInfo> deep;
    private List<DeptInfo> deptIds;
    private List<LinkManInfo> members;

    public List<DeptInfo> getDeep() {
        return deep;
    }

    public List<DeptInfo> getDeptIds() {
        return deptIds;
    }

    public List<LinkManInfo> getMembers() {
        return members;
    }
}
