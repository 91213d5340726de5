/*
 * Registration screen where the user types a name, sees it joined with a domain suffix as a full
 * address, and submits that address through a register action. onCreate binds the fragment to
 * ActionDispatcher, so results come back through resolve and reject, told apart by action strings,
 * until onDestroy unbinds it. Building the view requests the domain list, which fills
 * regSuffixList, the suffix label and the position of the two lower buttons. While the keyboard is
 * up, the login frame slides up 80 dp. The animationMayStart flag gates that slide: it is set 500
 * ms after animatorMayStart runs and is cleared before leaving for another screen. A successful
 * register starts account preparation; a matching login result then opens the personal info
 * screen, and a need-activate result opens the code screen.
 */
package com.garlatro.user.register;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCheckPopupWindow;
import com.garlatro.user.activationidentify.IdentifyCodeFragment;
import com.garlatro.user.activationinput.InputTemailFragment;
import com.garlatro.user.personinfo.PersonInfoFragment;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.customviews.EditTextWithDel;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.common.view.RippleView;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.notification.utils.NoticeCommonUtil;
import com.calsatec.sdk.entitys.CdtpDomain;

import java.util.ArrayList;
import java.util.List;

public class AddNewTemailFragment extends BaseTitleFragment implements Promise, View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Passed to recoverTmail and matched in onActivityResult, so that only the recovery screen's
     * result is handled there.
     */
    private static final int RECOVER_REQUEST_CODE = 1001;
    private View imgGarlaTro;
    private TextView helpText;
    private TextView regTmailAddress;
    private EditTextWithDel etvAddress;
    private RippleView rippleView;
    private TextView txtReadPolicy;
    private ImageView imgBack;
    private View llLoginFrame;
    /**
     * Stays null until the first global layout pass builds it; onLayoutChange skips all work while
     * it is null.
     */
    private ValueAnimator animator;
    private String[] addressSuffix = new String[]{"@garlatro.com", "@temail.com", "@t.email"};
    /**
     * Suffix appended to the typed name. It starts as the label's layout text, then is replaced by
     * the first server domain or by a popup choice.
     */
    private String currSuffix;
    /**
     * Every entry begins with "@" after setDomainList. The suffix popup opens only when this list
     * holds more than one entry.
     */
    private List<String> regSuffixList = new ArrayList<>(); // domain suffix list
    /**
     * Lower-cased full address taken when registering. A login result is accepted only when its
     * address equals this value.
     */
    private String userTemail;
    /**
     * Created on first use and loaded with regSuffixList only at that moment.
     */
    ListCheckPopupWindow checkPopupWindow;
    private boolean animationRunning = false; //判断动画是否运行中
    /**
     * Set by animatorMayStart after a delay and cleared before clicks that open other screens or
     * links, so layout changes caused by leaving do not move the login frame.
     */
    private volatile boolean animationMayStart = false;
    /**
     * Built with no looper argument, so it posts to the thread that creates the fragment; it
     * carries both the delayed re-arm and the delayed slide back.
     */
    private Handler handler = new Handler();
    /**
     * Snapshot of the input before each edit, written back when a typed "@" is rejected.
     */
    private String beforeStr = "";
    /**
     * Kept as a field so onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    TextView toonImport;
    TextView has_temail;
    private LinearLayout operationLayout;
    private View operationView;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MessageModel.getInstance().checkVersion(getActivity());// 版本更新
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes results of AddNewTemailAction to resolve and reject. It runs before
        // onCreateContentView dispatches the domain request, so that result already has a
        // receiver.
        ActionDispatcher.getInstance().bind(AddNewTemailAction.class, AddNewTemailViewState.class, this);
    }

    @Override
    public View onCreateContentView() {
        // The screen uses its own back arrow, imgBack, in place of the navigation bar.
        mNavigationBar.setVisibility(View.GONE);
        View view = View.inflate(getActivity(), R.layout.fragment_get_add_temail, null);
        register_title = view.findViewById(R.id.register_title);
        register_title.setText(setRegisterText());
        register_title.getPaint().setFakeBoldText(true);
        helpText = (TextView) view.findViewById(R.id.helpText);
        helpText.setOnClickListener(this);
        IMSkinUtils.setTextColor(helpText, "reverseColor");
        imgGarlaTro = view.findViewById(R.id.img_msg_seal);
        mDivideLine.setVisibility(View.GONE);
        regTmailAddress = (TextView) view.findViewById(R.id.tv_tmail_register_address_suffix);
        regTmailAddress.setOnClickListener(this);
        // Until the domain list arrives, the suffix is whatever text the layout gives the label.
        currSuffix = regTmailAddress.getText().toString();

        rippleView = (RippleView) view.findViewById(R.id.rv_get_user_tmail);
        rippleView.setOnClickListener(this);
        // Stays unclickable until updateRippleView counts at least four characters.
        rippleView.setClickable(false);

        etvAddress = (EditTextWithDel) view.findViewById(R.id.et_input_user_name);
        // Each edit rebuilds the address label and re-checks whether the register button is
        // enabled.
        etvAddress.addTextChangedListener(new EditChangedListener());
        etvAddress.setOnClickListener(this);
        //设置输入框光标颜色和高度
        IMSkinUtils.setEditTextCursor(etvAddress);
        txtReadPolicy = (TextView) view.findViewById(R.id.txt_user_policy);
        txtReadPolicy.setText(getSpannableUserPolicyString());
        txtReadPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        llLoginFrame = view.findViewById(R.id.ll_login_frame);
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A new animator replaces the old one on every layout pass. It runs from 0 to -80
                // dp over 300 ms, and each frame moves the login frame up by that offset, so
                // reverse() brings it back to 0.
                animator = ValueAnimator.ofInt(ScreenUtil.dp2px(0), -ScreenUtil.dp2px(80)).setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int position = (int) animation.getAnimatedValue();
                        llLoginFrame.setTranslationY(position);
                    }
                });
            }
        };
        //给登录区域设置全局布局监听
        llLoginFrame.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        imgBack.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("ic_back_white", "reverseColor"));
        // The back arrow shows only when the "from" argument equals "Setting"; any other value
        // hides it but keeps its space. With no arguments, the layout's own visibility stays.
        if (getArguments() != null) {
            String from = getArguments().getString("from", "");
            if (!TextUtils.isEmpty(from) && from.equals("Setting")) {
                imgBack.setVisibility(View.VISIBLE);
            } else {
                imgBack.setVisibility(View.INVISIBLE);
            }
        }
        operationLayout = (LinearLayout) view.findViewById(R.id.operationLayout);
        operationView = view.findViewById(R.id.operationView);
        toonImport = (TextView) view.findViewById(R.id.txt_toon_cloud_import);
        toonImport.setOnClickListener(this);
        has_temail = (TextView) view.findViewById(R.id.txt_has_temail);
        has_temail.setOnClickListener(this);
        // The domain list is asked for once per view creation. Without network only a prompt is
        // shown, and the label keeps its layout suffix.
        if (NetWorkUtils.isNetworkAvailable(getContext()))
            ActionDispatcher.getInstance().dispatch(AddNewTemailAction.makeGetTmailListAction());
        else
            ToastUtil.showTextViewPrompt(R.string.no_net_notice);

        // The decor view resizes when the soft keyboard opens or closes, which drives
        // onLayoutChange. This listener is removed in onDestroy.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(this);
        // Arms the slide only after 500 ms, so the first layout passes of this new view do not
        // start it.
        animatorMayStart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the static register throttle so the button responds at once after the screen
        // comes back.
        lastClickTime = 0L;
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Makes the status bar translucent over the top image; it is applied again in onResume and
        // onShow.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
    }

    TextView register_title;

    /**
     * Joins three strings. Only the middle one is clickable; it opens the user agreement and is
     * drawn in the accent color without an underline.
     */
    private SpannableStringBuilder setRegisterText() {
        String register_text = getString(R.string.apply_tmail_account_d);
        String register_new = getString(R.string.apply_tmail_account_e);
        String register_email = getString(R.string.apply_tmail_account_f);
        //设置TextView
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(register_text);
        SpannableString spannableString = new SpannableString(register_new);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Disarms the slide while the agreement opens; a later animatorMayStart, as in
                // onShow, re-arms it.
                animationMayStart = false;
                MessageModel.getInstance().openTemailUserAgreement(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_b00028));
                ds.setUnderlineText(false);
            }
        };
        // The span covers all of register_new, because this SpannableString holds only that text.
        spannableString.setSpan(clickableSpan, 0, register_new.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(register_email);
        return stringBuilder;
    }

    /**
     * Builds the policy line as prefix, terms link, joining word and privacy link. The two spans
     * open different pages, and they respond to taps only because onCreateContentView sets
     * LinkMovementMethod on the view.
     */
    private SpannableStringBuilder getSpannableUserPolicyString() {
        String userPolicy = getString(R.string.reg_user_policy3);
        String strAnd = getString(R.string.policy_str_and);
        String policy1 = getString(R.string.garlatro_service); // t&c
        String policy2 = getString(R.string.privacy_policy); // 隐私政策

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userPolicy);
        SpannableString spannableString = new SpannableString(policy1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                animationMayStart = false;
                MessageModel.getInstance().openTemailUserAgreement(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The drawn color matches the title link; the underline is removed on every link
                // this fragment builds.
                ds.setColor(getResources().getColor(R.color.color_b00028));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, policy1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(strAnd);

        SpannableString spannableString1 = new SpannableString(policy2);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                animationMayStart = false;
                MessageModel.getInstance().openPrivacy(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_b00028));
                ds.setUnderlineText(false);
            }
        };
        spannableString1.setSpan(clickableSpan1, 0, policy2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString1);
        return stringBuilder;
    }

    private void showHideTmailAddressSuffix() {
        String currAddress = (String) regTmailAddress.getText();
        if (checkPopupWindow == null) {
            checkPopupWindow = ListCheckPopupWindow.getInstance(getActivity());
            checkPopupWindow.addAllData(regSuffixList);
        }
        checkPopupWindow.showHidePopupWindow(regTmailAddress, currAddress, new ListCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(String select) {
                // Disarmed only while the label changes and re-armed at once, with no delay.
                animationMayStart = false;
                String adr = "";
                String[] tmails = currAddress.split("@");
                if (tmails != null && tmails.length == 2) {
                    adr = tmails[0] + select;
                } else {
                    adr = select;
                }
                regTmailAddress.setText(adr);
                currSuffix = select;
                animationMayStart = true;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Re-arms the slide when the fragment is shown again after a screen that cleared the flag.
        animatorMayStart();
        setStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // A per-view fast-click filter runs before every branch; the register button also passes
        // isClick's two-second gap.
        if (NoticeFastClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (R.id.tv_tmail_register_address_suffix == v.getId()) {
            // With zero or one suffix there is nothing to choose, so a tap on the label is
            // ignored.
            if (regSuffixList.size() > 1)
                showHideTmailAddressSuffix();
        } else if (R.id.rv_get_user_tmail == v.getId()) {
            if (isClick())
                attempRegister();
        } else if (v.getId() == R.id.txt_toon_cloud_import) {
            animationMayStart = false;
            MessageModel.getInstance().recoverTmail(getActivity(), null, RECOVER_REQUEST_CODE);
        } else if (v.getId() == R.id.txt_has_temail) {
            animationMayStart = false;
            MessageModel.getInstance().openSingleFragment(getContext(), null, InputTemailFragment.class);
        } else if (R.id.img_back == v.getId()) {
            if (getActivity() != null) {
                animationMayStart = false;
                getActivity().onBackPressed();
                // Hides the keyboard after the back press so it does not stay open over the
                // previous screen.
                KeyBoardUtil.hideSoftInput(getActivity());
            }
        } else if (R.id.et_input_user_name == v.getId()) {
            // Starts the slide only when the keyboard is not yet measured as open, and hides the
            // top image to make room. The cursor is shown in either case.
            if (!isSoftShowing()) {
                animator.start();
                imgGarlaTro.setVisibility(View.INVISIBLE);
            }
            etvAddress.setCursorVisible(true);
        }else if (R.id.helpText == v.getId()){
            // Picks a help page from the app assets by current language, e.g. code "en" loads
            // help_en.html.
            String url = "file:///android_asset/help_" + MultilingualUtil.currentLanguage() + ".html";
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            MessageModel.getInstance().openSingleFragment(getContext(), bundle, AddNewTemailHelpFragment.class);
        }
    }

    /**
     * Needs network and a non-empty input; without network it shows a prompt and stops. The
     * address sent is the label text, already name plus suffix, lower-cased again. The loading
     * dialog stays until resolve or reject dismisses it.
     */
    private void attempRegister() {
        boolean hasNetWork = NetWorkUtils.isNetworkAvailable(getContext());
        if (!hasNetWork) {
            ToastUtil.showTextViewPrompt(R.string.no_net_notice);
            return;
        }
        if (TextUtils.isEmpty(etvAddress.getText())) {
            return;
        }
        String tmail = etvAddress.getText().toString().replace(" ", "");
        userTemail = regTmailAddress.getText().toString();
        userTemail = userTemail.toLowerCase();
        if (checkUserTemailInput(tmail)) {
            showLoadingDialog(true);
            animationMayStart = false;
            if (getActivity() != null) {
                KeyBoardUtil.hideSoftInput(getActivity());
            }
            ActionDispatcher.getInstance().dispatch(AddNewTemailAction.makeRegisterAction(getContext(), userTemail));
        }
    }

    /**
     * Static, so all instances of this fragment share it and it outlives a recreated view.
     */
    private static long lastClickTime = 0;
    /**
     * 两次点击按钮之间的点击间隔不能少于2000毫秒
     */
    private static int spaceTime = 2000;

    /**
     * Returns true and records the time only when more than spaceTime has passed since the last
     * accepted click. Rejected clicks leave the time unchanged: after an accepted click at 10000
     * ms, a click at 12000 is refused and one at 12001 is accepted.
     */
    private boolean isClick() {
        boolean isAllowClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > spaceTime) {
            lastClickTime = currentTime;
            isAllowClick = true;
        }
        return isAllowClick;
    }

    private boolean checkUserTemailInput(String tmail) {
        return true;
    }

    /**
     * Runs on every decor layout change, but only while the slide is armed and the animator
     * exists. When the keyboard is open the image is hidden; the slide up itself starts from the
     * input click. When the keyboard is closed, a task 300 ms later reverses the slide and shows
     * the image. The visibility check lets only the first of several queued tasks reverse it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!animationRunning && animationMayStart && animator != null) {
            if (isSoftShowing()) {
                if (imgGarlaTro != null) {
                    imgGarlaTro.setVisibility(View.INVISIBLE);
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imgGarlaTro != null) {
                            if (imgGarlaTro.getVisibility() != View.VISIBLE)
                                animator.reverse();
                            imgGarlaTro.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Keeps the input free of "@" and mirrors it into the address label after each edit.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (currSuffix == null)
                currSuffix = "";
            String text = s.toString();
            if (!TextUtils.isEmpty(text)) {
                //邮箱地址栏不能输入@符号
                if (text.contains("@")) {
                    etvAddress.setText(beforeStr);
                    etvAddress.getText().length();
                    TCommonDialogBean tdBean = new TCommonDialogBean();
                    if(isAdded() && getContext() != null){
                        tdBean.setContent(getResources().getString(R.string.register_error_hint));
                        tdBean.setRightButText(getResources().getString(R.string.register_error_btn));
                        tdBean.setContentColor(Color.BLACK);
                        tdBean.setRightButColor(ThemeConfigUtil.getColor("txt_button_Color"));
                        MessageModel.getInstance().NoTitleDialog(getContext(),tdBean).call();
                    }
                    return;
                }
                // The input is left-aligned while it has text and centered when it is empty.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.LEFT;
                etvAddress.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                etvAddress.setLayoutParams(lp);
            }
            regTmailAddress.setText(text.replace(" ", "").toLowerCase() + currSuffix);

            /**
             * 判断是否可以点击获取Tmail按钮
             */
            updateRippleView();
        }
    }

    /**
     * The count covers the raw input, spaces included, so "ab c" already enables the button.
     */
    private void updateRippleView() {
        int length = etvAddress.getText().length();
        if (length >= 4) {
            rippleView.setBackgroundResource(R.drawable.bg_register_finish_red);
            rippleView.setClickable(true);
        } else {
            rippleView.setBackgroundResource(R.drawable.bg_register_finish_gray);
            rippleView.setClickable(false);
        }
    }

    /**
     * 跳转到主界面
     */
    private void jumpFragment() {
        MessageModel.getInstance().openMainActivity(getContext());
    }

    /**
     * 跳转到编辑个人信息界面
     */
    private void jumpPersonInfoFragment(String userTemail) {
        // The personal info screen reads the address from the "myTmail" key.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", userTemail);
        MessageModel.getInstance().openSingleFragmentClear(getActivity(), bundle, PersonInfoFragment.class);
    }

    /**
     * Dismisses loading first, then branches on the action string. A register success with an
     * address refreshes the suffixes from args, shows loading again and starts account
     * preparation; an empty address does nothing. A login result counts only when its address
     * equals userTemail; then login mode is cleared and the personal info screen opens. The domain
     * result moves the buttons before filling the suffixes.
     */
    @Override
    public void resolve(String action, LightBundle args) {
        dismissLoadingDialog();
        TmailInitManager initManager = new TmailInitManager();
        String temail = args.getString("key_my_temail", "");
        if ("AddNewTemailAction_action_add_new_tmail_register".equals(action)) {
            if (!TextUtils.isEmpty(temail)) {
                setDomainList(args);
                showLoadingDialog(true);
                initManager.prepareTmail(getContext(), temail, "123");
                // Set before the login result comes back; both login branches, in resolve and in
                // reject, clear it to "".
                TmailInitManager.sLogin_mode = "register_new_account_login";
                MessageModel.getInstance().addCP(temail);
                NoticeCommonUtil.registerOrActivation(temail);
            }
        } else if ("AddNewTemailAction_action_need_activate".equals(action)) {
            jumpIdentifyCodeFragment(temail);
        } else if ("AddNewTemailAction_action_add_new_tmail_login".equals(action)) {
            String actionTmail = args.getString("key_my_temail", "");
            if (!TextUtils.isEmpty(actionTmail) && TextUtils.equals(actionTmail, userTemail)) {
                initManager.loginSuccess(temail);
                TmailInitManager.sLogin_mode = "";
                jumpPersonInfoFragment(temail);
            }
        } else if ("AddNewTemailAction_action_add_new_tmail_get_domain".equals(action)) {
            setBtnLocation();
            setDomainList(args);
        }
    }

    private void setDomainList(LightBundle args) {
        if (regSuffixList.size() > 0)
            regSuffixList.clear();
        List<CdtpDomain> domains = (List<CdtpDomain>) args.getValue("domainList");
        if (domains != null) {
            if (domains.size() > 0) {
                for (int i = 0; i < domains.size(); i++) {
                    String suffix = domains.get(i).getDomain();
                    if (!suffix.startsWith("@"))
                        regSuffixList.add("@" + suffix);
                    else
                        regSuffixList.add(suffix);
                }
                if (regSuffixList.size() > 0) {
                    String addStr = regTmailAddress.getText().toString();
                    if (!TextUtils.isEmpty(addStr) && addStr.startsWith("@")) {
                        regTmailAddress.setText(regSuffixList.get(0));
                        currSuffix = regSuffixList.get(0);
                    } else if (!TextUtils.isEmpty(addStr) && !addStr.startsWith("@")) {
                        // Unlike afterTextChanged, this join uses the raw input, without removing
                        // spaces or lower-casing.
                        regTmailAddress.setText(etvAddress.getText().toString() + regSuffixList.get(0));
                        currSuffix = regSuffixList.get(0);
                    } else {
                        regTmailAddress.setText(etvAddress.getText().toString() + regSuffixList.get(0));
                        currSuffix = regSuffixList.get(0);
                    }
                }
            } else {
                regTmailAddress.setText("@garlatro.com");
                currSuffix = regTmailAddress.getText().toString();
            }
        }
    }

    /**
     * 跳转到验证码界面
     */
    private void jumpIdentifyCodeFragment(String temail) {
        // The code screen reads the address from the "temail" key.
        Bundle bundle = new Bundle();
        bundle.putString("temail", temail);
        MessageModel.getInstance().openSingleFragment(getActivity(), bundle, IdentifyCodeFragment.class);
    }

    /**
     * Dismisses loading first. A failed register shows a localized message for code 409 and the
     * server message for any other code, then re-arms the slide and brings the frame back down 300
     * ms later. A failed login clears login mode, and a failed domain request still places the
     * buttons and shows the no-network prompt.
     */
    @Override
    public void reject(String action, int code, String message) {
        dismissLoadingDialog();
        if ("AddNewTemailAction_action_add_new_tmail_register".equals(action)) {
            if (code == 409) {// Tmail duplicated
                ToastUtil.showErrorToast(getString(R.string.account_has_register));
            } else {
                ToastUtil.showErrorToast(message);
            }
            animatorMayStart();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imgGarlaTro != null) {
                        if (imgGarlaTro.getVisibility() != View.VISIBLE)
                            animator.reverse();
                        imgGarlaTro.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        } else if ("AddNewTemailAction_action_add_new_tmail_login".equals(action)) {
            TmailInitManager.sLogin_mode = "";
            ToastUtil.showErrorToast(getString(R.string.login_failed));
        } else if ("AddNewTemailAction_action_add_new_tmail_get_domain".equals(action)) {
            setBtnLocation();
            ToastUtil.showErrorToast(getString(R.string.no_net_notice));
        }
    }

    private void animatorMayStart() {
        // Each call posts its own task and only ever sets the flag to true; clearing it is left to
        // the click handlers.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationMayStart = true;
            }
        }, 500);
    }

    /**
     * 判断软键盘是否弹出
     */
    private boolean isSoftShowing() {
        // Counts the keyboard as shown when the area below the visible frame is more than a fifth
        // of the decor height. For a decor height of 2000 px, a bottom of 1300 leaves 700 > 400,
        // so it is shown; a bottom of 1900 leaves 100, so it is not. With no activity it returns
        // false.
        if (getActivity() != null) {
            //获取当前屏幕的大小
            int screenHeight = getActivity().getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (screenHeight - rect.bottom > screenHeight / 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the two lower buttons into one row below the login frame, but only when less than
     * three button heights remain under the frame. The frame's left x, gauge, is used as the outer
     * margin on both sides.
     */
    private void setBtnLocation() {
        if(llLoginFrame != null) {
            int[] location = new int[2];
            llLoginFrame.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int height = llLoginFrame.getHeight();
            int screenWidth = ScreenUtil.widthPixels;
            int screenHeight = ScreenUtil.heightPixels;
            int gauge = x;
            int btnW = has_temail.getWidth();
            int btnH = has_temail.getHeight();
            if ((screenHeight - (y + height)) < (btnH *3)) {
                int btnSpace = 0;
                // Available width is the screen minus both outer margins. With a width of 1080,
                // gauge 60 and buttons 400 wide, 960 remains, and each inner margin is (960-800)/2
                // = 80.
                screenWidth = screenWidth - (gauge * 2);
                if ((btnW * 2) < screenWidth) {
                    btnSpace = (screenWidth - (btnW * 2)) / 2;
                    LinearLayout.LayoutParams talp = (LinearLayout.LayoutParams) has_temail.getLayoutParams();
                    talp.setMargins(gauge, 0, btnSpace, 0);
                    has_temail.setLayoutParams(talp);
                    LinearLayout.LayoutParams tblp = (LinearLayout.LayoutParams) toonImport.getLayoutParams();
                    tblp.setMargins(btnSpace, 0, gauge, 0);
                    toonImport.setLayoutParams(tblp);
                } else {
                    // When two buttons do not fit, each is given (available - 20) / 2 width with
                    // 10 px inner margins, keeping its height.
                    btnSpace = 10;
                    int btnW1 = (screenWidth - 20) / 2;
                    LinearLayout.LayoutParams talp = new LinearLayout.LayoutParams(btnW1, btnH);
                    talp.setMargins(gauge, 0, btnSpace, 0);
                    has_temail.setLayoutParams(talp);
                    LinearLayout.LayoutParams tblp = new LinearLayout.LayoutParams(btnW1, btnH);
                    tblp.setMargins(btnSpace, 0, gauge, 0);
                    toonImport.setLayoutParams(tblp);
                }
                operationView.setVisibility(View.GONE);
                // Vertical position is the frame bottom minus the status bar. With a screen height
                // of 2000, status bar 80, frame bottom 1700 and button height 120, it is 1620. The
                // 300 px left is more than 120, so the row is centered at (300-120)/2+1620 = 1710;
                // otherwise it sits right at 1620.
                int btnLocationY = ((y + height) - ScreenUtil.getStatusBarHeight());
                boolean isSmallScreen = (screenHeight - ScreenUtil.getStatusBarHeight() - (btnLocationY)) > btnH;
                int i = isSmallScreen ? (screenHeight - ScreenUtil.getStatusBarHeight() - btnLocationY - btnH) / 2 + btnLocationY : btnLocationY;
                LinearLayout.LayoutParams ollp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                ollp.setMargins(0,i,0,0);
                operationLayout.setOrientation(LinearLayout.HORIZONTAL);
                operationLayout.setLayoutParams(ollp);
            }
        }

    }

    /**
     * Other request codes and non-OK results are ignored. The recovered addresses are used only
     * for the emptiness check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The main screen opens only if at least one address was
        // recovered.
        if (requestCode == RECOVER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> temails = data.getStringArrayListExtra("successList");
            if (temails == null || temails.size() == 0) {
                return;
            }
            jumpFragment();
        }
    }

    @Override
    public void onDestroyView() {
        if (llLoginFrame != null) {
            // Removes the same listener instance added in onCreateContentView, so a destroyed view
            // no longer rebuilds the animator.
            llLoginFrame.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate. The decor listener is removed here because it was added
        // to the activity window, which outlives this fragment.
        ActionDispatcher.getInstance().unBind(AddNewTemailAction.class, this);
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }
}
