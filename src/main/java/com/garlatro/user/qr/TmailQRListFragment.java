/*
 * Hosts the QR address list. When its content is created, it builds a TmailQRListPresenter,
 * attaches a TmailQRListAdapter to a RecyclerView and calls initData, which pushes rows back
 * through refreshTmailDetailListView. The qr_type argument decides what a tap does. Type 0 hands
 * the bean to the presenter. Any other value sends the chosen name over RxBus and closes the
 * screen.
 */
package com.garlatro.user.qr;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.message.QRTmailBean;

import java.util.List;

public class TmailQRListFragment extends BaseTitleFragment implements TmailQRListContract.View {


    private TmailQRListAdapter mAdapter;
    private TmailQRListContract.Presenter mPresenter;
    /**
     * Taken from the qr_type argument and read at tap time by the item listener.
     */
    private int type;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // Without arguments, type keeps its default of 0.
        if (getArguments() != null){
            type = getArguments().getInt("qr_type" , 0);
        }
        // A null builder is replaced, so the title and back handler are always set.
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setTitle(getString(R.string.tmail_select_miyou));
        //默认返回按钮点击事件
        navigationBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        navigationBuilder.setType(1);

        return navigationBuilder;
    }

    @Override
    public void setPresenter(TmailQRListContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        // Returns the host Activity, which the presenter casts to Activity when it opens the QR
        // page.
        return getActivity();
    }
    @Override
    public View onCreateContentView() {

        // The presenter is created here with this fragment as its View. initData is called only
        // after setAdapter, so the refresh has an adapter to fill.
        mPresenter = new TmailQRListPresenter(this);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tmail_select_tmail, null);

        RecyclerView tmailListView = (RecyclerView) rootView.findViewById(R.id.select_tmail_recyc);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        tmailListView.setLayoutManager(manager);

        TmailQRListAdapter.OnTmailQRListItemClickListener listener = new TmailQRListAdapter.OnTmailQRListItemClickListener() {
            @Override
            public void onItemClick(QRTmailBean bean) {

                if (mPresenter != null){
                    if (type == 0) {
                        mPresenter.onItemClick(bean);
                    }else{
                        // A non-zero type returns the chosen name as the myTmail extra on an
                        // Intent posted to RxBus, then leaves this screen.
                        Intent intent = new Intent();
                        intent.putExtra("myTmail" , bean.getName());
                        RxBus.getInstance().send(intent);
                        getActivity().onBackPressed();
                    }
                }
            }
        };

        mAdapter = new TmailQRListAdapter(getActivity(), listener);
        tmailListView.setAdapter(mAdapter);
        mPresenter.initData();

        return rootView;
    }

    @Override
    public void refreshTmailDetailListView(List<QRTmailBean> datalist) {

        // Empty results are dropped here as well, so the adapter keeps whatever it showed before.
        if (null != datalist && datalist.size() != 0) {
            mAdapter.refreshData(datalist);
        }

    }



}
