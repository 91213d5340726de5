/*
 * Lets an administrator process a door card application: review the applicant, choose a card type
 * and an access tactic, set a count and maybe an attendance number, then send cards or reject.
 * initDataFromFront reads launch extras, gives ids to the presenter and asks it for the
 * application detail, which returns through setUIData. Card type and tactic are chosen in
 * activities started for result; onActivityResult hands their beans to showCardTypeInfoUI and
 * showTacticsInfoUI, which fill labels and keep the choices as view tags. Confirm validates in
 * showPayWay, then cardSend reads those tags and calls the presenter.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.contract.DoorGuardCardApplyDisposeActivityContract;
import com.welreren.doorguard.manager.presenter.DoorGuardCardApplyDetailActivityPresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardCardApplyDisposeActivity extends DgBaseTitleActivity implements DoorGuardCardApplyDisposeActivityContract.View {

    TextView ed_allFee, ed_indate;//全部费用，有效期
    View view;
    private DoorGuardCardApplyDisposeActivityContract.Presenter mPresenter;
    EditText ed_cardNum;
    /**
     * Card count and unit price are kept in step so the total fee label can be recomputed whenever
     * either one changes.
     */
    int cardNum;//卡数量
    int price;//卡费用
    /**
     * Raw "administrator_is_attendance" extra; showTacticsInfoUI only changes the attendance row
     * when this is non-empty and not 0.
     */
    String attendance;
    /**
     * Entrance type from the extras, 4 by default. Type 4 fills the form from the application.
     * Type 6 forces a count of one and sends an empty customer id.
     */
    private int entranceType;
    TextView ed_name, ed_telNum;
    EditText et_attendance_id;
    LinearLayout rl_card_type, rl_choose_card, ll_attendance;
    View ll_line_attendance;
    TextView tv_doorguard_card_type, tv_doorguard_card, tv_refuse, tv_sure;
    /**
     * Parsed from the "bean" JSON extra; here it is only used to pass the tactic id to the
     * presenter.
     */
    private DgRepairListItemInfo exData = null;//获取上个页面传过来的参数
    /**
     * Attendance number, read only while the attendance row is visible; otherwise it keeps its
     * earlier value, null at first.
     */
    private String attendNo = null;

    /**
     * Application detail from the presenter; cardSend takes the target feed id and user id from
     * it.
     */
    TNPBeaconAdminApplicationDetailResult data;

    private String communityId;
    private String communityName;
    private String customerId;
    private String adminFeedId;
    /**
     * From the "isShowRejectBtn" extra, true by default; false hides the reject button.
     */
    private boolean isShowRejectBtn;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder build = new NavigationBuilder();
        build.setType(1)
                .setTitle(getString(R.string.dg_apply_form))
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        // Back reports RESULT_CANCELED, so the caller gets no result data.
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
        navigationBar.init(build);
    }

    @Override
    public View onCreateContentView() {
        view = getLayoutInflater().inflate(R.layout.activity_dg_card_apply_detail, null);
        return view;
    }

    @Override
    public void initDataFromFront() {
        // The presenter must exist before the ids are set and getNetData is called below.
        mPresenter = new DoorGuardCardApplyDetailActivityPresenter(this);
        Intent intent = getIntent();
        this.communityId = intent.getStringExtra("community_id");
        this.communityName = intent.getStringExtra("community_name");
        this.customerId = intent.getStringExtra("customer_id");
        this.adminFeedId = intent.getStringExtra("feed_id");
        this.entranceType = intent.getIntExtra("entrance_type", 4);
        this.attendance = intent.getStringExtra("administrator_is_attendance");//获取管理员是否需要打卡
        this.isShowRejectBtn = intent.getBooleanExtra("isShowRejectBtn", true);//默认展示拒绝按钮

        String info = intent.getStringExtra("bean");//获取传过来的参数
        // Without a "bean" extra no tactic id is given to the presenter.
        if (!TextUtils.isEmpty(info)) {
            //获取传过来的参数
            exData = JsonConversionUtil.fromJson(info, DgRepairListItemInfo.class);
            //保存传过来的策略ID
            mPresenter.setTacticId(exData.getTacticId());
        }
        mPresenter.setCommunityId(communityId);
        mPresenter.setCustomerId(customerId);
        mPresenter.getNetData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 绘制UI
     */
    @Override
    public void initDataForActivity() {

        ed_name = (TextView) view.findViewById(R.id.et_card_apply_user_name);
        ed_telNum = (TextView) view.findViewById(R.id.et_card_apply_user_phone);
        rl_card_type = (LinearLayout) view.findViewById(R.id.ll_card_send_card_type);
        rl_choose_card = (LinearLayout) view.findViewById(R.id.ll_card_send_choose_card);
        tv_doorguard_card_type = (TextView) view.findViewById(R.id.tv_card_send_card_type_name);
        tv_doorguard_card = (TextView) view.findViewById(R.id.tv_card_send_choose_card_name);
        ll_line_attendance = view.findViewById(R.id.line_between_att_count);
        ll_attendance = (LinearLayout) view.findViewById(R.id.ll_send_card_attendance);
        et_attendance_id = (EditText) view.findViewById(R.id.et_send_card_attendance_id);
        ed_indate = (TextView) view.findViewById(R.id.tv_send_card_in_date);
        ed_cardNum = (EditText) view.findViewById(R.id.et_send_card_count);
        ed_allFee = (TextView) view.findViewById(R.id.tv_send_card_fee);
        tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        if (!isShowRejectBtn) {
            tv_refuse.setVisibility(View.GONE);
        }

        rl_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the card type list in result mode; the chosen type comes back in
                // onActivityResult under REQUEST_DOOR_CARD_TYPE.
                Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeManageActivity.class);
                intent.putExtra("community_id", communityId);
                intent.putExtra("result_mode", true);
                startActivityForResult(intent, DGConstants.REQUEST_DOOR_CARD_TYPE);

            }
        });
        rl_choose_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tactic list; the chosen tactic comes back under REQUEST_DOOR_TACTICS.
                Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsListActivity.class);
                intent.putExtra("community_id", communityId);
                intent.putExtra("result_mode", 1);
                startActivityForResult(intent, DGConstants.REQUEST_DOOR_TACTICS);
            }
        });
        ed_cardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strNum = s.toString();
                // Recomputes the fee on each edit. With price 20 and the text "3", the label
                // becomes 60 followed by the unit string. A price of 0 or less shows the free
                // text. Empty or non-numeric text fails to parse, so cardNum and the label keep
                // their old values.
                try {
                    cardNum = Integer.parseInt(strNum);
                    if (price <= 0) {
                        ed_allFee.setText(getContext().getResources().getString(R.string.dg_card_apply_detail_free));
                    } else {
                        String allFee = price * cardNum + getContext().getResources().getString(R.string.dg_card_apply_detail_unit);
                        ed_allFee.setText(allFee);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReject();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs the checks, which send the cards with pay value 1 once every check
                // passes.
                showPayWay();

            }
        });

    }

    @Override
    public void setUIData(TNPBeaconAdminApplicationDetailResult data) {
        this.data = data;//接口返回的对象
        showAvatarUI(data);
        // Setting the count text fires the watcher, which recomputes the fee from the current
        // price; the server total written next replaces that label. For type 6 the price is still
        // 0 before a card type is chosen, so the watcher shows the free text. Any other type only
        // stores the detail.
        if (entranceType == 4) {
            ed_name.setText(data.getName());
            ed_telNum.setText(data.getPhone());
            tv_doorguard_card_type.setText(data.getCardTypeName());
            ed_cardNum.setText("" + data.getCardCount());
            ed_allFee.setText(data.getTotalPrice());//支付费用
            setCardNum(data.getCardCount());

        } else if (entranceType == 6) {
            ed_name.setText(data.getName());
            ed_telNum.setText(data.getPhone());
            tv_doorguard_card_type.setText(data.getCardTypeName());
            ed_cardNum.setText("1");
            setCardNum(1);
        }

    }

    @Override
    public void setCardNum(int cardCount) {

        this.cardNum = cardCount;
    }

    @Override
    public void setViewClickable() {
        // Turns back on the two buttons that cardSend and sendReject switch off to block repeated
        // taps.
        tv_refuse.setClickable(true);
        tv_sure.setClickable(true);
    }

    @Override
    public void showAvatarUI(TNPBeaconAdminApplicationDetailResult data) {
    }

    private DoorGuardApplyPayWayDialog payWayDialog;

    /**
     * 检测数据，提交发卡
     */
    private void showPayWay() {
        // Checks run in order and stop at the first empty field, with one toast naming it.
        if(TextUtils.isEmpty(ed_name.getText().toString())){
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_name_alert);
        }else if(TextUtils.isEmpty(ed_telNum.getText().toString())){
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_alert);
        }else if(TextUtils.isEmpty(tv_doorguard_card_type.getText().toString())){
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_type_alert);
        }else if(TextUtils.isEmpty(tv_doorguard_card.getText().toString())){
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_alert);
        }else if(TextUtils.isEmpty(ed_cardNum.getText().toString())){
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
        }else {
            try {
                // Parsing drops leading zeros: "007" becomes 7 and is written back as "7". That
                // write fires the watcher again and refreshes the fee.
                cardNum = Integer.parseInt(ed_cardNum.getText().toString());//注意吧防止前面是0的情况
                ed_cardNum.setText(cardNum+"");
                // Both limits come from integer resources; a count equal to the minimum or the
                // maximum passes.
                int applyCardNumMin = getResources().getInteger(R.integer.apply_card_num_min);//最小数量限制
                int applyCardNumMax = getResources().getInteger(R.integer.apply_card_num_max);//最大数量限制
                if (cardNum < applyCardNumMin) {   //最小数量
                    ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_min_alert), applyCardNumMin));
                    return;
                }
                if (cardNum > applyCardNumMax) {//最大数量
                    ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_max_alert), applyCardNumMax));
                    return;
                }
            } catch (Exception e) {
                // Reached when the text is not a valid int, for example digits beyond the int
                // range. The count is reset to 0 and nothing is sent.
                e.printStackTrace();
                ed_cardNum.setText("0");//防止数量显示问题
                ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
                return;
            }
            //需要填写考勤号
            if (ll_attendance.getVisibility() == View.VISIBLE) {
                attendNo = et_attendance_id.getText().toString().trim();
                if (TextUtils.isEmpty(attendNo)) {
                    ToastUtil.showTextViewPrompt(getContext().getResources().getString(R.string.dg_card_apply_detail_attend_num_input));
                    return;
                } else {
                    if (attendNo.length() > 8) {
                        ToastUtil.showTextViewPrompt(getContext().getResources().getString(R.string.dg_card_apply_detail_attend_num_alert));
                        return;
                    }
                }
            }


             cardSend(1);

        }

    }


    /**
     * 发送卡申请
     */
    private void cardSend(int pay) {
        // Both buttons stay off until setViewClickable runs, so a second tap cannot submit twice.
        tv_refuse.setClickable(false);
        tv_sure.setClickable(false);

        // The card type code, tactic id and card type bean come from the view tags set by
        // showCardTypeInfoUI and showTacticsInfoUI, so both pickers must have returned a choice
        // before this runs.
        int cardType = (int) tv_doorguard_card_type.getTag();

        String tacticId = (String) tv_doorguard_card.getTag();
        int cardCount = Integer.parseInt(ed_cardNum.getText().toString());
        TNPDoorGuardCardholderOutput itemResult = (TNPDoorGuardCardholderOutput) ed_indate.getTag();
        // The validity period is the bean's period text parsed as an int; the bean itself is also
        // sent whole.
        int period = Integer.parseInt(itemResult.getPeriod());
        String name = ed_name.getText().toString();
        String phone = ed_telNum.getText().toString();
        String targetFeedId = data.getFeedId();
        String targetUserId = data.getUserId();

        // The three address arguments are always sent as empty strings.
        String address1 = "";
        String address2 = "";
        String address3 = "";

        // For entrance type 6 an empty string is sent in place of the customer id.
        mPresenter.sendAdminCardSend(adminFeedId
                , entranceType == 6 ? "" : customerId
                , cardType
                , tacticId
                , cardCount
                , itemResult
                , period
                , name
                , phone
                , targetFeedId
                , targetUserId
                , address1
                , address2
                , address3
                , attendNo
                ,pay);

    }

    /**
     * 发送拒绝
     */
    private void sendReject() {
        // Buttons are switched off as in cardSend; rejecting needs only the customer id.
        tv_refuse.setClickable(false);
        tv_sure.setClickable(false);
        mPresenter.sendAdminApplicationReject(customerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Ignores cancelled picks and results without a "bean" extra; other request codes fall
        // through the switch unhandled.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("bean") != null) {

            switch (requestCode) {
                case DGConstants.REQUEST_DOOR_CARD_TYPE:
                    TNPDoorGuardCardholderOutput itemResult = (TNPDoorGuardCardholderOutput) data.getSerializableExtra("bean");
                    showCardTypeInfoUI(itemResult);
                    break;
                case DGConstants.REQUEST_DOOR_TACTICS:
                    TNPDoorGuardTacticsOutput item = (TNPDoorGuardTacticsOutput) data.getSerializableExtra("bean");
                    showTacticsInfoUI(item);

                    break;
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for the presenter and for resource lookups
        // here.
        return this;
    }

    /**
     * 卡信息回填
     * @param itemResult
     */
    @Override
    public void showCardTypeInfoUI(TNPDoorGuardCardholderOutput itemResult) {
        tv_doorguard_card_type.setText(itemResult.getTitle());
        // The tag holds the code as an Integer, which cardSend unboxes as the card type.
        tv_doorguard_card_type.setTag(Integer.valueOf(itemResult.getCode()));
        price = itemResult.getPrice();
        // The fee is recomputed with the current count; price 15 and count 2 give 30 plus the unit
        // text.
        if(price <= 0){
            ed_allFee.setText(R.string.dg_card_apply_detail_free);
        }else {
            String allFee = price * cardNum + getContext().getResources().getString(R.string.dg_card_apply_detail_unit);
            ed_allFee.setText(allFee);
        }

        // The validity text joins the period with the unit label from DataUtil; the bean is kept
        // as a tag for cardSend.
        String date = itemResult.getPeriod() + DataUtil.getUnit(itemResult.getUnit());
        ed_indate.setText(date);
        ed_indate.setTag(itemResult);

    }

    /**
     * 策略信息回填
     * @param itemResult
     */
    @Override
    public void showTacticsInfoUI(TNPDoorGuardTacticsOutput itemResult) {
        tv_doorguard_card.setText(itemResult.getName());
        // The tactic id tag is what cardSend sends as the tactic.
        tv_doorguard_card.setTag(itemResult.getTacticId());
        // The row only changes when the extra is set and not 0. In that case a tactic with
        // canAttend 0 hides it and any other value shows it. Otherwise the row keeps the
        // visibility it had before.
        if (!TextUtils.isEmpty(attendance)) {
            if (Integer.valueOf(attendance) != 0) {
                if (itemResult.getCanAttend() == 0) {
                    ll_line_attendance.setVisibility(View.GONE);
                    ll_attendance.setVisibility(View.GONE);
                } else {
                    ll_line_attendance.setVisibility(View.VISIBLE);
                    ll_attendance.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
