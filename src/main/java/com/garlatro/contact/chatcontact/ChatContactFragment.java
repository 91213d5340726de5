/*
 * Shows the user's contacts in one of three modes held in mSelectType: 0 browses and opens chats,
 * 1 picks a single contact, and 2 checks several contacts behind a Finish button. Data is
 * requested by dispatching ChatContactActions through the ActionDispatcher, and the results come
 * back to the @ActionResolve and @ActionReject methods, which fill the list adapter, the header
 * views and the search results. Three status fields record whether the friend list, the phone
 * contacts and the custom source rows are still loading, empty or populated, and showViewStatus
 * combines them to choose between the list, the empty view and the import prompt.
 * initDataFromFront reads the selection parameters, binds the dispatcher and subscribes to RxBus
 * events, initView schedules the load, and onDestroyView undoes the binding and the subscriptions.
 * Checked contacts collect in mCheckList and leave through disposeSelectData.
 */
package com.garlatro.contact.chatcontact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.RightMenuPopWindow;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.session.newfriends.INewFriendsPrompt;
import com.garlatro.chat.session.newfriends.NewFriendsPrompt;
import com.garlatro.contact.addcontact.AddContactFragment;
import com.garlatro.contact.base.configs.ContactConfig;
import com.garlatro.contact.base.utils.ContactHelper;
import com.garlatro.contact.base.utils.PinyinUtils;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.contact.base.utils.SoftInputUtils;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.garlatro.contact.base.view.adapter.BaseSearchAdapter;
import com.garlatro.contact.base.view.adapter.BaseSearchFragment;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.garlatro.contact.base.view.itemView.ItemLineArrow;
import com.garlatro.contact.bean.ContactWebSource;
import com.garlatro.contact.bean.ExtraCustomViewBean;
import com.garlatro.contact.bean.NotificationContactoPeration;
import com.garlatro.contact.bean.RightMenuBean;
import com.garlatro.contact.bean.TmailDetail;
import com.garlatro.contact.export.contactexport.TContactProvider;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.garlatro.contact.export.router.ScanModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toon.view.tdialog.TCommonDialogView;
import com.syvero.toon.view.tdialog.TDialogUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

//通讯录
public class ChatContactFragment extends BaseSearchFragment implements Promise {
    private static final String TAG = ChatContactFragment.class.getSimpleName();
    private static final String IMPORT_CONTACTS = "import_contacts";
    protected NavigationBuilder mNavBuilder;
    protected ChatContactAdapter mContactAdapter;
    protected BaseSearchAdapter mSearchAdapter;
    protected LinearLayout mTopView;
    /**
     * Every own Tmail from TmailModuleRouter. It is the default scope for loading contacts, and
     * when it holds more than one entry the navigation bar also gets the filter button.
     */
    protected List<String> mMyTemailList;
    private ImageView ivNavAvatar;
    private String mNavTitle;
    /**
     * Tmails passed in as "selected_list". The adapter shows them gray-selected, and the click
     * handlers refuse to check or uncheck a gray entry.
     */
    private List<String> mSelectedList;
    /**
     * The shared parameter map from SelectContactHelper. It is cleared and dropped in
     * onDestroyView.
     */
    private Map<String, Object> mParamMap;
    /**
     * Stays -1 unless "operateType" is supplied. The value 3 skips phone contacts, 0 and 6 fetch
     * the group list first, 6 also submits as soon as group web members arrive, and 1 makes
     * onBackPress consume the back key.
     */
    private int mOperateType = -1;
    /**
     * Router URL opened by disposeSelectData with the chosen contacts. It is ignored when empty.
     */
    private String mOperateUrl;
    /**
     * The Tmail the screen acts for. It is passed to AddContactFragment, the scanner, the group
     * extra and the router call.
     */
    protected String mMyTmail;
    private static final int CONTACT_PERMISSION_REQUEST_CODE = 1001;
    private static final int OPEN_READER_REQUEST_CODE = 1000;
    private int mSelectType = 0;//0:默认模式  1:单选 2:多选
    /**
     * Contacts checked so far in multi mode. Its size drives the Finish count, and
     * disposeSelectData submits it.
     */
    private List<CdtpContact> mCheckList = new ArrayList<>();
    private Object mExtraData;
    /**
     * Post data returned by an extra view, when there is any. It is forwarded under "postData" by
     * disposeSelectData.
     */
    private Object mPostData;
    /**
     * The header row that leads to adding a contact. It is created only in the two pick modes and
     * is visible only while some source has data.
     */
    private View newContactView;
    private View emptyDataView;
    /**
     * The header prompt to import phone contacts. It is shown only while the mobile status is
     * EMPTY and some other source has data.
     */
    private View importMobileView;
    /**
     * Static so that a filter chosen from the avatar menu outlives this fragment instance.
     * initView of a later instance in default mode reapplies it, and an empty value means every
     * own Tmail.
     */
    protected static String mCurTmail;
    protected static String mCurAvatar;
    private NewFriendsPrompt newFriendsPrompt;
    private InputMethodManager mInputManager;

    /**
     * Each of the three sources moves from INIT (not answered yet) to EMPTY or LIST, and
     * showViewStatus combines the three values.
     */
    private int mobile_status = DATA_STATUS_INIT;
    private int source_status = DATA_STATUS_INIT;
    private int friend_status = DATA_STATUS_INIT;
    private static final int DATA_STATUS_INIT = 0;
    private static final int DATA_STATUS_EMPTY = 1;
    private static final int DATA_STATUS_LIST = 2;
    private TextView tvImport;
    /**
     * Result of TContactProvider.isImported. When it is true the phone contacts are read on load;
     * when it is false only the import prompt is offered.
     */
    private Boolean imported = false;
    /**
     * Holds the three RxBus subscriptions so that onDestroyView can cancel them together.
     */
    private CompositeSubscription mSubscriptions;


    /**
     * Mode 2 gets the bar with a Finish button, mode 1 gets a plain back bar, and any other value,
     * including 0, gets the contact bar with the add and filter buttons.
     */
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return mSelectType == 2 ? onCreateSelectNavigationBar(navigationBuilder)
                : mSelectType == 1 ? onCreateSingleNavigationBar(navigationBuilder)
                : onCreateContactNavigationBar(navigationBuilder);
    }

    /**
     * Builds the type 6 bar. It has a custom back arrow and a right-side row holding the add
     * button, plus the filter button when there is more than one own Tmail.
     */
    private NavigationBuilder onCreateContactNavigationBar(NavigationBuilder navigationBuilder) {
        mNavBuilder = navigationBuilder == null ? new NavigationBuilder() : navigationBuilder;
        storeTitleView(mNavigationBar);
        mNavBuilder.setTitle(getContactTitle());
        ImageView ivBack = new ImageView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(20), ScreenUtil.dp2px(20));
        lp.setMargins(ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12), 0);
        ivBack.setLayoutParams(lp);
        ivBack.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("icon_navigation_bar_back", "navBar_backButtonTintColor"));
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mNavBuilder.setCustomLeft(ivBack);
        LinearLayout layoutRight = new LinearLayout(getContext());
        ImageView ivAdd = new ImageView(getActivity());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, 0, ScreenUtil.dp2px(12), 0);
        ivAdd.setLayoutParams(lp1);
        Drawable drawable1 = ThemeConfigUtil.getDrawableWithColor("contact_right_add", "navBar_rightButtonTintColor");
        // The theme may have no tinted add icon, so the bundled drawable is used instead.
        if (drawable1 == null) {
            drawable1 = getResources().getDrawable(R.drawable.icon_navigation_bar_add);
        }
        ivAdd.setImageDrawable(drawable1);
        ivAdd.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddContactMenu(v);
            }
        });
        layoutRight.addView(ivAdd);
        // With one own Tmail or none there is nothing to filter, so ivNavAvatar is left null.
        if (mMyTemailList != null && mMyTemailList.size() > 1) {
            ivNavAvatar = new ImageView(getActivity());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ScreenUtil.dp2px(24), ScreenUtil.dp2px(24));
            lp2.setMargins(4, 0, ScreenUtil.dp2px(12), 0);
            ivNavAvatar.setLayoutParams(lp2);
            Drawable drawableAvatar = ThemeConfigUtil.getDrawableWithColor("icon_contact_filter", "navBar_rightButtonTintColor");
            if (drawableAvatar == null) {
                drawableAvatar = getResources().getDrawable(R.drawable.icon_contact_filter);
            }
            ivNavAvatar.setImageDrawable(drawableAvatar);
            ivNavAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivNavAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMyTemailMenu(v);
                }
            });
            layoutRight.addView(ivNavAvatar);
        }

        mNavBuilder.setCustomRight(layoutRight);
        mNavBuilder.setType(6);
        return mNavBuilder;
    }

    /**
     * Single-pick bar: a fixed "choose contact" title and a back listener that forwards to the
     * activity.
     */
    private NavigationBuilder onCreateSingleNavigationBar(NavigationBuilder navigationBuilder) {
        mNavBuilder = navigationBuilder == null ? new NavigationBuilder() : navigationBuilder;
        storeTitleView(mNavigationBar);
        mNavBuilder.setTitle(getString(R.string.chat_contact_choose_contact));
        mNavBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mNavBuilder.setType(1);
        return mNavBuilder;
    }

    /**
     * Multi-pick bar: a type 3 bar whose right text is Finish, carrying the count of checked
     * contacts.
     */
    private NavigationBuilder onCreateSelectNavigationBar(NavigationBuilder navigationBuilder) {
        mInputManager = SoftInputUtils.initSoftInputMethod(getActivity());
        mNavBuilder = navigationBuilder == null ? new NavigationBuilder() : navigationBuilder;
        storeTitleView(mNavigationBar);
        mNavBuilder.setTitle(getString(R.string.chat_contact_choose_contact));
        mNavBuilder.setRight(getString(R.string.finish));
        mNavBuilder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String title) {

            }

            @Override
            public void onRightClick() {
                // The button is enabled only by changeNavRight, which requires at least one
                // checked contact, so an empty selection is never submitted from here.
                if (mNavBuilder.isRightEnable()) {
                    disposeSelectData(mCheckList);
                }
            }
        });
        mNavBuilder.setType(3);
        // Applies the starting disabled state and the bare "Finish" text before the bar is
        // returned.
        changeNavRight();
        return mNavBuilder;
    }

    /**
     * Subclasses can override this to change the default-mode title.
     */
    protected String getContactTitle() {
        return getString(R.string.tmail_left_contact_title);
    }

    /**
     * 导航栏更改多选项
     */
    private void changeNavRight() {
        // Only the multi-pick bar (type 3) shows a count. For example, three checked contacts give
        // "Finish(3)" with the button enabled, and none give "Finish" with it disabled.
        if (mNavBuilder.getType() == 3) {
            StringBuilder confirm = new StringBuilder(getString(R.string.finish));
            int count = 0;
            if (mCheckList != null && mCheckList.size() > 0) {
                count = mCheckList.size();
            }
            if (count > 0) {
                mNavBuilder.setRightEnable(true);
                confirm.append("(").append(count).append(")");
                mNavigationBar.enableRight();
            } else {
                mNavBuilder.setRightEnable(false);
                mNavigationBar.disableRight();
            }

            mNavBuilder.setRight(confirm.toString());
            // Re-initialising the bar with the builder is what puts the new text and enabled state
            // on screen.
            mNavigationBar.init(mNavBuilder);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // A "title" passed in the parameters replaces the one the builder set.
        if (mNavigationBar != null && !TextUtils.isEmpty(mNavTitle)) {
            mNavigationBar.refreshTitle(mNavTitle);
        }
        if (mSelectType != 0) {
            //单选、多选展示  添加联系人引导
            addNewContactView();
        }
        // Restores the avatar of a remembered filter on the filter button; ivNavAvatar only exists
        // when there are several own Tmails.
        if (mSelectType == 0 && !TextUtils.isEmpty(mCurTmail)) {
            MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
            messageModuleRouter.showAvatar(mCurAvatar, 4, mCurTmail, ivNavAvatar);
        }

        // The load runs 300 ms later on the main thread. In default mode a remembered filter
        // narrows it to that one Tmail and also makes it mMyTmail; the pick modes always load
        // every own Tmail.
        TaskDispatcher.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSelectType == 0) {
                    if (TextUtils.isEmpty(mCurTmail)) {
                        getContactData(mMyTemailList);
                    } else {
                        mMyTmail = mCurTmail;
                        List<String> curTemails = new ArrayList<>();
                        curTemails.add(mCurTmail);
                        getContactData(curTemails);
                    }
                } else {
                    getContactData(mMyTemailList);
                }
            }
        }, 300);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mParamMap = SelectContactHelper.getInstance().getParamMap();
        if (null != mParamMap && mParamMap.size() > 0) {
            mMyTmail = (String) mParamMap.get("my_tmail");
            mNavTitle = (String) mParamMap.get("title");
            if (mParamMap.get("selected_list") != null) {
                // An unchecked cast: the map is expected to hold a list of Tmail strings under
                // this key.
                mSelectedList = (List<String>) mParamMap.get("selected_list");
            }
            if (mParamMap.get("operateType") != null) {
                mOperateType = (int) mParamMap.get("operateType");
            }
            if (mParamMap.get("operateUrl") != null) {
                mOperateUrl = (String) mParamMap.get("operateUrl");
            }
            if (mParamMap.get("extraData") != null) {
                mExtraData = mParamMap.get("extraData");
            }
            if (mParamMap.get("item_select_type") != null) {
                mSelectType = (int) mParamMap.get("item_select_type");
            }
        }
        // A "myTmail" fragment argument takes precedence over the map's "my_tmail".
        String argTmail = getArguments() == null ? null : getArguments().getString("myTmail");
        if (!TextUtils.isEmpty(argTmail)) {
            mMyTmail = argTmail;
        }
        // Registers this fragment to receive ChatContactActions results through its annotated
        // methods; onDestroyView calls unBind to undo it.
        ActionDispatcher.getInstance().bind(ChatContactActions.class, ChatContactViewState.class, this);

        //查询通讯录base库是否存在,不存在初始化
        Map<String, String> register = SharedPreferencesUtil.getInstance().getObject("registerUrl", Map.class);
        // A missing "registerUrl" preference entry is the signal to dispatch initContact.
        if (register == null) {
            ActionDispatcher.getInstance().dispatch(ChatContactActions.initContact());
        }

        //获取全部myTmail list
        mMyTemailList = new TmailModuleRouter().getMyTemailList();
        // Without an explicit Tmail, the first own Tmail is used; the field stays empty when the
        // list is null or empty.
        if (TextUtils.isEmpty(mMyTmail) && mMyTemailList != null && mMyTemailList.size() > 0) {
            mMyTmail = mMyTemailList.get(0);
        }
        // Hands the same parameter map to the action layer, including when it is null.
        ActionDispatcher.getInstance().dispatch(ChatContactActions.setParamMap(mParamMap));

        imported = new TContactProvider().isImported();

        // Subscribes after the fields above are set, since the handlers read mOperateType and
        // mCheckList.
        initRxBus();
    }

    /**
     * Sends several independent requests: the friend list for the given Tmails, the phone contacts
     * unless the operate type is 3, and either the group list or the custom view data. Each answer
     * updates its own status field. Nothing is sent while the fragment is detached.
     */
    private void getContactData(List<String> curTemailList) {
        if (getActivity() != null) {
            ActionDispatcher.getInstance().dispatch(ChatContactActions.getContactList(curTemailList));

            if (mOperateType != 3) {
                //获取通讯录数据   如果已经导入 先读取通讯录，如果未导入  显示添加通讯录view，不主动读取手机通讯录
                if (imported != null && imported) {
                    showLoadingDialog(true, getString(R.string.contact_mobile_reading));
                    ActionDispatcher.getInstance().dispatch(ChatContactActions.getMobileContact(getActivity()));
                } else {
                    // Nothing will be read from the phone, so the mobile status becomes EMPTY at
                    // once. In default mode this exposes the import prompt when other data
                    // arrives.
                    showLoadingDialog(true);
                    mobile_status = DATA_STATUS_EMPTY;
                    if (mSelectType == 0) {
                        addMobileContactView();
                    }
                }
            }

            if (mOperateType == 6 || mOperateType == 0) {   //选择正在进行的群一直显示群自定义view
                // The group answer reaches showGroupView, which itself requests the custom view
                // data. This keeps the group entry registered before the custom rows are built.
                ActionDispatcher.getInstance().dispatch(ChatContactActions.getGroupList(mMyTemailList));
            } else {
                ActionDispatcher.getInstance().dispatch(ChatContactActions.parseCustomViewData(mOperateType, mSelectType));
            }
        }
    }


    @ActionResolve("ChatContactActions_GET_GROUP_LIST")
    public void showGroupView(LightBundle args) {
        // Unboxing cast: S_EXIST_GROUP must be present as a Boolean.
        boolean exist = (boolean) args.getValue("S_EXIST_GROUP");
        if (exist) {
            // With groups present the group extra is registered under the current Tmail; otherwise
            // it is registered with an empty string.
            ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
            chatContactModuleRouter.registerGroupCustomExtra(mMyTmail);
        } else {
            ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
            chatContactModuleRouter.registerGroupCustomExtra("");
        }

        ActionDispatcher.getInstance().dispatch(ChatContactActions.parseCustomViewData(mOperateType, mSelectType));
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

    //展示添加联系人菜单
    private void showAddContactMenu(View view) {
        // A 175-wide popup. Items are matched by their displayed title against the string
        // resources, so only the "create contact" and "scan add" titles trigger anything.
        if (view != null) {
            RightMenuPopWindow rightPopWindow = new RightMenuPopWindow(getActivity(), view);
            rightPopWindow.setMenuData(getAddContactMenuData(getContext()));
            rightPopWindow.setWindowWidth(175);
            rightPopWindow.setOnMenuClickListener(new RightMenuPopWindow.OnMenuClickListener() {
                @Override
                public void onClick(RightMenuBean bean) {
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        String title = bean.getTitle();
                        if (TextUtils.equals(title, getString(R.string.contact_create_contact))) {
                            MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
                            messageModuleRouter.openNewContact(getActivity(), "", "");
                        } else if (TextUtils.equals(title, getString(R.string.contact_scan_add))) {
                            ScanModuleRouter scanModuleRouter = new ScanModuleRouter();
                            scanModuleRouter.openScan(getActivity(), 1, -1);
                        }
                    }
                }
            });
            rightPopWindow.showMenu();
        }
    }

    //展示myTemail列表
    private void showMyTemailMenu(View view) {
        // A 280-wide popup. Type 0 ("all") goes back to every own Tmail, and type 1 narrows the
        // view to the tapped Tmail. Both clear the header before reloading, because the reload
        // adds its rows again.
        if (view != null) {
            RightMenuPopWindow rightMenuPopWindow = new RightMenuPopWindow(getActivity(), view);
            rightMenuPopWindow.setMenuData(getMyTemailMenuData(getContext()));
            rightMenuPopWindow.setWindowWidth(280);
            rightMenuPopWindow.setOnMenuClickListener(new RightMenuPopWindow.OnMenuClickListener() {
                @Override
                public void onClick(RightMenuBean bean) {
                    // Resets the static filter so that later instances also show every Tmail, and
                    // puts the generic filter icon back in place of an avatar.
                    if (bean.getType() == 0) {
                        if (mMyTemailList != null && mMyTemailList.size() > 0) {
                            mMyTmail = mMyTemailList.get(0);
                        }
                        mCurTmail = "";
                        mCurAvatar = "";
                        clearCustomView();
                        getContactData(mMyTemailList);
                        Drawable drawableAvatar = ThemeConfigUtil.getDrawableWithColor("icon_contact_filter", "navBar_rightButtonTintColor");
                        if (drawableAvatar == null) {
                            drawableAvatar = getResources().getDrawable(R.drawable.icon_contact_filter);
                        }
                        ivNavAvatar.setImageDrawable(drawableAvatar);
                        rightMenuPopWindow.dismiss();
                    } else if (bean.getType() == 1) {
                        // The item title is the Tmail and the icon is its avatar, as set by
                        // getMyTemailMenuData. Both are remembered in the static fields.
                        mMyTmail = bean.getTitle();
                        mCurTmail = bean.getTitle();
                        mCurAvatar = bean.getIcon();
                        List<String> curTemails = new ArrayList<>();
                        curTemails.add(mCurTmail);
                        clearCustomView();
                        getContactData(curTemails);
                        MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
                        messageModuleRouter.showAvatar(bean.getIcon(), 4, mMyTmail, ivNavAvatar);
                        rightMenuPopWindow.dismiss();
                    }
                }
            });
            rightMenuPopWindow.showMenu();
        }
    }

    private void clearCustomView() {
        // The cached views must be nulled as well, because addNewContactView, addMobileContactView
        // and addNewFriendView only inflate while their field is null. Otherwise they would not
        // re-add views that were just removed.
        getCustomView().removeAllViews();
        newContactView = null;
        importMobileView = null;
        newFriendsPrompt = null;
    }

    //展示添加联系人菜单项
    public static List<RightMenuBean> getAddContactMenuData(Context mContext) {
        // The two arrays are paired by index, so the icon array must be at least as long as the
        // title array. Every item gets type 0.
        String[] titles = mContext.getResources().getStringArray(R.array.contact_right_menu);
        String[] icons = mContext.getResources().getStringArray(R.array.contact_right_menu_icon);
        int length = titles.length;
        List<RightMenuBean> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            RightMenuBean bean = new RightMenuBean();
            bean.setTitle(titles[i]);
            bean.setIcon(icons[i]);
            bean.setType(0);
            dataList.add(bean);
        }
        return dataList;
    }

    public static List<RightMenuBean> getMyTemailMenuData(Context mContext) {
        // The first entry is "all" with type 0. Each default card then adds a type 1 entry whose
        // title is its Tmail and whose icon is its avatar, which showMyTemailMenu reads back.
        List<RightMenuBean> dataList = new ArrayList<>();
        RightMenuBean bean = new RightMenuBean();
        bean.setTitle(mContext.getResources().getString(R.string.contact_all));
        bean.setIcon("icon_contact_menu_all");
        bean.setType(0);
        dataList.add(bean);
        ContactHelper contactHelper = new ContactHelper();
        List<CdtpCard> cardList = contactHelper.getMyDefaultCards();
        for (CdtpCard card : cardList) {
            RightMenuBean bean1 = new RightMenuBean();
            bean1.setTitle(card.getTemail());
            bean1.setIcon(card.getAvatar());
            bean1.setType(1);
            dataList.add(bean1);
        }
        return dataList;
    }

    //根据搜索配置搜索联系人
    @Override
    protected void obtainSearchResult(String searchKey) {
        // An empty key clears the results locally without a dispatch. Other keys go through
        // searchContact and come back in showSearchResult.
        if (!TextUtils.isEmpty(searchKey)) {
            ActionDispatcher.getInstance().dispatch(ChatContactActions.searchContact(searchKey));
        } else {
            setSearchData(searchKey, null);
        }
    }

    //选中字母
    @Override
    protected void onSelectLetterStr(String selectLetter) {
        if (mContactAdapter != null) {
            // A section of -1 means no row starts with that letter. The letter is still
            // highlighted, but the list does not scroll.
            int section = ChatContactModel.getInstance().getLetterSection(mContactAdapter.getList(), selectLetter);
            mContactAdapter.setSelectLetter(selectLetter);
            if (section > -1) {
                setListSection(section);
            }
        }
    }

    @Override
    protected BaseSearchAdapter getSearchAdapter() {
        // Created once. In default mode a row tap opens the chat with backType 1 and closes the
        // search. In the pick modes, and on any image tap, the item goes to onSearchItemClick.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchContactAdapter(getActivity());
            mSearchAdapter.setClickCallBack(new BaseSearchAdapter.ClickCallBack() {
                @Override
                public void onItemClick(Object obj, int position) {
                    if (obj instanceof CdtpContact) {
                        if (mSelectType == 0) {
                            onContactChat((CdtpContact) obj, 1);
                            closeSearchDialog();
                        } else {
                            onSearchItemClick(obj, position);
                        }
                    }
                }

                @Override
                public void onItemLongClick(Object object, int position) {

                }
            });
            mSearchAdapter.setOnImageClickListener(new OnImageClickListener() {
                @Override
                public void onImageClick(Object obj, int position) {
                    onSearchItemClick(obj, position);
                }
            });
        }
        return mSearchAdapter;
    }


    //创建新联系人view
    public void addNewContactView() {
        // Inflated once and inserted hidden at the top of the header. showViewStatus reveals it
        // when any source has data.
        if (newContactView == null) {
            newContactView = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_add_contact, null);
            newContactView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
            newContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myTmail", mMyTmail);
                    ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
                    // Opens AddContactFragment for the current Tmail. The new contact can come
                    // back through the CdtpContact RxBus subscription.
                    chatContactModuleRouter.openSingleFragment(getActivity(), "", "", bundle, AddContactFragment.class);
                }
            });
            TextView tvAdd = newContactView.findViewById(R.id.tv_add_contact);
            tvAdd.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            ImageView ivScan = newContactView.findViewById(R.id.iv_scan_contact);
            ivScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the current Tmail in ContactHelper before the scanner opens, so that
                    // the scan result is tied to it.
                    ContactHelper contactHelper = new ContactHelper();
                    contactHelper.setCurrMyTemail(mMyTmail);
                    ScanModuleRouter scanModuleRouter = new ScanModuleRouter();
                    scanModuleRouter.openScanForResult(getActivity(), "", "",
                            1, 0, ContactConfig.SCAN_ADD_CONTACT_URL);
                }
            });
            View vLine = newContactView.findViewById(R.id.separator_line);
            vLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
            newContactView.setVisibility(View.GONE);
            getCustomView().addView(newContactView, 0);
        }
    }

    //通讯录未导入view
    public void addMobileContactView() {
        // Added at header index 0. Its visibility is managed by showViewStatus.
        if (importMobileView == null) {
            importMobileView = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_import_mobile, null);
            importMobileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If READ_CONTACTS is missing, checkPermissions requests it and returns false.
                    // The import then resumes in onPermissionGranted or
                    // onRequestPermissionsResult.
                    if (checkPermissions(getActivity())) {
                        ActionDispatcher.getInstance().dispatch(ChatContactActions.getMobileContact(getActivity()));
                    }
                }
            });
            getCustomView().addView(importMobileView, 0);
        }
    }

    //新朋友view
    public void addNewFriendView(int newFriendsNum) {
        // Created and inserted at the top only once; later calls just update the number it shows.
        if (newFriendsPrompt == null) {
            newFriendsPrompt = new NewFriendsPrompt(getContext());
            newFriendsPrompt.setClickListener(new INewFriendsPrompt.INewFriendsPromptClickEvent() {
                @Override
                public void onClickEnter() {
                    newFriendsPrompt.enterNewFriendsList(getActivity());
                    // Entering the list or closing the prompt removes its view from the header.
                    getCustomView().removeView(newFriendsPrompt.getView());
                }

                @Override
                public void onClickClose() {
                    getCustomView().removeView(newFriendsPrompt.getView());
                }
            });
            getCustomView().addView(newFriendsPrompt.getView(), 0);
        }
        newFriendsPrompt.showPrompt(newFriendsNum);
        // Scrolls to the top so that the header prompt is in view.
        contactList.scrollToPosition(0);
    }

    @ActionResolve("ChatContactActions_GET_NEW_FRIEND_NUM")
    public void showNewFriendView(LightBundle args) {
        int num = (int) args.getValue("S_NEW_FRIEND_NUM");
        // A count of zero leaves the new-friend prompt untouched.
        if (num > 0) {
            addNewFriendView(num);
        }
    }

    @Override
    protected LinearLayout getCustomView() {
        return getTopView();
    }

    //头布局
    public LinearLayout getTopView() {
        // Creating the header also creates the adapter and attaches the header to it. The first
        // header access therefore fixes the adapter's check-box setting for the current
        // mSelectType.
        if (mTopView == null) {
            mTopView = new LinearLayout(getContext());
            mTopView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTopView.setOrientation(LinearLayout.VERTICAL);
            mContactAdapter = getContactAdapter();
            mContactAdapter.setHeaderView(mTopView);
        }
        return mTopView;
    }

    //列表为空的view
    public void addContactEmptyView() {
        // Any previous empty view is removed first, so repeated calls never stack copies in
        // rootLayout.
        if (emptyDataView != null) {
            rootLayout.removeView(emptyDataView);
        }
        // In the pick modes, or once phone contacts have been imported, the view says there are no
        // contacts and offers an add link. In default mode before import, it offers a button that
        // imports the phone contacts. Both are added hidden.
        if (mSelectType != 0 || (imported != null && imported)) {
            emptyDataView = LayoutInflater.from(getContext()).inflate(R.layout.choose_contact_empty_view, null);
            ImageView ivEmptyIcon = emptyDataView.findViewById(R.id.iv_empty_contact);
            Drawable drawable = ThemeConfigUtil.getDrawableWithColor("icon_empty_contact", "emptyColor");
            if (drawable != null) {
                ivEmptyIcon.setImageDrawable(drawable);
            }
            TextView tvTip = emptyDataView.findViewById(R.id.tv_empty_contact);
            UISizeChangeUtils.changeTextSize(tvTip, "DX1", 15);
            tvTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.color_383838));

            TextView tvAddContact = emptyDataView.findViewById(R.id.tv_add_contact);
            UISizeChangeUtils.changeTextSize(tvAddContact, "DX1", 15);
            tvAddContact.setTextColor(ThemeConfigUtil.getColor("txt_button_Color", R.color.txt_button_Color));
            tvAddContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myTmail", mMyTmail);
                    ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
                    chatContactModuleRouter.openSingleFragment(getActivity(), "", "", bundle, AddContactFragment.class);
                }
            });
            emptyDataView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
            emptyDataView.setVisibility(View.GONE);
        } else {
            emptyDataView = LayoutInflater.from(getContext()).inflate(R.layout.chat_contact_empty_view, null);
            TextView tvTip = emptyDataView.findViewById(R.id.tv_import_tip);
            UISizeChangeUtils.changeTextSize(tvTip, "DX1", 16);
            tvTip.setTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_383838));
            tvImport = emptyDataView.findViewById(R.id.btn_contact_import);
            tvImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPermissions(getActivity())) {
                        ActionDispatcher.getInstance().dispatch(ChatContactActions.getMobileContact(getActivity()));
                    }
                }
            });
            // The import button gets a rounded rectangle background with a 4 dp radius, painted in
            // the theme's main button color.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(ThemeConfigUtil.getColor("button_MainColor"));
            shape.setCornerRadius(ScreenUtil.dp2px(4));
            tvImport.setBackground(shape);
            tvImport.setTextColor(ThemeConfigUtil.getColor("button_TextColor", R.color.c20));
            emptyDataView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
            emptyDataView.setVisibility(View.GONE);
        }
        rootLayout.addView(emptyDataView);
    }


    //跳转应用手机系统设置
    public void showSettingDialog(Context context) {
        // Shown when reading phone contacts is refused. Confirming opens the system settings, and
        // cancelling does nothing.
        TCommonDialogBean bean = new TCommonDialogBean();
        bean.setTitle(context.getString(R.string.contact_permissions_setting_title));
        bean.setContent(context.getString(R.string.contact_permissions_setting_content));
        bean.setLeftButText(context.getString(R.string.contact_cancel));
        bean.setRightButText(context.getString(R.string.contact_goto_setting));
        bean.setRightButColor(context.getResources().getColor(R.color.c1));
        TDialogUtils tDialogUtils = new TDialogUtils();
        tDialogUtils.createCommonDialogDir(context, bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String s) {
                gotoSystemSetting(context);
            }

            @Override
            public void doCancel(String s) {
            }

            @Override
            public void doDismiss(String s) {

            }
        });
    }

    public ItemLine.Builder getItemLine() {
        // A separator builder bound to the header, using the theme's separator color.
        return new ItemLine.Builder(getActivity(), getCustomView())
                .setLineColor(ThemeConfigUtil.getColor("separator_color", R.color.color_e1e1e1));
    }


    //自定义view入口  不同入口现实不同自定义view列表
    @ActionResolve("ChatContactActions_PARSE_CUSTOM_VIEW_DATA")
    public void addCustomView(final LightBundle args) {
        // The result may arrive off the main thread, so the view work is posted with
        // runOnUiThread. The source status starts at EMPTY and becomes LIST only for a non-empty
        // bean list.
        if (getActivity() != null) {
            final List<ExtraCustomViewBean> customViewBeans = (List<ExtraCustomViewBean>) args.getValue("S_CUSTOM_VIEW_BEANS");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getCustomView() != null) {
                        source_status = DATA_STATUS_EMPTY;
                        if (customViewBeans == null || customViewBeans.size() == 0) {
                            showViewStatus();
                            // With no beans there is only a single full-width separator under
                            // whatever else the header holds.
                            getCustomView().addView(getItemLine().build());
                        } else {
                            source_status = DATA_STATUS_LIST;
                            getCustomView().addView(getItemLine().build());
                            // Beans without a URL are logged and skipped. An inset separator
                            // follows each bean except the last one. For example, three beans give
                            // rows 1, 2 and 3 with separators after rows 1 and 2, regardless of
                            // which beans were skipped.
                            for (int i = 0; i < customViewBeans.size(); i++) {
                                final ExtraCustomViewBean viewBean = customViewBeans.get(i);
                                if (viewBean != null && !TextUtils.isEmpty(viewBean.getUrl())) {
                                    ItemLineArrow.Builder view = new ItemLineArrow.Builder(getActivity())
                                            .setLeftContent(viewBean.getShowTitle())
                                            .setLeftTextColor(ThemeConfigUtil.getColor("text_main_color", R.color.color_222222))
                                            .setBackgroudColor(ThemeConfigUtil.getColor("list_background_color", R.color.c20))
                                            .setAvatarImage(viewBean.getAvatar(), 4)
                                            .setMarginTop(ScreenUtil.dp2px(0))
                                            .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                                                @Override
                                                public void onItemClick(View v, String mTextContent) {
                                                    // If the param JSON's first entry carries a sign
                                                    // key, the web source page opens and the select type
                                                    // is stored in preferences for it. A parse failure
                                                    // or a missing sign key falls through to
                                                    // openExtraView with the current selection state.
                                                    if (!TextUtils.isEmpty(viewBean.getParam())) {
                                                        try {
                                                            List<ContactWebSource> sourceList = JsonConversionUtil.fromJsonList(viewBean.getParam(), ContactWebSource.class);
                                                            if (sourceList != null && sourceList.size() > 0 && !TextUtils.isEmpty(sourceList.get(0).getSignKey())) {
                                                                SharedPreferencesUtil.getInstance().setObject("contact_select_type", mSelectType);
                                                                ChatContactHelper.openContactWebSource(getActivity(), viewBean.getArgId(), sourceList.get(0), mSelectType);
                                                                return;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    ActionDispatcher.getInstance().dispatch(ChatContactActions.openExtraView(getContext(), viewBean.getUrl(), mSelectType, mCheckList, mSelectedList, mExtraData));
                                                }
                                            });
                                    getCustomView().addView(view.build());
                                    if (i < customViewBeans.size() - 1) {
                                        getCustomView().addView(getItemLine().setMarginLeft(ScreenUtil.dp2px(68)).setMarginRight(ScreenUtil.dp2px(16)).build());
                                    }
                                } else {
                                    IMLog.log_i(TAG, "add custom view failed:illegal param");
                                }
                            }
                            showViewStatus();
                            contactList.scrollToPosition(0);
                        }
                    }
                }
            });
        }
    }

    //展示通讯列表
    public void showList(List<CdtpContact> contactFeeds) {
        // The view state is evaluated before the rows are replaced. Callers set the relevant
        // status field first.
        showViewStatus();
        mContactAdapter = getContactAdapter();
        // The adapter is attached only when it is not already the list's adapter.
        if (contactList.getAdapter() != mContactAdapter) {
            contactList.setAdapter(mContactAdapter);
        }
        // The input is copied into a new list, so null or empty input gives an empty adapter and
        // the caller's list is never held.
        List<CdtpContact> data = new ArrayList<>();
        if (contactFeeds != null && contactFeeds.size() > 0) {
            data.addAll(contactFeeds);
        }
        // The gray list is reapplied before the rows are replaced, so preselected Tmails show
        // grayed in the new rows.
        mContactAdapter.setGraySelectList(mSelectedList);
        mContactAdapter.replaceList(data);
    }

    private ChatContactAdapter getContactAdapter() {
        // Created once. Row taps open the chat in default mode and go to onItemClick in the pick
        // modes. Image taps always go to onItemClick, which in default mode opens the vCard
        // reader.
        if (mContactAdapter == null) {
            mContactAdapter = new ChatContactAdapter(getContext(), null);
            mContactAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mSelectType == 0) {
                        onContactChat(mContactAdapter.getItem(position), 0);
                    } else {
                        ChatContactFragment.this.onItemClick(mContactAdapter.getItem(position));
                    }
                }
            });
            mContactAdapter.setOnImageClickListener(new OnImageClickListener() {
                @Override
                public void onImageClick(Object obj, int position) {
                    onItemClick((CdtpContact) obj);
                }
            });
            // Check boxes are shown only in multi mode, and this is decided once at creation time.
            if (mSelectType == 2) {
                mContactAdapter.setShowCheck(true);
            } else {
                mContactAdapter.setShowCheck(false);
            }
        }
        return mContactAdapter;
    }


    @ActionResolve("ChatContactActions_GET_CONTACT_LIST")
    public void showContactList(LightBundle args) {
        dismissLoadingDialog();
        List<CdtpContact> contactFeeds = (List<CdtpContact>) args.getValue("S_CONTACT_FEEDS");
        // A null or empty friend list marks the friend source EMPTY.
        if (contactFeeds != null && contactFeeds.size() > 0) {
            friend_status = DATA_STATUS_LIST;
        } else {
            friend_status = DATA_STATUS_EMPTY;
        }
        showList(contactFeeds);
    }

    @ActionResolve("ChatContactActions_GET_MOBILE_CONTACT")
    public void showMobileContactList(LightBundle args) {
        dismissLoadingDialog();
        // On the first read before import, the success toast is shown and the imported flag is
        // refreshed, so later loads read the phone directly.
        if (imported == null || !imported) {
            ToastUtil.showTextViewPrompt(getString(R.string.contact_phone_import_success));
            imported = new TContactProvider().isImported();
        }
        List<CdtpContact> contactFeeds = (List<CdtpContact>) args.getValue("S_CONTACT_FEEDS");
        // A non-empty result replaces the adapter rows. An empty result counts as EMPTY only while
        // the adapter has at most one item; otherwise the rows already shown keep the mobile
        // status at LIST.
        if (contactFeeds != null && contactFeeds.size() > 0) {
            mobile_status = DATA_STATUS_LIST;
            showList(contactFeeds);
        } else {
            if (getContactAdapter().getItemCount() <= 1) {
                mobile_status = DATA_STATUS_EMPTY;
            } else {
                mobile_status = DATA_STATUS_LIST;
            }
            showViewStatus();
        }

        // The new-friend count is requested only after phone contacts are handled, and it arrives
        // in showNewFriendView.
        ActionDispatcher.getInstance().dispatch(ChatContactActions.getNewFriendNum());
    }


    @ActionReject("ChatContactActions_GET_MOBILE_CONTACT")
    public void onMobileContactDenied(int code, String message) {
        dismissLoadingDialog();
        showSettingDialog(getContext());
    }


    @ActionResolve("ChatContactActions_OPEN_EXTRA_VIEW")
    public void onExtraSelect(LightBundle args) {
        // In multi mode the returned contacts are merged into mCheckList without duplicate Tmails
        // and wait for Finish. In the other modes the returned list is submitted at once.
        List<CdtpContact> checkOrgList = (List<CdtpContact>) args.getValue("S_EXTRA_SELECT");
        if (mSelectType == 2) {
            mCheckList = ChatContactModel.getDistinctTmail(checkOrgList, mCheckList);
            mPostData = args.getValue("S_EXTRA_POST");
            // When the post data is an ArrayList of group chats, the groups are converted to
            // contacts and merged into the selection too. The post data is kept so that
            // disposeSelectData can forward it.
            if (mPostData != null && mPostData instanceof ArrayList) {
                List<TNPGroupChat> groupList = (ArrayList<TNPGroupChat>) mPostData;
                List<CdtpContact> groupContacts = ChatContactModel.convertGroup2Contact(groupList);
                mCheckList = ChatContactModel.getDistinctTmail(groupContacts, mCheckList);
            }
            changeNavRight();
        } else {
            disposeSelectData(checkOrgList);
        }
    }

    protected void showViewStatus() {
        // Nothing changes while all three sources are INIT. Any LIST shows the data. All three
        // EMPTY rebuilds and shows the empty view. For example, friend EMPTY with mobile INIT and
        // source EMPTY falls to the last branch.
        if (friend_status == DATA_STATUS_INIT && mobile_status == DATA_STATUS_INIT && source_status == DATA_STATUS_INIT) {
            //初始状态不处理
        } else if (friend_status == DATA_STATUS_LIST || mobile_status == DATA_STATUS_LIST || source_status == DATA_STATUS_LIST) {
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
            if (importMobileView != null) {
                // Inside the data branch, the import prompt appears only when the phone source is
                // EMPTY, for example when nothing was imported but friends exist.
                importMobileView.setVisibility(mobile_status == DATA_STATUS_EMPTY ? View.VISIBLE : View.GONE);
            }
            if (newContactView != null) {
                newContactView.setVisibility(View.VISIBLE);
            }
            toggleEmptyView(false);
            toggleDataView(true);
        } else if (friend_status == DATA_STATUS_EMPTY && mobile_status == DATA_STATUS_EMPTY && source_status == DATA_STATUS_EMPTY) {
            // The empty view is rebuilt here so that its layout matches the current imported flag
            // and mode.
            addContactEmptyView();
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            if (importMobileView != null) {
                importMobileView.setVisibility(View.GONE);
            }
            if (newContactView != null) {
                newContactView.setVisibility(View.GONE);
            }
            toggleEmptyView(true);
            toggleDataView(false);
        }
    }


    @Override
    public void setListSection(int section) {
        super.setListSection(section);
    }


    @ActionResolve("ChatContactActions_SEARCH_CONTACT")
    public void showSearchResult(LightBundle args) {
        // The key comes back with the data so that the base fragment can pair the results with the
        // query.
        String searchKey = (String) args.getValue("S_SEARCH_KEY");
        List<CdtpContact> searchData = (List<CdtpContact>) args.getValue("S_SEARCH_DATA");
        setSearchData(searchKey, searchData);
    }


    protected void onSearchItemClick(Object obj, int position) {
        if (obj != null && obj instanceof CdtpContact) {
            CdtpContact contact = (CdtpContact) obj;
            // Multi mode only adds a contact, never removes one, and skips gray or already checked
            // Tmails. The list is then de-duplicated by Tmail and the bar count is refreshed.
            if (mSelectType == 2) {
                if (mCheckList == null) {
                    mCheckList = new ArrayList<>();
                }
                if (!mContactAdapter.isGraySelect(contact.getTemail())) {
                    if (mContactAdapter.getCheckTmail(contact.getTemail()) == null) {
                        mCheckList.add(contact);
                        mCheckList = ChatContactModel.getDistinctTmail(contact, mCheckList);
                        mContactAdapter.setGraySelectList(mSelectedList);
                        mContactAdapter.setCheckList(mCheckList);
                        changeNavRight();
                    }
                }
            } else if (mSelectType == 1) {
                // Single mode submits the one contact at once.
                List<CdtpContact> contacts = new ArrayList<>();
                contacts.add(contact);
                disposeSelectData(contacts);
            } else {
                // Default mode opens the vCard reader; its result is handled in onActivityResult
                // under OPEN_READER_REQUEST_CODE.
                ChatContactHelper.openVcardReader(getActivity(), contact, OPEN_READER_REQUEST_CODE);
            }
            // The search closes after any contact object is handled, whatever the mode.
            closeSearchDialog();
        }
    }


    /**
     * The default-mode tap on a contact (list row or search result) opens the chat with it.
     */
    protected void onContactChat(CdtpContact contact, int backType) {
        MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
        // backType is 0 for a list row tap and 1 for a search result tap.
        messageModuleRouter.accordingRecordOpenChat(getActivity(), contact.getTemail(), contact.getMyTemail(), 0, "", backType);
    }

    protected void onItemClick(CdtpContact contact) {
        if (contact != null) {
            // Multi mode toggles the contact. An unchecked one is added; a checked one is removed
            // using the adapter's own checked instance, so removal matches the stored object. Gray
            // entries are ignored.
            if (mSelectType == 2) {
                if (mCheckList == null) {
                    mCheckList = new ArrayList<>();
                }
                if (!mContactAdapter.isGraySelect(contact.getTemail())) {
                    CdtpContact checkContact = mContactAdapter.getCheckTmail(contact.getTemail());
                    if (checkContact == null) {
                        mCheckList.add(contact);
                    } else {
                        mCheckList.remove(checkContact);
                    }
                    mContactAdapter.setCheckList(mCheckList);
                    changeNavRight();
                }
            } else if (mSelectType == 1) {
                List<CdtpContact> contacts = new ArrayList<>();
                contacts.add(contact);
                disposeSelectData(contacts);
            } else {
                ChatContactHelper.openVcardReader(getActivity(), contact, OPEN_READER_REQUEST_CODE);
            }
        }
    }

    protected void setNewContact(CdtpContact contact) {
        // Receives contacts from the CdtpContact RxBus events. In multi mode an existing row with
        // the same Tmail is reused, or the contact is appended, and it is then checked unless
        // already checked.
        if (mSelectType == 2) {
            if (!mContactAdapter.isGraySelect(contact.getTemail())) {
                if (mCheckList == null) {
                    mCheckList = new ArrayList<>();
                }
                CdtpContact existContact = mContactAdapter.getExistContact(contact.getTemail());
                if (existContact != null) {
                    contact = existContact;
                } else {
                    mContactAdapter.add(contact);
                }
                boolean isCheck = mContactAdapter.isCheckContact(contact.getTemail());
                if (!isCheck) {
                    mCheckList.add(contact);
                    mContactAdapter.setCheckList(mCheckList);
                    changeNavRight();
                    // The contact now sits in the list, so the friend source counts as populated
                    // even if it was EMPTY before.
                    friend_status = DATA_STATUS_LIST;
                    showViewStatus();
                }
            }
        } else if (mSelectType == 0) {
            // Default mode appends the contact only when its Tmail is not listed yet. Single mode
            // ignores it.
            CdtpContact existContact = mContactAdapter.getExistContact(contact.getTemail());
            if (existContact == null) {
                List<CdtpContact> list = mContactAdapter.getList();
                list.add(contact);
                mContactAdapter.replaceList(list);
                friend_status = DATA_STATUS_LIST;
                showViewStatus();
            }
        }
    }


    public void disposeSelectData(List<CdtpContact> selectData) {
        // Two independent outputs. The listener receives the details as JSON when both the
        // listener and the data are non-null, and the operate URL is opened when set. Either, both
        // or neither may run.
        SelectContactHelper.SelectContactActionListener listener = SelectContactHelper.getInstance().getSelectContactActionListener();
        List<TmailDetail> details = ChatContactHelper.convertContact2TmailDetail(selectData);
        if (listener != null && selectData != null) {
            listener.onRightConfirmButtonAction(JsonConversionUtil.toJson(details), getActivity());
        }
        if (!TextUtils.isEmpty(mOperateUrl)) {
            Map<String, Object> params = new HashMap<>();
            params.put("activity", getActivity());
            params.put("myTmail", mMyTmail);
            params.put("selectContact", details);
            params.put("postData", mPostData);
            params.put("extraData", mExtraData);
            AndroidRouter.open(mOperateUrl, params).call();
        }

    }


    public boolean checkPermissions(Activity context) {
        // Returns whether READ_CONTACTS is already granted. If it is not, a request is started and
        // false is returned, so the caller waits for the permission callbacks.
        String[] perms = new String[]{
                "android.permission.READ_CONTACTS"
        };
        boolean res = hasPermission(perms[0]);
        if (!res) {
            requestPermissions(perms);
        }
        return res;
    }

    public void gotoSystemSetting(Context context) {
        // Opens the general system settings screen.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Once granted, the phone contacts are read with a loading dialog showing.
        showLoadingDialog(true);
        ActionDispatcher.getInstance().dispatch(ChatContactActions.getMobileContact(getActivity()));
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        super.onPermissionDenied(permissions);
        showSettingDialog(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs only for request code 1001 with results present, and every result must be granted.
        // For example, [GRANTED, DENIED] gives false and nothing is read.
        if (requestCode == CONTACT_PERMISSION_REQUEST_CODE && grantResults != null && grantResults.length > 0) {
            boolean grant = true;
            for (int result : grantResults) {
                grant &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (grant) {
                showLoadingDialog(true);
                ActionDispatcher.getInstance().dispatch(ChatContactActions.getMobileContact(getActivity()));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful vCard reader result is handled, and only source 4 with non-empty vCard
        // text leads to an update.
        if (data != null && requestCode == OPEN_READER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String myTemail = data.getStringExtra("myTemail");
            String targetTmail = data.getStringExtra("targetTmail");
            int source = data.getIntExtra("vcard_source", 0);
            String vcardInfo = data.getStringExtra("vCardInfo");
            if (source == 4 && !TextUtils.isEmpty(vcardInfo)) {
                updateContact(myTemail, targetTmail, vcardInfo);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    protected void updateContact(String myTemail, String targetTmail, String vcardInfo) {
        // Both Tmails are needed to look up the stored contact, so the update is skipped when
        // either is empty.
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(targetTmail)) {
            return;
        }
        // The vCard is parsed on the computation scheduler and applied on the main thread. A parse
        // error is only logged, and the contact stays unchanged.
        Observable.fromCallable(new Callable<CdtpVCardInfo>() {
            @Override
            public CdtpVCardInfo call() throws Exception {
                ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
                return chatContactModuleRouter.parseVcard(vcardInfo);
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
                        TLog.logE("parse vcf to bean failed！！！");
                    }

                    @Override
                    public void onNext(CdtpVCardInfo card) {
                        if (card != null) {
                            ChatContactModuleRouter chatContactModuleRouter1 = new ChatContactModuleRouter();
                            CdtpContact contact = chatContactModuleRouter1.getContact(targetTmail, myTemail);
                            // Each field is copied only when the card has a non-empty value. The
                            // first EMAIL entry, when present, overwrites the contact's Tmail.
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

                            // An explicit spelling field is used as the pinyin; otherwise the
                            // pinyin is computed from the name, and it is left unchanged when
                            // there is no name.
                            if (card.X_GARLATRO_SPELL != null && !TextUtils.isEmpty(card.X_GARLATRO_SPELL.m_value)) {
                                contact.setNamePinyin(card.X_GARLATRO_SPELL.m_value);
                            } else if (!TextUtils.isEmpty(contact.getName())) {
                                contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(contact.getName()));
                            }
                            ContactManager.getInstance().updateContact(contact);
                        }
                    }
                });

    }

    @Override
    public void resolve(String action, LightBundle args) {

    }

    @Override
    public void reject(String action, int errorCode, String errorMsg) {

    }

    private void initRxBus() {
        // Creates three subscriptions, each delivered on the main thread: contact operation
        // notifications close the screen, group web members are added to the selection, and new
        // contacts go to setNewContact.
        mSubscriptions = new CompositeSubscription();
        Subscription subscription = RxBus.getInstance().toObservable(NotificationContactoPeration.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotificationContactoPeration>() {
                    @Override
                    public void call(NotificationContactoPeration notification) {
                        // The close goes through the handler, which triggers the activity's back
                        // press while the fragment is attached.
                        handler.sendEmptyMessage(0);
                    }
                });
        mSubscriptions.add(subscription);

        Subscription subscription1 = RxBus.getInstance().toObservable(GroupWebParams.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupWebParams>() {
                    @Override
                    public void call(GroupWebParams params) {
                        // Members whose Tmail is already checked are skipped. New ones get src 1
                        // and a pinyin from their name, and the Finish count is refreshed for each
                        // one.
                        if (params != null && params.getMembers() != null && params.getMembers().size() > 0) {
                            for (GroupWebMember member : params.getMembers()) {
                                if (!isExistCheck(member.getTmail())) {
                                    CdtpContact contact = new CdtpContact();
                                    contact.setTemail(member.getTmail());
                                    contact.setName(member.getName());
                                    contact.setAvartar(member.getAvatar());
                                    contact.setSrc(1);
                                    if (!TextUtils.isEmpty(member.getName())) {
                                        contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(member.getName()));
                                    }
                                    mCheckList.add(contact);
                                    changeNavRight();
                                }
                            }
                            // Operate type 6 submits the whole selection as soon as members
                            // arrive.
                            if (mOperateType == 6) {
                                disposeSelectData(mCheckList);
                            }
                        }


                    }
                });
        mSubscriptions.add(subscription1);

        Subscription subscription2 = RxBus.getInstance().toObservable(CdtpContact.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CdtpContact>() {
                    @Override
                    public void call(CdtpContact newContact) {
                        if (newContact != null) {
                            // Email-address contacts (isEmail 1) are accepted only for operate
                            // type 0; in other cases a toast explains the limit.
                            if (mOperateType == 0 || newContact.getIsEmail() != 1) {
                                setNewContact(newContact);
                            } else {
                                ToastUtil.showTextViewPrompt(getString(R.string.contact_only_select_garlatro));
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription2);
    }

    private boolean isExistCheck(String temail) {
        // A linear scan comparing Tmails; a null or empty check list means the Tmail is not
        // present.
        if (mCheckList != null && mCheckList.size() > 0) {
            for (CdtpContact contact : mCheckList) {
                if (TextUtils.equals(contact.getTemail(), temail)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackPress() {
        // Notifies the listener of the back action. Only operate type 1 consumes the key by
        // returning true; false leaves default back handling in place.
        SelectContactHelper.SelectContactActionListener listener = SelectContactHelper.getInstance().getSelectContactActionListener();
        if (listener != null) {
            listener.onLeftBackButtonAction();
            if (mOperateType == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops result delivery to this fragment before the parameters and subscriptions are
        // released.
        ActionDispatcher.getInstance().unBind(ChatContactActions.class, this);
        if (mParamMap != null) {
            mParamMap.clear();
            mParamMap = null;
        }

        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        // Drops pending close messages so that none run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    };
}
