/*
 * Runs a checkout screen for one bill. On creation it reads a base URL and an order number from
 * the launching Intent, stores the number in PayDataCenter, and sends a bill-detail request (code
 * "3") through the inherited httpConnectionUtil. That request fills the bill labels and shows or
 * hides four payment layouts from a flag string. The user checks one of five radio buttons and
 * presses next, which sends a second request (code "4"). Its reply yields the params string, and
 * pay() passes it to the CCB SDK entry that matches the checked button. The SDK reports back
 * through listener, which hands the order number to the static callback and closes the screen.
 */
package android.ccb.llbt.ynccbpaylibrary.bIllPay;

import android.ccb.llbt.ynccbpaylibrary.R;
import android.ccb.llbt.ynccbpaylibrary.base.BaseActivity;
import android.ccb.llbt.ynccbpaylibrary.base.PayApplication;
import android.ccb.llbt.ynccbpaylibrary.base.PayDataCenter;
import android.ccb.llbt.ynccbpaylibrary.base.PayResultCallback;
import android.ccb.llbt.ynccbpaylibrary.entity.ErrorBody;
import android.ccb.llbt.ynccbpaylibrary.http.HttpConnecttionBaseV;
import android.ccb.llbt.ynccbpaylibrary.utils.MyDialog;
import android.ccb.llbt.ynccbpaylibrary.utils.PopupWindowUtils;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.ccb.ccbnetpay.util.IPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the five radio buttons and the detail button. baseurl, url3,
 * url4, httpConnectionUtil, isNullChange and showHttpDialog are not declared here, so they come
 * from BaseActivity.
 */
public class CheckDeskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as a no-op so that listener can call getResult before any caller has registered.
     * Being static, one callback is shared by every instance of this screen.
     */
    private static PayResultCallback mcallback = new PayResultCallback() {
        @Override
        public void getResult(String orderNo) {
        }
    };

    /**
     * Holds the query part of the URL returned by request "4" and goes unchanged to whichever SDK
     * entry pay() picks. It stays null until that request succeeds.
     */
    private String params;//支付参数

    /**
     * Each channel has its own RadioGroup with a single button, so the groups do not exclude each
     * other; onClick clears the other four groups by hand.
     */
    private RadioGroup wechart_RG;  //微信
    private RadioGroup alipay_RG;
    private RadioGroup ccb_RG;      //中国建设银行
    private RadioGroup ccbUnion_RG;
    private RadioGroup ccbapp_RG;
    private RadioButton wechart_RB;  //微信
    private RadioButton alipay_RB;
    private RadioButton ccb_RB;      //中国建设银行
    private RadioButton ccbUnion_RB;
    private RadioButton ccbapp_RB;
    /**
     * Shown or hidden by characters 0 to 3 of the APP_Skp_Sprt_Ctlg flag, in declaration order.
     */
    private LinearLayout app_pay_layout;
    private LinearLayout wechart_pay_layout;
    private LinearLayout appli_pay_layout;
    private LinearLayout unit_pay_layout;
    private TextView detail_btn;  //详情
    private TextView amount_tv;//金额
    private TextView zhonglei_tv;//种类
    private TextView message_tv;//缴费理由和内容
    private TextView number_tv;

    private Button next;

    /**
     * Built once in onCreate and passed to every pay method, so all channels report results the
     * same way.
     */
    private CcbPayResultListener listener;

    private MyDialog myDialog;

    /**
     * Filled from the last entry of List1 in the detail reply and forwarded to PayDetaileActivity.
     * optString gives "" for missing keys, but the fields stay null until a reply arrives.
     */
    private String Fee_Itm_Prj_Nm;
    private String Py_Sub_Ordr_No;
    private String Fee_Itm_Prj_Amt;
    private String Fee_Itm_Prj_Usr_No;
    private String RvPyUnt_Nm;
    private String Sub_Ordr_StCd;
    /**
     * Written asynchronously when IPUtil reports success; it stays null if the lookup fails.
     */
    private String Ip;
    private String Py_Ordr_No;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list held by PayApplication.
        PayApplication.getInstance().addActivity(this);
        setContentView(R.layout.check_dest_layout);
        RelativeLayout backGround= (RelativeLayout) findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        TextView metalBack= (TextView) findViewById(R.id.ib_back);
        metalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Base address; url3 and url4 are appended to it to form the two request URLs.
        baseurl = getIntent().getStringExtra("url");
        Py_Ordr_No = getIntent().getStringExtra("Py_Ordr_No");
        // Stored in the singleton so that listener can read the order number when the SDK calls
        // back.
        PayDataCenter.getInstance().setPy_Ordr_No(Py_Ordr_No);
        app_pay_layout = (LinearLayout) findViewById(R.id.app_pay_layout);
        wechart_pay_layout = (LinearLayout) findViewById(R.id.wechart_pay_layout);
        appli_pay_layout = (LinearLayout) findViewById(R.id.appli_pay_layout);
        unit_pay_layout = (LinearLayout) findViewById(R.id.unit_pay_layout);

        // Points CcbPayUtil at this activity so its loading dialog attaches here; the lifecycle
        // overrides below repeat this.
        CcbPayUtil.getInstance().setmContext(this);

        //获取ip
        IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
            @Override
            public void success(String ip) {
                Ip = ip;
            }

            @Override
            public void failed(String msg) {

            }
        });

        setTitle("收银台");

        next = (Button)findViewById(R.id.next);

        // The loading dialog shown here is dismissed in every callback of getRequestOrderString.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CcbPayUtil.getInstance().showLoadingDialog();
                getRequestOrderString();
            }
        });

        // The SDK delivers a result map on success and a message on failure; both branches finish
        // the activity.
        listener = new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> result)
            {
                Log.i("info", "成功 --" + result);
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    Log.i("wdk", "key --" + entry.getKey() + "  value --" + entry.getValue());
                }
                //回传result，长度不为0表示成功
                if (result.size() != 0) {
                    Log.i("wdk", "key --获取订单编号之前");
                    if(PayDataCenter.getInstance().getPy_Ordr_No().isEmpty()){
                        Log.i("wdk", "key --为空");
                        // mcallback is static; until setListener is called the result is dropped.
                        mcallback.getResult("");
                    } else {
                        Log.i("wdk", "key --" + PayDataCenter.getInstance().getPy_Ordr_No());
                        //回传订单编号
                       mcallback.getResult(PayDataCenter.getInstance().getPy_Ordr_No());
                    }
                    finish();
                }
            }

            // Failure reports the same order number as success, so the callback's argument alone
            // does not tell the two outcomes apart.
            @Override
            public void onFailed(String msg)
            {
                Log.i("wuhan", "失败 --" + msg);
                if(PayDataCenter.getInstance().getPy_Ordr_No().isEmpty()){
                    Log.i("wdk", "key --为空");
                    mcallback.getResult("");
                } else {
                    Log.i("wdk", "key --" + PayDataCenter.getInstance().getPy_Ordr_No());
                    //回传订单编号
                    mcallback.getResult(PayDataCenter.getInstance().getPy_Ordr_No());
                }
                finish();
            }
        };
        // initView ends by starting the detail request, so the bill loads as soon as the screen
        // opens.
        initView();
    }

    /**
     * Binds the radio buttons and labels, then shows the loading dialog and starts request "3".
     */
    private void initView() {
        ccbapp_RG = (RadioGroup)findViewById(R.id.ccbapp_RG);
        ccbapp_RB = (RadioButton)findViewById(R.id.ccbapp_RB);
        ccbapp_RB.setOnClickListener(this);

        ccbUnion_RG = (RadioGroup)findViewById(R.id.ccbUnion_RG);
        ccbUnion_RB = (RadioButton)findViewById(R.id.ccbUnion_RB);
        ccbUnion_RB.setOnClickListener(this);

        ccb_RG = (RadioGroup)findViewById(R.id.ccb_RG);
        ccb_RB = (RadioButton)findViewById(R.id.ccb_RB);
        ccb_RB.setOnClickListener(this);

        alipay_RG = (RadioGroup)findViewById(R.id.alipay_RG);
        alipay_RB = (RadioButton)findViewById(R.id.alipay_RB);
        alipay_RB.setOnClickListener(this);

        wechart_RG = (RadioGroup)findViewById(R.id.wechart_RG);
        wechart_RB = (RadioButton)findViewById(R.id.wechart_RB);
        wechart_RB.setOnClickListener(this);

        detail_btn = (TextView) findViewById(R.id.detail_btn);
        detail_btn.setOnClickListener(this);

        amount_tv = (TextView)findViewById(R.id.amount_tv);
        zhonglei_tv = (TextView)findViewById(R.id.zhonglei_tv);
        //点击显示全部文字
        PopupWindowUtils.getInstance().setOnShowAllTextListener(this,(TextView)findViewById(R.id.zhonglei_tv));
        message_tv = (TextView)findViewById(R.id.message_tv);
        number_tv = (TextView)findViewById(R.id.number_tv);
        // Dismissed in each of the three callbacks of httprequestDetail.
        CcbPayUtil.getInstance().showLoadingDialog();
        //查询详情
        httprequestDetail();
    }


    /**
     * Clicking a radio button clears the other four groups but leaves its own, so exactly one
     * button stays checked. For example, tapping alipay_RB clears ccbUnion_RG, ccb_RG, wechart_RG
     * and ccbapp_RG.
     */
    @Override
    public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ccbapp_RB) {
                    ccbUnion_RG.clearCheck();
                    ccb_RG.clearCheck();
                    alipay_RG.clearCheck();
                    wechart_RG.clearCheck();
            } else if (id == R.id.ccbUnion_RB) {
                    ccbapp_RG.clearCheck();
                    ccb_RG.clearCheck();
                    alipay_RG.clearCheck();
                    wechart_RG.clearCheck();
            } else if (id == R.id.ccb_RB) {
                    ccbUnion_RG.clearCheck();
                    alipay_RG.clearCheck();
                    wechart_RG.clearCheck();
                    ccbapp_RG.clearCheck();
            } else if (id == R.id.alipay_RB) {
                    ccbUnion_RG.clearCheck();
                    ccb_RG.clearCheck();
                    wechart_RG.clearCheck();
                    ccbapp_RG.clearCheck();
            } else if (id == R.id.wechart_RB) {
                    ccbUnion_RG.clearCheck();
                    ccb_RG.clearCheck();
                    alipay_RG.clearCheck();
                    ccbapp_RG.clearCheck();
            } else if (id == R.id.detail_btn) {
                    Intent intent = new Intent();
                    intent.putExtra("amount", isNullChange(Fee_Itm_Prj_Amt));
                    intent.putExtra("unit", isNullChange(RvPyUnt_Nm));
                    intent.putExtra("number",isNullChange(Fee_Itm_Prj_Usr_No));
                    intent.putExtra("message",isNullChange(Fee_Itm_Prj_Nm));
                    intent.putExtra("billNumber",isNullChange(Py_Sub_Ordr_No));
                    intent.putExtra("state",isNullChange(Sub_Ordr_StCd));
                    intent.setClass(CheckDeskActivity.this, PayDetaileActivity.class);
                    startActivity(intent);
            }
    }

    /**
     * Checks buttons in a fixed order and calls the first checked channel. If none is checked,
     * nothing is paid, and the loading dialog has already been dismissed.
     */
    private void pay(){
        if(ccbapp_RB.isChecked()){
            payAppOrH5();
        } else if (ccbUnion_RB.isChecked()){
            payUnion();
        } else if (ccb_RB.isChecked()){
            payzonghe();
        } else if (alipay_RB.isChecked()){
            payAli();
        } else if (wechart_RB.isChecked()){
            payWeChat();
        }

    }



    /**
     * Builds a CcbPayPlatform in APP_PAY style from the shared params and listener.
     */
    public void payApp() {
        Platform ccbPayPlatform = new CcbPayPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(Platform.PayStyle.APP_PAY)
                .build();
        ccbPayPlatform.pay();
    }

    /**
     * Used for ccbapp_RB. It differs from payApp and payH5 only in the APP_OR_H5_PAY style.
     */
    public void payAppOrH5() {
        Platform ccbPayPlatform = new CcbPayPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();
        ccbPayPlatform.pay();
    }

    /**
     * Same builder as payApp but with H5_PAY style.
     */
    public void payH5() {
        Platform ccbPayHPlatform = new CcbPayPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(Platform.PayStyle.H5_PAY)
                .build();
        ccbPayHPlatform.pay();
    }

    /**
     * Union channel. Its builder takes no pay style.
     */
    public void payUnion() {
        Platform ccbPayPlatform = new CcbPayUnionPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .build();
        ccbPayPlatform.pay();
    }


    /**
     * Uses the CcbMorePay singleton instead of a Platform builder; it gets the same params and
     * listener.
     */
    public void payzonghe(){

        CcbMorePay.getInstance().pay(this,params,listener);
    }
    /**
     * Alipay channel through CcbPayAliPlatform.
     */
    public void payAli(){
        Platform ccbPayAliPlatform = new CcbPayAliPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .build();

        ccbPayAliPlatform.pay();
    }
    /**
     * WeChat channel through CcbPayWechatPlatform.
     */
    public void payWeChat(){
        Platform ccbPayWechatPlatform = new CcbPayWechatPlatform.Builder()
                .setActivity(CheckDeskActivity.this)
                .setListener(listener)
                .setParams(params)
                .build();
        ccbPayWechatPlatform.pay();
    }
    /**
     * 获取params,用于支付   第四个url
     */

    private void getRequestOrderString() {

        // Both order-number keys get the same Intent extra, Py_Ordr_No; the other two values are
        // fixed codes.
        Map<String, String> map = new HashMap<>();
        map.put("cmdtyOrdrNo", getIntent().getStringExtra("Py_Ordr_No"));
        map.put("pyOrdrNo", getIntent().getStringExtra("Py_Ordr_No"));
        map.put("ordrEnqrFcnCd", "1");
        map.put("bnkEcd", "CCB");

        // httpConnectionUtil is one shared object. Each request sets its code, data, URL and
        // callback before exec(), replacing whatever the previous request set.
        httpConnectionUtil.setRequestCode("4");
        httpConnectionUtil.setRequestData(map);
        httpConnectionUtil.setUrl(baseurl + url4);
        httpConnectionUtil.setCallBack(new HttpConnecttionBaseV() {
            @Override
            public void returnSuccessData(String requestCode, Object data, Object list) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                try {
                    // The reply is parsed from the list argument; data is not read.
                    JSONObject jsonObject = new JSONObject(list.toString());
                    String Ebnkq_Py_Pqfc_Url = jsonObject.optString("Ebnkq_Py_Pqfc_Url");
                    // Keeps everything after the first '?'. For example "x?A=1&B=2" becomes
                    // "A=1&B=2". With no '?', indexOf gives -1, the start becomes 0 and the whole
                    // string is kept; a missing field yields "".
                    params = Ebnkq_Py_Pqfc_Url.toString().substring(Ebnkq_Py_Pqfc_Url.toString().indexOf('?') + 1, Ebnkq_Py_Pqfc_Url.toString().length());
                    Log.i("info",Ebnkq_Py_Pqfc_Url.toString());
                    // Called only after params is set, so the chosen SDK entry always gets this
                    // reply's value.
                    pay();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorBody(String requestCode, Object list) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorBody errorBody = new ErrorBody();
                try {
                    JSONObject jsonObject = new JSONObject(list.toString());
                    String ErrCode = jsonObject.optString("errCode");
                    String TraceId = jsonObject.optString("traceId");
                    errorBody.setErrCode(ErrCode);
                    errorBody.setTraceId(TraceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHttpDialog(CheckDeskActivity.this,"商户串查询失败",errorBody);
                // No code in this class enables next again, so the button stays greyed out until
                // the screen is reopened.
                next.setEnabled(false);
                next.setBackgroundColor(getResources().getColor(R.color.ccbpay_gray));
            }

            @Override
            public void returnErrorBody2(String requestCode, Object errorBody) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorBody errorBody2 = new ErrorBody();
                showHttpDialog(CheckDeskActivity.this,"网络请求超时",errorBody2);
                zhonglei_tv.setText("");
                amount_tv.setText("");
                message_tv.setText("");
                number_tv.setText("");
                detail_btn.setVisibility(View.INVISIBLE);
                next.setEnabled(false);
                next.setBackgroundColor(getResources().getColor(R.color.ccbpay_gray));
            }
        });
        httpConnectionUtil.exec();
    }


    /**
     * 账单详情  3
     */
    private void httprequestDetail(){
        // The MAC value comes from the "mac" Intent extra; both order-number keys reuse
        // Py_Ordr_No.
        Map<String,String> map = new HashMap<>();
        map.put("Cmdty_Ordr_No",getIntent().getStringExtra("Py_Ordr_No"));
        map.put("Py_Ordr_No",getIntent().getStringExtra("Py_Ordr_No"));
        map.put("MAC",getIntent().getStringExtra("mac"));
        map.put("Ordr_Enqr_Fcn_Cd","1");

        httpConnectionUtil.setRequestCode("3");
        httpConnectionUtil.setRequestData(map);
        httpConnectionUtil.setUrl(baseurl + url3);
        httpConnectionUtil.setCallBack(new HttpConnecttionBaseV() {
            @Override
            public void returnSuccessData(String requestCode, Object data, Object list) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(list.toString());
                    // A string of 0/1 characters that controls which payment layouts are shown.
                    String APP_Skp_Sprt_Ctlg= jsonObject.optString("APP_Skp_Sprt_Ctlg");
                    // getJSONArray throws if List1 is missing. The catch below then leaves the
                    // labels and layouts as they were.
                    JSONArray jsonList = jsonObject.getJSONArray("List1");
                    // Every pass overwrites the same fields, so only the last entry is kept. With
                    // entries A and B, B's values are shown and sent to the detail screen.
                    for(int i=0;i<jsonList.length();i++){
                        JSONObject jsonObjectList = jsonList.getJSONObject(i);
                        Fee_Itm_Prj_Nm = jsonObjectList.optString("Fee_Itm_Prj_Nm");
                        Fee_Itm_Prj_Amt = jsonObjectList.optString("Fee_Itm_Prj_Amt");
                        RvPyUnt_Nm = jsonObjectList.optString("RvPyUnt_Nm");
                        Py_Sub_Ordr_No = jsonObjectList.optString("Py_Sub_Ordr_No");
                        Fee_Itm_Prj_Usr_No = jsonObjectList.optString("Fee_Itm_Prj_Usr_No");
                        Sub_Ordr_StCd = jsonObjectList.optString("Sub_Ordr_StCd");
                    }
                    // Needs at least four characters. A '0' hides the matching layout and any
                    // other character shows it; for example "1010" shows app_pay_layout and
                    // appli_pay_layout and hides the other two.
                    if (!APP_Skp_Sprt_Ctlg.isEmpty()){
                        if("0".equals(APP_Skp_Sprt_Ctlg.toString().substring(0,1))){
                            app_pay_layout.setVisibility(View.GONE);
                        } else {
                            app_pay_layout.setVisibility(View.VISIBLE);
                        }
                        if("0".equals(APP_Skp_Sprt_Ctlg.toString().substring(1,2))){
                            wechart_pay_layout.setVisibility(View.GONE);
                        } else {
                            wechart_pay_layout.setVisibility(View.VISIBLE);
                        }
                        if("0".equals(APP_Skp_Sprt_Ctlg.toString().substring(2,3))){
                            appli_pay_layout.setVisibility(View.GONE);
                        } else {
                            appli_pay_layout.setVisibility(View.VISIBLE);
                        }
                        if("0".equals(APP_Skp_Sprt_Ctlg.toString().substring(3,4))){
                            unit_pay_layout.setVisibility(View.GONE);
                        } else {
                            unit_pay_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    if(list==null){
                        zhonglei_tv.setText("");
                        amount_tv.setText("");
                        message_tv.setText("");
                        number_tv.setText("");
                        detail_btn.setVisibility(View.INVISIBLE);
                    }else{
                        // zhonglei_tv and message_tv both show Fee_Itm_Prj_Nm, number_tv shows the
                        // unit name, and the amount is prefixed with the yuan sign.
                        zhonglei_tv.setText(Fee_Itm_Prj_Nm);
                        amount_tv.setText("￥"+Fee_Itm_Prj_Amt);
                        message_tv.setText(Fee_Itm_Prj_Nm);
                        number_tv.setText(RvPyUnt_Nm);
                        detail_btn.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorBody(String requestCode, Object list) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorBody errorBody = new ErrorBody();
                try {
                    JSONObject jsonObject = new JSONObject(list.toString());
                    String ErrCode = jsonObject.optString("errCode");
                    String TraceId = jsonObject.optString("traceId");
                    errorBody.setErrCode(ErrCode);
                    errorBody.setTraceId(TraceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHttpDialog(CheckDeskActivity.this,"账单查询失败",errorBody);
                zhonglei_tv.setText("");
                amount_tv.setText("");
                message_tv.setText("");
                number_tv.setText("");
                detail_btn.setVisibility(View.INVISIBLE);
                next.setEnabled(false);
                next.setBackgroundColor(getResources().getColor(R.color.ccbpay_gray));
            }

            @Override
            public void returnErrorBody2(String requestCode, Object errorBody) {
                CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorBody errorBody2 = new ErrorBody();
                showHttpDialog(CheckDeskActivity.this,"网络请求超时",errorBody2);
                zhonglei_tv.setText("");
                amount_tv.setText("");
                message_tv.setText("");
                number_tv.setText("");
                detail_btn.setVisibility(View.INVISIBLE);
                next.setEnabled(false);
                next.setBackgroundColor(getResources().getColor(R.color.ccbpay_gray));
            }
        });

        httpConnectionUtil.exec();
    }

    /**
     * 对外接口引用，监听订单
     * @param callback
     */
    public static void setListener(PayResultCallback callback) {
        // Replaces the callback for every instance, including those created later. The static
        // field keeps the callback alive after the activity is gone.
        mcallback = callback;
    }

    @Override
    protected void onRestart() {
        // Re-points CcbPayUtil at this activity each time it comes back, so dialogs attach to the
        // current screen.
        CcbPayUtil.getInstance().setmContext(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        CcbPayUtil.getInstance().setmContext(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Also repeated on pause, so the context stays this activity while another screen is in
        // front.
        CcbPayUtil.getInstance().setmContext(this);
        super.onPause();
    }
}
