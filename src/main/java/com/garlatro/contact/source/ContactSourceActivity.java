/*
 * Shows a contact list grouped by department for the temail passed in the intent, with a search
 * panel, and either opens a chat or collects selected contacts depending on mSelectType. Each data
 * load goes through ActionDispatcher: the activity dispatches ContactSourceActions, and the
 * results come back to the methods annotated with matching action names, which fill the grouped
 * adapter or the search adapter. The search panel opens by sliding the header away with
 * moveToViewLocation and closes by sliding it back with moveToViewBottom. initView needs
 * onCreateHeader to have run first, because it uses mNavBar and mContactRootHeadView.
 */
package com.garlatro.contact.source;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.contact.base.utils.ContactAnimationUtil;
import com.garlatro.contact.base.utils.DrawableSelectorUtils;
import com.garlatro.contact.base.utils.SoftInputUtils;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.base.view.SearchBar;
import com.garlatro.contact.base.view.StatusBarUtils;
import com.garlatro.contact.base.view.ViewSwitcher;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.List;

/**
 * resolve and reject are left empty; the screen reacts only through the methods annotated with
 * action names.
 */
public class ContactSourceActivity extends BaseStyleTitleActivity implements Promise, View.OnClickListener {
    private EditText etSearch;

    private TranslateAnimation moveToViewLocation;
    private TranslateAnimation moveToViewBottom;

    private RelativeLayout mContactRootHeadView;
    private NavigationBar mNavBar;
    private View mView;
    private View searchHeader;
    private SearchBar mSearchbar;
    private ViewSwitcher mInternalVsCancel;
    private ExpandableListView mExListView;
    private RelativeLayout rlSearch;
    private View vSearchEmpty;
    private View mEmptyView;
    private View vMaskLayer;//表遮罩
    private ListView mSearchListView;
    private ImageView ivCloseIcon;
    private TextView tvSearchHint;
    private RelativeLayout mTopSearch;
    private LinearLayout mTopSearchHint;
    private ImageView ivDataEmpty;
    private TextView tvDataEmptyTip;
    private ImageView ivSearchEmpty;
    private TextView tvSearchEmptyTip;
    private View mSearchSeparator;
    private View mHeadDivider;//通讯录头部的分割线

    private ContactSourceAdapter mContactAdapter;
    /**
     * Temails passed in as already checked and handed to the adapter; created empty on the first
     * selection if the extra was absent.
     */
    private List<String> mCheckList;
    /**
     * Temails shown grayed in the list, queried through isGraySelect, and also passed to initData.
     */
    private List<String> mSelectedList;
    /**
     * The list the search adapter currently shows; click handlers index it by position, so it must
     * always match the adapter's list.
     */
    private List<CdtpContact> mSearchResult;
    private SourceSearchAdapter mSearchAdapter;
    private NavigationBuilder mNavBuilder;
    private String mTemail;
    private String mTag;
    /**
     * 0 opens a chat on click, 1 closes the screen after a pick, 2 is multi-select with a commit
     * button showing the count.
     */
    private int mSelectType;
    private String mTitle;


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras every field stays null and mSelectType stays 0, so clicks open chats.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTitle = getIntent().getStringExtra("title");
            mTemail = getIntent().getStringExtra("temail");
            mSelectType = getIntent().getIntExtra("selectType", 0);
            mCheckList = getIntent().getStringArrayListExtra("checkList");
            mSelectedList = getIntent().getStringArrayListExtra("selectedList");
            mTag = getIntent().getStringExtra("TmailTag");
        }
        // Registers this activity for the action results before the first dispatch; onDestroy
        // removes the binding.
        ActionDispatcher.getInstance().bind(ContactSourceActions.class, ContactSourceViewState.class, this);
        ActionDispatcher.getInstance().dispatch(ContactSourceActions.initData(this, mSelectedList, mTag));
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        mContactRootHeadView = container;
        mHeadDivider = findViewById(R.id.main_layout_divider);

        NavigationBuilder builder = new NavigationBuilder();
        builder.setTitle(mTitle);
        // Multi-select uses bar type 4 with a commit button; commit dispatches setSelectResult and
        // then closes the screen.
        if (mSelectType == 2) {
            builder.setType(4)
                    .setTitle(mTitle)
                    .setRight(getString(R.string.contact_commit))
                    .setNavigationBarListener(new INavigationBarRightListener() {
                        @Override
                        public void onRightClick() {
                            ActionDispatcher.getInstance().dispatch(ContactSourceActions.setSelectResult());
                            finish();
                        }

                        @Override
                        public void onBackClick() {
                            onBack();
                        }

                        @Override
                        public void onTitleClick(String title) {

                        }
                    });
        } else {
            // Every other mode gets a plain back-only bar of type 1.
            builder.setType(1)
                    .setTitle(mTitle)
                    .setNavigationBarListener(new INavigationBarBackListener() {

                        @Override
                        public void onBackClick() {
                            onBack();
                        }
                    });
        }
        // The builder is kept so setRightBtnEnable can later rewrite the right label.
        mNavBuilder = builder;
        mNavBar = container;
        container.init(builder);
    }

    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    public void onBack() {
        SoftInputUtils.dismissKeyBoard(this);
        finish();
    }

    /**
     * Precondition: mContactAdapter exists, which happens only after showContactList received a
     * non-empty list.
     */
    public boolean isGraySelect(String tmail) {
        return mContactAdapter.isGraySelect(tmail);
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    /**
     * Inflates the layout, looks up the views, hides the search panel and the search-empty view,
     * applies theme colors and wires listeners. It needs mNavBar from onCreateHeader.
     */
    private View initView() {
        mView = View.inflate(this, R.layout.activity_contact_source_view, null);
        rlSearch = mView.findViewById(R.id.rl_contact_source_search);
        rlSearch.setVisibility(View.GONE);
        mTopSearch= mView.findViewById(R.id.rl_top_search);
        mTopSearchHint= mView.findViewById(R.id.search_hint_view);
        tvSearchHint = mView.findViewById(R.id.tv_search);
        mExListView =  mView.findViewById(R.id.elv_contact);
        mEmptyView = mView.findViewById(R.id.contact_source_empty);

        ivDataEmpty = mView.findViewById(R.id.iv_data_empty);
        tvDataEmptyTip = mView.findViewById(R.id.tv_data_empty_tip);
        UISizeChangeUtils.changeTextSize(tvDataEmptyTip, "DX1", 15);
        mSearchListView = mView.findViewById(R.id.lv_contact_source_search_result);
        vSearchEmpty = mView.findViewById(R.id.contact_main_source_search_empty);
        vSearchEmpty.setVisibility(View.GONE);

        ivSearchEmpty = mView.findViewById(R.id.iv_search_source_empty);
        tvSearchEmptyTip = mView.findViewById(R.id.tv_search_empty_tip);
        UISizeChangeUtils.changeTextSize(tvSearchEmptyTip, "DX1", 15);
        searchHeader = mView.findViewById(R.id.contact_search_header);
        mSearchSeparator = searchHeader.findViewById(R.id.search_separator);
        mSearchbar= searchHeader.findViewById(R.id.search_bar);
        mInternalVsCancel= searchHeader.findViewById(R.id.cancel_ViewSwitcher);
        etSearch = searchHeader.findViewById(R.id.et_tcontact_search);
        ivCloseIcon = searchHeader.findViewById(R.id.iv_search_close_icon);
        StatusBarUtils sbu = new StatusBarUtils(mSearchbar);
        sbu.processActionBar();
        vMaskLayer = mView.findViewById(R.id.v_contact_source_masklayer_view);
        // moveToViewLocation hides the header to reveal the search panel; moveToViewBottom brings
        // it back.
        moveToViewLocation = ContactAnimationUtil.moveToViewLocation();
        moveToViewBottom = ContactAnimationUtil.moveToViewBottom();
        setSkin();

        setViewListener();
        // The commit button starts disabled; setCommitNum enables it once at least one contact is
        // selected.
        mNavBar.disableRight();
        return mView;
    }

    private void setSkin() {
        // The default theme uses a transparent placeholder with the overlay shown; other themes
        // hide the overlay and paint the placeholder with the nav bar background.
        if (TextUtils.equals(ThemeConfigUtil.getCurrentResId(), "defColor")) {
            setTopPlaceholderColor(Color.TRANSPARENT);
            setTopOverlayVisibility(View.VISIBLE);
        } else {
            setTopOverlayVisibility(View.GONE);
            setTopPlaceholderColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
        }

        // A value of -1 from getColor means no themed color, so the layout's own empty-state
        // drawables stay.
        int emptyColor = ThemeConfigUtil.getColor("emptyColor");
        if (ivDataEmpty != null && emptyColor != -1) {
            Drawable drawable = ThemeConfigUtil.getDrawableWithColor("t_contact_no_data", "emptyColor");
            if (drawable != null) {
                ivDataEmpty.setBackground(drawable);
            }
        }

        if (ivSearchEmpty != null && emptyColor != -1) {
            Drawable drawable = ThemeConfigUtil.getDrawableWithColor("t_contact_search_empty", "emptyColor");
            if (drawable != null) {
                ivSearchEmpty.setBackground(drawable);
            }
        }

        if (etSearch != null) {
            int resId = ThemeConfigUtil.getColor("com_cursorColor");
            if (resId != -1) {
                DrawableSelectorUtils.setCursorDrawableColor(etSearch,resId);
            }
        }

        // The two-argument getColor takes a color resource as a fallback when the theme has no
        // entry.
        mView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        mContactRootHeadView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c20));
        mHeadDivider.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor", R.color.c6));

        mTopSearch.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        // Rounded 4dp rectangle filled with the themed search background, placed behind the hint.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        shape.setCornerRadius(ScreenUtil.dp2px(4.0f));
        mTopSearchHint.setBackground(shape);
        tvSearchHint.setTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));

        rlSearch.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        searchHeader.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        mSearchbar.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.color_f3f5f9));
        mSearchSeparator.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor", R.color.c36));
        etSearch.setTextColor(ThemeConfigUtil.getColor("navBar_searchTitleColor", R.color.c8));
        etSearch.setHintTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));
        mSearchListView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.contact_bg_color));
        mEmptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        vSearchEmpty.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));

        tvDataEmptyTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c12));
        tvSearchEmptyTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c12));
    }

    /**
     * One onClick handles four views by id; the animation listeners are typed 0 for hiding the
     * header and 1 for showing it.
     */
    @Override
    public void setViewListener() {
        ivCloseIcon.setOnClickListener(this);
        vMaskLayer.setOnClickListener(this);
        mInternalVsCancel.setOnClickListener(this);
        mTopSearch.setOnClickListener(this);
        moveToViewLocation.setAnimationListener(new NavigationBarAnimationListener(0));
        moveToViewBottom.setAnimationListener(new NavigationBarAnimationListener(1));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which hides the clear icon
                // and returns to the grouped list.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ivCloseIcon.setVisibility(View.GONE);
                    showNoSearch();
                } else {
                    ivCloseIcon.setVisibility(View.VISIBLE);
                }
                // A search is dispatched on every change, including an empty key; showSearchResult
                // decides what the result shows.
                ActionDispatcher.getInstance().dispatch(ContactSourceActions.searchSourceContact(mTemail, key));
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 0 opens a chat, with 1 as the last argument for search results. Other modes
                // dispatch a selection flagged as a search, which makes showSelectContact clear
                // and close the panel.
                if (mSelectType == 0) {
                    new MessageModuleRouter().accordingRecordOpenChat(ContactSourceActivity.this, mSearchResult.get(position).getTemail(), mTemail, 0, "", 1);
                } else {
                    ActionDispatcher.getInstance().dispatch(ContactSourceActions.onItemClick(mSearchResult.get(position), true));
                }
            }
        });
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The loading dialog is dismissed at the end of showContactList.
        showLoadingDialog(true);
        ActionDispatcher.getInstance().dispatch(ContactSourceActions.getSourceContact(mTemail, mSelectType));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the department list and the per-department contact lists and hands both to the
     * adapter. A null or empty contact list switches to the empty view.
     */
    @ActionResolve("ContactSourceActions_GET_SOURCE_CONTACT")
    public void showContactList(LightBundle args) {
        List<String> deptList = (List<String>) args.getValue("S_DEPT_LIST");
        List<List<CdtpContact>> contactList = (List<List<CdtpContact>>) args.getValue("S_CONTACT_LIST");
        vSearchEmpty.setVisibility(View.GONE);

        if (contactList != null && contactList.size() != 0) {
            mTopSearch.setVisibility(View.VISIBLE);
            mExListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The adapter is built once with its mode, checked and grayed lists and listeners;
            // later results only replace its lists, so this setup persists.
            if (mContactAdapter == null) {
                mContactAdapter = new ContactSourceAdapter(this, deptList, contactList);
                mContactAdapter.setSelectUser(mSelectType == 2);
                mContactAdapter.setSelectList(mCheckList);
                mContactAdapter.setGraySelectList(mSelectedList);
                mExListView.setAdapter(mContactAdapter);
                mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        CdtpContact contact = (CdtpContact) mContactAdapter.getChild(groupPosition, childPosition);
                        if (mSelectType == 0) {
                            new MessageModuleRouter().accordingRecordOpenChat(ContactSourceActivity.this, contact.getTemail(), mTemail, 0, "", 0);
                        } else {
                            ActionDispatcher.getInstance().dispatch(ContactSourceActions.onItemClick(contact, false));
                        }

                        // Returning false leaves the click unconsumed.
                        return false;
                    }
                });
                // An avatar click dispatches a selection in every mode, including mode 0, where a
                // row click opens a chat instead.
                mContactAdapter.setOnImageClickListener(new ContactSourceAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int groupPosition, int childPosition) {
                        CdtpContact contact = (CdtpContact) mContactAdapter.getChild(groupPosition, childPosition);
                        ActionDispatcher.getInstance().dispatch(ContactSourceActions.onItemClick(contact, false));
                    }
                });
            } else {
                mContactAdapter.replaceList(deptList, contactList);
            }
        } else {
            // With no contacts, the search entry and the list hide and the empty view shows.
            mTopSearch.setVisibility(View.GONE);
            mExListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        dismissLoadingDialog();
    }

    /**
     * A null result restores the grouped list. A non-null result shows the search list. For
     * example, a key with no matches gives an empty list, so the search list shows nothing and
     * vSearchEmpty is shown on top.
     */
    @ActionResolve("ContactSourceActions_SEARCH_SOURCE_CONTACT")
    public void showSearchResult(LightBundle args) {
        List<CdtpContact> contactList = (List<CdtpContact>) args.getValue("S_SEARCH_RESULT");
        String search = (String) args.getValue("S_SEARCH");
        if (contactList == null) {
            showNoSearch();
        } else {
            // mSearchResult is replaced before the adapter update, so positions from clicks index
            // the list the adapter shows.
            mSearchResult = contactList;
            mExListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            vSearchEmpty.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
            if (mSearchAdapter == null) {
                mSearchAdapter = new SourceSearchAdapter(this, contactList);
                mSearchAdapter.setSearchContent(search);
                mSearchListView.setAdapter(mSearchAdapter);
                mSearchAdapter.setOnImageClickListener(new SourceSearchAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        ActionDispatcher.getInstance().dispatch(ContactSourceActions.onItemClick(mSearchResult.get(position), true));
                    }
                });
            } else {
                mSearchAdapter.setSearchContent(search);
                mSearchAdapter.setList(contactList);
            }

            if (contactList == null || contactList.size() == 0) {
                vSearchEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mode 1 closes the screen on any selection. Otherwise S_SELECT_LIST holds the whole current
     * selection, which is turned into temails and replaces the adapter's checked list.
     */
    @ActionResolve("ContactSourceActions_ON_ITEM_CLICK")
    public void showSelectContact(LightBundle args) {
        if (mSelectType == 1) {
            onBack();
        } else {
            if (mCheckList == null) {
                mCheckList = new ArrayList<>();
            }
            List<CdtpContact> selectContacts = (List<CdtpContact>) args.getValue("S_SELECT_LIST");
            boolean isSearch = (boolean) args.getValue("S_IS_SEARCH");
            List<String> selectTmail = new ArrayList<>();
            if (selectContacts != null) {
                for (CdtpContact contact : selectContacts) {
                    selectTmail.add(contact.getTemail());
                }
            }
            // Requires mContactAdapter, which exists only after showContactList received contacts.
            mContactAdapter.setSelectList(selectTmail);
            // For example, 3 selected contacts put contact_commit_num filled with "3" on the
            // enabled button; 0 restores contact_commit and disables it.
            setCommitNum(selectTmail.size());
            // A pick made in the search panel clears the text and collapses the panel back to the
            // list.
            if (isSearch) {
                etSearch.setText("");
                onClickMasklayer();
            }
        }
    }

    /**
     * Switches back to the grouped list without touching mEmptyView.
     */
    public void showNoSearch() {
        mExListView.setVisibility(View.VISIBLE);
        vSearchEmpty.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.GONE);
    }

    @Override
    public void resolve(String action, LightBundle values) {
    }

    @Override
    public void reject(String action, int errorCode, String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in initDataFromFront so no results reach a destroyed activity.
        ActionDispatcher.getInstance().unBind(ContactSourceActions.class, this);
    }

    @Override
    public void onClick(View v) {
        // Cancel plays the switcher animation first; searchVBtnAnimatorListener closes the panel
        // when it ends.
        if (R.id.cancel_ViewSwitcher == v.getId()) {
            mInternalVsCancel.showCancel(false,searchVBtnAnimatorListener);
        } else if (R.id.rl_top_search == v.getId()) {
            // Running animations are cleared before new ones are set, so the slide always starts
            // fresh on both views.
            mContactRootHeadView.clearAnimation();
            mView.clearAnimation();
            mView.setAnimation(moveToViewLocation);
            mContactRootHeadView.setAnimation(moveToViewLocation);
            moveToViewLocation.start();
        } else if (R.id.v_contact_source_masklayer_view == v.getId()) {
            // Clearing the text triggers afterTextChanged, which hides the clear icon and restores
            // the list; the mask also collapses the panel.
            etSearch.setText("");
            onClickMasklayer();
        } else if (R.id.iv_search_close_icon == v.getId()) {
            // The close icon only clears the text; the panel stays open.
            etSearch.setText("");
        }
    }

    /**
     * When the cancel animation ends, the teardown is posted to mSearchbar's queue so it runs
     * after this callback returns. It repeats onClickMasklayer's steps and also clears the text.
     */
    private Animator.AnimatorListener searchVBtnAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mSearchbar.post(new Runnable() {
                @Override
                public void run() {
                    etSearch.setText("");
                    showOrHideSoft(false);
                    mSearchListView.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.GONE);
                    mContactRootHeadView.clearAnimation();
                    mContactRootHeadView.setAnimation(moveToViewBottom);
                    moveToViewBottom.start();
                }
            });
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Hides the keyboard, the search list and the panel, then replays moveToViewBottom on the
     * header; the type-1 listener makes the header visible when it starts.
     */
    private void onClickMasklayer() {
        showOrHideSoft(false);
        mSearchListView.setVisibility(View.GONE);
        rlSearch.setVisibility(View.GONE);
        mContactRootHeadView.clearAnimation();
        mContactRootHeadView.setAnimation(moveToViewBottom);
        moveToViewBottom.start();
    }

    /**
     * Type 0 is attached to moveToViewLocation and type 1 to moveToViewBottom; any other value
     * behaves like 1 at the end and does nothing at the start.
     */
    private class NavigationBarAnimationListener implements Animation.AnimationListener {
        private int type;

        NavigationBarAnimationListener(int type) {
            this.type = type;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The header is gone after the hide slide, so it must be visible again before the
            // return slide can show.
            if (type == 1) {
                mContactRootHeadView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After the header slides away it is made gone, and the search panel is shown with the
            // cancel switcher posted. The field then gets focus and the keyboard opens.
            if (type == 0) {
                mContactRootHeadView.clearAnimation();
                mContactRootHeadView.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                mInternalVsCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        mInternalVsCancel.showCancel(true);
                    }
                });
                etSearch.requestFocus();
                etSearch.setFocusable(true);
                showOrHideSoft(true);
            } else {
                // After the return slide only the animation is cleared; visibility was already set
                // at the start.
                mContactRootHeadView.clearAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Routes to SoftInputUtils so each open and close of the panel pairs a keyboard show with a
     * hide.
     */
    public void showOrHideSoft(boolean isShow) {
        if (isShow) {
            SoftInputUtils.showKeyBoard(this);
        } else {
            SoftInputUtils.dismissKeyBoard(this);
        }
    }

    /**
     * Any positive count enables commit with the count in the label; zero or negative restores the
     * plain label and disables it.
     */
    public void setCommitNum(int num) {
        if (num > 0) {
            setRightBtnEnable(String.format(getString(R.string.contact_commit_num), String.valueOf(num)), true);
        } else {
            setRightBtnEnable(getString(R.string.contact_commit), false);
        }
    }

    /**
     * Writes the label into the kept builder only when the nav bar exists and the text is
     * non-empty. Enabling and disabling happen regardless, so mNavBar must already be set.
     */
    private void setRightBtnEnable(String content, boolean clickEnable) {
        if (mNavBar != null && !TextUtils.isEmpty(content)) {
            mNavBuilder.setRight(content);
        }
        if (clickEnable) {
            mNavBar.enableRight();
        } else {
            mNavBar.disableRight();
        }
    }
}
