package com.welreren.tuser.workbench.bean;

import java.io.Serializable;

/**
 * 数字档案模块用户数据
 */
public class DgUserInfo implements Serializable {

    /**
     * 用户Title
     */
    public String title;
    /**
     * 用户subTitle
     */
    public String subtitle;
    /**
     * 数字档案模块用户手机号
     */
    public String phone;
    /**
     * 数字档案模块用户ID
     */
    public String userId;

}
