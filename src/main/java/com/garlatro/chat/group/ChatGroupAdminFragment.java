/*
 * Screen for managing a group chat's administrators: it lists the current admins, lets the user
 * add admins from the group's members, and lets the user revoke an admin. The list, the
 * discard-button visibility, the cached group and the error flag all come from an activity-scoped
 * ChatGroupAdminViewModel that the fragment observes. User actions never change data directly;
 * they dispatch ChatGroupAdminAction objects through ActionDispatcher, and the bound ViewModel
 * receives the results. The bind in onCreate must happen before initDataFromFront dispatches the
 * first init action, and the unbind in onDestroy undoes it.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment itself handles clicks on the discard-admin text view, which opens the confirmation
 * dialog with no specific member.
 */
public class ChatGroupAdminFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Holds the member-picker subscription started by addGroupAdmin.
     */
    private CompositeSubscription mSubscription;
    private TextView tvdiscardadmin;
    private GroupAdminAdapter groupAdminAdapter;
    /**
     * Latest group snapshot pushed by the ViewModel; addGroupAdmin reads its member list, and
     * while it is null the picker is offered an empty list.
     */
    private TNPGroupChat tnpGroupChat;
    /**
     * Both addresses are read from the fragment arguments in onCreateContentView; myTmail is
     * passed to the picker, card lookup and vCard update, talkerTmail to the vCard update.
     */
    private String myTmail;
    private String talkerTmail;
    private ChatGroupAdminViewModel viewModel;


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // Adds a right-hand button that starts the add-admin flow; back delegates to the host
        // activity and title clicks do nothing.
        navigationBuilder.setType(3)
                .setTitle(getString(R.string.group_admin_manager))
                .setRight(getString(R.string.add_group_admin))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Rapid repeated taps on the right button are dropped, keyed by that
                        // button's view id, so only one picker is opened.
                        if (!NoticeFastClickUtils.isFastClick(R.id.tv_item_navigation_bar_right)) {
                            addGroupAdmin();
                        }

                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        return navigationBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscription = new CompositeSubscription();

        // Scoped to the activity rather than this fragment, so other fragments of the same
        // activity obtain the same ViewModel instance and its LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(ChatGroupAdminViewModel.class);
        // Registers the ViewModel as the receiver for ChatGroupAdminAction results; the matching
        // unBind is in onDestroy.
        ActionDispatcher.getInstance().bind(ChatGroupAdminAction.class, ChatGroupAdminViewState.class, viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(ChatGroupAdminAction.class, viewModel);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.fragment_chat_group_admin, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_admin_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        groupAdminAdapter = new GroupAdminAdapter(getContext());
        recyclerView.setAdapter(groupAdminAdapter);
        tvdiscardadmin = (TextView) view.findViewById(R.id.tv_discard_admin);
        tvdiscardadmin.setOnClickListener(this);
        // Observers are registered with the fragment as lifecycle owner, so LiveData updates reach
        // the views only while the fragment is active.
        addObserver();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            myTmail = bundle.getString("myTmail");
            talkerTmail = bundle.getString("talkerTmail");
        }

        // Skin colours are applied by theme key, so the same layout follows the current theme.
        IMSkinUtils.setViewBgColor(view, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(recyclerView, "backgroundColor");
        IMSkinUtils.setViewBgColor(tvdiscardadmin, "backgroundColor");
        return view;
    }

    private void addObserver() {

        Observer<List<DataHolder>> observerDataHolders = new Observer<List<DataHolder>>() {
            @Override
            public void onChanged(@Nullable List<DataHolder> dataHolders) {
                // Each emission replaces the whole adapter list.
                groupAdminAdapter.updateList(dataHolders);
            }
        };
        Observer<Boolean> observerCanDiscardAdmin = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value leaves the current visibility unchanged; the ViewModel sends true
                // only when more than one admin row exists.
                if (aBoolean != null) {
                    if (!aBoolean) {
                        tvdiscardadmin.setVisibility(View.GONE);
                    } else {
                        tvdiscardadmin.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        Observer<TNPGroupChat> observerTnpGroupChat = new Observer<TNPGroupChat>() {
            @Override
            public void onChanged(@Nullable TNPGroupChat tnpGroupChat) {
                ChatGroupAdminFragment.this.tnpGroupChat = tnpGroupChat;

            }
        };
        Observer<Boolean> observerIsShowErr = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // After showing the toast the flag is reset to false, so that LiveData
                // redelivering its last value to a re-registered observer does not show the error
                // again.
                if (aBoolean != null && aBoolean) {
                    ToastUtil.showErrorToast("您已不是群主, 暂无群管理权限");
                    viewModel.getIsShowErrToast().setValue(false);
                }
            }
        };
        viewModel.getDataHolderList().observe(this, observerDataHolders);
        viewModel.getCanDiscardAdmin().observe(this, observerCanDiscardAdmin);
        viewModel.getTnpGroupChat().observe(this, observerTnpGroupChat);
        viewModel.getIsShowErrToast().observe(this, observerIsShowErr);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Loads the admin list; without arguments no load is requested and the list stays
            // empty.
            ActionDispatcher.getInstance().dispatch(ChatGroupAdminAction.makeInitDataAction(bundle));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_discard_admin) {
            // Both arguments are null, so the dialog uses the generic tip text and the modify
            // action is dispatched with a null address.
            showTipDialog(null, null);

        }
    }

    /**
     * Shows a one-option confirmation dialog; the address is captured for the resolve callback,
     * and choosing the option dispatches the modify action with the fragment arguments and that
     * address. Dismissal or rejection does nothing.
     */
    private void showTipDialog(final String name, final String tmail) {
        TOperateDialogBean tdBean = initPopUpWindow(name);
        CPromise cp = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                // The dialog reports the chosen item index; index 0 is the single confirm item
                // built in initPopUpWindow.
                if (integer == 0) {
                    ActionDispatcher.getInstance().dispatch(ChatGroupAdminAction.makeModifyGroupAdminAction(getArguments(), tmail));
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {

            }
        });


    }

    /**
     * Builds the dialog model: with no name the plain tip is used, otherwise the name is formatted
     * into the second tip string. The parameter receives a member nickname from the long-press
     * path, not an address.
     */
    private TOperateDialogBean initPopUpWindow(String tmail) {
        TOperateDialogBean tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        String tip = getString(R.string.tip_discard_admin1);
        if (!TextUtils.isEmpty(tmail)) {
            tip = String.format(getString(R.string.tip_discard_admin2), tmail);
        }
        List<TDialogBean> listStr = new ArrayList<>();
        int mainColor = ThemeConfigUtil.getColor("text_subtitle_color");
        tdBean.setTitle(tip);
        tdBean.setTitleColor(mainColor);
        TDialogBean tb1 = new TDialogBean();
        int okColor = ThemeConfigUtil.getColor("mail_text_warningColor");
        tb1.setColor(okColor);
        tb1.setName(getString(R.string.ok));
        listStr.add(tb1);
        tdBean.setListStr(listStr);
        return tdBean;
    }


    /**
     * Opens a member picker listing the group members whose type is 0 and, on confirmation,
     * dispatches an add-admin action for the chosen addresses.
     */
    private void addGroupAdmin() {
        // Without a scheduler the chain runs synchronously on the calling thread; the emitted
        // talkerTmail value is not used by the map step.
        Subscription subscription = Observable.just(talkerTmail)
                .map(new Func1<String, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(String s) {
                        List<TNPGroupChatMember> members = null == tnpGroupChat ? null : tnpGroupChat.getMembers();
                        List<TNPGroupChatMember> memberExcludeAdmin = new ArrayList<>();
                        if (members != null) {
                            for (TNPGroupChatMember member : members) {
                                // Only members with type 0 become candidates; for example, a group
                                // of five members with two of type 1 offers the other three.
                                if (member.getType() == 0) {
                                    memberExcludeAdmin.add(member);
                                }
                            }
                        }
                        return memberExcludeAdmin;
                    }
                })
                .subscribe(new Action1<List<TNPGroupChatMember>>() {
                    @Override
                    public void call(List<TNPGroupChatMember> tmails) {
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("my_tmail", myTmail);
                        paramMap.put("operateType", 4);
                        paramMap.put("title", getString(R.string.add_group_admin));
                        paramMap.put("all_list", tmails);
                        paramMap.put("selected_list", new ArrayList<String>());
                        paramMap.put("item_select_type", 2);
                        paramMap.put("bundle_empty_view_resid", R.drawable.ic_no_group_member);
                        paramMap.put("bundle_empty_view_tip", TAppManager.getContext().getString(R.string.empty_group_member));
                        // Parameters and the confirm callback are handed to SelectContactHelper
                        // before the picker fragment is opened below.
                        SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                            @Override
                            public void onRightConfirmButtonAction(String dataJson, Activity activity) {
                                // Without a network the confirmation is ignored and the picker
                                // stays open.
                                if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                                    ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                                    return;
                                }
                                // The picker returns its selection as JSON; each TmailDetail
                                // contributes only its address to the request list.
                                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(dataJson, TmailDetail.class);

                                List<String> rqAdminList = new ArrayList<>();

                                for (TmailDetail detail : joinTmails) {
                                    rqAdminList.add(detail.getTmail());
                                }
                                // The fragment arguments travel with the action so the ViewModel
                                // can reload this screen and the settings screen once the request
                                // succeeds.
                                ActionDispatcher.getInstance().dispatch(ChatGroupAdminAction.makeAddGroupAdminAction(getArguments(), rqAdminList));

                                if (activity != null) {
                                    // Closes the picker's activity after dispatching.
                                    activity.onBackPressed();
                                }
                            }

                            @Override
                            public void onLeftBackButtonAction() {
                            }
                        });
                        MessageModel.getInstance().openSingleFragment(getContext(), "", null, ChatGroupRemoveMemberFragment.class);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying a non-empty vCard string is applied; anything else
        // just falls through to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String vcardInfo = data.getStringExtra("vCardInfo");
                if (!TextUtils.isEmpty(vcardInfo)) {
                    // The member's card is stored for this group first, then both this screen and
                    // the group settings screen are asked to reload so they show the new card.
                    GroupChatManager.getInstance().updateMemberCardInfo(myTmail, talkerTmail, vcardInfo);
                    ContactManager.getInstance().parseVcard(vcardInfo);
                    //更新视图
                    ActionDispatcher.getInstance().dispatch(ChatGroupAdminAction.makeInitDataAction(getArguments()));


                    ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(getArguments()));

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One list row: a group member plus a flag marking the row as owner, which shows the owner
     * label and blocks the revoke long-press.
     */
    public static class DataHolder {
        private TNPGroupChatMember member;
        private boolean own;

        public boolean isOwn() {
            return own;
        }

        public void setOwn(boolean own) {
            this.own = own;
        }

        public TNPGroupChatMember getMember() {
            return member;
        }

        public void setMember(TNPGroupChatMember member) {
            this.member = member;
        }
    }


    protected class GroupAdminAdapter extends RecyclerView.Adapter<GroupAdminAdapter.AdminHolder> {

        private Context ctx;
        /**
         * Replaced wholesale by updateList; never null.
         */
        private List<DataHolder> cardList = new ArrayList<>();

        public GroupAdminAdapter(Context context) {
            this.ctx = context;
        }

        @NonNull
        @Override
        public AdminHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_group_admin, parent, false);
            return new AdminHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdminHolder holder, int position) {
            final DataHolder dataHolder = cardList.get(position);
            if (dataHolder != null) {
                holder.tvName.setText(dataHolder.getMember().getNickname());
                holder.tvTmail.setText(dataHolder.getMember().getMemberTmail());

                // The separator is hidden on the last row only, so the list does not end with a
                // trailing line.
                holder.tvOwnerLabel.setVisibility(dataHolder.isOwn() ? View.VISIBLE : View.GONE);
                IMSkinUtils.setTextColor(holder.tvName, "text_main_color2");
                IMSkinUtils.setTextColor(holder.tvTmail, "text_subtitle_color");
                IMSkinUtils.setTextColor(holder.tvOwnerLabel, "text_subtitle_color");

                MessageModel.getInstance().showAvatar2(dataHolder.getMember().getHeadImage(), 4, dataHolder.getMember().getMemberTmail(), holder.avater);

                if (position == (cardList.size() - 1)) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                    IMSkinUtils.setViewBgColor(holder.line, "separator_color");
                }
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Revoking is offered only for rows not marked as owner whose member type
                        // is 1; the long-press is consumed even when no dialog is shown.
                        if (!dataHolder.own && dataHolder.getMember().getType() == 1) {
                            showTipDialog(dataHolder.getMember().getNickname(), dataHolder.getMember().getMemberTmail());
                        }

                        return true;
                    }
                });
                holder.avater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatReaderBean bean = new ChatReaderBean();
                        TNPGroupChatMember member = dataHolder.getMember();
                        // Starts from the member's own card id; if one of my cards for myTmail has
                        // a vCard with the same UID, that card's id and default flag replace it.
                        bean.setCardid((int) member.getMemberCardId());
                        bean.setMyTemail(myTmail);
                        bean.setTargetTmail(member.getMemberTmail());
                        bean.setVcardInfo(member.getMemberVCard());
                        boolean isSelf = TextUtils.equals(myTmail, member.getMemberTmail());
                        //获取当前vcard 的id
                        CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(member.getMemberVCard());
                        List<CdtpCard> cdtpCards = ContactManager.getInstance().getMyCardsOfTmail(myTmail);
                        for (int i = 0; i < cdtpCards.size(); i++) {
                            String content = cdtpCards.get(i).getContent();
                            // Cards with empty content are skipped, since they have no vCard to
                            // compare.
                            if (!TextUtils.isEmpty(content)) {
                                CdtpVCardInfo info = ContactManager.getInstance().parseVcard(content);
                                if (TextUtils.equals(info.UID.m_value, vCardInfo.UID.m_value)) {
                                    bean.setCardid(cdtpCards.get(i).getCardId());
                                    bean.setDefault(cdtpCards.get(i).isDefault());
                                }
                            }
                        }
                        // The reader allows editing only when the tapped member is the current
                        // user.
                        bean.setEdit(isSelf);
                        bean.setIsmSelf(isSelf);
                        bean.setSource(4);
                        MessageModel.getInstance().openVcardReader(getActivity(), bean, null);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return cardList.size();
        }


        /**
         * Clears and refills the backing list, then redraws every row.
         */
        public void updateList(List<DataHolder> datas) {
            cardList.clear();
            cardList.addAll(datas);
            notifyDataSetChanged();
        }

        class AdminHolder extends RecyclerView.ViewHolder {
            ImageView avater;
            TextView tvName;
            TextView tvTmail;
            TextView tvOwnerLabel;
            View line;

            public AdminHolder(View itemView) {
                super(itemView);
                avater = itemView.findViewById(R.id.avatar_image);
                tvName = itemView.findViewById(R.id.tv_text1);
                tvTmail = itemView.findViewById(R.id.tv_text2);
                tvOwnerLabel = itemView.findViewById(R.id.tv_owner_label);
                line = itemView.findViewById(R.id.separator_line);

            }
        }
    }

}
