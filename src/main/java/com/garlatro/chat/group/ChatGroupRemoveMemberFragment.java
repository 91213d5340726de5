/*
 * Shows a list of chat contacts that arrives through an action dispatcher, and lets the user view,
 * pick one or pick several of them, depending on a selection mode read from a shared parameter
 * map. initDataFromFront binds this fragment as a Promise, dispatches an init action and reads the
 * parameters. The dispatcher later calls resolve, which feeds showList to fill the adapter and
 * restore preselected entries. Taps in the list or in search results are routed by mode: mode 2
 * toggles entries in mCheckList and updates the count on the finish button, mode 1 submits one
 * entry at once, and any other mode opens a vCard reader, whose reply can refresh a cached contact
 * off the main thread. onDestroyView unbinds, clears the map and cancels the pending parse.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.chat.adapter.ABaseSearchAdapter;
import com.calsatec.chat.adapter.ChatContactAdapter;
import com.calsatec.chat.adapter.SearchContactAdapter;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.chat.utils.SoftInputMethod;
import com.calsatec.chat.utils.SoftKeyboardStateHelper;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.chat.view.BaseSearchFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.ChatContactModel;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements Promise so the dispatcher can report the init result through resolve and failures
 * through reject; search results come back separately through the annotated showSearchResult.
 */
public class ChatGroupRemoveMemberFragment extends BaseSearchFragment implements Promise {
    private static final String TAG = ChatGroupRemoveMemberFragment.class.getSimpleName();
    /**
     * Load states for the three status fields. INIT means nothing has arrived yet, so
     * showViewStatus does nothing; EMPTY on all three shows the empty view; LIST shows the data
     * view.
     */
    private static final int DATA_STATUS_INIT = 0;
    private static final int DATA_STATUS_EMPTY = 1;
    private static final int DATA_STATUS_LIST = 2;
    /**
     * Request code stored in the reader bean; onActivityResult handles only replies that carry
     * this code.
     */
    private static final int OPEN_READER_REQUEST_CODE = 1000;
    protected NavigationBuilder mNavBuilder;
    /**
     * Read once from item_select_type in the parameter map; in click handling any value other than
     * 1 or 2 behaves like 0.
     */
    private int mSelectType = 0;//0 查看名片 1单选 2多选
    protected String mMyTmail;
    protected ChatContactAdapter mContactAdapter;
    protected ABaseSearchAdapter mSearchAdapter;
    /**
     * Entries ticked in multi-select mode. It is passed to the adapter through setCheckList, and
     * its size, plus the size of mPostData, drives the count on the finish button.
     */
    private List<TmailDetail> mCheckList = new ArrayList<>();
    protected LinearLayout mTopView;
    /**
     * showList always sets all three states to the same value, so showViewStatus either shows the
     * empty view or the list.
     */
    private int mobile_status = DATA_STATUS_INIT;
    private int source_status = DATA_STATUS_INIT;
    private int friend_status = DATA_STATUS_INIT;
    private View emptyDataView;
    private TextView tvImport, tvMobileContact;
    /**
     * Boxed flag; addContactEmptyView checks it for null before unboxing.
     */
    private Boolean imported = false;
    /**
     * Counted toward the finish total by changeNavRight (a List adds its size, any other object
     * adds one) and forwarded to the operate route.
     */
    private Object mPostData;
    private Object mExtraData;
    /**
     * Route opened by disposeSelectData with the selection; when empty, only the helper listener
     * is told.
     */
    private String mOperateUrl;
    /**
     * When 1, the finish button stays enabled even with nothing selected.
     */
    private int mOperateType;
    /**
     * Taken from the SelectContactHelper singleton; cleared and dropped in onDestroyView.
     */
    private Map<String, Object> mParamMap;
    /**
     * Pending vCard parse started by updateContact; onDestroyView unsubscribes it.
     */
    private Subscription mSubscription;
    private InputMethodManager mInputManager;
    /**
     * Tmail addresses to preselect when the member list first arrives.
     */
    private List<String> mSelectedList;
    private String mNavTitle;
    /**
     * Applied only to the group member empty view; 0 or an empty tip keeps the layout defaults.
     */
    private int emptyResId = 0;
    private String emptyTip;


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // The bar layout is fixed by mSelectType at creation, so item_select_type must already be
        // read from the parameter map. Value 2 gets cancel and finish buttons; every other value
        // gets a titled bar with a back action.
        if (mSelectType == 2) {
            return onCreateSelectNavigationBar(navigationBuilder);
        }
        return onCreateContactNavigationBar(navigationBuilder);
    }

    /**
     * 只有0种type和1种type情况下
     */
    private NavigationBuilder onCreateContactNavigationBar(NavigationBuilder navigationBuilder) {
        // Reuses the builder passed in, or creates one when it is null; either way mNavBuilder
        // keeps it for later changes.
        if (navigationBuilder == null) {
            mNavBuilder = new NavigationBuilder();
        } else {
            mNavBuilder = navigationBuilder;
        }
        storeTitleView(mNavigationBar);
        mNavBuilder.setTitle(getContactTitle());
        mNavBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // getActivity returns null once the fragment is detached, and the back press is
                // skipped then.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mNavBuilder.setType(1);
        return mNavBuilder;
    }

    /**
     * 只有type为2的情况
     */
    private NavigationBuilder onCreateSelectNavigationBar(NavigationBuilder navigationBuilder) {
        // Only this multi-select path sets mInputManager.
        mInputManager = SoftInputMethod.initSoftInputMethod(getActivity());
        if (navigationBuilder == null) {
            mNavBuilder = new NavigationBuilder();
        } else {
            mNavBuilder = navigationBuilder;
        }
        storeTitleView(mNavigationBar);
        mNavBuilder.setTitle(getString(R.string.chat_create_group_choose_contact));
        // A cancel button replaces the default back arrow: 70dp wide with a 12dp left margin and
        // left-aligned 17dp text.
        TextView ivBack = new TextView(getActivity());
        ivBack.setId(R.id.member_choose_friend_back_id);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(70), LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ScreenUtil.dp2px(12), 0, 0, 0);
        ivBack.setLayoutParams(lp);
        ivBack.setGravity(Gravity.LEFT);
        ivBack.setTextColor(ThemeConfigUtil.getColor("navBar_backButtonTintColor"));
        ivBack.setText(getString(R.string.cancel));
        ivBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // onBackPressed runs before the listener is told that the user cancelled; both
                    // are skipped when the fragment is detached.
                    getActivity().onBackPressed();
                    SelectContactHelper.SelectContactActionListener listener = SelectContactHelper.getInstance().getSelectContactActionListener();
                    if (listener != null) {
                        listener.onLeftBackButtonAction();
                    }
                }
            }
        });
        mNavBuilder.setCustomLeft(ivBack);
        // Finish button. changeNavRight rewrites its text, color and enabled state whenever the
        // selection changes.
        TextView tvRight = new TextView(getActivity());
        tvRight.setId(R.id.member_choose_friend_ok_id);
        tvRight.setMinWidth(ScreenUtil.dp2px(70));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, ScreenUtil.dp2px(12), 0);
        tvRight.setLayoutParams(lp1);
        tvRight.setGravity(Gravity.RIGHT);
        tvRight.setText(getString(R.string.finish));
        tvRight.setTextColor(ThemeConfigUtil.getColor("navBar_bubble_backgroundColor"));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the whole checked list itself. disposeSelectData serializes it for the
                // listener and passes the same list to the route.
                disposeSelectData(mCheckList);
            }
        });
        mNavBuilder.setCustomRight(tvRight);
        mNavBuilder.setType(6);

        // Sets the starting look before anything is checked; changeNavRight reads the custom right
        // view from mNavBuilder, so it must run after setCustomRight.
        changeNavRight();
        return mNavBuilder;
    }

    /**
     * 子类可覆盖
     */
    protected String getContactTitle() {
        return getString(R.string.tmail_left_contact_title);
    }

    /**
     * 改变右边导航的状态
     */
    private void changeNavRight() {
        TextView rightTv = (TextView) mNavBuilder.getCustomRight();
        StringBuilder confirm = new StringBuilder(getString(R.string.finish));
        // The count is the checked entries plus the post data. For example, 2 checked entries and
        // a post list of 3 give 5, shown as the finish label followed by (5), with the button
        // enabled.
        int count = 0;
        if (mCheckList != null && mCheckList.size() > 0) {
            count = mCheckList.size();
        }

        if (mPostData != null) {
            if (mPostData instanceof List) {
                count += ((List) mPostData).size();
            } else {
                ++count;
            }

        }
        if (count > 0) {
            rightTv.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
            rightTv.setEnabled(true);
            confirm.append("(").append(count).append(")");
        } else if (mOperateType == 1) {
            rightTv.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
            rightTv.setEnabled(true);
        } else {
            rightTv.setTextColor(ThemeConfigUtil.getColor("navBar_bubble_backgroundColor"));
            rightTv.setEnabled(false);
        }
        rightTv.setText(confirm.toString());
    }

    @Override
    protected void initView(View rootView) {
        // The base setup runs first so mNavigationBar exists before the custom title is applied.
        super.initView(rootView);
        if (mNavigationBar != null) {
            if (!TextUtils.isEmpty(mNavTitle)) {
                mNavigationBar.refreshTitle(mNavTitle);
            }
        }
        // Closing the soft keyboard also closes the search dialog; opening it needs no action.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                closeSearchDialog();
            }
        });
        // showLoading and cancelLoading have empty bodies here, so these calls only matter to
        // subclasses that override them.
        showLoading("");
        // Falls back to the user's first address when neither the arguments nor the parameter map
        // gave one; a null or empty list leaves mMyTmail unset.
        if (TextUtils.isEmpty(mMyTmail)) {
            List<String> tmails = ContactManager.getInstance().getMyTemailList();
            if (tmails != null && tmails.size() > 0) {
                mMyTmail = tmails.get(0);
            }
        }
        // The empty view is built after mSelectType and the empty tip are known, because both
        // choose its layout and content.
        addContactEmptyView();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This argument value is overwritten by my_tmail whenever the parameter map is
            // non-empty, even if that key holds null.
            mMyTmail = bundle.getString("myTmail");
        }
        // Binding comes before the dispatch so the init result has a bound receiver to reach
        // resolve.
        ActionDispatcher.getInstance().bind(ChatGroupRemoveMemberAction.class, ChatGroupRemoveMemberState.class, this);
        mParamMap = SelectContactHelper.getInstance().getParamMap();
        // The map is dispatched as is, including when it is null, before this fragment reads its
        // own fields from it.
        ActionDispatcher.getInstance().dispatch(ChatGroupRemoveMemberAction.makeInitDataAction(mParamMap));
        if (mParamMap != null && mParamMap.size() > 0) {
            mMyTmail = (String) mParamMap.get("my_tmail");
            mNavTitle = (String) mParamMap.get("title");
            emptyResId = (Integer) mParamMap.get("bundle_empty_view_resid");
            emptyTip = (String) mParamMap.get("bundle_empty_view_tip");

            // The remaining keys are optional and are read only when present, so absent keys keep
            // their defaults: no preselection, operate type 0, no route and select type 0.
            if (mParamMap.get("selected_list") != null) {
                mSelectedList = (List<String>) mParamMap.get("selected_list");
            }

            if (mParamMap.get("operateType") != null) {
                mOperateType = (Integer) mParamMap.get("operateType");
            }

            if (mParamMap.get("operateUrl") != null) {
                mOperateUrl = (String) mParamMap.get("operateUrl");
            }

            if (mParamMap.get("item_select_type") != null) {
                mSelectType = (Integer) mParamMap.get("item_select_type");
            }
        }
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        assert view != null;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSelectLetterStr(String searchKey) {
        // Maps the tapped index letter to a section of the current adapter list; -1 means no
        // match, and the list is left where it is.
        if (mContactAdapter != null) {
            int section = ChatContactModel.getInstance().getLetterSection(mContactAdapter.getList(), searchKey);
            if (section > -1)
                setListSection(section);
        }
    }

    @Override
    protected ABaseSearchAdapter getSearchAdapter() {
        // Built lazily once and reused. Taps go to onSearchItemClick; long presses act only in
        // mode 0, and the default handler does nothing.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchContactAdapter(getActivity());
            mSearchAdapter.setClickCallBack(new ABaseSearchAdapter.ClickCallBack() {
                @Override
                public void onItemClick(Object object, int position) {
                    onSearchItemClick(object, position);
                }

                @Override
                public void onItemLongClick(Object object, int position) {
                    if (mSelectType == 0) {
                        onSearchItemLongClick(object, position);
                    }
                }
            });
        }
        return mSearchAdapter;
    }

    @Override
    protected LinearLayout getCustomView() {
        return getTopView();
    }

    public LinearLayout getTopView() {
        // On the first call this creates the header container and, as a side effect, the contact
        // adapter, then attaches the header to that adapter.
        if (null == mTopView) {
            mTopView = new LinearLayout(getContext());
            mTopView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTopView.setOrientation(LinearLayout.VERTICAL);
            mContactAdapter = getContactAdapter();
            mContactAdapter.setHeaderView(mTopView);
        }
        return mTopView;
    }

    public void addContactEmptyView() {
        // Removes any earlier empty view, so repeated calls leave exactly one in rootLayout.
        if (null != emptyDataView) {
            rootLayout.removeView(emptyDataView);
        }
        // Selection modes and imported contacts use the group member layout with the optional tip
        // and image; view mode without an import uses the import prompt layout. Both start hidden
        // until showViewStatus reveals them.
        if (mSelectType != 0 || (imported != null && imported)) {
            emptyDataView = LayoutInflater.from(getContext()).inflate(R.layout.group_member_empty_view, null);
            TextView tvTip = (TextView) emptyDataView.findViewById(R.id.tv_empty_contact);
            ImageView imgView = (ImageView) emptyDataView.findViewById(R.id.iv_empty_contact);
            if (!TextUtils.isEmpty(emptyTip)) {
                tvTip.setText(emptyTip);
            }
            if (emptyResId > 0) {
                imgView.setImageResource(emptyResId);
            }
            UISizeChangeUtils.changeTextSize(tvTip, "DX1", 15);
            IMSkinUtils.setTextColor(tvTip, "text_subtitle_color");
            IMSkinUtils.setViewBgColor(emptyDataView, "backgroundColor");
            ThemeConfigUtil.getDrawableWithColor(imgView.getDrawable(), "choose_icon_color");
            emptyDataView.setVisibility(View.GONE);
        } else {
            emptyDataView = LayoutInflater.from(getContext()).inflate(R.layout.chat_contact_empty_view, null);
            TextView tvTip = (TextView) emptyDataView.findViewById(R.id.tv_import_tip);
            UISizeChangeUtils.changeTextSize(tvTip, "DX1", 16);

            tvImport = (TextView) emptyDataView.findViewById(R.id.btn_contact_import);

            emptyDataView.setVisibility(View.GONE);
        }
        rootLayout.addView(emptyDataView);
    }

    public void showList(List<ITmailRelationDetail> contactFeeds) {
        // A null list counts as empty. The status is set and the views toggled before the adapter
        // is filled.
        if (null == contactFeeds || contactFeeds.size() == 0) {
            friend_status = DATA_STATUS_EMPTY;
            mobile_status = DATA_STATUS_EMPTY;
            source_status = DATA_STATUS_EMPTY;
        } else {
            friend_status = DATA_STATUS_LIST;
            mobile_status = DATA_STATUS_LIST;
            source_status = DATA_STATUS_LIST;
        }
        showViewStatus();
        if (null == mContactAdapter) {
            mContactAdapter = getContactAdapter();
        }
        if (contactList.getAdapter() != mContactAdapter) {
            contactList.setAdapter(mContactAdapter);
        }

        // Copies into a fresh list, so the adapter receives a new list rather than the caller's.
        List<ITmailRelationDetail> data = new ArrayList<>();
        if (null != contactFeeds && contactFeeds.size() > 0) {
            data.addAll(contactFeeds);
        }
        mContactAdapter.replaceList(data);

        // Keeps only listed addresses that occur in the loaded data. For example, a selected_list
        // of three addresses of which two are members yields two checked entries. The check list
        // is replaced, not merged.
        if (mSelectedList != null && mSelectedList.size() > 0) {
            Set<String> selectSet = new HashSet<>();
            List<TmailDetail> selectTmail = new ArrayList<>();
            for (int i = 0; i < mSelectedList.size(); i++) {
                selectSet.add(mSelectedList.get(i));
            }

            for (ITmailRelationDetail tmailRelationDetail : data) {
                TmailDetail tmailDetail = tmailRelationDetail.getPassiveTmail();
                if (tmailDetail != null && selectSet.contains(tmailDetail.getTmail())) {
                    selectTmail.add(tmailDetail);
                }
            }
            mCheckList.clear();
            mCheckList.addAll(selectTmail);
            mContactAdapter.setCheckList(mCheckList);
            // Only multi-select has the counted finish button, so only then is it refreshed.
            if (mSelectType == 2) {
                changeNavRight();
            }
        }
    }

    private ChatContactAdapter getContactAdapter() {
        // Created once. The check box flag is taken from mSelectType at creation and is not
        // updated later, and a row tap passes the adapter item at that position to onItemClick.
        if (mContactAdapter == null) {
            mContactAdapter = new ChatContactAdapter(getContext(), null);
            mContactAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatGroupRemoveMemberFragment.this.onItemClick(mContactAdapter.getItem(position), position);
                }
            });
            if (mSelectType == 2) {
                mContactAdapter.setShowCheck(true);
            } else {
                mContactAdapter.setShowCheck(false);
            }
        }
        return mContactAdapter;
    }

    protected void showViewStatus() {
        // With all three states still INIT nothing changes. All EMPTY shows the empty view and
        // hides the data. Any other mix shows the data, with the mobile contact hint visible only
        // when the mobile state is EMPTY.
        if (friend_status == DATA_STATUS_INIT && mobile_status == DATA_STATUS_INIT && source_status == DATA_STATUS_INIT) {
            return;
        } else {
            if (friend_status == DATA_STATUS_EMPTY && mobile_status == DATA_STATUS_EMPTY && source_status == DATA_STATUS_EMPTY) {
                if (null != emptyDataView) {
                    emptyDataView.setVisibility(View.VISIBLE);
                }
                if (null != tvMobileContact) {
                    tvMobileContact.setVisibility(View.GONE);
                }
                toggleEmptyView(true);
                toggleDataView(false);
            } else {
                if (null != emptyDataView) {
                    emptyDataView.setVisibility(View.GONE);
                }
                if (null != tvMobileContact) {
                    tvMobileContact.setVisibility(mobile_status == DATA_STATUS_EMPTY ? View.VISIBLE : View.GONE);
                }
                toggleEmptyView(false);
                toggleDataView(true);
            }
        }
    }

    @Override
    public void setListSection(int section) {
        super.setListSection(section);
    }

    public void showLoading(String content) {

    }

    public void cancelLoading() {

    }

    @ActionResolve("action_search_content")
    public void showSearchResult(LightBundle args) {
        cancelLoading();
        String searchKey = (String) args.getValue("key_search_key");
        List<ITmailRelationDetail> searchData = (List<ITmailRelationDetail>) args.getValue("key_search_data");
        setSearchData(searchKey, searchData);
    }

    protected void onSearchItemClick(Object obj, int position) {
        // Uses the same mode routing as onItemClick, and closes the search dialog after any tap on
        // an entry that has a passive tmail.
        if (obj instanceof ITmailRelationDetail) {
            ITmailRelationDetail relationDetail = (ITmailRelationDetail) obj;
            if (relationDetail.getPassiveTmail() != null) {
                if (mSelectType == 2) {
                    if (null == mCheckList) {
                        mCheckList = new ArrayList<>();
                    }
                    // Gray entries cannot be checked, and the finish count stays unchanged for
                    // them.
                    if (!mContactAdapter.isGraySelect(relationDetail.getPassiveTmail().getTmail())) {
                        TmailDetail tmailDetail = mContactAdapter.getCheckTmail(relationDetail.getPassiveTmail().getTmail());
                        // Only an entry not yet checked is added, through getDistinctTmail, whose
                        // returned list replaces mCheckList; an already checked entry stays
                        // checked here rather than toggling off.
                        if (tmailDetail == null) {
                            mCheckList = ChatContactModel.getDistinctTmail(relationDetail.getPassiveTmail(), mCheckList);
                        }

                        // The adapter is given the current mCheckList, which may be a new list
                        // object after getDistinctTmail.
                        mContactAdapter.setCheckList(mCheckList);
                        changeNavRight();
                    }
                } else if (mSelectType == 1) {
                    List<TmailDetail> detailList = new ArrayList<>();
                    detailList.add(relationDetail.getPassiveTmail());
                    disposeSelectData(detailList);
                } else {
                    openVcardReader(relationDetail);
                }
                closeSearchDialog();
            }
        }
    }

    @Override
    protected void obtainSearchResult(String searchKey) {
        showLoading("");
        ActionDispatcher.getInstance().dispatch(ChatGroupRemoveMemberAction.searchContact(searchKey));
    }

    protected void onSearchItemLongClick(Object obj, int position) {
    }

    protected void onItemClick(ITmailRelationDetail relationDetail, int position) {
        // Rows without a passive tmail are ignored.
        if (relationDetail != null && relationDetail.getPassiveTmail() != null) {
            if (mSelectType == 2) {
                if (null == mCheckList) {
                    mCheckList = new ArrayList<>();
                }
                // Gray entries are skipped. Otherwise a tap toggles: the instance found by
                // getCheckTmail is removed, or the passive tmail is appended when none is found.
                if (!mContactAdapter.isGraySelect(relationDetail.getPassiveTmail().getTmail())) {
                    TmailDetail tmailDetail = mContactAdapter.getCheckTmail(relationDetail.getPassiveTmail().getTmail());
                    if (tmailDetail == null) {
                        mCheckList.add(relationDetail.getPassiveTmail());
                    } else {
                        mCheckList.remove(tmailDetail);
                    }

                    mContactAdapter.setCheckList(mCheckList);
                    changeNavRight();
                }
            } else if (mSelectType == 1) {
                // Single select submits a one-element list at once, without the finish button.
                List<TmailDetail> detailList = new ArrayList<>();
                detailList.add(relationDetail.getPassiveTmail());
                disposeSelectData(detailList);
            } else {
                openVcardReader(relationDetail);
            }
        }
    }

    protected void openVcardReader(ITmailRelationDetail relationDetail) {
        // Opens only when the passive tmail has an info URL. The tmail type picks editability and
        // source: type 1 is editable with source 4, type 2 is read-only with source 5, type 6 is
        // read-only with source 6, and any other type is read-only with source 4.
        if (relationDetail.getPassiveTmail() != null && !TextUtils.isEmpty(relationDetail.getPassiveTmail().getInfourl())) {
            ChatReaderBean bean = new ChatReaderBean();
            bean.setMyTemail(relationDetail.getActiveTmail().getTmail());
            bean.setTargetTmail(relationDetail.getPassiveTmail().getTmail());
            bean.setCardid(-1);
            bean.setVcardInfo(relationDetail.getPassiveTmail().getInfourl());
            if (relationDetail.getPassiveTmail().getTmailtype() == 1) {
                bean.setEdit(true);
                bean.setSource(4);
            } else if (relationDetail.getPassiveTmail().getTmailtype() == 2) {
                bean.setEdit(false);
                bean.setSource(5);
            } else if (relationDetail.getPassiveTmail().getTmailtype() == 6) {
                bean.setEdit(false);
                bean.setSource(6);
            } else {
                bean.setEdit(false);
                bean.setSource(4);
            }
            bean.setIsmSelf(false);
            // The request code lets onActivityResult match the reader's reply.
            bean.setResultCode(OPEN_READER_REQUEST_CODE);
            MessageModel.getInstance().openVcardReader(getActivity(), bean, null);
        }
    }

    public void disposeSelectData(List<TmailDetail> selectData) {
        // Reports the selection in two independent ways: as JSON to the helper listener when one
        // is registered, and as raw objects with the post and extra data through the router when
        // an operate URL is set. With neither, the call does nothing.
        SelectContactHelper.SelectContactActionListener listener = SelectContactHelper.getInstance().getSelectContactActionListener();
        if (listener != null) {
            listener.onRightConfirmButtonAction(JsonConversionUtil.toJson(selectData), getActivity());
        }
        if (!TextUtils.isEmpty(mOperateUrl)) {
            Map<String, Object> params = new HashMap<>();
            params.put("activity", getActivity());
            params.put("myTmail", mMyTmail);
            params.put("selectContact", selectData);
            params.put("postData", mPostData);
            params.put("extraData", mExtraData);
            AndroidRouter.open(mOperateUrl, params).call();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling before any request code is checked.
        if (null == data)
            return;
        switch (requestCode) {
            case OPEN_READER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String myTemail = data.getStringExtra("myTemail");
                    String targetTmail = data.getStringExtra("targetTmail");
                    int source = data.getIntExtra("vcard_source", 0);
                    String vcardInfo = data.getStringExtra("vCardInfo");
                    // Only source 4 with non-empty vCard text updates a contact; source 4 is what
                    // openVcardReader sets for tmail type 1 and for unlisted types.
                    if (source == 4
                            && !TextUtils.isEmpty(vcardInfo)) {
                        updateContact(myTemail, targetTmail, vcardInfo);
                    }
                }
                break;
        }
    }

    protected void updateContact(String myTemail, String targetTmail, String vcardInfo) {
        // Does nothing unless both addresses are non-empty. Parsing runs on the computation
        // scheduler, the fields are applied on the main thread, and the subscription is kept so
        // onDestroyView can cancel it.
        if (!TextUtils.isEmpty(myTemail) && !TextUtils.isEmpty(targetTmail)) {
            mSubscription = Observable.fromCallable(new Callable<CdtpVCardInfo>() {
                @Override
                public CdtpVCardInfo call() throws Exception {
                    return ContactManager.getInstance().parseVcard(vcardInfo);
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CdtpVCardInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A parse failure only logs; the contact is left as it was.
                            TLog.logE("parse vcf to bean failed！！！");
                        }

                        @Override
                        public void onNext(CdtpVCardInfo card) {
                            if (card != null) {
                                // The contact is looked up with mMyTmail, not with the myTemail
                                // argument.
                                CdtpContact contact = ContactManager.getInstance().getContact(targetTmail, mMyTmail);
                                // Only the first email entry is used. Each field below overwrites
                                // the cached value only when the card carries a non-empty value.
                                if (card.EMAIL != null && card.EMAIL.size() > 0) {
                                    String email = card.EMAIL.get(0).m_value;
                                    if (!TextUtils.isEmpty(email)) {
                                        contact.setTemail(email);
                                    }
                                }
                                if (card.N != null && !TextUtils.isEmpty(card.N.m_value)) {
                                    contact.setName(card.N.m_value);
                                }

                                if (card.PHOTO != null && !TextUtils.isEmpty(card.PHOTO.m_value)) {
                                    contact.setAvartar(card.PHOTO.m_value);
                                }

                                if (card.TITLE != null && !TextUtils.isEmpty(card.TITLE.m_value)) {
                                    contact.setTitle(card.TITLE.m_value);
                                }

                                if (card.ORG != null && !TextUtils.isEmpty(card.ORG.m_value)) {
                                    contact.setOrg(card.ORG.m_value);
                                }

                                // Pinyin comes from the card's spell field when present; otherwise
                                // it is computed from the contact's current name, which may
                                // already have been updated above.
                                if (card.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(card.X_GARLATRO_SPELL.m_value)) {
                                    contact.setNamePinyin(card.X_GARLATRO_SPELL.m_value);
                                } else if (!TextUtils.isEmpty(contact.getName())) {
                                    contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(contact.getName()));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void resolve(String action, LightBundle args) {
        // Only the init action is handled; its member list goes to showList, and any other action
        // is ignored.
        if ("action_init_data".equals(action)) {
            showList((List<ITmailRelationDetail>) args.getValue("key_group_membe_list"));
        }
    }

    @Override
    public void reject(String action, int code, String msg) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding keeps later dispatcher results from reaching this destroyed view. The map is
        // also cleared in place before the field is dropped.
        ActionDispatcher.getInstance().unBind(ChatGroupRemoveMemberAction.class, this);
        if (mParamMap != null) {
            mParamMap.clear();
            mParamMap = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


}
