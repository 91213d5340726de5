/*
 * Screen where the user types the verification code for the address passed in the "temail"
 * argument. It binds itself as the Promise for IdentifyTemailAction in onCreate and unbinds in
 * onDestroy. Between those calls, finishing the code entry dispatches an activate action to
 * IdentifyTemailViewState. The outcome comes back through resolve or reject, keyed by action name.
 * On success the account is prepared and logged in, then either phone verification or the personal
 * info screen opens.
 */
package com.garlatro.user.activationidentify;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.user.personinfo.PersonInfoFragment;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.notification.utils.NoticeCommonUtil;

/**
 * Description：输入邮箱收到验证码界面
 */
public class IdentifyCodeFragment extends BaseTitleFragment implements Promise {

    private IdentifyCodeView identifyCodeView;
    private ImageView img_back;
    private TextView hintText;
    private TextView active_account;

    /**
     * Read from arguments in onCreate; stays null if the fragment was created without arguments.
     */
    private String temail;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            temail = getArguments().getString("temail");
        }
        // Binding must happen before any dispatch so the view state handles the action and this
        // fragment receives its resolve or reject calls.
        ActionDispatcher.getInstance().bind(IdentifyTemailAction.class, IdentifyTemailViewState.class, this);
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_identify_code, null, false);
        // The standard bar is hidden; the layout's own back image replaces it.
        mNavigationBar.setVisibility(View.GONE);
        identifyCodeView = (IdentifyCodeView) view.findViewById(R.id.identify_code_view);
        hintText = (TextView) view.findViewById(R.id.hintText);
        active_account = (TextView) view.findViewById(R.id.txt_active_account);
        IMSkinUtils.setTextColor(hintText, "text_main_color2");
        IMSkinUtils.setTextColor(active_account, "text_disable_color");
        identifyCodeView.setInputCompleteListener(new IdentifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String inputIdentifyCode) {
                // Fires once the code view reports a complete code, sending the address and code
                // together.
                ActionDispatcher.getInstance().dispatch(
                        IdentifyTemailAction.makeTmailActivateAction(temail, inputIdentifyCode));
            }
        });
        img_back = (ImageView) view.findViewById(R.id.img_back);
        // Tints the white back icon with the theme color named "choose_icon_color".
        Drawable createDrawable = ThemeConfigUtil.getDrawableWithColor(getContext().getResources().getDrawable(R.drawable.ic_back_white), "choose_icon_color");
        img_back.setImageDrawable(createDrawable);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the fragment may no longer be attached when the click arrives.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        active_account.setText(temail);
        return view;
    }

    @Override
    public void resolve(String key, LightBundle payload) {
        // The view state resolves with this key on the organization-domain path. Preparing,
        // logging in and creating the notification channel precede opening phone verification.
        if (IdentifyTemailAction.ACTION_TMAIL_ACTIVATE.equals(key)) {
            new TmailInitManager().prepareTmail(getContext(), temail, "123");
            new TmailInitManager().loginSuccess(temail);
            //激活之后创建通知通道
            NoticeCommonUtil.registerOrActivation(temail);

            MessageModel.getInstance().addCP(temail);
            MessageModel.getInstance().openPhoneVerify(getActivity(), temail);

        } else if (IdentifyTemailAction.ACTION_TMAIL_CREATE_VCARD_SUCCEED.equals(key)) {
            new TmailInitManager().prepareTmail(getContext(), temail, "123");
            new TmailInitManager().loginSuccess(temail);
            NoticeCommonUtil.registerOrActivation(temail);
            MessageModel.getInstance().addCP(temail);
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", temail);
            MessageModel.getInstance().openSingleFragment(getActivity(), bundle, PersonInfoFragment.class);
        }
    }

    @Override
    public void reject(String key, int errorCode, String error) {
        if (IdentifyTemailAction.ACTION_TMAIL_ACTIVATE.equals(key)) {
            // The view state uses -1 for an already activated address and shows that message as
            // given. Other codes, such as -2, show the generic wrong-code text instead.
            if (errorCode == -1) {
                ToastUtil.showErrorToast(error);
            } else {

                ToastUtil.showErrorToast(getString(R.string.verification_code_error));
            }
            // Clears the entered code so the user can try again.
            identifyCodeView.resetAllFocus();
        } else if (IdentifyTemailAction.ACTION_TMAIL_CREATE_VCARD_SUCCEED.equals(key)) {
            ToastUtil.showErrorToast(error);
            identifyCodeView.resetAllFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate so a destroyed fragment no longer receives results.
        ActionDispatcher.getInstance().unBind(IdentifyTemailAction.class, this);
    }
}
