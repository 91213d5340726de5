package com.calsatec.chat.utils.dialog;

/**
 * Confirm/cancel of the chat dialogs.
 */
public interface ChatDialogListener {
    void onConfirmListener();

    void onCancelListener();
}
