/*
 * Serializable holder of a role string and its title, plus a roleList of further RoleBean entries,
 * so instances can nest to any depth; the list stays null when no children were set.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class RoleBean implements Serializable {
    private String role;
    private String title;
    private List<RoleBean> roleList;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RoleBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleBean> roleList) {
        this.roleList = roleList;
    }
}
