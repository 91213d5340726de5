/*
 * Declares @-message view and presenter types that add nothing to the base chat contract.
 */
package com.calsatec.chat.contract;

public interface ChatAtMsgContract {

    interface ChatAtMsgView extends ChatBaseContract.View {
    }

    interface ChatAtMsgPresenter extends ChatBaseContract.Presenter {

    }
}
