/*
 * Subclasses the tutils refresh/load layout and adapts its listeners. Each listener of this class
 * is wrapped in an anonymous listener of the superclass's type, which forwards every call and
 * passes this layout typed as this class. The empty listener classes let callers override only the
 * callbacks they need.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh / load-more container; the toon widget under this package name.
 */
public class RefreshLoadLayout extends com.syvero.toon.view.RefreshLoadLayout {

    public RefreshLoadLayout(Context context) {
        super(context);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Listeners typed with this class, so callers of this package implement them with it.
    public interface RefreshListener {
        /**
         * The boolean goes back to the superclass unchanged through the wrapper made in
         * setRefreshListener.
         */
        boolean updateRefreshView(View child, int state);

        void onStateChanged(RefreshLoadLayout layout, int state, int oldState);

        void onRefresh(RefreshLoadLayout layout);
    }

    public interface LoadListener {
        boolean updateLoadView(View child, int state);

        void onStateChanged(RefreshLoadLayout layout, int state, int oldState);

        void onLoad(RefreshLoadLayout layout);
    }

    /**
     * Does nothing and returns false from updateRefreshView, so subclasses override only the
     * callbacks they use.
     */
    public static class EmptyRefreshListener implements RefreshListener {
        @Override
        public boolean updateRefreshView(View child, int state) {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
        }

        @Override
        public void onRefresh(RefreshLoadLayout layout) {
        }
    }

    /**
     * Load counterpart of EmptyRefreshListener, with the same no-op callbacks and false default.
     */
    public static class EmptyLoadListener implements LoadListener {
        @Override
        public boolean updateLoadView(View child, int state) {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
        }

        @Override
        public void onLoad(RefreshLoadLayout layout) {
        }
    }

    /**
     * This overloads rather than overrides the superclass setter, because the parameter type
     * differs; the superclass setter can still be called with its own listener type.
     */
    public void setRefreshListener(final RefreshListener listener) {
        // A null listener is passed on as null rather than wrapped, since a wrapper would then
        // call methods on null.
        super.setRefreshListener(listener == null ? null : new com.syvero.toon.view.RefreshLoadLayout.RefreshListener() {
            @Override
            public boolean updateRefreshView(View child, int state) {
                return listener.updateRefreshView(child, state);
            }

            @Override
            public void onStateChanged(com.syvero.toon.view.RefreshLoadLayout layout, int state, int oldState) {
                // The layout argument from the superclass is ignored; callers always get this
                // instance, typed as this class.
                listener.onStateChanged(RefreshLoadLayout.this, state, oldState);
            }

            @Override
            public void onRefresh(com.syvero.toon.view.RefreshLoadLayout layout) {
                listener.onRefresh(RefreshLoadLayout.this);
            }
        });
    }

    public void setLoadListener(final LoadListener listener) {
        // Wraps the same way as setRefreshListener: null stays null, and onStateChanged and onLoad
        // receive this instance.
        super.setLoadListener(listener == null ? null : new com.syvero.toon.view.RefreshLoadLayout.LoadListener() {
            @Override
            public boolean updateLoadView(View child, int state) {
                return listener.updateLoadView(child, state);
            }

            @Override
            public void onStateChanged(com.syvero.toon.view.RefreshLoadLayout layout, int state, int oldState) {
                listener.onStateChanged(RefreshLoadLayout.this, state, oldState);
            }

            @Override
            public void onLoad(com.syvero.toon.view.RefreshLoadLayout layout) {
                listener.onLoad(RefreshLoadLayout.this);
            }
        });
    }
}
