/*
 * Deprecated fragment base that pairs a view with a presenter of type T. On attach it creates the
 * presenter with TypeUtil.getT on the class's first type argument, unless one is already set.
 * onCreateContentView takes the subclass layout, applies the header and status bar visibility
 * picked by setTYPE, binds the presenter for DgBaseExtraView subclasses and then runs processData.
 * onDestroy asks the presenter to release its work.
 */
package com.welreren.doorguard.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBaseView;
import com.welreren.doorguard.manager.util.TypeUtil;
import com.welreren.toon.view.navigationBar.NavigationBar;

/**
 * DgBaseFragment,封装通用方法,格式化处理流程
 */
@Deprecated
public abstract class DgBaseFragment2<T extends DgBasePresenter>
        extends com.welreren.doorguard.added.DgBaseFragment
        implements DgBaseView<T> {
    protected T mPresenter;
    /**
     * Static, so every instance shares it, and it holds the value from the most recent setBar call
     * of any instance.
     */
    protected static int TYPE = 0;
    protected static final int TYPE_HEADER_BAR = 1;
    protected static final int TYPE_NOBAR_HEADER = 2;
    protected static final int TYPE_NOHEADER_BAR = 0;
    protected static final int TYPE_NOHEADER_NOBAR = 3;

    protected Activity mContext = getActivity();

    protected DgBaseFragment2() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (mPresenter == null) {
            // Runs only when no presenter is set yet, so one assigned before attach is kept.
            mPresenter = (T) TypeUtil.getT(this, 0);
        }
    }

    @Override
    protected void onCreateHeader(NavigationBar navigationBar) {
    }

    @Override
    protected View onCreateContentView() {
        // setLayout runs before setBar and processData, so the layout exists when processData
        // runs.
        View view = setLayout();    //这里用View view, 使得返回setLayout的View
        setBar();
        // setV is called only for DgBaseExtraView implementers.
        if (this instanceof DgBaseExtraView) {
            mPresenter.setV(this);
        }
        processData();
        return view;
    }

    protected abstract View setLayout();

    protected abstract void processData();

    protected abstract int setTYPE();

    private void setBar() {
        TYPE = setTYPE();
        // Example: setTYPE returning 2 (TYPE_NOBAR_HEADER) hides the status bar area and shows
        // mHeader; any value outside 0 to 3 changes neither.
        switch (TYPE) {
            case TYPE_NOHEADER_BAR:
                setStatusBar(View.VISIBLE);
                setHeaderStatus(View.GONE);
                break;
            case TYPE_NOBAR_HEADER:
                setStatusBar(View.GONE);
                setHeaderStatus(View.VISIBLE);
                break;
            case TYPE_HEADER_BAR:
                setStatusBar(View.VISIBLE);
                setHeaderStatus(View.VISIBLE);
                break;
            case TYPE_NOHEADER_NOBAR:
                setStatusBar(View.GONE);
                setHeaderStatus(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setStatusBar(int visibility) {
        // Below KitKat the status bar area is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setHeaderVisibility(visibility);
        }
    }


    private void setHeaderStatus(int visibility) {
        if (mHeader != null) {
            mHeader.setVisibility(visibility);
        }
    }

    @Override
    public void setPresenter(T presenter) {
    }

    public Activity getmContext() {
        return mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Clears the subscriptions the presenter collected through addQueue.
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
