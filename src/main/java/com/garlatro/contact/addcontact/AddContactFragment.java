/*
 * Shows an address input screen that dispatches the add-contact action and reacts to its outcome.
 * The Add button is enabled only while the input is non-empty. Tapping it shows a loading dialog
 * and dispatches with the account taken from the arguments. The dispatcher is bound in
 * initDataFromFront and unbound in onDestroyView, so results are routed here only while the view
 * exists. On success the new contact is sent on RxBus and the screen goes back; on failure the
 * dialog is hidden and a message is shown.
 */
package com.garlatro.contact.addcontact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.SoftInputUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

public class AddContactFragment extends BaseTitleFragment implements Promise {

    private EditText etInput;
    private ImageView ivClear;
    private NavigationBuilder mNavBuilder;
    private String mMyTmail;
    private String mTalkerTmail;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // mNavBuilder is kept because the text watcher and the click listener read and update its
        // right-button state; the button starts disabled.
        mNavBuilder = navigationBuilder == null ? new NavigationBuilder() : navigationBuilder;
        mNavBuilder.setTitle(getString(R.string.contact_add_contact));
        mNavBuilder.setRight(getString(R.string.add));
        mNavBuilder.setRightEnable(false);
        mNavBuilder.setType(3);
        mNavBuilder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                SoftInputUtils.dismissKeyBoard(getContext());
                // The builder flag, kept in step with the text by the watcher, stops dispatch with
                // an empty address. getActivity() is passed because the view state may cast the
                // context to Activity.
                if (mNavBuilder.isRightEnable()) {
                    showLoadingDialog(true);
                    String talkerTemail = etInput.getText().toString();
                    ActionDispatcher.getInstance().dispatch(AddContactAction.addContact(getActivity(), mMyTmail, talkerTemail));
                }
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String s) {

            }
        });
        return mNavBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mMyTmail and mTalkerTmail across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_add_contact, null);
        TextView tvTip = view.findViewById(R.id.tv_input_tip);
        etInput = view.findViewById(R.id.et_input_temail);
        ivClear = view.findViewById(R.id.iv_input_clear);
        View vLine = view.findViewById(R.id.separator_line);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the builder flag and the live bar are updated, because the bar may not
                // exist yet when text is first set; the clear icon follows the same rule.
                if (s.length() > 0) {
                    mNavBuilder.setRightEnable(true);
                    if (mNavigationBar != null) {
                        mNavigationBar.enableRight();
                    }
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    mNavBuilder.setRightEnable(false);
                    if (mNavigationBar != null) {
                        mNavigationBar.disableRight();
                    }
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires onTextChanged, which disables Add.
                etInput.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });
        // A prefilled talker address is set with the cursor at its end, and through the watcher
        // this enables Add. Otherwise the input gets focus and the keyboard is shown.
        if (!TextUtils.isEmpty(mTalkerTmail)) {
            etInput.setText(mTalkerTmail);
            etInput.setSelection(mTalkerTmail.length());
        } else {
            if (mNavigationBar != null) {
                mNavigationBar.disableRight();
            }
            etInput.requestFocus();
            SoftInputUtils.showKeyBoard(getContext());
        }


        view.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        tvTip.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        etInput.setTextColor(ThemeConfigUtil.getColor("text_main_color"));

        ivClear.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("common_close_gray", "input_icon_color"));
        vLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        return view;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyTmail = bundle.getString("myTmail");
            mTalkerTmail = bundle.getString("talkerTmail");
        }
        // The arguments must be read before Add can be tapped. Binding links AddContactAction
        // dispatches to AddContactViewState and routes their outcomes to this fragment's annotated
        // methods.
        ActionDispatcher.getInstance().bind(AddContactAction.class, AddContactViewState.class, this);
    }

    @ActionResolve(AddContactAction.ADD_CONTACT)
    public void addContactSuccess(LightBundle args) {
        dismissLoadingDialog();
        ToastUtil.showTextViewPrompt(getString(R.string.contact_add_success));
        // The stored or newly created contact is sent on RxBus before the screen goes back.
        RxBus.getInstance().send(args.getValue(AddContactAction.Keys.S_NEW_CONTACT));
        getActivity().onBackPressed();
    }

    @ActionReject(AddContactAction.ADD_CONTACT)
    public void addContactFail(int code, String err) {
        // Code -1 carries a ready message from the view state and puts focus back on the input;
        // any other code shows the generic failure text.
        if (code == -1) {
            dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(err);
            etInput.requestFocus();
        } else {
            dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(getString(R.string.contact_add_fail));
        }
    }

    /**
     * Left empty; the ADD_CONTACT outcome is handled by the annotated methods above.
     */
    @Override
    public void resolve(String s, LightBundle lightBundle) {

    }

    @Override
    public void reject(String s, int i, String s1) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the hosting activity's intent extras and unbinds this fragment, so the dispatcher
        // stops routing results to it.
        getActivity().getIntent().getExtras().clear();
        ActionDispatcher.getInstance().unBind(AddContactAction.class, this);
        SoftInputUtils.dismissKeyBoard(getContext());
    }
}
