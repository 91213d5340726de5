/*
 * Collects a card recipient's name, phone, card type, access tactic, count and optional attendance
 * number, then asks the presenter to issue the card or apply for it. initDataFromFront reads the
 * intent extras and, depending on pageType, loads either the card types or an existing card's
 * detail; initUIwithData then binds the views. Each picker row sets requestCode and calls the
 * presenter, and the presenter's choices come back through onCardTypeSelected and onCardSelected.
 * Those two methods store the chosen objects as view tags, and getSendInput reads the tags back.
 * checkSend validates the form in a fixed order and calls sendCard only when every check passes.
 */
package com.welreren.doorguard.manager.view;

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
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.welreren.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.welreren.doorguard.manager.presenter.DoorGuardCardDistributePresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

/**
 * 门禁卡管理，发放门禁卡和手工申请门禁卡共用此类
 */
public class DoorGuardCardDistributeActivity extends DgBaseTitleActivity implements DoorGuardCardDistributeActivityContract.View {
    /**
     * Request codes. One of them is stored in requestCode before the matching picker opens and is
     * exposed through getRequestCode.
     */
    public static final int REQUESETCODE_CARD_TYPE = 100;
    public static final int REQUESETCODE_CARD = 200;
    Button btn_card_send_submit;

    private DoorGuardCardDistributeActivityContract.Presenter mPresenter;
    private String[] submitTitle;
    private String customerId;
    private String mFeedId;
    private String communityId;
    private String priceUnit;
    /**
     * Filled by checkSend with the trimmed attendance field.
     */
    String attendanceId = null;
    private String mUserId;
    private String communityName;
    /**
     * Card count used for the fee. It starts at 1 and is updated on each numeric edit of the count
     * field and again in checkSend.
     */
    int cardNum = 1;

    //视图控件
    View rl_card_apply_feed_info, ll_card_send_card_type, ll_card_send_choose_card, ll_send_card_attendance, line_between_att_count,
            ll_card_apply_num = null;
    EditText et_card_apply_user_name, et_card_apply_user_phone, et_card_apply_community_address, et_card_apply_num, et_send_card_attendance_id, et_send_card_count;
    TextView tv_card_apply_feed_title, tv_card_apply_feed_subtitle, tv_card_send_card_type_name, tv_card_send_choose_card_name, tv_send_card_in_date, tv_send_card_fee;
    ShapeImageView siv_card_apply_feed_avatar;

    /**
     * 请求类型：
     * 0-申请 1-发放 2-从详情的再次申请 3-从详情的发放
     */
    private int pageType = 2;
    /**
     * Stays -1 until a picker row is clicked.
     */
    private int requestCode = -1;
    /**
     * 支付方式
     */
    private int pay_mode = 1;
    String adminFeedId;
    TNPBeaconAdminApplicationDetailResult mData;
    /**
     * Attendance flag from the intent. "0" keeps the attendance row hidden in onCardSelected.
     */
    String mAttendance;
    private DoorGuardApplyPayWayDialog payWayDialog;
    /**
     * Per-card price of the selected card type. A value of 0 or less is shown as free.
     */
    int price;
    /**
     * Card type from the loaded card detail, exposed through getCardType.
     */
    private int currentCardType = 0;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle("");
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The caller receives RESULT_CANCELED before the page closes.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        navigationBar.init(builder);
    }

    View view;

    @Override
    public View onCreateContentView() {
        view = getLayoutInflater().inflate(R.layout.activity_door_guard_card_distribute, null);

        // Only pageType 1 gets the distribute title; every other value gets the apply title.
        if (pageType == 1) {
            getHeader().refreshTitle(getResources().getString(R.string.dg_card_apply_detail_title_distribute));
        } else {
            getHeader().refreshTitle(getResources().getString(R.string.dg_card_apply_detail_title_apply));
        }

        return view;
    }

    @Override
    public void initDataFromFront() {
        // mPresenter is assigned only in setPresenter. The presenter built here must therefore
        // call it before the getCardTypeInfo or getCardDetailInfo call below.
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
        // pageType falls back to 0 (apply) when "entrance_type" is absent.
        pageType = intent.getIntExtra("entrance_type", 0);
        // For a distribute page with a "bean" JSON extra, the recipient's title, subtitle, user id
        // and phone are copied into mData. initUIwithData later puts mData's title and phone into
        // the form.
        if (pageType == 1 && !TextUtils.isEmpty(intent.getStringExtra("bean"))) {
            DgUserInfo bean = DgApi.Api.gson.fromJson(intent.getStringExtra("bean"), DgUserInfo.class);
            mUserId = bean.userId;
            mData.setTitle(bean.title);
            mData.setSubtitle(bean.subtitle);
            mData.setUserId(bean.userId);
            mData.setPhone(bean.phone);
        }
        // pageType 1 loads card types at once. Types 2 and 3 load the card detail first, and
        // updateCardInfo then loads the card types. pageType 0 loads neither here.
        if (pageType == 1) {
            mPresenter.getCardTypeInfo();
        } else if (pageType == 2 ||
                pageType == 3) {
            mPresenter.getCardDetailInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on the first onStart only, so a return from a picker keeps what was entered.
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
        et_card_apply_user_name = (EditText) view.findViewById(R.id.et_card_apply_user_name);
        et_card_apply_user_phone = (EditText) view.findViewById(R.id.et_card_apply_user_phone);
        ll_card_apply_num = view.findViewById(R.id.ll_card_apply_num);
        et_card_apply_num = (EditText) view.findViewById(R.id.et_card_apply_num);
        ll_card_send_card_type = view.findViewById(R.id.ll_card_send_card_type);
        tv_card_send_card_type_name = (TextView) view.findViewById(R.id.tv_card_send_card_type_name);
        ll_card_send_choose_card = view.findViewById(R.id.ll_card_send_choose_card);
        tv_card_send_choose_card_name = (TextView) view.findViewById(R.id.tv_card_send_choose_card_name);
        tv_send_card_in_date = (TextView) view.findViewById(R.id.tv_send_card_in_date);
        ll_send_card_attendance = view.findViewById(R.id.ll_send_card_attendance);
        et_send_card_attendance_id = (EditText) view.findViewById(R.id.et_send_card_attendance_id);
        line_between_att_count = view.findViewById(R.id.line_between_att_count);
        et_send_card_count = (EditText) view.findViewById(R.id.et_send_card_count);
        et_send_card_count.setText(R.string.dg_card_apply_detail_tactics_num_default);
        tv_send_card_fee = (TextView) view.findViewById(R.id.tv_send_card_fee);
        btn_card_send_submit = (Button) view.findViewById(R.id.btn_card_send_submit);
        // submitTitle is indexed by pageType, so the string array needs one entry for each page
        // type from 0 to 3.
        btn_card_send_submit.setText(submitTitle[pageType]);
        btn_card_send_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSend();
            }
        });
        ll_card_send_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode = REQUESETCODE_CARD_TYPE;
                mPresenter.selectCardType();
            }
        });
        ll_card_send_choose_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // An empty or non-numeric value makes parseInt throw. The exception is only
                // printed, so cardNum and the fee keep their last values; clearing the field, for
                // example, leaves the previous fee on screen.
                String strNum = s.toString();
                try {
                    cardNum = Integer.parseInt(strNum);
                    checkPrice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //发放时，默认将接收人的信息填上
        if (pageType == 1) {
            et_card_apply_user_name.setText(mData.getTitle());
            et_card_apply_user_phone.setText(mData.getPhone());
        }
        // Only apply mode shows the separate apply-count field. For pageType 0, getSendInput and
        // checkSend read the count from et_card_apply_num instead of et_send_card_count.
        if (pageType == 0) {
            ll_card_apply_num.setVisibility(View.VISIBLE);
            et_card_apply_num.setText(R.string.dg_card_apply_detail_tactics_num_default);
            rl_card_apply_feed_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        //取消页面的默认自动获取焦点的责任
        noAutoFocus(et_card_apply_user_name);
    }

    /**
     * Focus moves to the root content view, which keeps the passed field from taking focus when
     * the page opens.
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
        // These tags are set only in onCardTypeSelected and onCardSelected, each together with its
        // text. A card type and a tactic must therefore be chosen first; otherwise the null tag
        // fails the int unboxing here.
        int cardType = (Integer) tv_card_send_card_type_name.getTag();
        String tacticId = (String) tv_card_send_choose_card_name.getTag();
        // The count comes from the apply-count field on an apply page (0) and from the send-count
        // field on every other page.
        int cardCount = Integer.parseInt((pageType == 0 ? et_card_apply_num : et_send_card_count).getText().toString());
        TNPDoorGuardCardholderOutput cardholderListItemResult = (TNPDoorGuardCardholderOutput) tv_send_card_in_date.getTag();
        // The period string of the chosen card type must be numeric, for example "12" becomes 12.
        // Its unit is sent alongside it.
        int period = Integer.parseInt(cardholderListItemResult.getPeriod());
        String name = et_card_apply_user_name.getText().toString();
        String phone = et_card_apply_user_phone.getText().toString();
        String attendNo = et_send_card_attendance_id.getText().toString();
        TNPBeaconAdminCardSendInput input = new TNPBeaconAdminCardSendInput();
        input.setFeedId(adminFeedId);
        // The customer id is sent only for a repeat application from the detail page (pageType 2),
        // and only when it is non-empty.
        if (!TextUtils.isEmpty(customerId) && (pageType == 2)) {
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
        // The attendance number is sent only while its row is visible, which happens when
        // onCardSelected found attendance allowed.
        if (ll_send_card_attendance.getVisibility() == View.VISIBLE) {
            input.setAttendNo(attendNo);
        }
        input.setPayed(pay_mode);
        MyLog.e(input);
        return input;
    }

    @Override
    public void updateFeedInfo(String result) {
        // The feed result is only logged; the header views are not changed here.
        MyLog.e("请求完名片信息：result=" + new Gson().toJson(result));
    }

    @Override
    public void updateCardInfo(TNPBeaconAdminApplicationDetailResult cardDetailInfo) {
        MyLog.e("请求完customerid对应的卡信息：customerId=" + customerId + ",cardDetail=" + new Gson().toJson(cardDetailInfo));
        // The card type, target feed id and target user id taken from the detail are later read by
        // getCardType and getSendInput.
        currentCardType = cardDetailInfo.getCardType();
        mFeedId = cardDetailInfo.getFeedId();
        mUserId = cardDetailInfo.getUserId();
        MyLog.e("feedId=" + mFeedId + ",cartType=" + getCardType());
        et_card_apply_user_name.setText(cardDetailInfo.getTitle());
        et_card_apply_user_phone.setText(cardDetailInfo.getPhone());
        // Setting the count text fires the count watcher, so cardNum and the fee follow the stored
        // count.
        et_send_card_count.setText("" + cardDetailInfo.getCardCount());

        // this view is never looked up in the layout
        if (et_card_apply_community_address != null) {
            et_card_apply_community_address.setText(cardDetailInfo.getAddress());
        }
        tv_card_apply_feed_title.setText(cardDetailInfo.getTitle());
        // If the title, subtitle or avatar id is missing, feed data is looked up through
        // DGCommonProvider, or fetched by the presenter when none is found. Otherwise the header
        // is filled directly from the detail.
        if (TextUtils.isEmpty(cardDetailInfo.getTitle()) || TextUtils.isEmpty(cardDetailInfo.getSubtitle()) || TextUtils.isEmpty(cardDetailInfo.getAvatarId())) {
            String tnpFeed = DGCommonProvider.getFeedById(cardDetailInfo.getFeedId());
            if (tnpFeed != null) {
                updateFeedInfo(tnpFeed);
            } else {
                mPresenter.getFeedInfo();
            }
        } else {
            tv_card_apply_feed_title.setText(cardDetailInfo.getTitle());
            tv_card_apply_feed_subtitle.setText(cardDetailInfo.getSubtitle());
            DGCommonProvider.showAvatar(cardDetailInfo.getFeedId(), null, cardDetailInfo.getAvatarId(), true, siv_card_apply_feed_avatar);
        }
        // Card types are requested only after the detail has arrived, on the repeat-apply and
        // detail-distribute paths.
        mPresenter.getCardTypeInfo();
    }

    @Override
    public void onCardTypeSelected(TNPDoorGuardCardholderOutput selectCardType) {
        tv_card_send_card_type_name.setText(selectCardType.getTitle());
        // The card type code is stored as an Integer tag and read back as the card type in
        // getSendInput. The whole selection is stored on the date view for its period and unit.
        tv_card_send_card_type_name.setTag(Integer.valueOf(selectCardType.getCode()));
        price = selectCardType.getPrice();
        checkPrice();
        // The validity text is the period followed by the unit text from DataUtil.getUnit, for
        // example "12" plus the label for that unit code.
        String date = selectCardType.getPeriod() + DataUtil.getUnit(selectCardType.getUnit());
        tv_send_card_in_date.setText(date);
        tv_send_card_in_date.setTag(selectCardType);
    }

    @Override
    public void onCardSelected(TNPDoorGuardTacticsOutput selectCard) {
        // A null selection is ignored, so the previous tactic and attendance row stay as they
        // were.
        if (selectCard != null) {
            tv_card_send_choose_card_name.setText(selectCard.getName());
            tv_card_send_choose_card_name.setTag(selectCard.getTacticId());
            // The attendance row is shown only when the administrator flag is not "0" and the
            // tactic's canAttend is non-zero. The "administrator_is_attendance" extra must be
            // present, because equals is called on it.
            if (!(mAttendance.equals("0")) && selectCard.getCanAttend() != 0) {
                ll_send_card_attendance.setVisibility(View.VISIBLE);
                line_between_att_count.setVisibility(View.VISIBLE);
            } else {
                ll_send_card_attendance.setVisibility(View.GONE);
                line_between_att_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fee is price times cardNum followed by the unit text. For example, price 50 and cardNum
     * 3 give "150" plus priceUnit; a price of 0 or less shows the free text instead.
     */
    private void checkPrice() {
        if (price <= 0) {
            tv_send_card_fee.setText(R.string.dg_card_apply_detail_free);
        } else {
            String allFee = price * cardNum + priceUnit;
            tv_send_card_fee.setText(allFee);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the presenter unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The checks run in order: name, empty phone, phone format, apply count (page 0 only), card
     * type, tactic, attendance number, then card count. The first failure shows its prompt and
     * stops.
     */
    private void checkSend() {
        if (TextUtils.isEmpty(et_card_apply_user_name.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_name_alert);
        } else if (TextUtils.isEmpty(et_card_apply_user_phone.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_alert);
        } else {
            String phone = et_card_apply_user_phone.getText().toString();
            if (!DataUtil.checkCellphone(phone)) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_error);
            } else if (pageType == 0 && TextUtils.isEmpty(et_card_apply_num.getText().toString())) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
            } else if (TextUtils.isEmpty(tv_card_send_card_type_name.getText().toString())) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_type_alert);
            } else if (TextUtils.isEmpty(tv_card_send_choose_card_name.getText().toString())) {
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_alert);
            } else {
                //校验考勤号
                if (ll_send_card_attendance.getVisibility() == View.VISIBLE) {
                    attendanceId = et_send_card_attendance_id.getText().toString().trim();
                    if (TextUtils.isEmpty(attendanceId)) {
                        ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_attend_num_input);
                        return;
                    } else {
                        int length = attendanceId.length();
                        // After trimming, the attendance number may be at most 8 characters long;
                        // "123456789", for example, is rejected.
                        if (length == 0 || length > 8) {
                            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_attend_num_alert);
                            return;
                        }
                    }
                }
                //校验卡数量
                if (TextUtils.isEmpty(et_send_card_count.getText().toString())) {
                    ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
                } else {
                    try {
                        cardNum = Integer.parseInt((pageType == 0 ? et_card_apply_num : et_send_card_count).getText().toString());
                        // The bounds come from integer resources. A count below the minimum or
                        // above the maximum shows a prompt formatted with that bound and stops. A
                        // non-numeric count shows the number-error prompt.
                        int applyCardNumMin = getResources().getInteger(R.integer.apply_card_num_min);
                        int applyCardNumMax = getResources().getInteger(R.integer.apply_card_num_max);
                        if (cardNum < applyCardNumMin) {
                            ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_min_alert), applyCardNumMin));
                            return;
                        }
                        if (cardNum > applyCardNumMax) {
                            ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_max_alert), applyCardNumMax));
                            return;
                        }
                        checkPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_error);
                        return;
                    }
                    // sendCard is reached only after all checks above have passed.
                    mPresenter.sendCard();
                }

            }
        }
    }

}
