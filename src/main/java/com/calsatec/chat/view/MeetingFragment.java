/*
 * Drives a screen that either composes a new meeting (owner card, title, date, start and end time,
 * location, notes, category and participants) or, when the arguments carry an existing meeting
 * body, shows that meeting read-only with an optional join action. initDataFromFront must run
 * before onCreateContentView, because whether meetingBody is null decides how the views, listeners
 * and navigation bar are set up. The fragment acts as the presenter's view: the presenter pulls
 * form values through the getters and pushes cards and button changes back. Each edit, picker
 * result or participant change goes through changeSendStatus, which enables the send button only
 * once every required field is filled. Tapping send or join requests calendar permissions, and the
 * grant or deny callback passes the outcome on to the presenter.
 */
package com.calsatec.chat.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.email.sender.TmailSenderListener;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.bean.DialogWheelTimeBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TimeWheelResultBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.MeetingContract;
import com.calsatec.chat.customviews.NoCursorChangedEdit;
import com.calsatec.chat.customviews.ReplaceTextSpan;
import com.calsatec.chat.itemholder.itemView.ItemAddTemailsLine;
import com.calsatec.chat.presenter.MeetingPresenter;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 描述：创建会议
 */
public class MeetingFragment extends BaseTitleFragment implements MeetingContract.View, View.OnClickListener, TextWatcher, TmailSenderListener {
    /**
     * Inflated layout; its window token is what hideSoftInput uses to close the keyboard.
     */
    private View rootView;
    /**
     * Builder handed to onCreateNavigationBarByBuilder; later reused to retitle the bar and to
     * enable or disable the right button.
     */
    private NavigationBuilder navigationBuilder;
    /**
     * Owner row; clicking it opens the card popup, which is also anchored to it.
     */
    private LinearLayout llSelectCard;

    /**
     * Created in onCreateContentView, released and set to null in onDestroyView.
     */
    private MeetingContract.Presenter mPresenter;
    /**
     * Cards supplied by the presenter through setCdtpCard; the card popup only opens when this
     * list is non-empty.
     */
    private List<CdtpCard> mCardList;
    /**
     * Built lazily on first use and reused afterwards, filled with mCardList only at that moment.
     */
    private ListCdtpCardCheckPopupWindow cdtpCardCheckPopupWindow;
    /**
     * Currently chosen owner card, set only by showCdtpToView; while null the send button stays
     * disabled and the contact picker does not open.
     */
    private CdtpCard currSelCdtp;
    private Drawable mArrowDrawableDown;
    private Drawable mArrowDrawableUp;
    private TmailSenderHelper mHelper;
    private ItemAddTemailsLine.Builder mReceiverItem;
    /**
     * Fetched lazily in initSoftInputMethod, so hideSoftInput does nothing until onShow has run.
     */
    private InputMethodManager mInputManager;
    /**
     * Start and end times last accepted from the time wheel; reset to null when a choice is
     * rejected, and handed back to the wheel as its initial value.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Null until a date is picked; the time wheels refuse to open until then.
     */
    private Calendar dateCalendar;
    /**
     * Created together with dateCalendar, so it is non-null whenever dateCalendar is, which
     * showWheelTimeDialog relies on.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Category sent to the presenter; starts as "0" and is replaced by a CHECK_CATEGORY fragment
     * result.
     */
    private String categories = "0";
    /**
     * Set only when a category is chosen, because isDataChange() does not look at the category.
     */
    private boolean isDataChange;
    /**
     * True only between opening an existing meeting and its first permission result, so that
     * result triggers an existence check instead of a join.
     */
    private boolean isLoadData;

    private TextView tvType, tvOwnerTitle, tvTitle, tvDateTitle, tvTimeTitle, tvLocationTitle, tvContent, tvTypeTitle,
            tvPersonTitle, tvOwnerTmail, tvOwnerName, tvPerson, tvTypeShow, tvTimeStart, tvTimeEnd, tvTime, tvTimeConnect, tvDate;
    private EditText etTitle, etLocation, etContent;
    private NoCursorChangedEdit nccePersonShow;
    private RelativeLayout rlDate, rlTime, rlPerson, rlType;
    private View rlContent, vOwnerDivider, vTitleDivider, vDateDivider, vTimeDivider, vLocationDivider;
    private View rlTitle, rlLocation;
    private LinearLayout llPerson;
    private ImageView ivSelectArrow;
    private ImageView ivMeetingTypeArrow, sivAvatar;

    /**
     * Fresh copy of the participant row's values after each change; stays null until the first
     * change.
     */
    private List<CreateChatReceiverBean> personList;
    /**
     * A value of -1 shows the join button in detail mode; any other value hides the right button.
     */
    private int accessType;
    /**
     * Non-null puts the whole screen in read-only detail mode.
     */
    private BizBody.MeetingBody meetingBody;
    private String msgId, sessionId;
    /**
     * Select which text view and calendar a time wheel result is written to.
     */
    private int TYPE_START_TIME = 0, TYPE_END_TIME = 1;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBar) {
        navigationBuilder = navigationBar;
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBar.setTitle(getString(R.string.chat_meeting_create));
        navigationBar.setType(3);
        navigationBar.setRight(getString(R.string.chat_meeting_send));
        navigationBar.setRightColorResName("navBar_titleDisableColor");
        navigationBar.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    // Clears focus first so the keyboard is closed before any dialog or
                    // navigation.
                    clearFocus();
                    // Only a new, partly filled meeting asks for confirmation; detail mode or an
                    // untouched form leaves immediately.
                    if (meetingBody == null && (isDataChange || isDataChange())) {
                        TCommonDialogBean tCommonDialogBean = new TCommonDialogBean();
                        tCommonDialogBean.setTitle(getString(R.string.hint));
                        tCommonDialogBean.setContent(getString(R.string.chat_meeting_create_back_hint));
                        tCommonDialogBean.setRightButText(getString(R.string.ok));
                        tCommonDialogBean.setLeftButText(getString(R.string.cancel));
                        MessageModel.getInstance().NoTitleDialog(getActivity(), tCommonDialogBean)
                                .call(new Resolve<Integer>() {
                                    @Override
                                    public void call(Integer code) {
                                        // A result code of 0 navigates back; any other code or a
                                        // rejection keeps the screen open.
                                        if (code == 0) {
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }, new Reject() {
                                    @Override
                                    public void call(Exception e) {
                                    }
                                });
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }

            @Override
            public void onTitleClick(String title) {

            }

            @Override
            public void onRightClick() {
                // The button is enabled only by changeSendStatus in create mode, so taps on an
                // incomplete form are ignored.
                if (navigationBar.isRightEnable()) {
                    if (NetWorkUtils.isNetworkAvailable(getActivity())) {
                        clearFocus();
                        // The actual create or join happens in onPermissionGranted or
                        // onPermissionDenied once this request resolves.
                        requestPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    } else {
                        ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                    }
                }
            }
        });
        return navigationBar;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (null != bundle) {
            meetingBody = (BizBody.MeetingBody) bundle.getSerializable("body");
            accessType = bundle.getInt("accessType");
            msgId = bundle.getString("msgId");
            sessionId = bundle.getString("sessionId");
        }
    }

    @Override
    public View onCreateContentView() {
        // The helper must exist before initView, since the participant row's add button uses it.
        mHelper = new TmailSenderHelper(getActivity(), this);
        rootView = View.inflate(getContext(), R.layout.activity_chat_meeting, null);
        initView(rootView);

        mPresenter = new MeetingPresenter(this);
        // Detail mode shows the meeting and immediately requests permissions with isLoadData set,
        // so the first result checks the meeting; create mode instead asks the presenter for the
        // user's cards.
        if (meetingBody != null) {
            showMeetingDetail(meetingBody);
            isLoadData = true;
            requestPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        } else {
            mPresenter.loadCardData();
        }
        return rootView;
    }

    @Override
    public void onShow() {
        super.onShow();
        initSoftInputMethod();
        clearFocus();
    }

    /**
     * Fills every row from the meeting body and disables or hides the editing controls, so the
     * form becomes read-only.
     */
    private void showMeetingDetail(final BizBody.MeetingBody meetingBody) {
        ivSelectArrow.setVisibility(View.GONE);
        showCdtpToView(meetingBody.getSender());
        etTitle.setSingleLine(false);
        etTitle.setText(meetingBody.getTitle());
        etTitle.setEnabled(false);
        etTitle.setFocusable(false);

        // Detail mode shows the stored time interval in one text view in place of the separate
        // start and end pickers.
        tvDate.setText(meetingBody.getDate());
        tvTimeStart.setVisibility(View.GONE);
        tvTimeEnd.setVisibility(View.GONE);
        tvTimeConnect.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(meetingBody.getTimeInterval());

        etLocation.setText(meetingBody.getLocation());
        etLocation.setSingleLine(false);
        etLocation.setEnabled(false);
        etLocation.setFocusable(false);

        etContent.setText(meetingBody.getContent());
        etContent.setEnabled(false);
        etContent.setFocusable(false);

        tvType.setVisibility(View.GONE);
        tvTypeShow.setVisibility(View.VISIBLE);
        showCategory(meetingBody.getCategories());
        ivMeetingTypeArrow.setVisibility(View.GONE);

        llPerson.setVisibility(View.GONE);
        rlPerson.setVisibility(View.VISIBLE);
        nccePersonShow.setFocusable(false);
        nccePersonShow.setClickable(false);
        nccePersonShow.setEnabled(false);
        nccePersonShow.setVisibility(View.VISIBLE);

        // Participants are filled after a 200 ms delay so the view has a chance to be measured;
        // showPerson uses its measured width to shorten long names.
        ThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPerson(meetingBody.getParticipants());
            }
        }, 200);
        // Only accessType -1 offers a join button; otherwise the right button is hidden.
        if (accessType == -1) {
            updateNavigationBar(navigationBuilder.setTitle(getString(R.string.chat_meeting_detail))
                    .setRight(getString(R.string.chat_meeting_join)).setRightColorResName("navBar_rightTitleColor"));
        } else {
            updateNavigationBar(navigationBuilder.setTitle(getString(R.string.chat_meeting_detail)).setRightShow(false));
        }
    }

    /**
     * Binds all views, then builds the participant row, wires listeners and applies theme colors;
     * setViewListener reads meetingBody and navigationBuilder, so both must already be set.
     */
    private void initView(View rootView) {
        llSelectCard = rootView.findViewById(R.id.ll_chat_meeting_selected_card);
        sivAvatar = rootView.findViewById(R.id.siv_chat_meeting_avatar);
        tvOwnerTitle = rootView.findViewById(R.id.tv_chat_meeting_owner_title);
        tvOwnerName = rootView.findViewById(R.id.tv_chat_meeting_owner_name);
        tvOwnerTmail = rootView.findViewById(R.id.tv_chat_meeting_owner_tmail);
        ivSelectArrow = rootView.findViewById(R.id.iv_chat_meeting_select_arrow);
        vOwnerDivider = rootView.findViewById(R.id.v_chat_meeting_owner_divider);
        // Arrow icons are tinted once here and swapped as the card popup opens and closes.
        mArrowDrawableUp = ThemeConfigUtil.getDrawableWithColor("operation_up", "choose_icon_color");
        mArrowDrawableDown = ThemeConfigUtil.getDrawableWithColor("operation_down", "choose_icon_color");
        ivSelectArrow.setImageDrawable(mArrowDrawableDown);
        ivMeetingTypeArrow = rootView.findViewById(R.id.iv_chat_meeting_type_arrow);

        rlTitle = rootView.findViewById(R.id.rl_chat_meeting_title);
        tvTitle = rootView.findViewById(R.id.tv_chat_meeting_title);
        etTitle = rootView.findViewById(R.id.et_chat_meeting_title);
        vTitleDivider = rootView.findViewById(R.id.v_chat_meeting_title_divider);

        rlDate = rootView.findViewById(R.id.rl_chat_meeting_date);
        tvDateTitle = rootView.findViewById(R.id.tv_chat_meeting_date_title);
        tvDate = rootView.findViewById(R.id.tv_chat_meeting_date);
        vDateDivider = rootView.findViewById(R.id.v_chat_meeting_date_divider);

        rlTime = rootView.findViewById(R.id.rl_chat_meeting_time);
        tvTimeTitle = rootView.findViewById(R.id.tv_chat_meeting_time_title);
        tvTimeStart = rootView.findViewById(R.id.tv_chat_meeting_time_start);
        tvTimeConnect = rootView.findViewById(R.id.tv_chat_meeting_time_connect);
        tvTimeEnd = rootView.findViewById(R.id.tv_chat_meeting_time_end);
        tvTime = rootView.findViewById(R.id.tv_chat_meeting_time_show);
        vTimeDivider = rootView.findViewById(R.id.v_chat_meeting_time_divider);

        rlLocation = rootView.findViewById(R.id.rl_chat_meeting_location);
        tvLocationTitle = rootView.findViewById(R.id.tv_chat_meeting_location_title);
        etLocation = rootView.findViewById(R.id.et_chat_meeting_location);
        vLocationDivider = rootView.findViewById(R.id.v_chat_meeting_location_divider);

        llPerson = rootView.findViewById(R.id.ll_chat_meeting_person);
        rlPerson = rootView.findViewById(R.id.rl_chat_meeting_person_show);
        tvPerson = rootView.findViewById(R.id.tv_chat_meeting_person_show);
        nccePersonShow = rootView.findViewById(R.id.ncce_chat_meeting_person_show);
        tvPersonTitle = rootView.findViewById(R.id.tv_chat_meeting_person_show_title);

        rlContent = rootView.findViewById(R.id.rl_chat_meeting_content);
        tvContent = rootView.findViewById(R.id.tv_chat_meeting_content_title);
        etContent = rootView.findViewById(R.id.et_chat_meeting_content);
        rlType = rootView.findViewById(R.id.rl_chat_meeting_type);
        tvTypeTitle = rootView.findViewById(R.id.tv_chat_meeting_type_title);
        tvType = rootView.findViewById(R.id.tv_chat_meeting_type);
        tvTypeShow = rootView.findViewById(R.id.tv_chat_meeting_type_show);

        addReceiverItem();
        setViewListener();
        initSkin();
    }

    /**
     * Does nothing while detached from an activity, leaving mInputManager null.
     */
    private void initSoftInputMethod() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (mInputManager == null) {
                mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        }
    }

    /**
     * Moves focus to the title row so none of the three edit fields keeps it, then hides the
     * keyboard.
     */
    protected void clearFocus() {
        etContent.clearFocus();
        etTitle.clearFocus();
        etLocation.clearFocus();
        rlTitle.requestLayout();
        // The row has to be made focusable in touch mode before requestFocus can take focus from
        // the edit fields.
        rlTitle.setFocusableInTouchMode(true);
        rlTitle.setFocusable(true);
        rlTitle.requestFocus();
        hideSoftInput();
    }

    /**
     * Applies named theme colors to backgrounds, labels, edit fields, cursors and dividers; called
     * once from initView after every view is bound.
     */
    private void initSkin() {
        IMSkinUtils.setViewBgColor(rootView, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(llSelectCard, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlTitle, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlDate, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlTime, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlLocation, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlContent, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlType, "backgroundColor");
        IMSkinUtils.setViewBgColor(llPerson, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlPerson, "backgroundColor");

        IMSkinUtils.setTextColor(tvOwnerTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvDateTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvTimeTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvLocationTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvContent, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvTypeTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvPersonTitle, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvOwnerTmail, "text_main_color");
        IMSkinUtils.setTextColor(tvOwnerName, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvPerson, "text_main_color");
        IMSkinUtils.setTextColor(tvType, "text_main_color");
        IMSkinUtils.setTextColor(tvTypeShow, "text_main_color");
        IMSkinUtils.setTextColor(tvTime, "text_main_color");
        IMSkinUtils.setTextColor(tvTimeConnect, "text_main_color");
        // Date and start/end time views get a placeholder color too, since they show a hint until
        // a value is picked.
        IMSkinUtils.setTextColor(tvDate, "text_main_color", "text_placeholder_color");

        IMSkinUtils.setEditTextColor(etTitle, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextColor(etLocation, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextColor(etContent, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextCursor(etTitle);
        IMSkinUtils.setEditTextCursor(etLocation);
        IMSkinUtils.setEditTextCursor(etContent);
        IMSkinUtils.setTextColor(tvTimeStart, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setTextColor(tvTimeEnd, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextColor(nccePersonShow, "text_main_color", "text_placeholder_color");

        IMSkinUtils.setViewBgColor(vTitleDivider, "separator_color");
        IMSkinUtils.setViewBgColor(vOwnerDivider, "separator_color");
        IMSkinUtils.setViewBgColor(vDateDivider, "separator_color");
        IMSkinUtils.setViewBgColor(vTimeDivider, "separator_color");
        IMSkinUtils.setViewBgColor(vLocationDivider, "separator_color");
    }

    /**
     * Builds the participant row and adds it to llPerson; the add button opens the contact picker
     * for the selected owner card's address.
     */
    private void addReceiverItem() {
        mReceiverItem = new ItemAddTemailsLine.Builder(getContext(), null);
        mReceiverItem.setLeftText(getString(R.string.chat_meeting_person));
        mReceiverItem.setAutoTextMarginLeft(ScreenUtil.dp2px(32));
        mReceiverItem.setHintText(getString(R.string.chat_meeting_person_hint));
        mReceiverItem.setItemClickListener(new ItemAddTemailsLine.OnItemClickListener() {
            @Override
            public void onAddClick(View view) {
                clearFocus();
                // Without a selected card the add button does nothing.
                CdtpCard card = getMyTmail();
                if (null != card) {
                    mHelper.selectContact(card.getTemail(), mReceiverItem, 2);
                }
            }
        });
        mReceiverItem.setOnTmailChangeListener(new ItemAddTemailsLine.OnTmailChangeListener() {
            @Override
            public void onTmailChange(Map<String, CreateChatReceiverBean> tmailList) {
                // Once the row holds more than 30 addresses, the newest one is removed again.
                boolean checkSize = checkReceivesSize();
                if (checkSize) {
                    mReceiverItem.deleteLastTmail();
                }
                Collection<CreateChatReceiverBean> collection = tmailList.values();
                // The list is rebuilt from the map values each time, so it mirrors the row's
                // current entries in map order.
                MeetingFragment.this.personList = new ArrayList<>(collection);

                changeSendStatus();
            }
        });
        llPerson.addView(mReceiverItem.build());
    }

    /**
     * Toggles the card popup under the owner row and keeps the arrow icon in step with whether it
     * is showing.
     */
    private void showSelectCardList() {
        if (null == cdtpCardCheckPopupWindow) {
            cdtpCardCheckPopupWindow = new ListCdtpCardCheckPopupWindow(getActivity());
            cdtpCardCheckPopupWindow.addAllData(mCardList);
            cdtpCardCheckPopupWindow.setLineLeftPadding(16);
            cdtpCardCheckPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivSelectArrow.setImageDrawable(mArrowDrawableDown);
                }
            });
        }
        // Passes the current card's identity so the popup can mark it as selected.
        String curSelId = ListCdtpCardCheckPopupWindow.getPopCardIdentify(currSelCdtp);
        cdtpCardCheckPopupWindow.showHidePopupWindow(llSelectCard, curSelId, new ListCdtpCardCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(CdtpCard data) {
                // Choosing the entry whose address equals that marker string neither changes the
                // owner card nor resets the showing flag; any other entry becomes the owner.
                if (!TextUtils.equals(data.getTemail(), "create_cdtp_card")) {
                    showCdtpToView(data);
                    cdtpCardCheckPopupWindow.setShowing(false);
                }
                ivSelectArrow.setImageDrawable(mArrowDrawableDown);
            }
        });
        // Checked after the toggle call, so the arrow points up only if the popup ended up open.
        if (cdtpCardCheckPopupWindow.isShowing()) {
            ivSelectArrow.setImageDrawable(mArrowDrawableUp);
        }
    }

    /**
     * Only create mode wires clicks and text watchers; in detail mode the rows stay inert.
     */
    private void setViewListener() {
        if (meetingBody == null) {
            rlDate.setOnClickListener(this);
            rlTime.setOnClickListener(this);
            rlType.setOnClickListener(this);
            tvTimeStart.setOnClickListener(this);
            tvTimeEnd.setOnClickListener(this);
            llSelectCard.setOnClickListener(this);

            etContent.addTextChangedListener(this);
            etLocation.addTextChangedListener(this);
            etTitle.addTextChangedListener(this);

            // The send button starts disabled until changeSendStatus finds every field filled.
            navigationBuilder.setRightEnable(false);
        }
    }

    @Override
    public void setPresenter(MeetingContract.Presenter presenter) {

    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        clearFocus();
        int viewId = v.getId();
        if (viewId == R.id.rl_chat_meeting_date) {
            showWheelDialog();
        } else if (viewId == R.id.tv_chat_meeting_time_start) {
            // The start and end time pickers need a chosen date first; otherwise only a hint toast
            // is shown.
            if (dateCalendar != null) {
                showWheelTimeDialog(TYPE_START_TIME);
            } else {
                ToastUtils.showTextToast(getString(R.string.chat_meeting_date_first));
            }

        } else if (viewId == R.id.tv_chat_meeting_time_end) {
            if (dateCalendar != null) {
                showWheelTimeDialog(TYPE_END_TIME);
            } else {
                ToastUtils.showTextToast(getString(R.string.chat_meeting_date_first));
            }
        } else if (viewId == R.id.rl_chat_meeting_type) {
            mPresenter.selectMeetingType();

        } else if (viewId == R.id.ll_chat_meeting_selected_card) {
            // With no cards loaded yet, tapping the owner row does nothing.
            if (mCardList != null && !mCardList.isEmpty()) {
                showSelectCardList();
            }
        }
    }

    /**
     * Shows an HH:mm wheel for the start or end time, writes the result, and rejects a start later
     * than the end by clearing the field just edited.
     */
    private void showWheelTimeDialog(final int type) {
        DialogWheelTimeBean dialogWheelTimeBean = new DialogWheelTimeBean();
        dialogWheelTimeBean.setNotCancel(false);
        dialogWheelTimeBean.setTimeFormat("HH:mm");
        // The flag is true only when the chosen date, formatted as yyyy-MM-dd, differs from
        // today's; for example a date of tomorrow gives true and today gives false.
        dialogWheelTimeBean.setCanLessCurrent(!TextUtils.equals(simpleDateFormat.format(dateCalendar.getTime()), simpleDateFormat.format(Calendar.getInstance().getTime())));
        dialogWheelTimeBean.setCalendar(type == TYPE_START_TIME ? startCalendar : endCalendar);
        MessageModel.getInstance().dialogWheelTime(getContext(), dialogWheelTimeBean).call(new Resolve<String>() {
            @Override
            public void call(String json) {
                // "-1" and "-2" mean the dialog was cancelled or failed
                if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, "-1") && !TextUtils.equals(json, "-2")) {
                    // The result JSON carries the display text and the chosen Calendar.
                    TimeWheelResultBean wheelResultBean = JsonConversionUtil.fromJson(json, TimeWheelResultBean.class);
                    if (type == TYPE_START_TIME) {
                        tvTimeStart.setText(wheelResultBean.getChooseTime());
                    } else {
                        tvTimeEnd.setText(wheelResultBean.getChooseTime());
                    }

                    // The check needs both times present; with only one side set, the new value is
                    // always accepted.
                    boolean isDateError = false;
                    String startTime = tvTimeStart.getText().toString();
                    String endTime = tvTimeEnd.getText().toString();
                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        String hS = startTime.split(":")[0];
                        String mS = startTime.split(":")[1];
                        String hE = endTime.split(":")[0];
                        String mE = endTime.split(":")[1];
                        // For two-character digit strings the String hash is c0*31+c1, so it
                        // orders like the numbers: "09" hashes to 1545 and "10" to 1567, so a
                        // start of 10:00 against an end of 09:30 is flagged.
                        isDateError = hS.hashCode() > hE.hashCode() || (hS.hashCode() == hE.hashCode() && mS.hashCode() > mE.hashCode());
                    }
                    // Only the field just changed is cleared, along with its calendar, so the
                    // earlier choice on the other side is kept.
                    if (isDateError) {
                        if (type == TYPE_START_TIME) {
                            tvTimeStart.setText("");
                            startCalendar = null;
                            ToastUtils.showTextToast(getString(R.string.chat_meeting_time_start_error));
                        } else {
                            tvTimeEnd.setText("");
                            endCalendar = null;
                            ToastUtils.showTextToast(getString(R.string.chat_meeting_time_end_error));
                        }
                    } else {
                        Calendar calendar = wheelResultBean.getCalendar();
                        if (type == TYPE_START_TIME) {
                            startCalendar = calendar;
                        } else {
                            endCalendar = calendar;
                        }
                    }

                    // Runs after both accepted and rejected choices, since clearing a field can
                    // disable the send button.
                    changeSendStatus();
                }
            }
        });
    }

    /**
     * Shows a date wheel starting from today; the first valid pick creates dateCalendar and the
     * formatter used to parse it.
     */
    private void showWheelDialog() {
        // The wheel opens on the previously chosen date, or on now when nothing has been picked.
        Date date = dateCalendar == null ? new Date() : dateCalendar.getTime();
        DialogWheelDateBean dialogWheelDateBean = new DialogWheelDateBean();
        dialogWheelDateBean.setNotCancel(false);
        dialogWheelDateBean.setTimeStartDate(new Date().getTime());
        dialogWheelDateBean.setTimeChooseDate(date.getTime());
        dialogWheelDateBean.setTimeType(true);
        dialogWheelDateBean.setEndDateNoLimit(true);

        MessageModel.getInstance().dialogWheelDate(getContext(), dialogWheelDateBean)
                .call(new Resolve<String>() {
                    @Override
                    public void call(String s) {
                        // An empty, "-1" or "-2" result leaves the date unchanged.
                        if (TextUtils.isEmpty(s) || TextUtils.equals(s, "-1") || TextUtils.equals(s, "-2")) {
                            return;
                        }
                        tvDate.setText(s);
                        changeSendStatus();
                        // Created on first pick only; later picks reuse the same Calendar instance
                        // and formatter.
                        if (dateCalendar == null) {
                            dateCalendar = Calendar.getInstance();
                            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        }
                        try {
                            // If the text does not parse, dateCalendar keeps its previous value,
                            // which on the first pick is the current time from
                            // Calendar.getInstance().
                            dateCalendar.setTime(simpleDateFormat.parse(s));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public synchronized void onPermissionDenied(List<String> deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        if (meetingBody != null) {
            if (isLoadData) {
                isLoadData = false;
            } else {
                mPresenter.joinMeeting(meetingBody, msgId, sessionId, false);
            }
        } else {
            mPresenter.createMeeting(false);
        }
    }

    @Override
    public synchronized void onPermissionGranted(List<String> grantedPermissions) {
        super.onPermissionGranted(grantedPermissions);
        if (meetingBody != null) {
            if (isLoadData) {
                isLoadData = false;
                mPresenter.checkMeetingExist(meetingBody);
            } else {
                mPresenter.joinMeeting(meetingBody, msgId, sessionId, true);
            }
        } else {
            mPresenter.createMeeting(true);
        }
    }

    @Override
    public String getTitle() {
        // Each text getter returns "" before the views are bound; title, location and content are
        // trimmed, so whitespace-only input counts as empty.
        return etTitle == null ? "" : etTitle.getText().toString().trim();
    }

    @Override
    public String getDate() {
        return tvDate == null ? "" : tvDate.getText().toString();
    }

    @Override
    public String getLocation() {
        return etLocation == null ? "" : etLocation.getText().toString().trim();
    }

    @Override
    public List<CreateChatReceiverBean> getPerson() {
        return personList;
    }

    @Override
    public String getContent() {
        return etContent == null ? "" : etContent.getText().toString().trim();
    }

    @Override
    public String getCategories() {
        return categories;
    }

    @Override
    public void showToast(String string) {
        ToastUtils.showTextToast(string);
    }

    @Override
    public CdtpCard getMyTmail() {
        return currSelCdtp;
    }

    @Override
    public void showCdtpToView(CdtpCard data) {
        // A null card is ignored, leaving the previous owner and currSelCdtp in place.
        if (data != null) {
            MessageModel.getInstance().showAvatar(data.getAvatar(), 4, data.getTemail(), sivAvatar);
            tvOwnerName.setText(data.getName());
            tvOwnerTmail.setText(data.getTemail());
            this.currSelCdtp = data;
        }
    }

    @Override
    public void setCdtpCard(List<CdtpCard> cdtpCards) {
        mCardList = cdtpCards;
    }

    @Override
    public String getTimeStart() {
        return tvTimeStart == null ? "" : tvTimeStart.getText().toString();
    }

    @Override
    public String getTimeEnd() {
        return tvTimeEnd == null ? "" : tvTimeEnd.getText().toString();
    }

    @Override
    public void changeRightBtn() {
        if (navigationBuilder != null) {
            updateNavigationBar(navigationBuilder.setRight(getString(R.string.chat_meeting_accepted)));
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
            navigationBuilder.setRightEnable(false);
        }
    }

    /**
     * Enables send only when an owner card, title, location, content, date, both times and at
     * least one participant are present; the category is not checked since it always has a value.
     */
    private void changeSendStatus() {
        // mNavigationBar comes from the base class; before it exists nothing is updated.
        if (mNavigationBar != null) {
            boolean isEnable;
            if (currSelCdtp == null) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getTitle())) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getLocation())) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getContent())) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getDate())) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getTimeStart())) {
                isEnable = false;
            } else if (TextUtils.isEmpty(getTimeEnd())) {
                isEnable = false;
            } else if (personList == null || personList.isEmpty()) {
                isEnable = false;
            } else {
                isEnable = true;
            }

            // Color and enabled state are set together so the button looks the way it behaves.
            mNavigationBar.refreshRightColorName(isEnable ? "navBar_rightTitleColor" : "navBar_titleDisableColor");
            navigationBuilder.setRightEnable(isEnable);
        }
    }

    /**
     * True if any text field or the participant list holds something; a changed category is
     * tracked separately through the isDataChange field.
     */
    private boolean isDataChange() {
        return !TextUtils.isEmpty(getTitle()) || !TextUtils.isEmpty(getLocation()) || !TextUtils.isEmpty(getContent())
                || !TextUtils.isEmpty(getDate()) || !TextUtils.isEmpty(getTimeStart()) || !TextUtils.isEmpty(getTimeEnd())
                || (personList != null && !personList.isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        changeSendStatus();
    }

    @Override
    public void addInputView(List<TopicBody.TopicContentBody> contents) {
    }

    @Override
    public void addInputView(TopicBody.TopicContentBody topicBody) {

    }

    @Override
    public void clearControlBarText() {

    }

    @Override
    public void hideInputControl() {

    }

    @Override
    public void addTopicContent(List<TopicBody.TopicContentBody> topicContentBodies, boolean notSendUnderAttachment) {

    }

    /**
     * Skipped until onShow has fetched the input manager or while the root view is missing.
     */
    private void hideSoftInput() {
        if (mInputManager != null && rootView != null) {
            mInputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    private void showKeyBoard() {
        mInputManager.showSoftInputFromInputMethod(rootView.getWindowToken(), 0);
    }

    /**
     * Shows a prompt and returns true when the row holds more than 30 addresses; for example
     * adding a 31st gives 31 > 30, so the caller removes it.
     */
    private boolean checkReceivesSize() {
        boolean check = false;
        List<String> list = mReceiverItem.getTmails();
        int curNum = list == null ? 0 : list.size();
        if (curNum > 30) {
            ToastUtil.showTextViewPrompt(R.string.chat_meeting_person_count_error);
            check = true;
        }
        return check;
    }

    @Override
    public void onFragmentResult(String action, Object body) {
        super.onFragmentResult(action, body);
        if (TextUtils.equals(action, "CHECK_CATEGORY")) {
            categories = (String) body;
            showCategory(categories);
            isDataChange = true;
            changeSendStatus();
        }
    }

    /**
     * Known day, week and month categories label both the editable and read-only views.
     */
    private void showCategory(String categories) {
        if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_DAY)) {
            tvType.setText(getString(R.string.chat_meeting_type_day));
            tvTypeShow.setText(getString(R.string.chat_meeting_type_day));
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_WEEK)) {
            tvType.setText(getString(R.string.chat_meeting_type_week));
            tvTypeShow.setText(getString(R.string.chat_meeting_type_week));
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_MONTH)) {
            tvType.setText(getString(R.string.chat_meeting_type_month));
            tvTypeShow.setText(getString(R.string.chat_meeting_type_month));
        } else if (meetingBody == null) {
            tvType.setText("");
        } else {
            rlType.setVisibility(View.GONE);
        }
    }

    /**
     * Renders participants as spans in the read-only field; null entries, entries without an id
     * and an empty or null list are skipped.
     */
    private void showPerson(List<CreateChatReceiverBean> persons) {
        if (persons == null || persons.isEmpty()) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        float textSize = nccePersonShow.getTextSize();
        for (CreateChatReceiverBean item : persons) {
            if (item == null || TextUtils.isEmpty(item.getTmailId())) {
                continue;
            }
            // Shows the nickname when present, otherwise the id.
            String text = !TextUtils.isEmpty(item.getNickName()) ? item.getNickName() : item.getTmailId();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Usable width is the measured width minus horizontal padding and 24 dp; before
            // measurement this is not positive and the name is left unshortened.
            int textWidth = nccePersonShow.getMeasuredWidth() - nccePersonShow.getPaddingLeft() - nccePersonShow.getPaddingRight() - ScreenUtil.dp2px(24);
            TextPaint textPaint = nccePersonShow.getPaint();
            if (textWidth > 0) {
                text = (String) TextUtils.ellipsize(text, textPaint, textWidth, TextUtils.TruncateAt.END);
            }

            int textColor = ThemeConfigUtil.getColor("text_main_color2");
            int bgColor = ThemeConfigUtil.getColor("mail_normalColor");
            // The spanned characters are the participant id, while the span receives the possibly
            // shortened display name plus theme colors and text size.
            SpannableString spannableString = new SpannableString(item.getTmailId());
            ReplaceTextSpan textSpan = new ReplaceTextSpan(bgColor, textColor, text, textSize, new ReplaceTextSpan.onTextSpanClickListener() {
                @Override
                public void onTextSpanClick(View v, String colorTextInfo, String clickText) {
                }
            });
            // Exclusive-exclusive bounds keep text appended next to the span from joining it.
            spannableString.setSpan(textSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        // If every entry was skipped, the field keeps its previous text.
        if (!TextUtils.isEmpty(spannableStringBuilder)) {
            nccePersonShow.setText(spannableStringBuilder);
        }
    }
}
