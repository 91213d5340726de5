/*
 * Holds the settings for a navigation bar as a fluent builder. Each setter stores one value and
 * returns this same builder, so calls can be chained. Each getter returns the stored value
 * unchanged, and nothing is checked or derived here. The String fields with ResName in their names
 * carry resource names rather than resolved resources, so whatever reads them has to resolve them.
 * The right and left-of-right buttons start shown and enabled, the two int fields start at 0, and
 * every object field stays null until its setter is called.
 */
package com.syvero.toon.view.navigationBar;

import android.view.View;

public class NavigationBuilder {
    private int type;
    private String title;
    //title的颜色
    private String titleColorResName;
    /**
     * Defaults to 0. It is returned as-is by getTitleEs and never interpreted in this class.
     */
    private int titleEs = 0;
    private String back;
    private String backResName;
    //返回键的颜色
    private String backColorResName;
    /**
     * Text for the right button. The right-button fields come in four kinds: text, resource name,
     * background color name and text color name.
     */
    private String right;
    private String rightResName;
    //右键的背景颜色
    private String rightResColorName;
    //右键的颜色
    private String rightTextColorResName;
    private String leftOfRight;
    private String leftOfRightResName;
    private String leftOfRightColorResName;
    /**
     * The right button and the left-of-right button default to shown, so callers only need these
     * setters to hide them.
     */
    private boolean isRightShow = true;
    private boolean isLeftToRightShow = true;
    /**
     * Optional caller-supplied views for the left and right sides. They are stored by reference
     * and stay null unless set.
     */
    private View customLeft;
    private View customRight;

    //navigationBar下面横的线条是否显示
    private int dividerVisibility = 0;

    //右键是否点击
    private boolean isRightEnable = true;
    //返回右边的按钮是否能点击
    private boolean isLeftOfRightEnable = true;

    /**
     * The callback object handed on to whoever builds the bar from these settings. It is null
     * unless setNavigationBarListener is called.
     */
    private INavigationBarListener mNavigationBarListener;

    public NavigationBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public NavigationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NavigationBuilder setTitleColorResName(String titleColorResName) {
        this.titleColorResName = titleColorResName;
        return this;
    }

    public NavigationBuilder setTitleEs(int titleEs) {
        this.titleEs = titleEs;
        return this;
    }

    public NavigationBuilder setBack(String back) {
        this.back = back;
        return this;
    }

    public NavigationBuilder setBackResName(String backResName) {
        this.backResName = backResName;
        return this;
    }

    public NavigationBuilder setBackColorResName(String backColorResName) {
        this.backColorResName = backColorResName;
        return this;
    }

    public NavigationBuilder setRight(String right) {
        this.right = right;
        return this;
    }

    public NavigationBuilder setRightResName(String rightResName) {
        this.rightResName = rightResName;
        return this;
    }

    public NavigationBuilder setRightResColorName(String rightResColorName) {
        this.rightResColorName = rightResColorName;
        return this;
    }

    /**
     * Despite the parameter name, this stores a resource name into rightTextColorResName, the same
     * field setRightTextColorResName writes. Whichever of the two setters is called last wins.
     */
    public NavigationBuilder setRightColorResName(String rightColorResId) {
        this.rightTextColorResName = rightColorResId;
        return this;
    }

    public NavigationBuilder setLeftOfRight(String leftOfRight) {
        this.leftOfRight = leftOfRight;
        return this;
    }

    /**
     * Shares its field with setRightColorResName above. getRightTextColorResName is the only way
     * to read the value back.
     */
    public NavigationBuilder setRightTextColorResName(String rightTextColorResName) {
        this.rightTextColorResName = rightTextColorResName;
        return this;
    }

    public NavigationBuilder setLeftOfRightResName(String leftOfRightResName) {
        this.leftOfRightResName = leftOfRightResName;
        return this;
    }

    public NavigationBuilder setLeftOfRightColorResName(String leftOfRightColorResName) {
        this.leftOfRightColorResName = leftOfRightColorResName;
        return this;
    }

    public NavigationBuilder setRightShow(boolean isRightShow) {
        this.isRightShow = isRightShow;
        return this;
    }

    public NavigationBuilder setLeftToRightShow(boolean isLeftToRightShow) {
        this.isLeftToRightShow = isLeftToRightShow;
        return this;
    }

    public NavigationBuilder setCustomLeft(View view) {
        this.customLeft = view;
        return this;
    }

    public NavigationBuilder setCustomRight(View view) {
        this.customRight = view;
        return this;
    }

    public NavigationBuilder setNavigationBarListener(INavigationBarListener navigationBarListener) {
        mNavigationBarListener = navigationBarListener;
        return this;
    }

    public NavigationBuilder setRightEnable(boolean rightEnable) {
        isRightEnable = rightEnable;
        return this;
    }

    public NavigationBuilder setLeftOfRightEnable(boolean leftOfRightEnable) {
        isLeftOfRightEnable = leftOfRightEnable;
        return this;
    }

    /**
     * Stored verbatim. No mapping to or from visibility constants happens here.
     */
    public NavigationBuilder setDividerVisibility(int visibility) {
        this.dividerVisibility = visibility;
        return this;
    }

    public boolean isRightEnable() {
        return isRightEnable;
    }

    public boolean isLeftOfRightEnable() {
        return isLeftOfRightEnable;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleEs() {
        return titleEs;
    }

    public String getBack() {
        return back;
    }

    public String getRight() {
        return right;
    }

    public String getLeftOfRight() {
        return leftOfRight;
    }

    public INavigationBarListener getNavigationBarListener() {
        return mNavigationBarListener;
    }

    public String getBackResName() {
        return backResName;
    }

    public String getRightResName() {
        return rightResName;
    }

    public String getRightResColorName() {
        return rightResColorName;
    }

    public String getRightTextColorResName() {
        return rightTextColorResName;
    }

    public String getTitleColorResName() {
        return titleColorResName;
    }

    public String getBackColorResName() {
        return backColorResName;
    }

    public String getLeftOfRightResName() {
        return leftOfRightResName;
    }

    public String getLeftOfRightColorResName() {
        return leftOfRightColorResName;
    }

    public boolean isRightShow() {
        return isRightShow;
    }

    public boolean isLeftToRightShow() {
        return isLeftToRightShow;
    }

    public View getCustomLeft() {
        return customLeft;
    }

    public View getCustomRight() {
        return customRight;
    }

    public int getDividerVisibility() {
        return dividerVisibility;
    }
}
