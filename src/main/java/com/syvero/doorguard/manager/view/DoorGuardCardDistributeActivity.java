/*
 * Lets a door-guard administrator fill in and submit a card issue or application for one person.
 * initDataFromFront reads the community, customer, attendance flag and entrance type from the
 * Intent, then asks the presenter either for card types alone (entrance type 1) or for the card
 * detail (types 2 and 3), whose reply in updateCardInfo fills the form and then requests card
 * types. The presenter drives the card-type and card pickers and calls onCardTypeSelected and
 * onCardSelected, which store the choices as view tags. checkSend validates the form before
 * sendCard, and getSendInput rebuilds the request from those fields and tags.
 */
package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.syvero.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.syvero.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.syvero.doorguard.manager.presenter.DoorGuardCardDistributePresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.manager.view.DoorGuardApplyPayWayDialog;

public class DoorGuardCardDistributeActivity extends DgBaseTitleActivity implements DoorGuardCardDistributeActivityContract.View {
    /**
     * Request codes stored in requestCode when a picker row is tapped; the presenter can read them
     * through getRequestCode to tell the two pickers apart.
     */
    public static final int REQUESETCODE_CARD_TYPE = 100;
    public static final int REQUESETCODE_CARD = 200;
    EditText et_card_apply_community_address;
    EditText et_card_apply_user_name;
    EditText et_card_apply_user_phone;
    EditText et_card_apply_num;
    TextView tv_send_card_in_date;
    EditText et_send_card_count;
    TextView tv_send_card_fee;
    ShapeImageView siv_card_apply_feed_avatar;
    TextView tv_card_apply_feed_title;
    TextView tv_card_apply_feed_subtitle;
    Button btn_card_send_submit;
    View ll_card_send_card_type;
    TextView tv_card_send_card_type_name;
    View ll_card_send_choose_card;
    TextView tv_card_send_choose_card_name;
    View rl_card_apply_feed_info;
    View ll_send_card_attendance;
    EditText et_send_card_attendance_id;
    View line_between_att_count;


    View view;
    /**
     * Row holding the application card count, shown only on entrance type 0.
     */
    View ll_card_apply_num = null;

    String adminFeedId;
    private String customerId;
    String mAttendance;
    String attendanceId = null;
    /**
     * Card count last parsed from the count field, starting at 1; checkPrice multiplies it by
     * price, and an unparsable entry leaves the previous value in place.
     */
    int cardNum = 1;
    /**
     * Entrance type read from the Intent, which overwrites this default of 2. It picks the title,
     * the submit label, whether card detail or only card types are loaded, and which count field
     * is submitted.
     */
    private int pageType = 2;
    TNPBeaconAdminApplicationDetailResult mData;
    /**
     * Price per card from the selected card type; zero or below makes checkPrice show the free
     * label.
     */
    int price;
    private String priceUnit;
    private String[] submitTitle;
    private String mFeedId;
    private String mUserId;

    private String communityId;
    private String communityName;

    /**
     * Stays -1 until one of the two picker rows is tapped.
     */
    private int requestCode = -1;

    private int pay_mode = 1;

    /**
     * Card type taken from the card detail in updateCardInfo and handed to the presenter through
     * getCardType.
     */
    private int currentCardType = 0;

    private DoorGuardCardDistributeActivityContract.Presenter mPresenter;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle("");
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // Leaving through the back button reports RESULT_CANCELED to the caller.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        view = getLayoutInflater().inflate(R.layout.activity_door_guard_card_distribute, null);
        // Entrance type 1 gets the distribute title, and every other value gets the apply title.
        if (pageType == 1) {
            getHeader().refreshTitle(getResources().getString(R.string.dg_card_apply_detail_title_distribute));
        } else {
            getHeader().refreshTitle(getResources().getString(R.string.dg_card_apply_detail_title_apply));
        }
        return view;
    }

    @Override
    public void initDataFromFront() {
        // mPresenter is assigned only through setPresenter, and the calls below use it, so it must
        // be set by the time this statement returns.
        new DoorGuardCardDistributePresenter(this);

        mData = new TNPBeaconAdminApplicationDetailResult();
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        communityName = intent.getStringExtra("community_name");
        customerId = intent.getStringExtra("customer_id");
        mAttendance = intent.getStringExtra("administrator_is_attendance");
        adminFeedId = intent.getStringExtra("administrator_feed_id");

        submitTitle = getResources().getStringArray(R.array.dg_card_distribute_action);
        priceUnit = getResources().getString(R.string.dg_card_apply_detail_unit);
        // A missing "entrance_type" extra gives 0, the application form with its own count row.
        pageType = intent.getIntExtra("entrance_type", 0);

        if (pageType == 1) {
            String bean = intent.getStringExtra("bean");
            if (!TextUtils.isEmpty(bean)) {
                // Only entrance type 1 carries a JSON "bean" of user info; its title and phone
                // later prefill the name and phone fields in initUIwithData.
                DgUserInfo userInfo = DgApi.Api.gson.fromJson(intent.getStringExtra("bean"),DgUserInfo.class);
                mUserId = userInfo.userId;
                mData.setTitle(userInfo.title);
                mData.setSubtitle(userInfo.subtitle);
                mData.setUserId(userInfo.userId);
                mData.setPhone(userInfo.phone);
            }
        }

        // Types 2 and 3 fetch the card detail first, and updateCardInfo asks for card types
        // afterwards; type 0 starts neither request here.
        if (pageType == 1) {
            mPresenter.getCardTypeInfo();
        } else if (pageType == 2
                || pageType == 3) {
            mPresenter.getCardDetailInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count field doubles as a marker that the views are bound, so returning to the
        // activity does not look them up or attach listeners again.
        if (et_send_card_count == null) {
            initUIwithData();
        }
    }

    @Override
    public void initUIwithData() {
        rl_card_apply_feed_info = view.findViewById(R.id.rl_top_info_layout);
        siv_card_apply_feed_avatar = (ShapeImageView) view.findViewById(R.id.siv_top_info_avatar);
        tv_card_apply_feed_title = (TextView) view.findViewById(R.id.tv_top_info_title);
        tv_card_apply_feed_subtitle = (TextView) view.findViewById(R.id.tv_top_info_subtitle);

        //申请人信息
        et_card_apply_user_name = (EditText) view.findViewById(R.id.et_card_apply_user_name);
        et_card_apply_user_phone = (EditText) view.findViewById(R.id.et_card_apply_user_phone);

        ll_card_apply_num = view.findViewById(R.id.ll_card_apply_num);
        et_card_apply_num = (EditText) view.findViewById(R.id.et_card_apply_num);

        //发卡审批信息
        ll_card_send_card_type = view.findViewById(R.id.ll_card_send_card_type);
        tv_card_send_card_type_name = (TextView) view.findViewById(R.id.tv_card_send_card_type_name);

        ll_card_send_choose_card = view.findViewById(R.id.ll_card_send_choose_card);
        tv_card_send_choose_card_name = (TextView) view.findViewById(R.id.tv_card_send_choose_card_name);

        tv_send_card_in_date = (TextView) view.findViewById(R.id.tv_send_card_in_date);

        ll_send_card_attendance = view.findViewById(R.id.ll_send_card_attendance);
        et_send_card_attendance_id = (EditText) view.findViewById(R.id.et_send_card_attendance_id);
        line_between_att_count = view.findViewById(R.id.line_between_att_count);
        et_send_card_count = (EditText) view.findViewById(R.id.et_send_card_count);
        // Starts the issue count at the default string resource; the watcher below is attached
        // afterwards, so this text does not update cardNum.
        et_send_card_count.setText(R.string.dg_card_apply_detail_tactics_num_default);

        tv_send_card_fee = (TextView) view.findViewById(R.id.tv_send_card_fee);

        //发卡按钮
        btn_card_send_submit = (Button) view.findViewById(R.id.btn_card_send_submit);
        // The entrance type indexes the action label array, so the array needs an entry for every
        // entrance type in use.
        btn_card_send_submit.setText(submitTitle[pageType]);


        btn_card_send_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSend();
            }
        });

        ll_card_send_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember which picker is open before the presenter starts it, so the result can
                // be matched when it comes back.
                requestCode = REQUESETCODE_CARD_TYPE;
                mPresenter.selectCardType();
            }
        });

        ll_card_send_choose_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = REQUESETCODE_CARD;
                mPresenter.selectCard();
            }
        });

        et_send_card_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes the fee live. An empty or non-numeric entry throws, is
                // caught and logged, and keeps the old count and fee.
                String strNum = s.toString();
                try {
                    cardNum = Integer.parseInt(strNum);
                    checkPrice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (pageType == 1) {
        	et_card_apply_user_name.setText(mData.getTitle());
        	et_card_apply_user_phone.setText(mData.getPhone());
        }

        // Entrance type 0 shows a separate application count row, defaulted like the issue count.
        if (pageType == 0) {
            ll_card_apply_num.setVisibility(View.VISIBLE);
            et_card_apply_num.setText(R.string.dg_card_apply_detail_tactics_num_default);
            rl_card_apply_feed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Moves focus to the root view so the name field does not hold focus when the form opens.
        noAutoFocus(et_card_apply_user_name);
    }

    /**
     * Making the root view focusable in touch mode lets requestFocus take focus away from the edit
     * fields.
     */
    private void noAutoFocus(EditText etView) {
        etView.setFocusableInTouchMode(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void setPresenter(DoorGuardCardDistributeActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getFeedId() {
        return mFeedId;
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    @Override
    public int getCardType() {
        return currentCardType;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public TNPBeaconAdminCardSendInput getSendInput() {
        // These tags are set only in onCardTypeSelected and onCardSelected, so this method relies
        // on both choices having been made, which checkSend checks through the label texts before
        // sendCard.
        int cardType = (int) tv_card_send_card_type_name.getTag();
        String tacticId = (String) tv_card_send_choose_card_name.getTag();
        // Entrance type 0 submits the application count; every other type submits the issue count
        // field.
        int cardCount = Integer.parseInt((pageType == 0 ? et_card_apply_num : et_send_card_count).getText().toString());

        // The validity label's tag holds the whole selected card type, which supplies both period
        // and unit.
        TNPDoorGuardCardholderOutput cardholderListItemResult = (TNPDoorGuardCardholderOutput) tv_send_card_in_date.getTag();
        int period = Integer.parseInt(cardholderListItemResult.getPeriod());

        String name = et_card_apply_user_name.getText().toString();
        String phone = et_card_apply_user_phone.getText().toString();
        String attendNo = et_send_card_attendance_id.getText().toString();

        TNPBeaconAdminCardSendInput input = new TNPBeaconAdminCardSendInput();
        input.setFeedId(adminFeedId);
        // A customer id is sent only on entrance type 2, and only when one was passed in.
        if (!TextUtils.isEmpty(customerId) && pageType == 2) {
            input.setCustomerId(customerId);
        }
        input.setCardType(cardType);
        input.setTacticId(tacticId);
        input.setCommunityId(communityId);
        input.setCardCount(cardCount);
        input.setPeriod(period);
        input.setUnit(cardholderListItemResult.getUnit());
        input.setName(name);
        input.setPhone(phone);
        input.setTargetFeedId(mFeedId);
        input.setTargetUserId(mUserId);
        // The attendance number is sent only when the selected card allows attendance, which is
        // when onCardSelected made this row visible.
        if (ll_send_card_attendance.getVisibility() == View.VISIBLE) {
            input.setAttendNo(attendNo);
        }
        input.setPayed(pay_mode);
        MyLog.e(input);
        return input;
    }

    @Override
    public void updateFeedInfo(String feedInfo) {
        MyLog.e("请求完名片信息：" + "result=" + new Gson().toJson(feedInfo));
    }

    @Override
    public void updateCardInfo(TNPBeaconAdminApplicationDetailResult cardDetailInfo) {
        MyLog.e("请求完customerid对应的卡信息：" + "customerId=" + customerId + ",cardDetail="
                + new Gson().toJson(cardDetailInfo));
        // Card type, feed id and user id are kept for later getters and getSendInput. The form
        // fields are filled from the same reply.
        currentCardType = cardDetailInfo.getCardType();
        mFeedId = cardDetailInfo.getFeedId();
        mUserId = cardDetailInfo.getUserId();
        MyLog.e("feedId=" + mFeedId + ",cartType=" + getCardType());
        et_card_apply_user_name.setText(cardDetailInfo.getTitle());
        et_card_apply_user_phone.setText(cardDetailInfo.getPhone());
        et_send_card_count.setText(cardDetailInfo.getCardCount() + "");
        // this view is never looked up in the layout
        if (et_card_apply_community_address != null) {
            et_card_apply_community_address.setText(cardDetailInfo.getAddress());
        }

        tv_card_apply_feed_title.setText(cardDetailInfo.getTitle());
        // If the title, subtitle or avatar id is missing, the feed is looked up from the local
        // provider first and fetched through the presenter only when no local copy exists;
        // otherwise the header is drawn straight from the detail.
        if (TextUtils.isEmpty(cardDetailInfo.getTitle())
                || TextUtils.isEmpty(cardDetailInfo.getSubtitle())
                || TextUtils.isEmpty(cardDetailInfo.getAvatarId())) {

            String tnpFeed = DGCommonProvider.getFeedById(cardDetailInfo.getFeedId());
            if (tnpFeed != null) {
                updateFeedInfo(tnpFeed);
            } else {
                mPresenter.getFeedInfo();
            }

        } else {
            tv_card_apply_feed_title.setText(cardDetailInfo.getTitle());
            tv_card_apply_feed_subtitle.setText(cardDetailInfo.getSubtitle());
            DGCommonProvider.showAvatar(cardDetailInfo.getFeedId(), null,
                    cardDetailInfo.getAvatarId(), true, siv_card_apply_feed_avatar);
        }
        // Card types are requested only after the detail arrives, so the detail always fills the
        // form before the type picker data loads.
        mPresenter.getCardTypeInfo();
    }

    @Override
    public void onCardTypeSelected(TNPDoorGuardCardholderOutput selectCardType) {
        tv_card_send_card_type_name.setText(selectCardType.getTitle());
        // The type code is kept as the tag because the label shows only the title; getSendInput
        // casts it back to int.
        tv_card_send_card_type_name.setTag(selectCardType.getCode());
        price = selectCardType.getPrice();
        checkPrice();
        // The period and the unit text from DataUtil are joined, so a period of 12 becomes "12"
        // followed by whatever unit text getUnit returns.
        String date = selectCardType.getPeriod() + DataUtil.getUnit(selectCardType.getUnit());
        tv_send_card_in_date.setText(date);
        tv_send_card_in_date.setTag(selectCardType);
    }

    @Override
    public void onCardSelected(TNPDoorGuardTacticsOutput selectCard) {
        if (selectCard != null) {
            tv_card_send_choose_card_name.setText(selectCard.getName());
            tv_card_send_choose_card_name.setTag(selectCard.getTacticId());
            // The attendance row appears only when the administrator flag is not "0" and the
            // card's canAttend is non-zero. Any other combination hides it, which also leaves the
            // attendance number out of the request.
            if (!mAttendance.equals("0") && selectCard.getCanAttend() != 0) {
                ll_send_card_attendance.setVisibility(View.VISIBLE);
                line_between_att_count.setVisibility(View.VISIBLE);
            } else {
                ll_send_card_attendance.setVisibility(View.GONE);
                line_between_att_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: price 30 and cardNum 3 show "90" followed by the unit string; a price of 0 shows
     * the free text whatever the count.
     */
    private void checkPrice() {
        if (price <= 0) {
            tv_send_card_fee.setText(R.string.dg_card_apply_detail_free);
        } else {
            String allFee = (price * cardNum) + priceUnit;
            tv_send_card_fee.setText(allFee);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results go straight to the presenter, which can use getRequestCode to learn which
        // picker returned.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private DoorGuardApplyPayWayDialog payWayDialog;

    /**
     * Checks run in form order and stop at the first failure with its own prompt: name, phone
     * present, phone format, application count (type 0), card type, card, attendance number, then
     * card count.
     */
    private void checkSend() {
        if (TextUtils.isEmpty(et_card_apply_user_name.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_name_alert);
            return;
        }
        if (TextUtils.isEmpty(et_card_apply_user_phone.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_alert);
            return;
        }
        String phone = et_card_apply_user_phone.getText().toString();
        if (!DataUtil.checkCellphone(phone)) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_error);
            return;
        }

        // Only entrance type 0 shows the application count row, so only then is it required.
        if (pageType == 0
                && TextUtils.isEmpty(et_card_apply_num.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
            return;
        }
        if (TextUtils.isEmpty(tv_card_send_card_type_name.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_type_alert);
            return;
        }
        if (TextUtils.isEmpty(tv_card_send_choose_card_name.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_alert);
            return;
        }

        // The attendance number is checked only when its row is visible. It is trimmed first and
        // must then be 1 to 8 characters.
        if (ll_send_card_attendance.getVisibility() == View.VISIBLE) {
            attendanceId = et_send_card_attendance_id.getText().toString().trim();
            if (TextUtils.isEmpty(attendanceId)) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_attend_num_input);
                return;
            }
            int len = attendanceId.length();
            if (len == 0 || attendanceId.length() > 8) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_attend_num_alert);
                return;
            }
        }

        // Presence is checked on the issue count field for every entrance type, while the range
        // check below reads the application count on type 0.
        if (TextUtils.isEmpty(et_send_card_count.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
        } else {
            try {
                // Example: with resource bounds 1 and 10, an entry of 12 shows the max prompt
                // formatted with 10, and a non-numeric entry lands in the catch with the count
                // error prompt.
                cardNum = Integer.parseInt((pageType == 0 ? et_card_apply_num : et_send_card_count).getText().toString());
                int applyCardNumMin = getResources().getInteger(R.integer.apply_card_num_min);
                int applyCardNumMax = getResources().getInteger(R.integer.apply_card_num_max);
                if (cardNum < applyCardNumMin) {
                    ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_min_alert), applyCardNumMin));
                    return;
                } else if (cardNum > applyCardNumMax) {
                    ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_max_alert), applyCardNumMax));
                    return;
                }
                checkPrice();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_error);
                return;
            }

            // Reached only after every check passes; the presenter then builds the request through
            // getSendInput.
            mPresenter.sendCard();
        }
    }
}
