/*
 * Shows a door card and either distributes it to a contact or authorizes a contact for a number of
 * hours, depending on the entrance_type intent extra. initDataFromFront reads the card details and
 * mode. onCreateContentView builds the views and the presenter, and each onStart writes the labels
 * and shows the section for the mode. Tapping a contact row opens the contact picker, and
 * onActivityResult stores the chosen user. Submit, when cards remain, calls the presenter's
 * dispatchCard or authorizeCard, and the setInputData overloads fill in the request.
 * fragmentFinish returns RESULT_OK, and the header's right button opens the history for the mode.
 */
package com.welreren.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;
import com.welreren.doorguard.user.contract.DoorGuardCardGiveOutAndAuthorizeActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.presenter.DoorGuardCardGiveOutAndAuthorizeActivityPresenter;
import com.welreren.doorguard.user.widget.IWheelDataChangeCallback;
import com.welreren.doorguard.user.widget.TimeWidgetPopupWindow;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardCardDistributeAndAuthorizeActivity
        extends DgBaseTitleActivity
        implements View.OnClickListener, ViewCallBackListener.OnViewClickListener
        , DoorGuardCardGiveOutAndAuthorizeActivityContract.View {
    /**
     * Codes passed to onClick(int, View) to tell the clicked element apart; the submit button is
     * routed there with the literal 3.
     */
    public static final int CARD_DISTRIBUTE = 1;
    public static final int CARD_AUTHORIZE = 2;
    public static final int HISTORY = 3;
    /**
     * Either ENTRANCE_TYPE_CARD_DISTRIBUTE or ENTRANCE_TYPE_CARD_AUTHORIZE; it decides the title,
     * visible section, button text, submit call and history.
     */
    private int entranceType;
    private View mView;
    private TextView cardName;
    private TextView cardType;
    private RelativeLayout rlCardSend;
    private TextView tvSendToContact;
    private LinearLayout llCardAuth;
    private RelativeLayout rlAuthorize;
    private TextView tvAuthContact;
    private RelativeLayout rlAuthorizeTime;
    private TextView tvAuthTime;
    private Button btnSubmit;

    private String customerId;
    private String cardFeedId;
    private String friendUserId;
    private String friendFeedId;
    /**
     * Set only by a contact-picker result; while it is null, both setInputData overloads return
     * false.
     */
    private DgUserInfo targetUserInfo;
    /**
     * Defaults to 0 when the extra is missing, so submitting then shows the shortage toast instead
     * of calling the presenter.
     */
    private int restNum;
    private String tacticName;
    private String cardTypeName;
    private DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter mPresenter;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        // Relies on entranceType having been set by initDataFromFront; any other value leaves the
        // title and right label unset.
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            builder.setTitle(getString(R.string.dg_card_give_out));
            builder.setRight("分发记录");
        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            builder.setTitle(getString(R.string.dg_card_authorize));
            builder.setRight("授权记录");
        }

        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                viewHistory();
            }

            @Override
            public void onTitleClick(String s) {

            }

            @Override
            public void onBackClick() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        navigationBar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // Distribution is the default mode when the extra is absent.
        entranceType = intent.getIntExtra("entrance_type", DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE);
        tacticName = intent.getStringExtra("tactic_name");
        cardTypeName = intent.getStringExtra("card_type_name");
        customerId = intent.getStringExtra("customer_id");
        cardFeedId = intent.getStringExtra("card_feed_id");
        restNum = intent.getIntExtra("intent.restNum", 0);
    }

    @Override
    public View onCreateContentView() {
        mView = create();
        // The view tree is built first, then the presenter is constructed with the application
        // context and this activity as its view.
        mPresenter = new DoorGuardCardGiveOutAndAuthorizeActivityPresenter(getApplicationContext(), this);
        return mView;
    }

    public View create() {
        View view = View.inflate(getApplicationContext(), R.layout.door_guard_card_authorize, null);
        cardName = (TextView) view.findViewById(R.id.tv_card_name);
        cardType = (TextView) view.findViewById(R.id.tv_card_type);
        rlCardSend = (RelativeLayout) view.findViewById(R.id.rl_card_send);
        tvSendToContact = (TextView) view.findViewById(R.id.tv_give_out_contact);
        llCardAuth = (LinearLayout) view.findViewById(R.id.ll_card_auth);
        rlAuthorize = (RelativeLayout) view.findViewById(R.id.rl_authorize);
        rlAuthorizeTime = (RelativeLayout) view.findViewById(R.id.rl_authorize_time);
        tvAuthContact = (TextView) view.findViewById(R.id.tv_authorize_contact);
        tvAuthTime = (TextView) view.findViewById(R.id.et_authorize_time);
        btnSubmit = (Button) view.findViewById(R.id.btn_operate);

        // Starts at 8 hours; the tag 7 is one less, matching the +1 that showDatePopWindow adds to
        // wheel values.
        tvAuthTime.setText("8");
        tvAuthTime.setTag(7);

        rlCardSend.setOnClickListener(this);
        rlAuthorize.setOnClickListener(this);
        rlAuthorizeTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Created once per view build and reused for every tap on the time row.
        dateCheckListener = new TimeWidgetPopupWindow(this);
        return view;
    }

    @Override
    public void setViewType(int type) {
        // Distribution shows only the send-to row; authorization hides it and shows the
        // contact-and-time block.
        if (type == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            rlCardSend.setVisibility(View.VISIBLE);
            llCardAuth.setVisibility(View.GONE);
        } else if (type == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            rlCardSend.setVisibility(View.GONE);
            llCardAuth.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setBtnOperateType(int type) {
        if (type == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            btnSubmit.setText("分发");
        } else if (type == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            btnSubmit.setText("授权");
        }
    }

    public String getAuthorizeTime() {
        return tvAuthTime.getText().toString();
    }

    public void setTacticName(String name) {
        cardName.setText(name);
    }

    public void setCardTypeName(String typeName) {
        cardType.setText(typeName);
    }

    public void setGiveOutContactName(String name) {
        tvSendToContact.setText(name);
    }

    public void setAuthorizeContactName(String name) {
        tvAuthContact.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v == rlCardSend) {
            // Both contact rows open the same contact picker; the mode decides later which label
            // shows the chosen name.
            onClick(CARD_DISTRIBUTE, v);
        } else if (v == rlAuthorize) {
            onClick(CARD_AUTHORIZE, v);
        } else if (v == btnSubmit) {
            // 3 is the submit case in onClick(int, View).
            onClick(3, v);
        } else if (v == rlAuthorizeTime) {
            showDatePopWindow(v);
        }
    }


    private TimeWidgetPopupWindow dateCheckListener;
    private int authHours;

    private void showDatePopWindow(View parentView) {
        dateCheckListener.handleRegionCheck(parentView, tvAuthTime, new IWheelDataChangeCallback() {
            @Override
            public void wheelDataChangeCallback(String wheelData) {
                // The wheel value is offset by one: "7" gives 8 hours and "23" gives 24. A result
                // outside 1 to 24, such as 25 from "24", leaves the label unchanged, although
                // authHours still holds it.
                authHours = Integer.valueOf(wheelData)+1;
                if (authHours > 0 && authHours < 25) {
                    tvAuthTime.setText(authHours + "");
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the labels, section visibility and button
        // text are reapplied each time.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // When an extra is missing, the label keeps its layout default.
        if (tacticName != null) {
            setTacticName(tacticName);
        }
        if (cardTypeName != null) {
            setCardTypeName(cardTypeName);
        }
        setViewType(entranceType);
        setBtnOperateType(entranceType);
    }

    @Override
    public boolean setInputData(TNPDoorGuardDispatchCardInput input) {
        String userId = DgCommonConfig.getUserId();
        boolean isSuccess = false;
        // Every field is required; if any is missing, it returns false without touching input.
        if (targetUserInfo == null || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(friendFeedId)
                || TextUtils.isEmpty(customerId)
                || TextUtils.isEmpty(friendUserId)) {
            return isSuccess;
        }
        isSuccess = true;
        input.setUserId(userId);
        input.setCustomerId(customerId);
        input.setTargetFeedId(friendFeedId);
        input.setTargetUserId(friendUserId);
        input.title = targetUserInfo.title;
        input.subtitle = targetUserInfo.subtitle;
        input.telephone = targetUserInfo.phone;

        return isSuccess;
    }

    @Override
    public boolean setInputData(TNPDoorGuardAuthorizeInput input) {
        String userId = DgCommonConfig.getUserId();
        // The period comes from the label text, which the code sets only to whole numbers, so the
        // parse below receives digits.
        String time = getAuthorizeTime();
        boolean isSuccess = false;
        if (targetUserInfo == null || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(friendFeedId)
                || TextUtils.isEmpty(customerId)
                || TextUtils.isEmpty(time)
                || TextUtils.isEmpty(friendUserId)) {
            return isSuccess;
        }
        isSuccess = true;
        int period = Integer.parseInt(time);
        input.setUserId(userId);
        input.setCustomerId(customerId);
        input.setTargetFeedId(friendFeedId);
        input.setTargetUserId(friendUserId);
        // Sent as a string next to the hour unit, so the default label of "8" becomes period "8"
        // in hours.
        input.setPeriod(String.valueOf(period));
        input.title = targetUserInfo.title;
        input.subtitle = targetUserInfo.subtitle;
        input.telephone = targetUserInfo.phone;
        input.setUnit(String.valueOf(DGConstants.AUTHORIZE_TIME_UNIT_HOUR));

        return isSuccess;
    }

    @Override
    public void onClick(int view_define, View view) {
        switch (view_define) {
            case CARD_DISTRIBUTE:
            case CARD_AUTHORIZE:
                // getContext returns this activity, so the cast holds and the picker result comes
                // back to onActivityResult.
                OpenDoorGuardUserAssist.getInstance().
                        openSelectContact((Activity) getContext(), cardFeedId);
                break;
            case 3:
                // restNum is the count read from the intent at start; it is not changed on this
                // screen.
                if (restNum > 0) {
                    if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
                        mPresenter.dispatchCard();
                    } else {
                        mPresenter.authorizeCard();
                    }
                } else {
                    ToastUtil.showTextViewPrompt("您的卡数量不足");
                }
                break;
        }
    }

    @Override
    public void viewHistory() {
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            OpenDoorGuardUserAssist.getInstance().openViewHistory(this, DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE, customerId);
        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            OpenDoorGuardUserAssist.getInstance().openViewHistory(this, DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE, customerId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful contact-selection results that carry extras; a missing contact
        // extra shows a failure toast.
        if (requestCode == DgCommonConfig.SELECT_CONTACT && resultCode == Activity.RESULT_OK
                && data != null && data.getExtras() != null) {

            if (data.hasExtra(DgCommonConfig.CONTACT_FEED)) {
                DgUserInfo targetUser = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);
                MyLog.e("---" + " selected feed id is " + targetUser.userId);
                friendUserId = targetUser.userId;
                // Both the target user id and the target feed id come from the contact's userId.
                friendFeedId = targetUser.userId;
                String friendName = targetUser.title;
                targetUserInfo = targetUser;
                // The chosen name goes to the label of the section visible in the current mode.
                if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
                    setGiveOutContactName(friendName);
                } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
                    setAuthorizeContactName(friendName);
                }
            } else {
                ToastUtil.showTextViewPrompt("获取名片信息失败");
            }

        }
    }

    @Override
    public void fragmentFinish() {
        // Closes the screen with RESULT_OK so the caller can tell the operation completed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(Object presenter) {
        // Replaces the presenter assigned in onCreateContentView with whatever the presenter
        // registers through this call.
        this.mPresenter = (DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter) presenter;
    }

    @Override
    public Context getContext(){
        return DoorGuardCardDistributeAndAuthorizeActivity.this;
    }

}
