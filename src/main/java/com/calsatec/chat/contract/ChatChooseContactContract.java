/*
 * Declares only a view for contact pickers, typed by its presenter.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBaseView;

/**
 * Contact picker screens.
 */
public interface ChatChooseContactContract {

    interface View<P> extends IBaseView<P> {
    }
}
