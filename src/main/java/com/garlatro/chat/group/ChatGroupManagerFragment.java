/*
 * Shows the group-management screen and drives it through ActionDispatcher. On create it binds
 * itself as the Promise for ChatGroupManagerAction, it dispatches the init action with its
 * arguments, and in resolve it keeps the returned group and storage figures. The admin row opens
 * ChatGroupAdminFragment with the same arguments, the remove row filters the cached members into a
 * contact picker, and the destroy row asks for confirmation before it dispatches the destroy
 * action. A resolved destroy returns to the main activity and deletes the group's session, and a
 * failed init shows a toast.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.UserSpaceBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.garlatro.chat.session.BusinessNoticeAction;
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
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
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

public class ChatGroupManagerFragment extends BaseTitleFragment implements View.OnClickListener, Promise {

    /**
     * These three are copied from the fragment arguments in initDataFromFront; talkerTmail is also
     * the group identity used for member removal and session deletion.
     */
    private String myTmail;
    private String talkerTmail;
    private String sessionId;
    /**
     * Null until the init action resolves; before that, the remove-member picker gets an empty
     * list.
     */
    private TNPGroupChat tnpGroupChat;
    private TextView tvgroupspaceinfo;
    /**
     * Null until init resolves or when the result carries no space data, and then the label shows
     * the no-data text.
     */
    private UserSpaceBean userSpaceBean;
    /**
     * Holds the member-removal subscription; created in onCreate, so removeGroupMemeber must not
     * run before it.
     */
    private CompositeSubscription mSubscription;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setType(1)
                .setTitle(getString(R.string.group_manager))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onTitleClick(String s) {

                    }

                    @Override
                    public void onBackClick() {
                        // getActivity is null once the fragment is detached, so back is only
                        // forwarded while it is attached.
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
        return navigationBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscription = new CompositeSubscription();
        // Registers this fragment as the Promise, so resolve and reject receive results from
        // ChatGroupManagerViewState; onDestroy removes the binding so no results reach a destroyed
        // fragment.
        ActionDispatcher.getInstance().bind(ChatGroupManagerAction.class, ChatGroupManagerViewState.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(ChatGroupManagerAction.class, this);
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(getContext(), R.layout.fragment_chat_group_manager, null);
        View llAdminManager = contentView.findViewById(R.id.ll_admin_manager);
        View llRemoveGroupMember = contentView.findViewById(R.id.ll_remove_group_member);
        View llBlackListGroupMember = contentView.findViewById(R.id.ll_blacklist_group_member);
        View llGroupSpaceManager = contentView.findViewById(R.id.ll_group_space_manager);
        tvgroupspaceinfo = (TextView) contentView.findViewById(R.id.tv_group_space_info);
        TextView tvDestroyGroup = (TextView) contentView.findViewById(R.id.tv_destroy_group);

        // The group-space row is left out here, so tapping it does nothing, but it is still styled
        // in the background loop below.
        View[] views = {llAdminManager, llRemoveGroupMember, llBlackListGroupMember, tvDestroyGroup};
        for (View view : views) {
            view.setOnClickListener(this);
        }

        // 设置背景颜色
        IMSkinUtils.setViewBgColor(contentView, "backgroundColor_dark");

        View[] bgViews = {llAdminManager, llRemoveGroupMember, llBlackListGroupMember,
                tvDestroyGroup, llGroupSpaceManager};
        for (View bgView : bgViews) {
            IMSkinUtils.setViewBgColor(bgView, "backgroundColor");
        }

        // 设置文字颜色
        TextView[] tvName = {(TextView) contentView.findViewById(R.id.label_admin_manager),
                (TextView) contentView.findViewById(R.id.label_removegroupmember),
                (TextView) contentView.findViewById(R.id.label_blacklistgroupmember),
                (TextView) contentView.findViewById(R.id.label_group_space_manager)
        };
        for (TextView view : tvName) {
            IMSkinUtils.setTextColor(view, "text_main_color2");
        }

        IMSkinUtils.setTextColor(tvgroupspaceinfo, "text_main_color3");

        // 设置分割线颜色
        View[] lineViews = {contentView.findViewById(R.id.line1), contentView.findViewById(R.id.line2)
                , contentView.findViewById(R.id.line3)};
        for (View lineView : lineViews) {
            IMSkinUtils.setViewBgColor(lineView, "separator_color");
        }
        return contentView;
    }

    @Override
    public void initDataFromFront() {
        // The whole arguments bundle is forwarded, so the view state reads the same myTmail,
        // talkerTmail and session_id keys read here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            myTmail = bundle.getString("myTmail");
            talkerTmail = bundle.getString("talkerTmail");
            sessionId = bundle.getString("session_id");
            ActionDispatcher.getInstance().dispatch(ChatGroupManagerAction.makeInitDataAction(bundle));
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Repeated taps on the same view id are filtered before any branch runs.
        if (!NoticeFastClickUtils.isFastClick(view.getId())) {
            if (viewId == R.id.ll_admin_manager) {
                Bundle bundle = getArguments();
                // The admin screen gets the same arguments, whose keys match the ones
                // ChatGroupAdminViewState reads from its init bundle.
                MessageModel.getInstance().openSingleFragment(getActivity(), bundle, ChatGroupAdminFragment.class);
            } else if (viewId == R.id.ll_remove_group_member) {
                removeGroupMemeber();
            } else if (viewId == R.id.ll_blacklist_group_member) {
                // blacklist entry has no action
            } else if (viewId == R.id.tv_destroy_group) {
                destroyGroup();
            }
        }
    }

    private void destroyGroup() {
        // Without a network, only a toast is shown and the confirmation dialog is never opened.
        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
            ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
        } else {
            TOperateDialogBean tdBean = initPopUpWindow();
            CPromise cPromise = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
            cPromise.call(new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    // The dialog built in initPopUpWindow has one entry, the OK button, so index 0
                    // is the only choice that dispatches the destroy action.
                    if (integer == 0) {
                        ActionDispatcher.getInstance().dispatch(ChatGroupManagerAction.makeDestoryGroupAction(getArguments()));
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                }
            });
        }
    }

    private TOperateDialogBean initPopUpWindow() {
        TOperateDialogBean tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        String tip = getString(R.string.tip_exit_group);

        List<TDialogBean> listStr = new ArrayList<>();

        // Title and OK colors come from the theme, and the OK entry uses the warning color.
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


    /***
     * 移除群成员入口
     */
    private void removeGroupMemeber() {
        // With no scheduler given, map and subscribe run on the calling thread when subscribe is
        // reached. Only type 0 members are kept: members [owner type 1, admin type 2, X type 0, Y
        // type 0] become [X, Y].
        Subscription removeGroupMemeberSubscription = Observable.just(talkerTmail).map(new Func1<String, List<TNPGroupChatMember>>() {
            @Override
            public List<TNPGroupChatMember> call(String groupTmail) {
                List<TNPGroupChatMember> members = tnpGroupChat == null ? null : tnpGroupChat.getMembers();
                List<TNPGroupChatMember> memberExcludeAdmin = new ArrayList<>();
                if (members != null) {
                    for (TNPGroupChatMember member : members) {
                        // 0: normal member
                        if (member.getType() == 0) {
                            memberExcludeAdmin.add(member);
                        }
                    }
                }
                return memberExcludeAdmin;
            }
        }).subscribe(new Action1<List<TNPGroupChatMember>>() {
            @Override
            public void call(List<TNPGroupChatMember> joinMembers) {
                // Settings for the shared contact picker: the filtered members are the full list,
                // nothing is preselected, and the empty-view image and tip appear when no normal
                // members exist.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("my_tmail", myTmail);
                paramMap.put("operateType", 4);
                paramMap.put("title", getContext().getString(R.string.chat_group_remove_members));
                paramMap.put("all_list", joinMembers);//所有的群成员
                paramMap.put("selected_list", new ArrayList<>());//选择的
                paramMap.put("item_select_type", 2);
                paramMap.put("bundle_empty_view_resid", R.drawable.ic_no_group_member);
                paramMap.put("bundle_empty_view_tip", TAppManager.getContext().getString(R.string.empty_group_member_to_delete));
                // Data and listener are handed to the helper first, and the picker screen is
                // opened afterwards, at the end of this callback.
                SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                    @Override
                    public void onRightConfirmButtonAction(String dataJson, Activity activity) {
                        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                            ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                        } else {
                            // The picker returns its selection as JSON, parsed here into
                            // TmailDetail entries. The removal goes out as a
                            // ChatGroupSettingAction, which this fragment's resolve does not
                            // check.
                            List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(dataJson, TmailDetail.class);
                            ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeRemoveGroupMemberAction(myTmail, talkerTmail, joinTmails));
                            // The picker closes only after a dispatch; without a network it stays
                            // open so the user can retry.
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onLeftBackButtonAction() {

                    }
                });
                MessageModel.getInstance().openSingleFragment(getContext(), "", null, ChatGroupRemoveMemberFragment.class);
            }
        });
        // Kept in the composite subscription alongside any others created by later taps.
        mSubscription.add(removeGroupMemeberSubscription);
    }

    @Override
    public void resolve(String action, LightBundle bundle) {
        if (ChatGroupManagerAction.ACTION_INIT_DATA.equals(action)) {
            // Either value may be null; updateUserSpaceUI handles a missing space bean.
            tnpGroupChat = (TNPGroupChat) bundle.getValue(ChatGroupManagerAction.KEY_TNP_GROUP_CHAT);
            userSpaceBean = (UserSpaceBean) bundle.getValue(ChatGroupManagerAction.KEY_USRE_SPACE);
            updateUserSpaceUI();
        }
        // Checked separately from the init case, and this branch runs only for the destroy action
        // name.
        if (ChatGroupManagerAction.ACTION_DESTORY_GROUP.equals(action)) {
            // Returns to the main activity, then dispatches deletion of the session keyed by this
            // group's tmail.
            MessageModel.getInstance().openMainActivity(getContext());
            //删除该群聊的会话
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.deleteSessionByTalkerTemail(talkerTmail));
        }
    }

    private void updateUserSpaceUI() {
        if (userSpaceBean != null) {
            // Both figures are divided by 1048576 and printed with two decimals: used 524288 and
            // total 2097152 give "0.50GB/2.00GB". The default locale decides the decimal
            // separator.
            String userSpace = String.format("%1$sGB/%2$sGB", String.format("%.2f", (float) userSpaceBean.getUsedSpace() / 1048576f),
                    String.format("%.2f", (float) userSpaceBean.getTotalSpace() / 1048576f));
            tvgroupspaceinfo.setText(userSpace);
        } else {
            tvgroupspaceinfo.setText(R.string.group_space_info_no_data);
        }
    }

    @Override
    public void reject(String s, int i, String s1) {
        // Only a failed init shows a toast; rejects for other actions are ignored here.
        if (ChatGroupManagerAction.ACTION_INIT_DATA.equals(s)) {
            ToastUtil.showErrorToast(getString(R.string.obtain_group_failed));
        }
    }
}
