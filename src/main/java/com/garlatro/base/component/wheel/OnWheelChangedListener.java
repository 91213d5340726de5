package com.garlatro.base.component.wheel;

/**
 * Receives the wheel together with its previous and new selected index.
 */
public interface OnWheelChangedListener {
    /**
     * 选中项改变时被调用
     *
     * @param wheel   轮子View, 选中项已被更改
     * @param oldValue 老的选中项
     * @param newValue 新的选中项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
