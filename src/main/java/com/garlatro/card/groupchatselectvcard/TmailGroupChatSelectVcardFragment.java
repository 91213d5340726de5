/*
 * Lets the user pick one of their cards for a tmail in a group chat and hands it back over RxBus.
 * The fragment binds the action and state classes to itself on ActionDispatcher and unbinds in
 * onDestroyView. It fetches the card list through a Handler message after the view exists and
 * again after any activity result. The state's resolve reaches refreshVCardlListView, which fills
 * the adapter. An item tap stores the card and enables the right button. The right button posts
 * the stored card and closes the screen.
 */
package com.garlatro.card.groupchatselectvcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

public class TmailGroupChatSelectVcardFragment extends BaseTitleFragment implements Promise {

    private View containerView;
    private RecyclerView tmailListView;
    private TmailSelectVcardAdapter mAdapter;
    private NavigationBuilder mNavBuilder;
    private String tmail;
    private String uid;

    private CdtpCard tempBean;
    /**
     * Starts false and becomes true on the first card tap. The right button acts only while it is
     * true, and its colour follows it.
     */
    private boolean disableRight;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // Binds here so the state can answer dispatched actions. The binding is released in
        // onDestroyView.
        initAction();
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }

        // The right button starts in the disabled colour to match disableRight being false.
        navigationBuilder.setType(3)
                .setTitle(getString(R.string.tmail_select_vcard))
                .setRight(getString(R.string.ok))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        if (disableRight) {
                            // Posts the chosen card to whatever RxBus subscriber is listening,
                            // then reuses the back path to leave.
                            RxBus.getInstance().send(tempBean);
                            onBackClick();
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            // Clears the flag before leaving, so a stale selection cannot be sent
                            // again.
                            disableRight = false;
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                });
        mNavigationBar.init(navigationBuilder);
        // Keeping the builder makes checkTitleBtnStatus work. That method does nothing while
        // mNavBuilder is still null.
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    private void initAction() {
        ActionDispatcher.getInstance()
                .bind(TmailGroupChatSelectVcardAction.class,
                        TmailGroupChatSelectVcardState.class, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionDispatcher.getInstance().unBind(TmailGroupChatSelectVcardAction.class, this);
    }


    @Override
    public View onCreateContentView() {
        Bundle bundle = getArguments();
        // The fragment must be created with arguments that hold "tmail" and "uid". With null
        // arguments, this line throws.
        tmail = bundle.getString("tmail");
        uid = bundle.getString("uid");

        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tmail_select_tmail, null);
        tmailListView = (RecyclerView) containerView.findViewById(R.id.select_tmail_recyc);
        tmailListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkTitleBtnStatus();

        // The adapter starts with no list, so it shows zero rows until the first refresh arrives.
        mAdapter = new TmailSelectVcardAdapter(getActivity(), null, itemListener);

        tmailListView.setAdapter(mAdapter);

        return containerView;
    }

    /**
     * Runs for the state's resolve of the refresh action. A missing or empty list leaves the
     * current rows as they are.
     */
    @ActionResolve(TmailGroupChatSelectVcardAction.ACTION_GC_SELECT_VCARD_REFRESH_VCARD_LIST)
    public void refreshVCardlListView(LightBundle payload) {
        if (payload != null) {
            List<CdtpCard> datalist =
                    (List<CdtpCard>) payload.getValue(TmailGroupChatSelectVcardAction.KEY_GC_SELECT_VCARD_MY_VCARD);
            if (datalist != null && !datalist.isEmpty()) {
                mAdapter.refreshData(datalist);
            }
        }
    }

    /**
     * Every message, whatever its content, dispatches the fetch for the current tmail and uid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActionDispatcher.getInstance().dispatch(TmailGroupChatSelectVcardAction.getMyVcard(tmail,uid));
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting instead of dispatching directly moves the fetch to a later pass of the main
        // looper, after view creation has finished.
        handler.sendEmptyMessage(0);
    }

    private TmailSelectVcardAdapter.OnTmailQRListItemClickListener itemListener = new TmailSelectVcardAdapter.OnTmailQRListItemClickListener() {
        @Override
        public void onItemClick(CdtpCard bean, boolean createVcf) {
            // The create tile opens card creation with request code 101. When it returns,
            // onActivityResult reloads the list.
            if (createVcf) {
                MessageModel.getInstance().openCreateCard(getActivity(), tmail, 101);
            } else {
                // Only the first pick changes the flag and recolours the button. Later picks just
                // replace tempBean.
                if (disableRight == false) {
                    disableRight = true;
                    checkTitleBtnStatus();
                }
                tempBean = bean;
            }
        }
    };

    private void checkTitleBtnStatus() {
        if (mNavBuilder != null && mNavigationBar != null) {
            if (disableRight == false) {
                mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
            } else {
                mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, including a cancelled card creation.
        ActionDispatcher.getInstance().dispatch(TmailGroupChatSelectVcardAction.getMyVcard(tmail, uid));
    }

    @Override
    public void resolve(String actionName, LightBundle payload) {
    }

    /**
     * The state rejects with a non-empty message when no cards exist. The toast shows a fixed
     * resource string, not that message.
     */
    @Override
    public void reject(String actionName, int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showErrorToast(getResources().getString(R.string.error_get_my_vcard));
        }
    }
}
