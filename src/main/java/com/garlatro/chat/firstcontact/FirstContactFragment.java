/*
 * Runs the screen for starting a first contact: the user enters a receiver address, picks one of
 * their own cards as sender, edits a message and confirms with the navigation bar's right button.
 * Work is sent through ActionDispatcher as FirstContactAction actions, and results come back to
 * resolve or reject because the fragment binds itself as the Promise in onCreate and unbinds in
 * onDestroy. onViewCreated dispatches the init-data action, whose reply fills the card list, the
 * sender row and the domain suffixes used by the nested AutoEditTextAdapter for address
 * autocompletion. The disableRight flag is shared by the text, focus, click and navigation
 * handlers and decides whether the right button sends anything; updateTitleBtnStatus keeps the
 * button colour in step with it.
 */
package com.garlatro.chat.firstcontact;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.base.utils.ScreenUtil;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.user.register.AddNewTemailFragment;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.dialog.FirstEnterTipDialog;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FirstContactFragment extends BaseTitleFragment implements Promise, View.OnClickListener {
    private List<CdtpCard> cdtpCardList;
    private List<CdtpDomain> cdtpDomains;
    private View mViewContainer;
    private InputMethodManager mInputManager;

    private View llMyTemailCard;
    private AutoCompleteTextView etTemailAddress;
    private ImageView imgIndicator;
    private NavigationBuilder naviBuilder;
    /**
     * Starts true, so the right button does nothing until an address is picked from the dropdown,
     * prefilled from arguments or validated on focus loss; onRightClick returns at once while it
     * is set.
     */
    private boolean disableRight = true;
    private AutoEditTextAdapter autoCompleteAdapter;
    private EditText etMessage;
    private ImageView imgAvatar;
    private TextView txtMyName;
    private TextView txtTemail;
    private ImageView imgDelete;
    private ListCdtpCardCheckPopupWindow cdtpCardCheckPopupWindow;
    private TmailSenderHelper mHelper;
    /**
     * Sender card passed with the send action; set to the default card by updateCdtpToView and
     * replaced when the user picks another card in the popup.
     */
    private CdtpCard currSelCdtp;
    /**
     * Preferences key built from the class's simple name, "KEY_FirstContactFragment"; it stays
     * true until the tip dialog has been shown once.
     */
    private static final String KEY_IS_SHOW_TIP_DIALOG = "KEY_" + FirstContactFragment.class.getSimpleName();

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder naviBuilder) {
        // The base class may pass null, so a builder is created here; it is also kept in the
        // naviBuilder field for later use.
        if (naviBuilder == null) {
            naviBuilder = new NavigationBuilder();
        }
        naviBuilder.setType(3)
                .setBack(getString(R.string.cancel))
                .setTitle(getString(R.string.new_contact))
                .setRight(getString(R.string.create_new_chat_title_ok))
                .setRightEnable(false)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // The checks run in order: the flag, fast-click protection, network
                        // availability, then address syntax; only when all pass is a loading
                        // dialog shown and the send action dispatched.
                        if (disableRight) {
                            return;
                        }
                        if (mNavigationBar != null && NoticeFastClickUtils.isFastClick(mNavigationBar.getId())) {
                            return;
                        }
                        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                            ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                            return;
                        }
                        String receiver = etTemailAddress.getText().toString().trim().toLowerCase();
                        if (!checkEmailAddress(receiver)) {
                            ToastUtil.showErrorToast(getString(R.string.err_mail_address));
                            // An invalid address also disables the button again, so the user must
                            // edit it and leave the field or pick a suggestion before sending can
                            // be retried.
                            disableRight = true;
                            updateTitleBtnStatus();
                            return;
                        }
                        // The loading dialog is dismissed in resolve or reject, whichever the
                        // dispatcher calls for the send action.
                        showLoadingDialog(true);
                        ActionDispatcher.getInstance().dispatch(FirstContactAction.makeSendTmailAction(
                                receiver,
                                currSelCdtp,
                                etMessage.getText().toString()));
                    }

                    @Override
                    public void onBackClick() {
                        // The card popup is closed first so it does not outlive the screen when
                        // the user backs out.
                        if (cdtpCardCheckPopupWindow != null) {
                            cdtpCardCheckPopupWindow.dismiss();
                        }
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        this.naviBuilder = naviBuilder;
        return naviBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here, before onViewCreated dispatches the init action, ensures that reply
        // reaches resolve; onDestroy removes the binding.
        ActionDispatcher.getInstance().bind(FirstContactAction.class, FirstContactViewState.class, this);
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        mHelper = new TmailSenderHelper(getActivity(), null);
        mViewContainer = View.inflate(getContext(), R.layout.fragment_first_contact, null);
        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return mViewContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTemailAddress = (AutoCompleteTextView) view.findViewById(R.id.et_temail_address);
        llMyTemailCard = view.findViewById(R.id.ll_my_temail_card);
        imgIndicator = (ImageView) view.findViewById(R.id.img_triple_indicator);
        imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
        txtMyName = (TextView) view.findViewById(R.id.txt_my_name);
        txtTemail = (TextView) view.findViewById(R.id.txt_my_temail);
        etMessage = (EditText) view.findViewById(R.id.et_message);
        imgDelete = (ImageView) view.findViewById(R.id.img_autocomplete_del);

        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.txt_label_contact_address), "text_subtitle_color");
        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.txt_label_to_mail_address_card), "text_subtitle_color");
        IMSkinUtils.setEditTextColor(etTemailAddress, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextColor(etMessage, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line_split1), "separator_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line_split2), "separator_color");
        IMSkinUtils.setTextColor(txtMyName, "text_subtitle_color");
        IMSkinUtils.setTextColor(txtTemail, "text_main_color2");

        IMSkinUtils.setEditTextCursor(etTemailAddress);
        IMSkinUtils.setEditTextCursor(etMessage);

        ThemeConfigUtil.getDrawableWithColor(imgDelete.getDrawable(), "choose_icon_color");
        Drawable arrowDrawableDown = ThemeConfigUtil.getDrawableWithColor("operation_down", "choose_icon_color");
        imgIndicator.setImageDrawable(arrowDrawableDown);

        // The reply arrives in resolve under "FirstContactActioninit_data_first_contact" and
        // supplies both the cards and the domain suffixes.
        ActionDispatcher.getInstance().dispatch(FirstContactAction.makeInitDataAction(getActivity()));

        llMyTemailCard.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        autoCompleteAdapter = new AutoEditTextAdapter(getActivity());
        etTemailAddress.setAdapter(autoCompleteAdapter);
        // The dropdown filters only after four characters; the text watcher below also opens it
        // explicitly when the text ends with '@'.
        etTemailAddress.setThreshold(4);

        etTemailAddress.setDropDownVerticalOffset(ScreenUtil.dp2px(10));
        etTemailAddress.setDropDownWidth(ScreenUtil.getScreenWidth());
        etTemailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newTxt = s.toString().trim();
                if (newTxt.length() > 3 && newTxt.charAt(newTxt.length() - 1) == '@') {
                    autoCompleteAdapter.setPrefix(s);
                    etTemailAddress.showDropDown();
                }

                // The delete icon is INVISIBLE rather than GONE, so the layout keeps its space.
                if (newTxt.length() == 0) {
                    imgDelete.setVisibility(View.INVISIBLE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        updateTitleBtnStatus();

        // Choosing a suggestion enables sending without syntax validation; the address is
        // validated again in onRightClick.
        etTemailAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                disableRight = false;
                updateTitleBtnStatus();
            }
        });

        etTemailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when the field loses focus and is non-empty; an empty field
                // leaves the button state unchanged.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etTemailAddress.getText().toString().trim())) {
                        if (checkEmailAddress(etTemailAddress.getText().toString().trim())) {
                            disableRight = false;
                            updateTitleBtnStatus();
                            // Addresses starting with "g." get an empty message; any other valid
                            // address requests generated message text for the current sender card.
                            if (etTemailAddress.getText().toString().trim().startsWith("g.")) {
                                etMessage.setText("");
                            } else {
                                updateSendWrap();
                            }
                        } else {
                            ToastUtil.showErrorToast(getString(R.string.err_mail_address));
                            disableRight = true;
                            updateTitleBtnStatus();
                        }
                    }
                }
            }
        });

        initData();

        // The tip dialog defaults to shown; after it is shown once, showTipDialog stores false and
        // later visits open the keyboard instead.
        boolean isShowTipDialog = SPUtils.getInstance().getBoolean(KEY_IS_SHOW_TIP_DIALOG, true);
        if (isShowTipDialog) {
            // Both branches wait 300 ms so the dialog or keyboard appears after the view has been
            // laid out.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTipDialog();
                }
            }, 300);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        KeyBoardUtil.showKeyBoard(getActivity());
                    }
                }
            }, 300);

        }
    }

    /**
     * Requests message content for a valid address and clears the message otherwise; in both cases
     * sending is enabled.
     */
    private void updateSendWrap() {
        if (checkEmailAddress(etTemailAddress.getText().toString().trim())) {
            updateSendContent(txtTemail.getText().toString(), txtMyName.getText().toString());
        } else {
            etMessage.setText("");
        }
        disableRight = false;
        updateTitleBtnStatus();
    }

    /**
     * Builds the one-time tip dialog; when it is dismissed the keyboard is opened after a 300 ms
     * delay if the view still exists.
     */
    private void showTipDialog() {
        FirstEnterTipDialog.Builder builder = new FirstEnterTipDialog.Builder();
        builder.setResContent(R.string.tip_first_contact_content)
                .setResImage(R.drawable.tip_first_contact_top_image)
                .setResTitle(R.string.tip_first_contact_title)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        View view = getView();
                        if (view != null) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyBoardUtil.showKeyBoard(getActivity());
                                }
                            }, 300);
                        }
                    }
                });
        FirstEnterTipDialog firstEnterTipDialog = builder.build(getContext());
        firstEnterTipDialog.show();
        // The flag is written right after show, so the dialog will not appear again even if the
        // screen is left while it is open.
        SPUtils.getInstance().put(KEY_IS_SHOW_TIP_DIALOG, false);
    }

    /**
     * Prefills the receiver from the fragment arguments: "groupTmail" is preferred and
     * "talkerTmail" is used when it is empty or missing. A prefilled address enables sending and
     * puts the cursor at the end; without arguments nothing changes.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String temail;
            temail = bundle.getString("groupTmail");
            if (TextUtils.isEmpty(temail)) {
                temail = bundle.getString("talkerTmail");
            }
            if (!TextUtils.isEmpty(temail)) {
                etTemailAddress.setText(temail);
                etTemailAddress.setSelection(etTemailAddress.getText().length());
                disableRight = false;
                updateTitleBtnStatus();
            }
            imgDelete.setVisibility(etTemailAddress.getText().toString().trim().length() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Builds full addresses by appending each non-empty domain to the prefix; it reads
     * cdtpDomains, which stays null until the init reply arrives.
     */
    private List<String> getTipTmailList(String prefix) {
        List<String> tipTmails = new ArrayList<>();
        for (CdtpDomain domain : cdtpDomains) {
            String strDomain = domain.getDomain();
            if (!TextUtils.isEmpty(strDomain)) {
                tipTmails.add(prefix + strDomain);
            }
        }
        return tipTmails;
    }

    private boolean checkEmailAddress(String strEmail) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(strEmail)) {
            String strPattern = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
            isMatch = Pattern.matches(strPattern, strEmail.toLowerCase());
        }
        return isMatch;
    }


    /**
     * Handles successful replies, keyed by the full action string; the loading dialog is dismissed
     * for every reply, including the ones not listed in the switch.
     */
    @Override
    public void resolve(String action, LightBundle result) {
        dismissLoadingDialog();
        switch (action) {
            // Cards update the sender row first; then the domains are handed to the adapter as
            // plain strings for later suggestions.
            case "FirstContactActioninit_data_first_contact":
                if (result != null) {
                    cdtpCardList = (List<CdtpCard>) result.getValue("key_cdtp_cards");
                    updateCdtpToView(cdtpCardList);
                    cdtpDomains = (List<CdtpDomain>) result.getValue("key_domain_list");
                    List<String> domainString = new ArrayList<>();
                    if (cdtpDomains != null) {
                        for (CdtpDomain domain : cdtpDomains) {
                            domainString.add(domain.getDomain());
                        }
                    }
                    // initSuffix appends to the adapter's list, so every further init reply would
                    // add the domains again.
                    autoCompleteAdapter.initSuffix(domainString);
                }
                break;

            // After a send, the chat between the returned sender card and receiver is opened and a
            // session load is dispatched for that pair.
            case "FirstContactActionaction_send_tmail_first_contact":
                if (result != null) {
                    CdtpCard cdtpCard = (CdtpCard) result.getValue("key_select_cdtp");
                    String receiveTmail = (String) result.getValue("key_receive_tmail");
                    MessageModel.getInstance().openChatFragment(getContext(), "", cdtpCard.getTemail(), receiveTmail, 0, 0);
                    ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(ChatUtils.getSession(0, cdtpCard.getTemail(), receiveTmail)));
                }
                break;

            // Same flow as the send reply, except that the fourth argument to openChatFragment is
            // 1 instead of 0.
            case "FirstContactActionaction_apply_group":
                if (result != null) {
                    CdtpCard cdtpCard = (CdtpCard) result.getValue("key_select_cdtp");
                    String receiveTmail = (String) result.getValue("key_receive_tmail");
                    MessageModel.getInstance().openChatFragment(getContext(), "", cdtpCard.getTemail(), receiveTmail, 1, 0);
                    ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(ChatUtils.getSession(0, cdtpCard.getTemail(), receiveTmail)));
                }
                break;

            case "FirstContactActionaction_send_message_to_group":
                if (result != null) {
                    CdtpCard cdtpCard = (CdtpCard) result.getValue("key_select_cdtp");
                    String receiveTmail = (String) result.getValue("key_receive_tmail");
                    MessageModel.getInstance().openChatFragment(getContext(), "", cdtpCard.getTemail(), receiveTmail, 1, 0);
                    ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(ChatUtils.getSession(0, cdtpCard.getTemail(), receiveTmail)));
                }
                break;

            // Reply to updateSendContent; a null or empty content clears the message field.
            case "FirstContactActionaction_update_send_content":
                if (result != null) {
                    String content = (String) result.getValue("key_send_content");
                    etMessage.setText((TextUtils.isEmpty(content) ? "" : content));
                }
                break;
        }
    }

    /**
     * Handles failures: a failed send shows a generic prompt, and a failed group apply maps codes
     * -2 to -8 to their own error toasts; other actions and codes show nothing beyond dismissing
     * the loading dialog.
     */
    @Override
    public void reject(String action, int code, String message) {
        dismissLoadingDialog();
        switch (action) {
            case "FirstContactActionaction_send_tmail_first_contact":
                ToastUtil.showTextViewPrompt(getString(R.string.valid_email));
                break;

            case "FirstContactActionaction_apply_group":
                switch (code) {
                    case -8:
                        ToastUtil.showErrorToast(getString(R.string.err_user_error_news_group_not_join));
                        break;
                    case -7:
                        ToastUtil.showErrorToast(getString(R.string.err_user_error_company_group));
                        break;
                    case -6:
                        ToastUtil.showErrorToast(getString(R.string.err_group_not_find));
                        break;
                    case -5:
                        ToastUtil.showErrorToast(getString(R.string.err_group_only_invite));
                        break;
                    case -4:
                        ToastUtil.showErrorToast(getString(R.string.err_group_not_apply));
                        break;
                    case -3:
                        ToastUtil.showErrorToast(getString(R.string.err_apply_failed));
                        break;
                    case -2:
                        ToastUtil.showErrorToast(getString(R.string.err_apply_account_invaild));
                        break;
                }
                break;
        }
    }

    /**
     * Chooses the sender card to show: it starts with the first card and takes each later card
     * flagged default, so the last default card wins; [A, B(default), C(default)] gives C. A null
     * or empty list leaves the row and currSelCdtp as they are.
     */
    private void updateCdtpToView(List<CdtpCard> cdtpCards) {
        if (cdtpCards != null && cdtpCards.size() > 0) {
            CdtpCard defaultCdtpCard = cdtpCards.get(0);
            for (int i = 0; i < cdtpCards.size(); i++) {
                CdtpCard cdtpCard = cdtpCards.get(i);
                if (cdtpCard.isDefault()) {
                    defaultCdtpCard = cdtpCard;
                }
            }
            currSelCdtp = defaultCdtpCard;
            MessageModel.getInstance().showAvatar(defaultCdtpCard.getAvatar(), 4, defaultCdtpCard.getTemail(), imgAvatar);
            txtMyName.setText(defaultCdtpCard.getName());
            txtTemail.setText(defaultCdtpCard.getTemail());
            updateAvatarImage(defaultCdtpCard);
        }
    }

    /**
     * Does nothing when either sender value or the receiver is empty; otherwise it asks the action
     * layer for the message text, which returns through resolve as the update-send-content reply.
     */
    private void updateSendContent(String myTemail, String senderName) {
        if (TextUtils.isEmpty(myTemail) || TextUtils.isEmpty(senderName)) return;
        String temail = etTemailAddress.getText().toString().trim();
        if (!TextUtils.isEmpty(temail)) {
            ActionDispatcher.getInstance().dispatch(FirstContactAction.makeUpdateSendContentAction(myTemail, senderName, temail));
        }
    }

    private void updateAvatarImage(CdtpCard cdtpCard) {
        String avatar = cdtpCard.getAvatar();
        MessageModel.getInstance().showAvatar(avatar, 4,
                cdtpCard.getTemail(), imgAvatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bind in onCreate so no further replies are delivered to this fragment after
        // it is destroyed.
        ActionDispatcher.getInstance().unBind(FirstContactAction.class, this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the same view within 300 ms are dropped, which keeps the popup from toggling
        // twice on a double tap.
        if (NoticeFastClickUtils.isFastClick(v.getId(), 300L)) {
            return;
        }
        if (v.getId() == R.id.ll_my_temail_card) {
            // With no cards loaded there is nothing to pick, so the card row opens the screen for
            // adding a new address card.
            if (cdtpCardList == null || cdtpCardList.size() == 0) {
                MessageModel.getInstance().openSingleFragmentClear(getContext(), null, AddNewTemailFragment.class);
            } else {
                showSelectCardList();
            }
        }
        // Clearing the address also disables sending, since an empty receiver cannot pass
        // validation.
        if (v.getId() == R.id.img_autocomplete_del) {
            etTemailAddress.setText("");
            disableRight = true;
            updateTitleBtnStatus();
        }
    }

    /**
     * Only recolours the right title by theme name; whether a tap sends is decided by disableRight
     * in onRightClick. Before the navigation bar exists this does nothing.
     */
    private void updateTitleBtnStatus() {
        if (mNavigationBar != null) {
            if (disableRight) {
                mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
            } else {
                mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
            }
        }
    }

    private void showSelectCardList() {
        // The popup is created once and filled with the card list as it is at that moment; later
        // calls reuse it with the same data. Its dismiss listener resets the arrow and the popup's
        // showing state.
        if (cdtpCardCheckPopupWindow == null) {
            cdtpCardCheckPopupWindow = new ListCdtpCardCheckPopupWindow(getActivity());
            cdtpCardCheckPopupWindow.setLineLeftPadding(76);
            cdtpCardCheckPopupWindow.setLeftPadding(26);
            cdtpCardCheckPopupWindow.addAllData(cdtpCardList);
            cdtpCardCheckPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgIndicator.setRotation(0);
                    cdtpCardCheckPopupWindow.setShowing(false);
                }
            });
        }
        // The popup marks the current choice using name, temail and card id joined into one
        // string; with no selection the first card is used, and with no cards the key is "".
        CdtpCard defaultCdtpCard = null;
        String curSel = "";
        if (currSelCdtp != null) {
            defaultCdtpCard = currSelCdtp;
        } else if (cdtpCardList != null && cdtpCardList.size() > 0) {
            defaultCdtpCard = cdtpCardList.get(0);
        }
        if (defaultCdtpCard != null) {
            curSel = defaultCdtpCard.getName() + defaultCdtpCard.getTemail() + defaultCdtpCard.getCardId();
        }
        // The arrow is flipped only when the popup is about to open; showHidePopupWindow toggles
        // the popup, and closing resets the arrow through the dismiss listener.
        if (!cdtpCardCheckPopupWindow.isShowing()) {
            imgIndicator.setRotation(180);
        }
        cdtpCardCheckPopupWindow.showHidePopupWindow(llMyTemailCard, curSel, new ListCdtpCardCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(CdtpCard select) {
                // Entries whose temail is the marker "create_cdtp_card" are ignored here; any
                // other pick becomes the sender and refreshes the row, the avatar and the message
                // text.
                if (!TextUtils.equals(select.getTemail(), "create_cdtp_card")) {
                    txtMyName.setText(select.getName());
                    txtTemail.setText(select.getTemail());
                    updateAvatarImage(select);
                    imgIndicator.setRotation(0);
                    currSelCdtp = select;
                    cdtpCardCheckPopupWindow.setShowing(false);
                    String address = etTemailAddress.getText().toString().trim();
                    // Same rule as on focus loss: a "g." receiver clears the message, any other
                    // receiver requests new content for the newly chosen sender.
                    if (address != null && address.startsWith("g.")) {
                        etMessage.setText("");
                    } else {
                        updateSendContent(txtTemail.getText().toString(), txtMyName.getText().toString());
                    }
                }
            }
        });
    }


    /**
     * Hides the keyboard, removes the focus listener so leaving the screen does not run its
     * address validation and error toast, and closes the card popup before the default back
     * handling.
     */
    @Override
    public boolean onBackPress() {
        hideSoftInput();
        etTemailAddress.setOnFocusChangeListener(null);
        if (cdtpCardCheckPopupWindow != null) {
            cdtpCardCheckPopupWindow.dismiss();
        }
        return super.onBackPress();
    }

    private void hideSoftInput() {
        if (mInputManager != null && mViewContainer != null)
            mInputManager.hideSoftInputFromWindow(mViewContainer.getWindowToken(), 0);
    }

    /**
     * Suggestion list for the receiver field. setPrefix fills showDatas with the typed text joined
     * to every suffix, and the filter then narrows showDatas to the entries starting with the
     * current text. showDatas is used as a lock because filtering reads it off the main thread
     * while setPrefix and updateDatas change it.
     */
    public static class AutoEditTextAdapter extends BaseAdapter implements Filterable {
        private List<String> suffixList = new ArrayList<>();
        private String prefix;
        private Filter filter;
        private List<String> showDatas = new ArrayList<>();
        private Context context;

        AutoEditTextAdapter(Context ctx) {
            context = ctx;
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate duplicate suffixes.
         */
        public void initSuffix(List<String> mList) {
            suffixList.addAll(mList);
        }

        @Override
        public int getCount() {
            return showDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return showDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private static class ViewHolder {

            private TextView text1;
            private View line;
        }

        /**
         * Reuses row views through a ViewHolder stored as the tag; skin colours are applied on
         * every bind, and the divider is hidden under the last row only.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_autocomplete, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.txt_text1);
                viewHolder.line = convertView.findViewById(R.id.line1);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.text1.setText(showDatas.get(position));

            IMSkinUtils.setTextColor(viewHolder.text1, "text_subtitle_color");
            IMSkinUtils.setViewBgColor(viewHolder.line, "separator_color");
            IMSkinUtils.setViewBgColor(convertView, "backgroundColor");
            if (position == showDatas.size() - 1) {
                viewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * One ArrayFilter is created lazily and reused for all filtering.
         */
        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new ArrayFilter();
            }
            return filter;
        }

        /**
         * Rebuilds the suggestions from the raw CharSequence, so the prefix keeps the text exactly
         * as typed, including case.
         */
        public void setPrefix(CharSequence prefix) {
            this.prefix = prefix.toString();
            synchronized (showDatas) {
                showDatas.clear();
                for (String suffix : suffixList) {
                    showDatas.add(this.prefix + suffix);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Narrows the current suggestions to those starting with the typed text, ignoring case.
         * Each pass starts from showDatas as the previous pass left it, so entries removed by a
         * longer query come back only when setPrefix rebuilds the list.
         */
        private class ArrayFilter extends Filter {
            List<String> unFilterData;

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults result = new FilterResults();
                if (unFilterData == null) {
                    unFilterData = new ArrayList<>();
                }
                unFilterData.clear();
                synchronized (showDatas) {
                    for (String item : showDatas) {
                        unFilterData.add(item.toLowerCase());
                    }
                }
                if (prefix == null || prefix.length() == 0) {
                    result.values = unFilterData;
                    result.count = unFilterData.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    final List<String> filtedValue = new ArrayList<>();
                    for (int i = 0; i < unFilterData.size(); i++) {
                        String pc = unFilterData.get(i);
                        if (pc != null && pc.startsWith(prefixString)) {
                            filtedValue.add(pc);
                        }
                    }
                    result.values = filtedValue;
                    result.count = filtedValue.size();
                }

                return result;
            }

            /**
             * Runs on the main thread: the results replace showDatas, and an empty result
             * invalidates the list so the dropdown shows nothing.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                updateDatas((List<String>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        /**
         * Replaces the contents in place under the lock; a null result leaves the list unchanged.
         */
        private void updateDatas(List<String> tempList) {
            if (showDatas != null && tempList != null) {
                synchronized (showDatas) {
                    showDatas.clear();
                    showDatas.addAll(tempList);
                }
            }
        }
    }
}
