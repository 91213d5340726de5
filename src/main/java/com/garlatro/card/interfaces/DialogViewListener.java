/*
 * Callback contract for a dialog's right and left buttons, plus an implementation whose methods do
 * nothing, so subclasses can override only what they need.
 */
package com.garlatro.card.interfaces;

public interface DialogViewListener {
    
    /**
     * 右边按钮点击事件回调
     */
    void btnRightConfirm();
    
    /**
     * 左边按钮点击事件回调
     */
    void btnLeftCancel();
    
    class DialogViewListenerImpl implements DialogViewListener {
        @Override
        public void btnRightConfirm() {
        
        }
        
        @Override
        public void btnLeftCancel() {

        }

        /**
         * An overload taking a path; it is not part of the interface and, like the others, does
         * nothing.
         */
        public void btnRightConfirm(String path) {

        }
    }
}
