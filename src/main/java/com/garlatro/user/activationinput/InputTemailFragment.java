/*
 * Screen where the user types a temail address, checks its activation state, and is sent on to the
 * right next step. The fragment binds to the dispatcher in onCreate and unbinds in onDestroy. It
 * dispatches actions that InputTemailViewState handles, and results return through this Promise's
 * resolve and reject. The Next button is enabled only while the watcher accepts the text. Pressing
 * it dispatches the activation check, and the status returned chooses between the identify-code
 * screen, account recovery, or an error toast. The static login-mode flag on TmailInitManager is
 * set when the flow starts and cleared when a login result or failure arrives or the fragment is
 * destroyed.
 */
package com.garlatro.user.activationinput;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.user.activationidentify.IdentifyCodeFragment;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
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
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.entitys.CdtpDomain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputTemailFragment extends BaseTitleFragment implements View.OnClickListener, Promise {

    /**
     * Set from the domain-list result in resolve; it stays null if that fetch is rejected.
     */
    private List<CdtpDomain> domainList;
    private ImageView img_back;
    private GradientDrawable enbleDrawable;
    private GradientDrawable unEnableDrawable;
    private EditTextWithDel etInputTemail;
    private TextView txtInputNext;

    /**
     * Request code passed to the recovery flow and checked again in onActivityResult.
     */
    private static final int REQUEST_HAS_ACCOUNT_RECOVER_CODE = 1002;

    private TmailInitManager initManager;

    /**
     * Activation status values that the view state returns under KEY_CHECK_ACTIVATION_STATUS;
     * resolve branches on them.
     */
    public static final int STATUS_ACTIVATION_NEED_ACTIVATE = 0;
    public static final int STATUS_ACTIVATION_HAS_ACTIVATED = 1;
    public static final int STATUS_ACTIVATION_SUSPENDED = 2;
    public static final int STATUS_ACTIVATION_UNVAILABLE = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here comes before the view dispatches anything in onCreateContentView, so the
        // results of those actions can reach this Promise; onDestroy undoes the binding.
        ActionDispatcher.getInstance().bind(InputTemailAction.class, InputTemailViewState.class, this);
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder;
    }

    @Override
    public View onCreateContentView() {

        mNavigationBar.setVisibility(View.GONE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_input_temail, null, false);

        img_back = view.findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        Drawable iconDrawable = ThemeConfigUtil.getDrawableWithColor(getContext().getResources().getDrawable(R.drawable.ic_back_white), "choose_icon_color");
        img_back.setImageDrawable(iconDrawable);

        // Both drawables must exist before the first setInputNextEnable call below, which sets one
        // of them as the background.
        enbleDrawable = ClickableState();
        unEnableDrawable = NotClickableState();

        etInputTemail = view.findViewById(R.id.et_temail_input);
        etInputTemail.addTextChangedListener(new InputTemailWatcher());

        txtInputNext = view.findViewById(R.id.txt_input_next);
        txtInputNext.setOnClickListener(this);

        // Next starts disabled until the watcher sees enough text.
        setInputNextEnable(false);

        // Clearing the field through its delete control disables Next directly.
        etInputTemail.setListener(new EditTextWithDel.OnTextDeleteListener() {
            @Override
            public void onTextDelete() {
                setInputNextEnable(false);
            }
        });

        IMSkinUtils.setTextColor(txtInputNext, "button_text_DisableColor");
        IMSkinUtils.setEditTextColor(etInputTemail,"text_main_color","text_placeholder_color");
        IMSkinUtils.setEditTextCursor(etInputTemail);
        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.txt_label_input_tmail), "text_main_color2");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line1), "separator_color");
        if(mDivideLine != null)
        IMSkinUtils.setViewBgColor(mDivideLine, "backgroundColor");

        initManager = new TmailInitManager();
        // The domain list is requested as soon as the view is built; its result arrives in
        // resolve.
        ActionDispatcher.getInstance().dispatch(InputTemailAction.makeGetTmailListAction());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the soft keyboard each time the screen comes back to the foreground.
        KeyBoardUtil.showKeyBoard(getActivity());
    }

    @Override
    public void setStatusBar() {
        int statusBarColor = ThemeConfigUtil.getColor("backgroundColor");
        StatusBarUtil.setColorNoTranslucent(getActivity(), statusBarColor);
    }

    /**
     * Switches Next between two looks: clickable with the filled background and normal text color,
     * or unclickable with the outlined background and disabled text color.
     */
    private void setInputNextEnable(boolean bol) {
        if (bol) {
            txtInputNext.setClickable(true);
            txtInputNext.setEnabled(true);
            txtInputNext.setBackground(enbleDrawable);
            IMSkinUtils.setTextColor(txtInputNext, "button_TextColor");
        } else {
            txtInputNext.setClickable(false);
            txtInputNext.setEnabled(false);
            txtInputNext.setBackground(unEnableDrawable);
            IMSkinUtils.setTextColor(txtInputNext, "button_text_DisableColor");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            if (getActivity() != null) {
                KeyBoardUtil.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        } else if (id == R.id.txt_input_next) {
            // Marks the login mode before the check; it is cleared again by a login result, a
            // login failure, or onDestroy.
            TmailInitManager.sLogin_mode = "has_account_login";

            // The address is lowercased before it is sent for the activation check.
            String temail = etInputTemail.getText().toString().toLowerCase();

            // The loading dialog shown here is dismissed at the start of resolve or reject.
            showLoadingDialog(false);
            ActionDispatcher.getInstance().dispatch(InputTemailAction.makeIsNeedActiveCodeAction(temail));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the recovery flow, which resolve starts for an activated
        // account, is handled; a missing or empty list does nothing.
        if (requestCode == REQUEST_HAS_ACCOUNT_RECOVER_CODE && resultCode == Activity.RESULT_OK) {
            List<String> temails = data.getStringArrayListExtra("successList");
            if (temails != null && temails.size() != 0) {
                Map<String, String> tmailMap = new HashMap<>();
                // Each recovered address is mapped to the same fixed value before the map is
                // handed to prepareTmail.
                for (String s : temails) {
                    tmailMap.put(s, "123");
                }
                if (initManager == null) {
                    initManager = new TmailInitManager();
                }
                initManager = new TmailInitManager();
                TmailInitManager.sLogin_mode = "has_account_login";
                initManager.prepareTmail(getContext(), tmailMap);
            }
        }
    }

    private boolean checkUserTemailInput(String tmail) {
        return true;
    }

    /**
     * Enabled look: solid theme button color with 2dp corners.
     */
    private GradientDrawable ClickableState() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
        drawable.setCornerRadius(ScreenUtil.dp2px(2));
        return drawable;
    }

    /**
     * Disabled look: transparent fill with a 1dp outline in the theme's disabled color, and the
     * same corner radius.
     */
    private GradientDrawable NotClickableState() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.transparent));
        drawable.setStroke(ScreenUtil.dp2px(1), ThemeConfigUtil.getColor("button_DisableColor"));
        drawable.setCornerRadius(ScreenUtil.dp2px(2));
        return drawable;
    }

    @Override
    public void resolve(String action, LightBundle args) {
        // Every result dismisses the loading dialog first, including the domain fetch, which never
        // showed one.
        dismissLoadingDialog();
        if (InputTemailAction.ACTION_GET_DOMAIN.equals(action)) {
            domainList = (List<CdtpDomain>) args.getValue("domainList");
        } else if (InputTemailAction.ACTION_IS_NEED_ACTIVATE_CODE.equals(action)) {
            // A missing status falls back to STATUS_ACTIVATION_NEED_ACTIVATE and so opens the code
            // screen; a status outside the four cases only closes the dialog.
            int status = args.getInt(InputTemailAction.KEY_CHECK_ACTIVATION_STATUS,STATUS_ACTIVATION_NEED_ACTIVATE);
            // The address is read again from the field and lowercased, as it was at dispatch.
            String tmail = etInputTemail.getText().toString().toLowerCase();
            switch (status) {
                case STATUS_ACTIVATION_NEED_ACTIVATE:
                    Bundle bundle = new Bundle();

                    bundle.putString("temail", tmail);
                    // Needs activation: opens the identify-code screen with the address in the
                    // bundle under "temail".
                    MessageModel.getInstance().openSingleFragment(getActivity(), bundle, IdentifyCodeFragment.class);
                    break;
                case STATUS_ACTIVATION_HAS_ACTIVATED:
                    // Already activated: starts recovery with the request code that
                    // onActivityResult checks.
                    MessageModel.getInstance().recoverTmail(getActivity(), tmail, REQUEST_HAS_ACCOUNT_RECOVER_CODE);
                    break;
                case STATUS_ACTIVATION_SUSPENDED:
                    ToastUtil.showErrorToast(getString(R.string.activation_user_suspend));
                    break;
                case STATUS_ACTIVATION_UNVAILABLE:
                    ToastUtil.showErrorToast(getString(R.string.activation_status_user_unvailable));
                    break;
            }

        } else if (InputTemailAction.ACTION_LOGIN.equals(action)) {
            // Login success clears the login mode, records the address with the init manager, then
            // opens the main activity.
            String temail = (String) args.getValue("temail");
            TmailInitManager.sLogin_mode = "";
            initManager.loginSuccess(temail);
            jumpFragment();

        }
    }

    private void jumpFragment() {
        MessageModel.getInstance().openMainActivity(getContext());
    }

    @Override
    public void reject(String action, int code, String message) {
        // Login failures show the message from the promise. For the activation check, only codes
        // -100 and -101 map to toasts. Any other code or action, such as a rejected domain fetch,
        // just closes the dialog.
        dismissLoadingDialog();
        if (InputTemailAction.ACTION_LOGIN.equals(action)) {
            TmailInitManager.sLogin_mode = "";
            ToastUtil.showErrorToast(message);
        }

        if (InputTemailAction.ACTION_IS_NEED_ACTIVATE_CODE.equals(action)) {
            if (code == InputTemailAction.ERROR_FAILED_EMAIL) {
                ToastUtil.showErrorToast(getString(R.string.valid_email));
            }
            if (code == InputTemailAction.ERROR_ACCOUNT_FAILED) {
                ToastUtil.showErrorToast(getString(R.string.error_account));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared login flag and undoes the binding made in onCreate.
        TmailInitManager.sLogin_mode = "";
        ActionDispatcher.getInstance().unBind(InputTemailAction.class, this);
    }

    private class InputTemailWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when the trimmed text has at least 3 characters: "ab " trims to
            // 2 and disables it, while "abc" enables it.
            if (s.toString().trim().length() < 3 || !checkUserTemailInput(s.toString().trim())) {
                setInputNextEnable(false);
            } else {
                setInputNextEnable(true);
            }
        }
    }
}
