/*
 * Screen for editing a group name, a nickname or a remark, chosen by the "fragmentAction" argument
 * that initDataFromFront reads. onCreateContentView builds the view, binds this fragment to
 * ActionDispatcher and creates the presenter, which loads the current value back through
 * setEditTextContent. Each text change recomputes isShowConfirmDialog; that flag colours the Done
 * title and decides whether leaving asks to save. Done and the ripple button both go through
 * clickToComplete, which picks a presenter update for the action. Dispatched nickname results come
 * back through the @ActionResolve methods, and onDestroy releases the presenter and unbinds.
 */
package com.calsatec.chat.resetname;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatTmailResetNameContract;
import com.calsatec.chat.customviews.ClearEditText;
import com.calsatec.chat.presenter.ChatTmailResetNamePresenter;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.view.RippleView;
import com.calsatec.module.MessageModel;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改群聊名称、昵称或备注的页面
 */
public class ChatTmailResetNameFragment extends BaseTitleFragment implements ChatTmailResetNameContract.View, Promise {

    public static final String RESET_GROUP_NAME_ACTION = "RESET_GROUP_NAME_ACTION";

    public static final String RESET_NICK_NAME_ACTION = "RESET_NICK_NAME_ACTION";

    public static final String RESET_REMARK_ACTION = "RESET_REMARK_ACTION";

    private ClearEditText mNameEt;
    private RippleView mRvFinish;
    private ChatTmailResetNameContract.Presenter mPresenter;
    private String mCurrentContent = "";
    private MyHandler myHandler;
    private boolean isShowConfirmDialog;
    private String mGroupTmail;
    private String mMyTmail;
    private String mFragmentAction;
    private String mOtherTmail;
    private NavigationBuilder mNavBuilder;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // The right title starts in the disabled colour; changeFinishEnable switches it as the
        // text changes.
        navigationBuilder.setType(3)
                .setTitle(getMiddleTitle())
                .setRight(getString(R.string.tmail_done))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        clickToComplete();
                    }

                    @Override
                    public void onBackClick() {
                        onBack();
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    /**
     * Uses mFragmentAction, so it has to be set before the navigation bar is built. An empty or
     * unrecognised action gives a blank title.
     */
    private String getMiddleTitle() {
        String title = "";
        if (TextUtils.isEmpty(mFragmentAction)) {
            return title;
        } else {
            switch (mFragmentAction) {
                case RESET_GROUP_NAME_ACTION:
                    title = getString(R.string.reset_group_name);
                    break;
                case RESET_NICK_NAME_ACTION:
                    title = getString(R.string.chat_qr_code_nickname);
                    break;
                case RESET_REMARK_ACTION:
                    title = getString(R.string.setting_remark_title);
                    break;
            }
        }
        return title;
    }

    /**
     * Whitespace-only input becomes "" and is compared with the loaded value, and an unchanged
     * value returns at once. For example, with "Team" loaded and "Team" typed nothing happens.
     * Typing "   " passes this check, but the switch below never submits an empty name. Non-blank
     * text is submitted untrimmed, so " Team " is sent as is.
     */
    private void clickToComplete() {
        if (TextUtils.isEmpty(mFragmentAction)) {
            return;
        }
        String newName = handleBlankString(mNameEt.getText().toString());
        String oldContent = TextUtils.isEmpty(mCurrentContent) ? "" : mCurrentContent;
        if (TextUtils.equals(newName, oldContent)) {
            return;
        }
        dismissKeyBoard();
        // Clearing the flag means a back press after submitting exits without a save prompt, until
        // the text changes again.
        isShowConfirmDialog = false;
        // When the presenter reports the name is too long, a dialog is shown instead of any
        // update.
        if (mPresenter.isOverMaxLength(newName)) {
            showDialog();
        } else {
            // Empty names are never submitted.
            switch (mFragmentAction) {
                case RESET_GROUP_NAME_ACTION:
                    if (!TextUtils.isEmpty(newName)) {
                        mPresenter.updateChatGroup(mMyTmail, mGroupTmail, newName);
                    }
                    break;
                case RESET_NICK_NAME_ACTION:
                    if (!TextUtils.isEmpty(newName)) {
                        mPresenter.updateTmailNickname(mMyTmail, newName);
                    }
                    break;
                case RESET_REMARK_ACTION:
                    if (!TextUtils.isEmpty(newName)) {
                        mPresenter.updateTmailRemark(mMyTmail, mOtherTmail, newName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns "" for null or whitespace-only strings and every other string unchanged, so
     * surrounding spaces are kept.
     */
    private String handleBlankString(String orgString) {//处理空格
        if (orgString == null || orgString.trim().length() == 0) {
            orgString = "";
        }
        return orgString;
    }


    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.activity_create_chat_group_name, null);
        // Routes ChatTmailResetNameAction messages to ChatTmailResetNameViewState with this
        // fragment as the Promise. The binding is removed in onDestroy.
        ActionDispatcher.getInstance().bind(ChatTmailResetNameAction.class,ChatTmailResetNameViewState.class,this);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View line = view.findViewById(R.id.reset_name_line);
        tvTitle.setVisibility(View.GONE);
        mNameEt = (ClearEditText) view.findViewById(R.id.et_cgroupname);
        IMSkinUtils.setEditTextCursor(mNameEt);
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeRightButtonColor(s.toString());
            }
        });

        // Message 0 below makes MyHandler request focus on the edit text when it is handled.
        myHandler = new MyHandler(ChatTmailResetNameFragment.this);
        mRvFinish = (RippleView) view.findViewById(R.id.rv_reset_tmail_name_finish);
        mRvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickToComplete();
            }
        });
        mPresenter = new ChatTmailResetNamePresenter(getActivity(), this);
        // The presenter gets the action before the length check and the content load that follow.
        mPresenter.setResetAction(mFragmentAction);
        mPresenter.checkEditTextLength();
        initEditText();
        // Done starts disabled until the text differs from the loaded value.
        changeFinishEnable(false);
        myHandler.sendEmptyMessageAtTime(0, 100);
        IMSkinUtils.setViewBgColor(view, "backgroundColor_dark");
        IMSkinUtils.setTextColor(mNameEt, "text_main_color");
        IMSkinUtils.setViewBgColor(line, "separator_color");
        return view;
    }

    /**
     * Changes only the colour of the right title and does not block clicks. clickToComplete does
     * its own checks.
     */
    private void changeFinishEnable(boolean enable) {
        if (enable) {
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        } else {
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        }

    }

    /**
     * If the action is empty, the tmail fields stay null, and every method that checks
     * mFragmentAction returns early.
     */
    @Override
    public void initDataFromFront() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mFragmentAction = mBundle.getString("fragmentAction");
            if (TextUtils.isEmpty(mFragmentAction)) {
                return;
            }
            mGroupTmail = mBundle.getString("talkerTmail");
            mMyTmail = mBundle.getString("myTmail");
            mOtherTmail = mBundle.getString("otherTmail");
        }
    }

    @Override
    public void showLoadingDialog(String content) {
        showLoadingDialog(true, content);
    }

    @Override
    public void cancelLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void showOverLengthDialog() {
    }

    /**
     * The loaded value becomes mCurrentContent, the baseline for change detection, with null
     * stored as "". The keyboard is shown 500 ms later on the Timer's thread, and the timer
     * cancels itself after that single run.
     */
    @Override
    public void setEditTextContent(String content) {
        if (getActivity() != null) {
            mCurrentContent = TextUtils.isEmpty(content) ? "" : content;
            mNameEt.setText(content);
            mNameEt.setSelection(content.length());
            final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            final ClearEditText editText = mNameEt;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText, 0);
                    }
                    timer.cancel();
                }
            }, 500);
        }

    }

    @Override
    public void setEditTextFilter(InputFilter[] array) {
        if (mNameEt != null && array != null) {
            mNameEt.setFilters(array);
        }
    }

    @Override
    public void changeRightButtonStatus(String newName) {
        changeRightButtonColor(newName);
    }

    /**
     * Empty tips are ignored.
     */
    @Override
    public void showFailDialog(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, tips);
        }
    }

    @Override
    public void dismissKeyBoard() {
        if (getActivity() != null) {
            KeyBoardUtil.hideSoftInput(getActivity());
        }
    }

    /**
     * Navigation back click: hides the keyboard, then leaves directly or asks to save, depending
     * on isShowConfirmDialog.
     */
    private void onBack() {
        if (getActivity() != null) {
            dismissKeyBoard();
            showConfirmDialog();
        }
    }

    /**
     * Returns false so the default back handling proceeds when nothing is pending. Otherwise it
     * consumes the press and shows the save prompt.
     */
    @Override
    public boolean onBackPress() {
        if (!isShowConfirmDialog) {
            dismissKeyBoard();
            return false;
        } else {
            onBack();
            return true;
        }
    }

    /**
     * Choice 1 saves through clickToComplete and choice 2 discards and goes back. The flag is
     * cleared first, so onBackPress no longer consumes the next back press.
     */
    @Override
    public void showConfirmDialog() {
        if (!isShowConfirmDialog) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            MessageModel.getInstance().showDialogWithNoTitle(getActivity(), getString(R.string.update_group_name_confirm),
                    getString(R.string.not_save), getString(R.string.save), new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            isShowConfirmDialog = false;
                            if (integer == 1) { //点击了保存
                                clickToComplete();
                            } else if (integer == 2) {  //点击了不保存
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void setPresenter(ChatTmailResetNameContract.Presenter presenter) {

    }

    /**
     * The presenter is nulled after destruction, which updateNickName checks. Unbinding stops
     * dispatcher delivery to this fragment.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        ActionDispatcher.getInstance().unBind(ChatTmailResetNameAction.class,this);
        mNameEt = null;
        mMyTmail = null;
        mGroupTmail = null;
        mCurrentContent = null;
        super.onDestroy();
    }

    /**
     * Reporting IME Done as handled means the keyboard's Done key does not submit. Only the title
     * button and the ripple view do.
     */
    private void initEditText() {
        mPresenter.setEditTextContent(mGroupTmail,mMyTmail,mOtherTmail);
        mNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    /**
     * The flag is true only when the trimmed input is non-empty and differs from the baseline.
     * With "Team" loaded, "Team " gives true and "  " gives false. An unrecognised action leaves
     * the flag as it was.
     */
    private void changeRightButtonColor(String newName) {
        if (TextUtils.isEmpty(mFragmentAction)){
            return;
        }
        boolean isInputEmpty = newName == null || TextUtils.isEmpty(newName.trim());
        switch (mFragmentAction) {
            case RESET_GROUP_NAME_ACTION:
                isShowConfirmDialog = !isInputEmpty && !TextUtils.equals(newName, mCurrentContent);
                break;
            case RESET_NICK_NAME_ACTION:
            case RESET_REMARK_ACTION:
                isShowConfirmDialog = !isInputEmpty && !TextUtils.equals(newName, mCurrentContent);
                break;
        }
        changeFinishEnable(isShowConfirmDialog);
    }

    private void showDialog() {
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, getString(R.string.chat_group_name_maxlength));
    }

    /**
     * Receives the display name found by the view state. An empty result leaves the field
     * untouched; otherwise it becomes both the text and the baseline.
     */
    @ActionResolve(ChatTmailResetNameAction.GET_NICK_NAME)
    public void getNickName(LightBundle lightBundle){
        String nickName = (String) lightBundle.getValue(ChatTmailResetNameAction.Keys.A_NICK_NAME);
        if (!TextUtils.isEmpty(nickName)){
            setEditTextContent(nickName);
        }
    }

    /**
     * Shows the success toast, then passes the saved name to the presenter if the fragment has not
     * been destroyed.
     */
    @ActionResolve(ChatTmailResetNameAction.UPDATE_NICK_NAME)
    public void updateNickName(LightBundle lightBundle){
        ToastUtil.showTextViewPrompt(IMContextUtils.getAppContext().getString(R.string.edit_success));
        String nickName = (String) lightBundle.getValue(ChatTmailResetNameAction.Keys.A_NICK_NAME);
        if (mPresenter!=null){
            mPresenter.setResult(nickName);
        }
    }

    /**
     * The generic Promise callbacks do nothing here, so rejected actions produce no feedback.
     */
    @Override
    public void resolve(String action, LightBundle lightBundle) {
    }

    @Override
    public void reject(String action, int errorCode, String reason) {

    }

    /**
     * Holds the fragment weakly so a pending message does not keep it alive. It skips the work if
     * the fragment is collected or onDestroy has nulled the edit text.
     */
    static class MyHandler extends Handler {
        WeakReference<ChatTmailResetNameFragment> weakReference;

        public MyHandler(ChatTmailResetNameFragment fragment) {
            weakReference = new WeakReference<ChatTmailResetNameFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatTmailResetNameFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            if (fragment.mNameEt != null) {
                fragment.mNameEt.requestFocus();
            }
        }
    }

}
