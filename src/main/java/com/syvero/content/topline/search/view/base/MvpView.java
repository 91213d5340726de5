/*
 * Declares one method through which a view returns its presenter, typed P.
 */
package com.syvero.content.topline.search.view.base;

public interface MvpView<P> {
    P bindPresenter();
}
