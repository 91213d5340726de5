/*
 * A screen where the user picks one of their own cards and returns it to the host activity. The
 * navigation bar setup binds the action and state to this fragment and reads the arguments. Each
 * onResume dispatches the fetch, and refreshVCardlListView hands the result to the adapter.
 * Picking a card stores it and turns the confirm button on; confirming passes it to a
 * SingleFragmentActivity under SELECT_SET_RESULT and goes back. The binding is removed in
 * onDestroyView.
 */
package com.garlatro.card.singlechatselectvcard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

public class TmailSingleChatSelectMyVcardFragment extends BaseTitleFragment implements Promise {

    /**
     * Result key under which the chosen card is passed to SingleFragmentActivity.onFragmentResult.
     */
    public static final String SELECT_SET_RESULT = "select_my_vcard";

    private View containerView;
    private RecyclerView tmailListView;

    /**
     * False until a card is picked; while false the confirm button keeps its disabled color and
     * ignores taps.
     */
    private boolean disableRight;
    private String tmail;
    private String title;
    private String confirm;
    private NavigationBuilder mNavBuilder;

    private TmailSelectMyVcardAdapter  mAdapter;
    /**
     * The most recently picked card, which is the one sent on confirm.
     */
    private CdtpCard tempBean;

    private TmailSelectMyVcardAdapter.OnTmailQRListItemClickListener itemListener = new TmailSelectMyVcardAdapter
            .OnTmailQRListItemClickListener() {
        @Override
        public void onItemClick(CdtpCard bean,boolean createVcard) {

            //创建vcf文件
            if (createVcard && !TextUtils.isEmpty(tmail)) {
                MessageModel.getInstance().openCreateCard(getActivity(), tmail, 101);
            } else {
                //选中
                if (!disableRight) {
                    disableRight = true;
                    checkTitleBtnStatus();
                }

                tempBean = bean;
            }
        }
    };

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {

        // Bound here, before onResume dispatches the fetch; the binding is removed in
        // onDestroyView.
        ActionDispatcher.getInstance().bind(TmailSingleChatSelectMyCardAction.class,
                TmailSingleChatSelectMyCardState.class, this);

        Bundle bundle = getArguments();
        tmail = bundle.getString("tmail");
        title = bundle.getString("title");
        confirm = bundle.getString("confirm");

        // Missing or empty arguments fall back to the default title and the default confirm label.
        title = !TextUtils.isEmpty(title) ? title : getString(R.string.tmail_select_vcard);
        confirm = !TextUtils.isEmpty(confirm) ? confirm : getString(R.string.ok);

        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // The right button starts in the disabled color, matching disableRight being false.
        navigationBuilder.setType(3).setTitle(title)
                .setRight(confirm)
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onTitleClick(String s) {
                    }

                    @Override
                    public void onRightClick() {
                        // Before a card is picked, taps are ignored; after that, the card is
                        // passed on only when it is non-null and the host is a
                        // SingleFragmentActivity, and the screen closes either way.
                        if (disableRight) {
                            if (tempBean != null && getActivity() instanceof SingleFragmentActivity) {
                                ((SingleFragmentActivity) getActivity()).onFragmentResult(SELECT_SET_RESULT,
                                        tempBean);
                            }

                            onBackClick();
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        mNavigationBar.init(navigationBuilder);

        // checkTitleBtnStatus does nothing until this field is set.
        mNavBuilder = navigationBuilder;

        return mNavBuilder;
    }

    @Override
    public View onCreateContentView() {
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tmail_select_tmail, null);
        tmailListView = (RecyclerView) containerView.findViewById(R.id.select_tmail_recyc);

        tmailListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        checkTitleBtnStatus();

        // Starts with no data, so the list shows 0 rows until the first fetch result arrives.
        mAdapter = new TmailSelectMyVcardAdapter(getActivity(), null, itemListener);
        tmailListView.setAdapter(mAdapter);
        return containerView;
    }

    @Override
    public void resolve(String action, LightBundle lightBundle) {

    }

    /**
     * 请求失败回调处理
     */
    @Override
    public void reject(String action, int errCode, String errMsg) {
        // The fixed get-card error text is shown instead of errMsg, and only when errMsg is
        // non-empty.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showErrorToast(getResources().getString(R.string.error_get_my_vcard));
        }
    }

    @ActionResolve(TmailSingleChatSelectMyCardAction.ACTION_SC_SELECT_VCARD_GET_REFRESH_LISTVIEW)
    public void refreshVCardlListView(LightBundle payload) {
        // An empty or missing result leaves the rows on screen unchanged.
        if (payload == null || payload.size() == 0) {
            return;
        }
        List<CdtpCard> vCardlist = payload.getValue(TmailSingleChatSelectMyCardAction.KEY_SC_SELECT_VCARD_MY_VCARD);
        if (vCardlist != null && vCardlist.size() > 0) {
            mAdapter.refreshData(vCardlist);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the list reloads when the user comes back from the
        // card-creation screen.
        ActionDispatcher.getInstance().dispatch(TmailSingleChatSelectMyCardAction.getMyVcard(tmail));
    }

    /**
     * Sets the right button's color from disableRight; this runs only after the navigation bar has
     * been built.
     */
    private void checkTitleBtnStatus(){
        if (mNavBuilder != null && mNavigationBar != null) {
            if (!disableRight) {
                mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
            } else {
                mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bind made during navigation bar setup.
        ActionDispatcher.getInstance().unBind(TmailSingleChatSelectMyCardAction.class, this);
    }
}
