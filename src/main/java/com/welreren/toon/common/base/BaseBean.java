/*
 * Serializable, cloneable base type whose clone makes Object's shallow field copy, or prints the
 * stack trace and returns null if cloning is refused.
 */
package com.welreren.toon.common.base;

import java.io.Serializable;

/**
 * 功能描述： 实体和资源模块都可以继承这个类，减少代码量
 */

public class BaseBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public BaseBean clone() {
        BaseBean stu = null;
        try {
            stu = (BaseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
