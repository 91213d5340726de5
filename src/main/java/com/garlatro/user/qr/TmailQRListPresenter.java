/*
 * Builds one unselected QRTmailBean per address from ContactManager's getMyTemailList and hands
 * the list to the view. On a tap, a bean whose name differs from content opens the QR page through
 * MessageModel. A null bean or one named like content shows a toast instead. onDestroyPresenter
 * drops both the view and the list, so initData must not run after it.
 */
package com.garlatro.user.qr;

import android.app.Activity;
import android.text.TextUtils;

import com.garlatro.card.export.router.MessageModuleRouter;
import com.syvero.toon.view.ToastUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.message.QRTmailBean;

import java.util.ArrayList;
import java.util.List;

public class TmailQRListPresenter implements TmailQRListContract.Presenter {

    private TmailQRListContract.View mView;
    private List<QRTmailBean> mDataList;
    private MessageModuleRouter messageModuleRouter;
    /**
     * Name that marks the custom QR entry; onItemClick matches bean names against it.
     */
    private String content = "自定义生成二维码";

    public TmailQRListPresenter(TmailQRListContract.View view) {
        this.mView = view;
        this.mDataList = new ArrayList<>();
        messageModuleRouter = new MessageModuleRouter();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (null != mDataList) {
            mDataList.clear();
            mDataList = null;
        }
    }

    @Override
    public void initData() {

        // A null or empty address list still reaches the view as an empty list, which the fragment
        // ignores.
        List<String> temailList = ContactManager.getInstance().getMyTemailList();
        if (null != temailList && temailList.size()>0) {
            QRTmailBean bean;

            // Beans are appended to mDataList, so each initData call adds to what earlier calls
            // left.
            for (String temail : temailList){
                 bean = new QRTmailBean();
                bean.setName(temail);
                bean.setSelect(false);
                mDataList.add(bean);

            }
        }
        mView.refreshTmailDetailListView(mDataList);
    }

    @Override
    public void JumpTlQRList() {

    }

    @Override
    public void onItemClick(QRTmailBean bean) {

        if (bean != null && !TextUtils.equals(bean.getName() , content)) {
            MessageModel.getInstance().openQRTmail((Activity) mView.getContext() , "" , bean.getName() ,0);
        }else{
            ToastUtils.showTextToast("自定义二维码页面");
        }
    }
}
