package com.syvero.customhomepage.base.view.mvp;

/** Presenter base: holds the view it is attached to (null once detached). */
public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public V getV() {
        return v;
    }

    /** Detaches the view. */
    public void onDestroyPresenter() {
        v = null;
    }
}
