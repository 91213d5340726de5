/*
 * Presents the group-kind choice screen and sends each choice on to the content-type picker. On
 * creation it binds itself as the promise for the create-group action and its view state, and
 * onDestroy unbinds it. Building the content view looks up the four option rows, wires their
 * clicks and reads the caller's arguments. It then dispatches the init-data action, and the
 * matching resolve call carries two flags that decide whether the company and open rows stay
 * visible and whether the company row may be used. Each option opens
 * ChatSelectGroupContentFragment with a bundle that differs only in group_type.
 */
package com.garlatro.chat.group;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;

public class ChatSelectCreateGroupFragment extends BaseTitleFragment implements View.OnClickListener, Promise {
    /**
     * Option rows found in onCreateContentView; they are null until then, so initListener and
     * resolve must run after that lookup.
     */
    private View llselgroupcooperate, llselgroupopen, llselgroupfriend, llselcompanyopengroup;
    /**
     * Taken from the argument keys myTmail and receive_tmail and forwarded unchanged into every
     * option bundle; both stay null when the fragment has no arguments.
     */
    private String temail;
    private String receiveTmail;
    /**
     * Starts false, so a tap on the company row before the init-data result arrives is refused
     * with the error toast.
     */
    private boolean hasCompanyCreator = false;
    /**
     * Set from the same result; here it only shows or hides the open-group row.
     */
    private boolean hasPersonCreator = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so the dispatch in initData has a promise to answer;
        // paired with unBind in onDestroy.
        ActionDispatcher.getInstance().bind(ChatSelectCreateGroupAction.class, ChatSelectCreateGroupViewState.class, this);
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A null builder from the base class is replaced so the chained setters always have a
        // target.
        if (builder == null) builder = new NavigationBuilder();
        builder.setType(1)
                .setTitle(getString(R.string.chat_single_begin_group))
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_chat_select_create_group, null);
        llselgroupfriend = rootView.findViewById(R.id.ll_sel_group_friend);
        llselgroupcooperate = rootView.findViewById(R.id.ll_sel_group_cooperate);
        llselgroupopen = rootView.findViewById(R.id.ll_sel_group_open);
        llselcompanyopengroup = rootView.findViewById(R.id.ll_sel_company_open_group);
        // Must follow the four lookups, because initListener calls setOnClickListener on each row
        // and would fail on a null.
        initListener();
        // Runs after the rows are assigned, since the resolve it leads to changes their
        // visibility.
        initData();
        IMSkinUtils.setViewBgColor(rootView, "backgroundColor_dark");
        // Recolours the layout's own shape background with a half-dp stroke and a theme fill, then
        // sets that single drawable instance on all four rows; if the background is not a
        // GradientDrawable, the rows keep their layout backgrounds.
        if (llselgroupopen.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) llselgroupopen.getBackground();
            drawable.setStroke(ScreenUtil.dp2px(0.5f), ThemeConfigUtil.getColor("card_border_color"));
            drawable.setColor(ThemeConfigUtil.getColor("card_background_color2"));
            llselgroupfriend.setBackground(drawable);
            llselgroupopen.setBackground(drawable);
            llselgroupcooperate.setBackground(drawable);
            llselcompanyopengroup.setBackground(drawable);
        }
        TextView labelOpenGroup = (TextView) rootView.findViewById(R.id.label_open_group);
        TextView labelOpenGroupDesc = (TextView) rootView.findViewById(R.id.label_open_group_desc);
        IMSkinUtils.setTextColor(labelOpenGroup, "text_main_color2");
        IMSkinUtils.setTextColor(labelOpenGroupDesc, "text_subtitle_color");
        TextView labelCooperateGroup = (TextView) rootView.findViewById(R.id.label_cooperate_group);
        TextView labelCooperateGroupDesc = (TextView) rootView.findViewById(R.id.label_cooperate_group_desc);
        IMSkinUtils.setTextColor(labelCooperateGroup, "text_main_color2");
        IMSkinUtils.setTextColor(labelCooperateGroupDesc, "text_subtitle_color");
        TextView labelFriendGroup = (TextView) rootView.findViewById(R.id.label_friend_group);
        TextView labelFriendGroupDesc = (TextView) rootView.findViewById(R.id.label_friend_group_desc);
        IMSkinUtils.setTextColor(labelFriendGroup, "text_main_color2");
        IMSkinUtils.setTextColor(labelFriendGroupDesc, "text_subtitle_color");
        TextView labelCompanyOpenGroup = (TextView) rootView.findViewById(R.id.label_company_open_group);
        TextView labelCompanyOpenGroupDesc = (TextView) rootView.findViewById(R.id.label_company_open_group_desc);
        IMSkinUtils.setTextColor(labelCompanyOpenGroup, "text_main_color2");
        IMSkinUtils.setTextColor(labelCompanyOpenGroupDesc, "text_subtitle_color");
        TextView tvTypeSelect = (TextView) rootView.findViewById(R.id.label_group_type_select);
        IMSkinUtils.setTextColor(tvTypeSelect, "text_main_color2");
        return rootView;
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle receiveBundle = getArguments();
            temail = receiveBundle.getString("myTmail");
            receiveTmail = receiveBundle.getString("receive_tmail");
        }
        // The view state method annotated with this action's name answers through resolve with the
        // two creator flags.
        ActionDispatcher.getInstance().dispatch(ChatSelectCreateGroupAction.makeInitDataAction());
    }

    private void initListener() {
        View[] arrays = {llselgroupcooperate, llselgroupfriend, llselgroupopen, llselcompanyopengroup};
        for (View view : arrays) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A repeat tap that isFastClick reports as too quick for the same row id is dropped before
        // any navigation.
        if (NoticeFastClickUtils.isFastClick(id)) return;
        if (id == R.id.ll_sel_group_cooperate) {//多方协作
            createGroupCooperate();
        } else if (id == R.id.ll_sel_group_friend) {//好友小群
            createFriendGroup();
        } else if (id == R.id.ll_sel_group_open) {//开放讨论群
            createOpenGroup();
        } else if (id == R.id.ll_sel_company_open_group) {//机构群组
            // The flag is checked again here rather than relying on visibility, so the row cannot
            // open the next screen while the flag is false.
            if (hasCompanyCreator) {
                createCompanyOpenGroup();
            } else {
                ToastUtil.showErrorToast(getString(R.string.err_no_right_create_company_group));
            }
        }
    }

    private void createGroupCooperate() {
        Bundle bundle = new Bundle();
        // chooseType is 2 for every option; group_type tells them apart: friend 0, open 1,
        // cooperate 2, company 3.
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", temail);
        bundle.putInt("group_type", 2);
        bundle.putString("receive_tmail", receiveTmail);
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, ChatSelectGroupContentFragment.class);
    }

    private void createCompanyOpenGroup() {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", temail);
        bundle.putInt("group_type", 3);
        bundle.putString("receive_tmail", receiveTmail);
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, ChatSelectGroupContentFragment.class);
    }

    private void createOpenGroup() {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", temail);
        bundle.putInt("group_type", 1);
        bundle.putString("receive_tmail", receiveTmail);
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, ChatSelectGroupContentFragment.class);
    }

    private void createFriendGroup() {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", temail);
        bundle.putInt("group_type", 0);
        bundle.putString("receive_tmail", receiveTmail);
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, ChatSelectGroupContentFragment.class);
    }


    @Override
    public void resolve(String action, LightBundle lightBundle) {
        // Only the init-data result is handled, and only with a payload; any other action leaves
        // the flags and rows as they were.
        if ("ChatSelectCreateGroupActioninit_data_create_select_group".equals(action) && lightBundle != null) {
            // The view state always stores both keys as booleans, so these casts unbox what it
            // put; GONE also removes the row from layout, not just from sight.
            hasCompanyCreator = (boolean) lightBundle.getValue("ChatSelectCreateGroupActionkey_has_company_creator");
            if (hasCompanyCreator) {
                llselcompanyopengroup.setVisibility(View.VISIBLE);
            } else {
                llselcompanyopengroup.setVisibility(View.GONE);
            }
            hasPersonCreator = (boolean) lightBundle.getValue("ChatSelectCreateGroupActionkey_has_person_creator");
            if (hasPersonCreator) {
                llselgroupopen.setVisibility(View.VISIBLE);
            } else {
                llselgroupopen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reject(String action, int errorCode, String errorMessage) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(ChatSelectCreateGroupAction.class, this);
    }
}
