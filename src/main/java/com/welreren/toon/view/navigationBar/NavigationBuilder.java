/*
 * Holds the settings for a navigation bar in mutable fields. Each setter stores one value and
 * returns the same builder, so calls can be chained, and the getters read the values back. The
 * builder itself is the finished configuration: there is no separate build step, and nothing here
 * checks or converts the values. Fields not given a default stay null, 0 or false until their
 * setter is called.
 */
package com.welreren.toon.view.navigationBar;

import android.view.View;

public class NavigationBuilder {

    /**
     * Plain int that stays 0 until setType is called; this class gives its values no meaning.
     */
    private int type;
    private String title;
    private String back;
    private String right;
    private String leftOfRight;
    private INavigationBarListener mNavigationBarListener;
    /**
     * These resource fields hold names, not resolved ids. They are stored and returned exactly as
     * passed.
     */
    private String backResName;
    private String rightResName;
    /**
     * This field is kept apart from rightTextColorResName. It is set only by setRightResColorName
     * and read only by getRightResColorName.
     */
    private String rightResColorName;
    private String rightTextColorResName;
    private String titleColorResName;
    private String backColorResName;
    private String leftOfRightResName;
    private String leftOfRightColorResName;
    /**
     * Defaults to true, so the right item counts as shown unless setRightShow(false) is called.
     */
    private boolean isRightShow = true;
    /**
     * Custom views are held by reference and stay null when not set.
     */
    private View customLeft;
    private View customRight;
    /**
     * Defaults to true and changes only through setLeftToRightShow.
     */
    private boolean isLeftToRightShow = true;
    /**
     * Defaults to 0 and is stored without any range check.
     */
    private int titleEs = 0;
    /**
     * Both enable flags default to true, so a caller that never sets them gets enabled items.
     */
    private boolean isRightEnable = true;
    private boolean isLeftOfRightEnable = true;
    /**
     * Defaults to View.VISIBLE. setDividerVisibility stores any int it is given.
     */
    private int dividerVisibility = View.VISIBLE;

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

    /**
     * This writes rightResColorName, while setRightColorResName below writes
     * rightTextColorResName.
     */
    public NavigationBuilder setRightResColorName(String rightResColorName) {
        this.rightResColorName = rightResColorName;
        return this;
    }

    /**
     * This writes the same field as setRightTextColorResName, so whichever of the two is called
     * last decides what getRightTextColorResName returns.
     */
    public NavigationBuilder setRightColorResName(String rightColorResId) {
        this.rightTextColorResName = rightColorResId;
        return this;
    }

    public NavigationBuilder setLeftOfRight(String leftOfRight) {
        this.leftOfRight = leftOfRight;
        return this;
    }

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

    public NavigationBuilder setRightShow(boolean rightShow) {
        isRightShow = rightShow;
        return this;
    }

    public NavigationBuilder setLeftToRightShow(boolean leftToRightShow) {
        isLeftToRightShow = leftToRightShow;
        return this;
    }

    public NavigationBuilder setCustomLeft(View customLeft) {
        this.customLeft = customLeft;
        return this;
    }

    public NavigationBuilder setCustomRight(View customRight) {
        this.customRight = customRight;
        return this;
    }

    /**
     * The listener is stored as given. If it was never set or was set to null,
     * getNavigationBarListener returns null.
     */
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

    public NavigationBuilder setDividerVisibility(int visibility) {
        dividerVisibility = visibility;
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

    /**
     * This returns the value from the later of setRightColorResName and setRightTextColorResName.
     */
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
