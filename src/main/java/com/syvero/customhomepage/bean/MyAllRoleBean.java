/*
 * Serializable wrapper around one list of RoleBean entries; the setter stores the list itself.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class MyAllRoleBean implements Serializable {
    private List<RoleBean> roleList;

    public List<RoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleBean> roleList) {
        this.roleList = roleList;
    }
}
