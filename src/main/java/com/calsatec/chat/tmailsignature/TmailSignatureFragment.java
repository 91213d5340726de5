/*
 * Screen for editing the mail signature stored inside the user's vCard card. On creation it binds
 * itself to the dispatcher, reads the card from its arguments and shows the stored signature with
 * the newline token turned back into line breaks. The Done button dispatches a submit action;
 * success closes the screen, while rejection re-arms the button and shows any error text. The
 * binding is dropped in onDestroyView, so results reach the fragment only while its view exists.
 */
package com.calsatec.chat.tmailsignature;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

public class TmailSignatureFragment extends BaseTitleFragment implements Promise {
    private View containerView;
    private CdtpCard cdtpCard;
    private EditText signature_content;
    private TextView reminderTitle;
    private LinearLayout signatureView;
    private NavigationBuilder mNavBuilder;
    /**
     * Despite its name, true means the Done button is armed: onRightClick dispatches only while it
     * is true and clears it at once, so repeated taps send one request until reject sets it back.
     */
    private boolean disableRight = true;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Binding here lets the view state's resolve or reject reach this fragment; onDestroyView
        // undoes it.
        ActionDispatcher.getInstance().bind(TmailSignatureAction.class, TmailSignatureViewState.class, this);
        Bundle bundle = getArguments();
        // The card comes from the argument under the literal key "cdtpcard" and may be null, a
        // case both the content setup and the view state check for.
        cdtpCard = (CdtpCard) bundle.getSerializable("cdtpcard");

        if (builder == null) {
            builder = new NavigationBuilder();
        }

        builder.setType(3)
                .setTitle(getString(R.string.tmail_signature))
                .setRight(getString(R.string.tmail_done))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        // Hides the keyboard first so it does not stay open over the previous
                        // screen.
                        if (getActivity() != null) {
                            KeyBoardUtil.hideSoftInput(getActivity());
                            getActivity().onBackPressed();
                        }
                    }

                    //点击右按钮
                    @Override
                    public void onRightClick() {
                        // Guard against double submit; see disableRight.
                        if (disableRight) {
                            disableRight = false;
                            // An empty field still submits, sending "" so the stored signature is
                            // replaced with an empty value rather than left unchanged.
                            String signature = "";
                            if (!TextUtils.isEmpty(signature_content.getText().toString())) {
                                signature = signature_content.getText().toString();
                            }

                            ActionDispatcher.getInstance().dispatch(TmailSignatureAction.submitSignature(cdtpCard, signature));
                        }
                    }

                    @Override
                    public void onTitleClick(String text) {
                    }
                });

        // 更新标题栏
        mNavigationBar.init(builder);
        // Kept so checkTitleBtnStatus can tell the bar has been set up.
        mNavBuilder = builder;
        return mNavBuilder;
    }

    @Override
    public View onCreateContentView() {
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tmail_signature, null);
        reminderTitle = containerView.findViewById(R.id.reminderTitle);
        signature_content = containerView.findViewById(R.id.signature_content);
        signatureView = containerView.findViewById(R.id.signatureView);

        IMSkinUtils.setTextColor(reminderTitle, "text_subtitle_color");
        IMSkinUtils.setEditTextColor(signature_content, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextCursor(signature_content);
        IMSkinUtils.setViewBgColor(signatureView, "list_background_color");
        IMSkinUtils.setViewBgColor(containerView, "backgroundColor_dark");

        // Has no effect until the navigation bar is ready, since checkTitleBtnStatus returns early
        // while mNavBuilder or mNavigationBar is null.
        checkTitleBtnStatus();
        if (cdtpCard != null && !TextUtils.isEmpty(cdtpCard.getContent())) {
            CdtpVCardInfo vcardinfo = ContactManager.getInstance().parseVcard(cdtpCard.getContent());
            if (vcardinfo != null && vcardinfo.X_MAIL_SIGNATURE != null && !TextUtils.isEmpty(vcardinfo.X_MAIL_SIGNATURE.m_value)) {
                // Reverses the encoding done in TmailSignatureViewState: each
                // "signature_carriage_return" token becomes a newline, e.g.
                // "Hisignature_carriage_returnBob" shows as two lines, Hi and Bob.
                String signatrueStr = vcardinfo.X_MAIL_SIGNATURE.m_value.replace("signature_carriage_return", "\n");
                signature_content.setText(signatrueStr);
                // Places the cursor after the last character so typing continues the existing
                // text.
                signature_content.setSelection(signatrueStr.length());
            }
        }

        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private TextWatcher textChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            //为空时 不可发送
            if (!TextUtils.isEmpty(text)) {
                if (!disableRight) {
                    disableRight = true;
                    checkTitleBtnStatus();
                }
            } else {
                if (disableRight) {
                    disableRight = false;
                    checkTitleBtnStatus();
                }
            }
        }
    };

    /**
     * Colors the Done label from disableRight: false gives the disabled color, true the normal
     * right-title color.
     */
    private void checkTitleBtnStatus() {
        if (mNavBuilder == null || mNavigationBar == null) {
            return;
        }
        if (!disableRight) {
            //disable status
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        } else {
            //normal status
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        }
    }

    @ActionResolve(value = TmailSignatureAction.SUBMIT_SIGNATURE_SUCCEED)
    public void submitSignatureSucceed(LightBundle payload) {
        // Skipped if the fragment is already detached; otherwise the keyboard is hidden before
        // leaving the screen.
        if (getActivity() != null) {
            KeyBoardUtil.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void resolve(String action, LightBundle payload) {

    }

    @Override
    public void reject(String action, int code, String message) {
        // Re-arms Done so the user can retry. TmailSignatureViewState rejects with an empty
        // message, so in those cases no toast appears.
        disableRight = true;
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showErrorToast(message);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super stops later results from reaching a fragment whose views are
        // gone.
        ActionDispatcher.getInstance().unBind(TmailSignatureAction.class, this);
        super.onDestroyView();
    }
}
