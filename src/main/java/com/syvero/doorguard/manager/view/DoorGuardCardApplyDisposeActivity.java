/*
 * Screen where an administrator handles one door-card application. It reads community, customer
 * and feed ids, an entrance type and an optional JSON bean from the launching Intent, and has a
 * presenter load the application detail. The presenter passes the detail back through setUIData,
 * which fills the form. Card type and tactic are picked in two child screens launched for result.
 * Their returned beans are kept as view tags that cardSend later reads. Confirm validates the form
 * and sends the card, reject asks the presenter to reject, and setViewClickable re-enables the
 * buttons that both actions disable.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.syvero.doorguard.manager.contract.DoorGuardCardApplyDisposeActivityContract;
import com.syvero.doorguard.manager.presenter.DoorGuardCardApplyDetailActivityPresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.manager.view.DoorGuardApplyPayWayDialog;

public class DoorGuardCardApplyDisposeActivity extends DgBaseTitleActivity implements DoorGuardCardApplyDisposeActivityContract.View {
    TextView tv_refuse;
    TextView tv_sure;
    /**
     * Detail last delivered by setUIData; cardSend takes the target feed id and user id from it.
     */
    TNPBeaconAdminApplicationDetailResult data;
    //申请人真名
    TextView ed_name;
    //申请人手机号
    TextView ed_telNum;
    //卡类型
    LinearLayout rl_card_type;
    //策略
    LinearLayout rl_choose_card;
    //卡类型名称
    TextView tv_doorguard_card_type;
    //策略名字
    TextView tv_doorguard_card;
    //考勤线
    View ll_line_attendance;
    //考勤布局
    LinearLayout ll_attendance;
    //考勤号
    EditText et_attendance_id;
    //到期时间
    TextView ed_indate;
    //卡数量
    EditText ed_cardNum;
    //金额
    TextView ed_allFee;
    //小区id
    private String communityId;
    //小区名称
    private String communityName;
    //物业id
    private String adminFeedId;
    //住户id
    private String customerId;
    //入口类型
    private int entranceType;
    //是否是考勤用户
    String attendance;
    //卡数量
    int cardNum;
    //价格
    int price;
    //内容视图
    View view;
    /**
     * Read from the Intent with a default of true; false hides the reject button.
     */
    private boolean isShowRejectBtn;
    private DoorGuardCardApplyDisposeActivityContract.Presenter mPresenter;
    //原数据
    private DgRepairListItemInfo exData = null;
    /**
     * Stays null unless the attendance row is visible when confirm passes validation; it is then
     * passed as is to sendAdminCardSend.
     */
    private String attendNo = null;
    private DoorGuardApplyPayWayDialog payWayDialog;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1)
                .setTitle(getString(R.string.dg_apply_form))
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        // Reports the back press to the caller as a cancellation before closing.
                        setResult(RESULT_CANCELED);
                        DoorGuardCardApplyDisposeActivity.this.finish();
                    }
                });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        // Inflated with no parent and kept in a field because initDataForActivity finds every
        // widget through this view.
        view = getLayoutInflater().inflate(R.layout.activity_dg_card_apply_detail, null);
        return view;
    }

    @Override
    public void initDataFromFront() {
        mPresenter = new DoorGuardCardApplyDetailActivityPresenter(this);
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        communityName = intent.getStringExtra("community_name");
        customerId = intent.getStringExtra("customer_id");
        adminFeedId = intent.getStringExtra("feed_id");
        // Defaults to 4; setUIData fills the form only for 4 or 6, so any other value leaves it
        // unfilled.
        entranceType = intent.getIntExtra("entrance_type", 4);
        attendance = intent.getStringExtra("administrator_is_attendance");
        isShowRejectBtn = intent.getBooleanExtra("isShowRejectBtn", true);
        String info = intent.getStringExtra("bean");
        // The bean extra is optional; when present, its tactic id is given to the presenter before
        // the fetch starts.
        if (!TextUtils.isEmpty(info)) {
            exData = JsonConversionUtil.fromJson(info, DgRepairListItemInfo.class);
            mPresenter.setTacticId(exData.getTacticId());
        }
        // The ids are set before getNetData so that the request can use them.
        mPresenter.setCommunityId(communityId);
        mPresenter.setCustomerId(customerId);
        mPresenter.getNetData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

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
                Intent intent = new Intent(getApplicationContext(), DoorGuardCardTypeManageActivity.class);
                intent.putExtra("community_id", communityId);
                // The card-type list gets result_mode as the boolean true, while the tactics list
                // below gets it as the int 1.
                intent.putExtra("result_mode", true);
                //选择卡类型
                startActivityForResult(intent, DGConstants.REQUEST_DOOR_CARD_TYPE);
            }
        });
        rl_choose_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DoorGuardTacticsListActivity.class);
                intent.putExtra("community_id", communityId);
                intent.putExtra("result_mode", 1);
                //选择策略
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
                try {
                    // Empty or non-numeric text throws here and is caught, so cardNum and the fee
                    // keep their previous values. Example: price 30 and text "3" give "90"
                    // followed by the unit string.
                    cardNum = Integer.parseInt(strNum);
                    String allFee;
                    if (price <= 0) {
                        ed_allFee.setText(getContext().getResources().getString(R.string.dg_card_apply_detail_free));
                    } else {
                        allFee = price * cardNum + getContext().getResources().getString(R.string.dg_card_apply_detail_unit);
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
                showPayWay();
            }
        });
    }

    @Override
    public void setUIData(TNPBeaconAdminApplicationDetailResult data) {
        this.data = data;
        showAvatarUI(data);
        if (entranceType == 4) {
            ed_name.setText(data.getName());
            ed_telNum.setText(data.getPhone());
            tv_doorguard_card_type.setText(data.getCardTypeName());
            // Setting the count fires the text watcher, which may rewrite the fee. Setting the fee
            // on the next line overwrites that, so the application's own total price is what is
            // shown.
            ed_cardNum.setText(data.getCardCount() + "");
            ed_allFee.setText(data.getTotalPrice());
            setCardNum(data.getCardCount());
        } else if (entranceType == 6) {
            ed_name.setText(data.getName());
            ed_telNum.setText(data.getPhone());
            tv_doorguard_card_type.setText(data.getCardTypeName());
            // Entrance type 6 always starts from one card. The fee is set only by the text watcher
            // this assignment fires, which shows the free label while no card type has been
            // picked.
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
        tv_refuse.setClickable(true);
        tv_sure.setClickable(true);
    }

    @Override
    public void showAvatarUI(TNPBeaconAdminApplicationDetailResult data) {

    }

    /**
     * Runs on confirm. It checks name, phone, card type, tactic and count in that order, and the
     * first empty one shows its prompt and stops. The count is then parsed, written back in
     * normalised form (for example "007" becomes "7") and checked against min and max integer
     * resources. Non-numeric input resets the field to "0". When the attendance row is visible,
     * the trimmed attendance number must be non-empty and at most 8 characters. Only then is
     * cardSend called, with pay fixed at 1.
     */
    private void showPayWay() {
        if (TextUtils.isEmpty(ed_name.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_name_alert);
            return;
        } else if (TextUtils.isEmpty(ed_telNum.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_phone_alert);
            return;
        } else if (TextUtils.isEmpty(tv_doorguard_card_type.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_type_alert);
            return;
        } else if (TextUtils.isEmpty(tv_doorguard_card.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_alert);
            return;
        } else if (TextUtils.isEmpty(ed_cardNum.getText().toString())) {
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
            return;
        }

        try {
            cardNum = Integer.parseInt(ed_cardNum.getText().toString());
            ed_cardNum.setText(cardNum + "");
            int applyCardNumMin = getResources().getInteger(R.integer.apply_card_num_min);
            int applyCardNumMax = getResources().getInteger(R.integer.apply_card_num_max);
            if (cardNum < applyCardNumMin) {
                // The prompt's format string is filled with the bound that was crossed.
                ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_min_alert), applyCardNumMin));
                return;
            } else if (cardNum > applyCardNumMax) {
                ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.dg_card_apply_detail_tactics_num_max_alert), applyCardNumMax));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ed_cardNum.setText("0");
            ToastUtil.showTextViewPrompt(R.string.dg_card_apply_detail_tactics_num_alert);
            return;
        }

        if (ll_attendance.getVisibility() == View.VISIBLE) {
            attendNo = et_attendance_id.getText().toString().trim();
            if (TextUtils.isEmpty(attendNo)) {
                ToastUtil.showTextViewPrompt(getContext().getResources().getString(R.string.dg_card_apply_detail_attend_num_input));
                return;
            } else if (attendNo.length() > 8) {
                ToastUtil.showTextViewPrompt(getContext().getResources().getString(R.string.dg_card_apply_detail_attend_num_alert));
                return;
            }
        }

        cardSend(1);
    }

    /**
     * Both buttons are disabled first to block repeat submissions; setViewClickable turns them
     * back on.
     */
    private void cardSend(int pay) {
        tv_refuse.setClickable(false);
        tv_sure.setClickable(false);
        // Reads the Integer card-type code that showCardTypeInfoUI stored as this view's tag. The
        // tactic id comes from showTacticsInfoUI's tag on the next line.
        int cardType = (Integer) tv_doorguard_card_type.getTag();
        String tacticId = (String) tv_doorguard_card.getTag();
        int cardCount = Integer.parseInt(ed_cardNum.getText().toString());//卡数量
        // The whole card-type bean is stored on the expiry field by showCardTypeInfoUI. Its period
        // string is parsed to an int for the request.
        TNPDoorGuardCardholderOutput cardholderListItemResult = (TNPDoorGuardCardholderOutput) ed_indate.getTag();
        int period = Integer.parseInt(cardholderListItemResult.getPeriod());
        String name = ed_name.getText().toString();
        String phone = ed_telNum.getText().toString();
        String targetFeedId = data.getFeedId();
        String targetUserId = data.getUserId();
        String address1 = "";
        String address2 = "";
        String address3 = "";

        // The customer id is sent only when the entrance type is not 6; otherwise an empty string
        // is passed.
        mPresenter.sendAdminCardSend(adminFeedId, (entranceType != 6) ? customerId : "", cardType, tacticId, cardCount, cardholderListItemResult, period, name, phone, targetFeedId, targetUserId, address1, address2, address3, attendNo, pay);
    }

    private void sendReject() {
        tv_refuse.setClickable(false);
        tv_sure.setClickable(false);
        // Disables both buttons, as cardSend does, before asking the presenter to reject the
        // application for this customer.
        mPresenter.sendAdminApplicationReject(customerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, that have no Intent, or that lack a "bean" extra are ignored.
        // The request code decides whether the bean is a card type or a tactic.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("bean") != null) {
            if (requestCode == DGConstants.REQUEST_DOOR_CARD_TYPE) {//卡类型
                TNPDoorGuardCardholderOutput itemResult = (TNPDoorGuardCardholderOutput) data.getSerializableExtra("bean");
                showCardTypeInfoUI(itemResult);
            } else if (requestCode == DGConstants.REQUEST_DOOR_TACTICS) {//策略
                TNPDoorGuardTacticsOutput item = (TNPDoorGuardTacticsOutput) data.getSerializableExtra("bean");
                showTacticsInfoUI(item);
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context for resources and toasts.
        return this;
    }

    @Override
    public void showCardTypeInfoUI(TNPDoorGuardCardholderOutput itemResult) {
        tv_doorguard_card_type.setText(itemResult.getTitle());
        // The code is stored as an Integer because cardSend casts the tag back to Integer.
        tv_doorguard_card_type.setTag(Integer.valueOf(itemResult.getCode()));

        price = itemResult.getPrice();
        String allFee;
        if (price <= 0) {
            ed_allFee.setText(R.string.dg_card_apply_detail_free);
        } else {
            // Uses the current cardNum. Example: price 50 and 2 cards give "100" plus the unit
            // string.
            allFee = price * cardNum + getContext().getResources().getString(R.string.dg_card_apply_detail_unit);
            ed_allFee.setText(allFee);
        }

        // The validity text is the period followed by the unit label that DataUtil maps from the
        // bean's unit.
        String date = itemResult.getPeriod() + DataUtil.getUnit(itemResult.getUnit());
        ed_indate.setText(date);
        ed_indate.setTag(itemResult);
    }

    @Override
    public void showTacticsInfoUI(TNPDoorGuardTacticsOutput itemResult) {
        tv_doorguard_card.setText(itemResult.getName());
        tv_doorguard_card.setTag(itemResult.getTacticId());
        // The attendance row is toggled only when the administrator_is_attendance extra is
        // non-empty and not 0. It is then shown exactly when the tactic's canAttend is non-zero.
        // Otherwise it keeps its layout visibility, which decides whether showPayWay checks an
        // attendance number.
        if (!TextUtils.isEmpty(attendance) && Integer.valueOf(attendance) != 0) {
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
