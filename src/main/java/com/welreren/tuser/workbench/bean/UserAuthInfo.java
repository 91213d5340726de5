/*
 * Holds a user's identity verification details as plain strings with getters and setters and no
 * checks: certificate numbers, verification level, sex, Toon number, real name, birthday and
 * whether the user is verified.
 */
package com.welreren.tuser.workbench.bean;

public class UserAuthInfo {
    //证件号
    private String certificateNo;
    //用户认证级别
    private String certLevel;
    //用户性别
    private String sex;
    //用户Toon号
    private String toonNo;
    //用户真实姓名
    private String certName;
    //身份证出生日期
    private String birthday;
    //身份证号
    private String certNo;
    //是否实名制
    private String isCert;

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(String certLevel) {
        this.certLevel = certLevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToonNo() {
        return toonNo;
    }

    public void setToonNo(String toonNo) {
        this.toonNo = toonNo;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * Kept as text; no date format is enforced here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    /**
     * The verified flag is a string, so callers compare its text rather than test a boolean.
     */
    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    /**
     * Joins all eight fields in declaration order, each single-quoted; a null field prints as the
     * text null, for example certName='null'.
     */
    @Override
    public String toString() {
        return "UserAuthInfo{" +
                "certificateNo='" + certificateNo + '\'' +
                ", certLevel='" + certLevel + '\'' +
                ", sex='" + sex + '\'' +
                ", toonNo='" + toonNo + '\'' +
                ", certName='" + certName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", certNo='" + certNo + '\'' +
                ", isCert='" + isCert + '\'' +
                '}';
    }
}
