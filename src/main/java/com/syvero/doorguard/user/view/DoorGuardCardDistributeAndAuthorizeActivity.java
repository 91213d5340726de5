/*
 * Runs one screen in two modes, selected by the entrance type in the launching intent: handing out
 * a door card to a contact, or authorizing a contact for a number of hours. initDataFromFront must
 * run first, because the header title, the visible rows and the button label all depend on
 * entranceType. The user picks a contact, and the result arrives in onActivityResult, which stores
 * the contact's user id. Pressing the operate button calls the presenter to dispatch or authorize,
 * as long as cards remain. The presenter then fills its request through the two setInputData
 * overloads and closes the screen with fragmentFinish.
 */
package com.syvero.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.bean.TNPDoorGuardAuthorizeInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardDispatchCardInput;
import com.syvero.doorguard.user.contract.DoorGuardCardGiveOutAndAuthorizeActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.presenter.DoorGuardCardGiveOutAndAuthorizeActivityPresenter;
import com.welreren.doorguard.user.widget.IWheelDataChangeCallback;
import com.welreren.doorguard.user.widget.TimeWidgetPopupWindow;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

/**
 * 门禁卡发放和授权界面
 */
public class DoorGuardCardDistributeAndAuthorizeActivity extends DgBaseTitleActivity implements View.OnClickListener,
        ViewCallBackListener.OnViewClickListener, DoorGuardCardGiveOutAndAuthorizeActivityContract.View {
    /**
     * Codes passed to onClick(int, View); the submit button uses the literal 3, which is the value
     * of HISTORY.
     */
    public static final int CARD_DISTRIBUTE = 1;
    public static final int CARD_AUTHORIZE = 2;
    public static final int HISTORY = 3;//发放和授权记录

    private TextView cardName;
    private TextView cardType;
    private RelativeLayout rlCardSend;
    private TextView tvSendToContact;
    private LinearLayout llCardAuth;
    private RelativeLayout rlAuthorize;
    private RelativeLayout rlAuthorizeTime;
    private TextView tvAuthContact;
    private TextView tvAuthTime;
    private Button btnSubmit;
    /**
     * Compared against DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE and ENTRANCE_TYPE_CARD_AUTHORIZE.
     * When the extra is missing it defaults to distribute.
     */
    private int entranceType;//入口类型
    private String tacticName;//卡片攻略名
    private String cardTypeName;//卡类型
    private DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter mPresenter;
    private View mView;
    private String customerId;
    private String cardFeedId;
    private TimeWidgetPopupWindow dateCheckListener;
    /**
     * Hours last chosen on the time wheel; the form itself reads the hours back from tvAuthTime's
     * text.
     */
    private int authHours;
    /**
     * Cards left to give out; when it is zero or less, the operate button shows a toast instead of
     * calling the presenter.
     */
    private int restNum;//剩余卡数
    private String lockId; //卡片对应的门锁id

    //选择人后暂存人信息
    private String friendFeedId;
    /**
     * Set only from a picked contact in onActivityResult; while it is null or empty, both
     * setInputData overloads refuse to fill the request.
     */
    private String friendUserId;
    private DgUserInfo targetUserInfo;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);

        // Any other entrance type leaves the header with neither a title nor a right-hand record
        // button.
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            builder.setTitle(getString(R.string.dg_card_give_out));
            builder.setRight("分发记录");

        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            builder.setTitle(getString(R.string.dg_card_authorize));
            builder.setRight("授权记录");

        }
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                DoorGuardCardDistributeAndAuthorizeActivity.this.setResult(RESULT_CANCELED);
                DoorGuardCardDistributeAndAuthorizeActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                viewHistory();
            }

            @Override
            public void onTitleClick(String title) {

            }

        });
        navigationBar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // The "intent."-prefixed keys for restNum and lockId differ in style from the other keys,
        // so callers must use them exactly as written.
        entranceType = intent.getIntExtra("entrance_type", DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE);
        tacticName = intent.getStringExtra("tactic_name");
        cardTypeName = intent.getStringExtra("card_type_name");
        customerId = intent.getStringExtra("customer_id");
        cardFeedId = intent.getStringExtra("card_feed_id");
        restNum = intent.getIntExtra("intent.restNum", 0);
        lockId = intent.getStringExtra("intent.lockId");
    }

    @Override
    public View onCreateContentView() {
        mView = create();
        // Built after create() so the views exist before the presenter can act on them.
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
        // Default authorization period of 8 hours, which is what setInputData sends if the user
        // never opens the time wheel.
        tvAuthTime.setText("8");
        tvAuthTime.setTag(7);

        //发放给谁
        rlCardSend.setOnClickListener(this);
        //授权给谁
        rlAuthorize.setOnClickListener(this);
        //授权时间
        rlAuthorizeTime.setOnClickListener(this);

        //操作按钮
        btnSubmit.setOnClickListener(this);

        dateCheckListener = new TimeWidgetPopupWindow(this);
        return view;
    }

    @Override
    public void setViewType(int type) {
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

    public void setCardTypeName(String name) {
        cardType.setText(name);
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
            onClick(CARD_DISTRIBUTE, v);
        } else if (v == rlAuthorize) {
            onClick(CARD_AUTHORIZE, v);
        } else if (v == btnSubmit) {
            onClick(3, v);
        } else if (v == rlAuthorizeTime) {
            //授权时间选择
            showDatePopWindow(v);
        }
    }

    private void showDatePopWindow(View v) {
        dateCheckListener.handleRegionCheck(v, tvAuthTime, new IWheelDataChangeCallback() {
            @Override
            public void wheelDataChangeCallback(String wheelData) {
                // The wheel value is offset by one, so "0" becomes 1 hour and "23" becomes 24.
                // Only results from 1 to 24 are shown, and a non-numeric wheel value would make
                // Integer.valueOf throw.
                authHours = Integer.valueOf(wheelData) + 1;
                if (authHours > 0 && authHours < 25) {
                    tvAuthTime.setText(String.valueOf(authHours));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so the labels and the mode are applied again
        // after returning from the contact picker or the history screen.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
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
        // The only check is that a contact has been picked. The picked contact's user id is sent,
        // together with lockId.
        String userId = friendUserId;
        if (userId == null || userId.isEmpty()) {
            return false;
        } else {
            input.setUserId(userId);
            input.lockId=lockId;
            return true;
        }
    }

    /**
     * Builds the authorization request: user id, lock id, a period parsed from the displayed
     * hours, and the hour unit. For example, a display of "8" is sent as period "8".
     */
    @Override
    public boolean setInputData(TNPDoorGuardAuthorizeInput input) {
        //对用户信息进行验证
        String userId = friendUserId;
        String time = getAuthorizeTime();

        int period;
        if (userId == null || userId.isEmpty()) {
            return false;
        } else {
            // Safe to parse here because this class only ever sets tvAuthTime to the default "8"
            // or to a number from the wheel between 1 and 24.
            period = Integer.parseInt(time);
            input.setUserId(userId);
            input.lockId=lockId;
            input.setPeriod(String.valueOf(period));
            input.setUnit(String.valueOf(DGConstants.AUTHORIZE_TIME_UNIT_HOUR));
            return true;
        }
    }


    @Override
    public void onClick(int view_define, View view) {
        switch (view_define) {
            // The contact-row codes do nothing here; only the operate-button code acts.
            case CARD_DISTRIBUTE:
                break;
            case CARD_AUTHORIZE:

                break;
            case 3:
                //分发和授权
                if (restNum > 0) {
                    // Any entrance type other than distribute is treated as authorization.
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
        // The history screen gets the same entrance type and customer id, so it shows the matching
        // record type; other entrance types open nothing.
        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
            OpenDoorGuardUserAssist.getInstance().openViewHistory(this,
                    DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE, customerId);
        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
            OpenDoorGuardUserAssist.getInstance().openViewHistory(this,
                    DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE, customerId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the contact-picker result is handled. A cancelled pick, or a result without
            // extras, keeps the previously chosen contact.
            case DgCommonConfig.SELECT_CONTACT:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    DgUserInfo userInfo;
                    if (data.hasExtra(DgCommonConfig.CONTACT_FEED)) {
                        userInfo = (DgUserInfo) data.getSerializableExtra(DgCommonConfig.CONTACT_FEED);
                        MyLog.e("--- selected feed id is " + userInfo.userId);

                        // This id is what both setInputData overloads send as the target user.
                        friendUserId = userInfo.userId;
                        friendFeedId = userInfo.userId;
                        String friendName = userInfo.title;
                        targetUserInfo = userInfo;

                        // The name goes into the row that setViewType made visible for the current
                        // mode.
                        if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_DISTRIBUTE) {
                            setGiveOutContactName(friendName);
                        } else if (entranceType == DGConstants.ENTRANCE_TYPE_CARD_AUTHORIZE) {
                            setAuthorizeContactName(friendName);
                        }
                    } else {
                        ToastUtil.showTextViewPrompt("获取名片信息失败");
                    }
                }
                break;
        }
    }


    @Override
    public void fragmentFinish() {
        // Reports success to the caller, unlike the header back button, which reports
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (DoorGuardCardGiveOutAndAuthorizeActivityContract.Presenter) presenter;
    }

}
