/*
 * Fragment that lists the contacts blocked by one account, whose id comes from the "myTmail"
 * argument, and lets the user unblock them. onCreateContentView creates the presenter and the
 * adapter, and each onResume asks the presenter for the list, which comes back through showList. A
 * long press asks for confirmation and passes the contact to the presenter's setBlackStatus. The
 * result arrives through revocationBlacklist, which drops the matching row by temail and shows the
 * empty view once no rows remain. A plain tap opens the card reader through the presenter.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.solbeto.router.Resolve;
import com.calsatec.chat.adapter.TmailBlcacListAdapter;
import com.calsatec.chat.contract.ChatContactBlackListContract;
import com.calsatec.chat.presenter.ChatBlackContactPresenter;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.Iterator;
import java.util.List;

public class ChatBlackListFragment extends BaseTitleFragment implements ChatContactBlackListContract.View, View.OnClickListener {
    private RecyclerView black_list_recyc;
    private ChatContactBlackListContract.Presenter mPresenter;
    private String mMyTmail;
    private TmailBlcacListAdapter adapter;
    private LinearLayout emptyView;
    private TextView bl_empty_title;
    private ImageView empty_icon;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Falls back to a fresh builder when none is passed, so the chained setters below always
        // have a target.
        if (builder == null)
            builder = new NavigationBuilder();
        // Only the back click acts; title and right-button clicks are left empty and do nothing.
        builder.setType(3).setTitle(this.getString(R.string.contact_black_list)).
                setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        // getActivity is null while the fragment is detached, so the back press is
                        // skipped in that state.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
        // The inherited navigation bar is initialised from the configured builder before the
        // builder is returned.
        mNavigationBar.init(builder);
        return builder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null){
            // Without arguments mMyTmail stays null, and that null is what reaches the adapter and
            // every getList call.
            mMyTmail = bundle.getString("myTmail");
        }

    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity, which is null while detached; inflation and the adapter both
        // use this value.
        return getActivity();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is built here from this view; setPresenter leaves this field untouched.
        mPresenter = new ChatBlackContactPresenter(this);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.activity_tmail_black_list, null);
        black_list_recyc = (RecyclerView) view.findViewById(R.id.black_list_recyc);
        black_list_recyc.setLayoutManager(new LinearLayoutManager(getContext()));
        // mMyTmail is read at this moment, so the adapter sees whatever initDataFromFront stored
        // before the content view was built.
        adapter = new TmailBlcacListAdapter(getContext(),mMyTmail, onlongClick);
        black_list_recyc.setAdapter(adapter);
        IMSkinUtils.setViewBgColor(view, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(black_list_recyc, "list_background_color");
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        bl_empty_title = (TextView) view.findViewById(R.id.bl_empty_title);
        bl_empty_title.setText(getResources().getString(R.string.tmail_black_list_empty));
        IMSkinUtils.setTextColor(bl_empty_title, "msg_text_subtitle_color");
        emptyView.setOnClickListener(this);
        // Hides the divider inherited from the title base class under the navigation bar.
        mDivideLine.setVisibility(View.GONE);
        empty_icon = (ImageView) view.findViewById(R.id.empty_icon);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_empty_contact);
        // The empty-state icon is tinted with the theme colour before it is shown.
        empty_icon.setImageDrawable(IMThemeUtil.getDrawableWithColor(drawable1, "choose_icon_color"));
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the list reflects changes made elsewhere;
        // the guard covers a resume before the content view exists.
        if (mPresenter != null) {
            mPresenter.getList(mMyTmail);
        }
    }

    @Override
    public void setPresenter(ChatContactBlackListContract.Presenter presenter) {

    }

    @Override
    public void cancelLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void showList(List<CdtpContact> blacklist) {
        // For a null or empty result only the empty view is shown; the adapter is not refreshed,
        // so it keeps any rows it already holds.
        if (blacklist == null || blacklist.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.refreshData(blacklist);
        }
        // The loading dialog is dismissed on both branches, including an empty result.
        cancelLoading();
    }

    @Override
    public void revocationBlacklist(CdtpContact cdtpContact) {
        // Rows match by temail through TextUtils.equals, which also treats two null temails as
        // equal. Only the first match is removed, and the loop breaks at once so the for-each
        // never advances over a list it has just changed.
        if (cdtpContact != null) {
            List<CdtpContact> list = adapter.getList();
            if (list!= null && !list.isEmpty()){
                for (CdtpContact bean : list) {
                    if (TextUtils.equals(bean.getTemail(), cdtpContact.getTemail())) {
                        list.remove(bean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Also runs when cdtpContact is null; removing the last row, for example going from 1 to
        // 0, switches to the empty view.
        if (adapter!=null&&adapter.getItemCount()==0)
            emptyView.setVisibility(View.VISIBLE);
        cancelLoading();
    }

    private TmailBlcacListAdapter.OnBlackListItemLongClickListener onlongClick = new TmailBlcacListAdapter.OnBlackListItemLongClickListener() {
        @Override
        public void onItemLongClick(final CdtpContact relationDetail) {
            MessageModel.getInstance().showDialogWithNoTitle(getActivity(), getString(R.string.black_list_delete), getString(R.string.cancel), getString(R.string.ok), new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    // Only a result of 1 goes on; any other value leaves the contact blocked and
                    // shows no loading dialog.
                    if (1 == integer) {
                        if (mPresenter != null) {
                            // The dialog shown here is dismissed by revocationBlacklist when the
                            // presenter reports back.
                            showLoading();
                            mPresenter.setBlackStatus(relationDetail);
                        }
                    }
                }
            });
        }

        @Override
        public void onItemClick(ChatReaderBean bean) {
            // A tap with no presenter or a null bean is ignored.
            if (mPresenter != null) {
                if (bean != null) {
                    mPresenter.jumpToVcardReader(bean);
                }
            }

        }
    };

}
