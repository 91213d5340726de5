/*
 * Serializable wrapper around a list of RoleBean, held under roles rather than roleList as in
 * MyAllRoleBean.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrginazationListResponseBean implements Serializable {
    private List<RoleBean> roles;

    public List<RoleBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleBean> roles) {
        this.roles = roles;
    }
}
