/*
 * Shows a group chat's invitation list. It reads tmail values from its arguments, dispatches a
 * request through ActionDispatcher to TmailInvitationListState, and fills an InviteListAdapter
 * when the state resolves with members. BaseTitleFragment calls onCreateNavigationBarByBuilder
 * before onCreateContentView, so the dispatcher binding and the argument fields are in place
 * before the request goes out. A rejection shows an error toast, and the binding is dropped again
 * in onDestroyView.
 */
package com.calsatec.chat.view.invitationlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.toon.view.navigationBar.INavigationBarBTListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.adapter.InviteListAdapter;
import com.calsatec.chat.customviews.ClearEditText;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.util.List;

/**
 * 邀请列表页
 */
public class TmailInvitationListFragment extends BaseTitleFragment implements Promise{

    private ClearEditText cet_tmail_search_input;
    private RecyclerView rv_tmail_invite_result;
    private InviteListAdapter adapter;

    private String mMyTmail;
    private String groupTmail;
    private String groupId;

    private InviteListAdapter.InviteListener inviteOnclickListener = new InviteListAdapter.InviteListener() {
        @Override
        public void inviteOnClickListener(TNPGroupChatMember bean) {

        }
    };

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // The bind still comes before the dispatch in onCreateContentView, because the base class
        // builds the navigation bar first. It runs on every view creation and is paired with the
        // unBind in onDestroyView.
        ActionDispatcher.getInstance().bind(TmailInvitationListAction.class, TmailInvitationListState.class, this);


        // The arguments are read here so mMyTmail and groupTmail are set by the time
        // onCreateContentView dispatches. Without arguments both stay null and are sent as null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mMyTmail = bundle.getString("myTmail");
            groupTmail = bundle.getString("talkerTmail");
            groupId = bundle.getString("session_id");
        }

        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setType(1)
                .setTitle(getString(R.string.group_setting_invitation_title))
                .setNavigationBarListener(new INavigationBarBTListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String tag) {

                    }
                });
        // The base class assigned mNavigationBar just before this call, and it initialises the bar
        // again with the returned builder.
        mNavigationBar.init(navigationBuilder);
        return navigationBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

    }

    @Override
    public View onCreateContentView() {
        adapter = new InviteListAdapter(getContext());
        adapter.setOnclicklistener(inviteOnclickListener);
        View convertView = View.inflate(getContext(), R.layout.tmail_invite_fragment, null);

        cet_tmail_search_input = (ClearEditText)convertView.findViewById(R.id.cet_tmail_search_input);
        rv_tmail_invite_result = (RecyclerView) convertView.findViewById(R.id.rv_tmail_invite_result);

        rv_tmail_invite_result.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_tmail_invite_result.setAdapter(adapter);
        // The base onCreateView finds mDivideLine before calling this method, so it is not null
        // here.
        mDivideLine.setVisibility(View.GONE);
        IMSkinUtils.setViewBgColor(cet_tmail_search_input,"navBar_searchBackgroundColor");
        // mMyTmail goes under KEY_INVITE_TEMAIL_TAG and groupTmail under KEY_INVITE_GROUP_ID. The
        // state reads them back as its group tmail and its session id.
        ActionDispatcher.getInstance().dispatch(TmailInvitationListAction.getInviteData(mMyTmail, groupTmail));

        mDivideLine.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Receives what the state resolves under ACTIOIN_INVITE_MY_INVITE_DATA. If the state found no
     * members, the tag has no KEY_INVITE_DATA; a null or empty list is also ignored. In both cases
     * the adapter keeps whatever it showed before.
     */
    @ActionResolve(TmailInvitationListAction.ACTIOIN_INVITE_MY_INVITE_DATA)
    public void refreshListView(LightBundle tag) {
        if (tag != null && tag.size() > 0) {
            if (tag.containsKey(TmailInvitationListAction.KEY_INVITE_DATA)) {
                List<TNPGroupChatMember> data = (List<TNPGroupChatMember>) tag.getValue(TmailInvitationListAction.KEY_INVITE_DATA);
                if (data != null && !data.isEmpty()) {
                    adapter.setDataList(data);
                }
            }
        }
    }

    @Override
    public void resolve(String action, LightBundle tag) {

    }

    @Override
    public void reject(String action, int code, String errorMessage) {
        // Every rejection, including the state's ERROR_GC_ERROR for an empty tag, shows the same
        // fixed toast; code and errorMessage are not displayed.
        ToastUtil.showErrorToast(getResources().getString(R.string.error_get_my_vcard));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionDispatcher.getInstance().unBind(TmailInvitationListAction.class, this);

    }
}
