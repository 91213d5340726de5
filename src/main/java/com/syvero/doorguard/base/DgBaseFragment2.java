/*
 * Fragment base that creates its presenter in onAttach and builds its view through setLayout. It
 * then applies one of four header and status-bar visibility combinations chosen by setTYPE. If the
 * fragment also implements DgBaseExtraView it hands itself to the presenter, and then it calls
 * processData. The presenter's subscriptions are released in onDestroy.
 */
package com.syvero.doorguard.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBaseView;
import com.welreren.doorguard.manager.util.TypeUtil;
import com.syvero.toon.view.navigationBar.NavigationBar;

/**
 * 类说明: 普通{@link com.syvero.doorguard.added.DgBaseFragment}基础上封装了Presenter的初始化
 *          避免子类重复写Presenter的初始化代码
 */
@Deprecated
public abstract class DgBaseFragment2<T extends DgBasePresenter> extends com.syvero.doorguard.added.DgBaseFragment implements DgBaseView<T> {

    protected T mPresenter;//不能删除,框架代码要求有值

    //没得导航栏 没得header
    protected static final int TYPE_NOHEADER_NOBAR = 3;
    //有导航栏，但是不要header
    protected static final int TYPE_NOHEADER_BAR = 0;
    //没得导航栏，有header
    protected static final int TYPE_NOBAR_HEADER = 2;
    //有导航栏，有header
    protected static final int TYPE_HEADER_BAR = 1;

    /**
     * This field is static, so every instance shares it and it holds whichever value setTYPE
     * returned last.
     */
    protected static int TYPE = 0;

    /**
     * getActivity() is read when the instance is built; onAttach overwrites this field with the
     * attached activity.
     */
    protected Activity mContext = getActivity();

    protected DgBaseFragment2() {
    }

    /**
     * 保存Activity并初始化Presenter
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After the activity is stored, the presenter below is created only when it is still null,
        // so re-attaching keeps the existing presenter.
        this.mContext = activity;
        //初始化Presenter
        if (mPresenter == null){
            //mPresenter在此被赋值
            mPresenter = (T) TypeUtil.getT(this, 0);
        }
    }

    /**
     * 此方法不做任何实现,具体实现放到onCreateContentView中去实现
     * @param navigationBar
     */
    @Override
    protected void onCreateHeader(NavigationBar navigationBar) {}

    @Override
    protected View onCreateContentView() {
        View view = setLayout();
        setBar();
        // setV runs before processData, so the presenter already has its view and a fresh
        // subscription manager when data loading starts. Fragments that are not DgBaseExtraView
        // never get setV called here.
        if (this instanceof DgBaseExtraView) {
            //赋值自己,Presenter才可回调view
            mPresenter.setV(this);
        }

        processData();

        return view;
    }

    private void setBar() {

        TYPE = setTYPE();

        // Values other than the four constants fall to default and leave both the bar and the
        // header as they are.
        switch (TYPE) {
            //有导航栏，但是不要header
            case TYPE_NOHEADER_BAR:
                setStatusBar(View.VISIBLE);
                //没得header
                setHeaderStatus(View.GONE);
                break;
            //有导航栏，有header
            case TYPE_HEADER_BAR:
                setStatusBar(View.VISIBLE);
                //有header
                setHeaderStatus(View.VISIBLE);
                break;
            //没得导航栏，有header
            case TYPE_NOBAR_HEADER:
                //没得导航栏
                setStatusBar(View.GONE);
                //有header
                setHeaderStatus(View.VISIBLE);
                break;
            //没得导航栏 没得header
            case TYPE_NOHEADER_NOBAR:
                //没得导航栏
                setStatusBar(View.GONE);
                //没得header
                setHeaderStatus(View.GONE);
                break;

            default:
                break;
        }

    }

    protected abstract void processData();

    private void setStatusBar(int status) {
        // Below API 19 the call is skipped and the header visibility is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            setHeaderVisibility(status);
        }
    }
    private void setHeaderStatus(int status){
        if (mHeader != null) {
            mHeader.setVisibility(status);
        }
    }

    protected abstract int setTYPE();

    /**
     * 初始化布局
     * @return
     */
    protected abstract View setLayout();

    @Override
    public void setPresenter(T presenter) {

    }

    public Activity getmContext() {
        return mContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter clear the subscriptions added through addQueue.
        if (mPresenter != null){
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
