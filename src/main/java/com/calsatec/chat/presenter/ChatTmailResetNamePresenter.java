/*
 * Backs a screen that edits one name: a group name, the user's nickname or a contact remark,
 * chosen by the action string given to setResetAction. That action sets mMaxLength, which the
 * input filter from checkEditTextLength and isOverMaxLength both use. It also selects how
 * setEditTextContent loads the current value. Group names and remarks are saved synchronously
 * through manager calls, while nickname load and save are dispatched as actions. On success
 * setResult returns the new text to the hosting SingleFragmentActivity under the same action and
 * closes the screen, so setResetAction must be called before the other methods.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.chat.contract.ChatTmailResetNameContract;
import com.calsatec.chat.model.ChatCreateGroupModel;
import com.calsatec.chat.resetname.ChatTmailResetNameAction;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.archframework.avs.ActionDispatcher;

import rx.subscriptions.CompositeSubscription;

/**
 * @Description : 重置名字
 */

public class ChatTmailResetNamePresenter implements ChatTmailResetNameContract.Presenter {
    /**
     * Set once an over-long insertion has been cut to fit; while it is set, the next over-long
     * insertion is dropped and the dialog shown. An empty-source edit clears it.
     */
    private boolean isMax = false;
    /**
     * Counted in String.length() units, the same measure used by the filter and by
     * isOverMaxLength.
     */
    private int mMaxLength;
    private Activity mContext;
    private ChatTmailResetNameContract.View mView;
    private ChatTmailResetNameContract.Model mModel;
    private String mfragmentAction;
    private CompositeSubscription mSubscription;

    public ChatTmailResetNamePresenter(Activity context, ChatTmailResetNameContract.View view) {
        this.mContext = context;
        this.mView = view;
        mModel = new ChatCreateGroupModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void setResetAction(String fragmentAction) {
        mfragmentAction = fragmentAction;
        // Group names allow 40*4 = 160 characters; every other action, including nickname and
        // remark, ends with 18.
        switch (fragmentAction) {
            case "RESET_GROUP_NAME_ACTION": {
                mMaxLength = 40*4;
            }
            break;
            case "RESET_NICK_NAME_ACTION":
            case "RESET_REMARK_ACTION": {
                mMaxLength = 18;
            }
            default:
                mMaxLength = 18;
                break;
        }
    }

    @Override
    public void checkEditTextLength() {
        InputFilter[] arg = new InputFilter[1];
        // filter is overridden without calling the LengthFilter version, so the limit comes only
        // from the logic below.
        arg[0] = new InputFilter.LengthFilter(mMaxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int mInputCount = source.toString().length();
                // Length of the existing text once the replaced range is removed.
                int nEditTextCount = dest.toString().length() - (dend - dstart);
                StringBuilder stringBuilder = new StringBuilder(dest.toString());
                // Example with limit 18: dest holds 16 characters and "abcd" is typed at the end.
                // Then nEditTextCount is 16 and 16 + 4 = 20 > 18, so 2 characters fit. On the
                // first overflow "ab" is kept and isMax becomes true; the next overflow returns ""
                // and shows the dialog.
                if (!TextUtils.isEmpty(source.toString()) && (mInputCount + nEditTextCount) > mMaxLength) {
                    int itemReplaceChatCount = mMaxLength - nEditTextCount;
                    // Never keep more characters than were typed.
                    itemReplaceChatCount = itemReplaceChatCount >= mInputCount ? mInputCount : itemReplaceChatCount;
                    if (isMax) {
                        source = "";
                        stringBuilder.delete(dstart, dend);
                        mView.showOverLengthDialog();
                    } else {
                        isMax = true;
                        source = source.subSequence(0, itemReplaceChatCount);
                        stringBuilder.replace(dstart, dend, source.toString());
                    }
                    // stringBuilder mirrors the text the field will hold after this edit, so the
                    // button state is set from the result, not from the old text.
                    mView.changeRightButtonStatus(stringBuilder.toString());
                } else {
                    // An empty source, such as a deletion, resets isMax so the next overflow is
                    // truncated again instead of rejected.
                    if (source.toString().equals("")) {
                        stringBuilder.delete(dstart, dend);
                        isMax = false;
                    } else {
                        stringBuilder.replace(dstart, dend, source.toString());
                    }
                    mView.changeRightButtonStatus(stringBuilder.toString());
                }
                // The returned sequence is what gets inserted; returning "" blocks the edit.
                return source;
            }
        };
        mView.setEditTextFilter(arg);
    }

    @Override
    public void setEditTextContent(String groupTmail, String myTemail, String talkerTmail) {
        // Switching on a String throws NullPointerException if setResetAction has not set the
        // action yet.
        switch (mfragmentAction) {
            case "RESET_GROUP_NAME_ACTION":
                // With no group address the field is left untouched.
                if (!TextUtils.isEmpty(groupTmail)) {
                    TNPGroupChat groupChat = mModel.getChatGroupInfo(myTemail, groupTmail);
                    // Falls back to "" when the group is unknown or has no name.
                    String groupName = groupChat != null && !TextUtils.isEmpty(groupChat.getGroupName()) ? groupChat.getGroupName() : "";
                    mView.setEditTextContent(groupName);
                }
                break;
            case "RESET_NICK_NAME_ACTION":
                if (!TextUtils.isEmpty(myTemail)) {
                    // The nickname is loaded through a dispatched action, so no value is set on
                    // the view here.
                    ActionDispatcher.getInstance().dispatch(ChatTmailResetNameAction.getNickNameAction(myTemail));
                }
                break;
            case "RESET_REMARK_ACTION":
                if(mView!=null){
                    mView.setEditTextContent(ChatUtils.getTmailRemark(myTemail,talkerTmail));
                }
            default:
                break;
        }
    }

    @Override
    public void updateChatGroup(String myTmail, String groupTmail, final String chatGroupName) {
        // The new name goes to the server with the group's current card; on success the name is
        // handed back like a nickname change.
        TNPGroupChat group = GroupChatManager.getInstance().getGroupInfoFromLocal(myTmail, groupTmail);
        CdtpError error = GroupChatManager.getInstance().updateGroupCardInfo(myTmail, groupTmail, "",
                group == null ? "" : group.getGroupCard(), chatGroupName);
        // A null error counts as failure and leads to a toast with an empty message.
        if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            setResult(chatGroupName);
        } else if (mView != null) {
            mView.showToast(error == null ? "" : error.getDescription());
        }
    }

    @Override
    public void updateTmailNickname(String myTmail, String nickName) {
        if (!TextUtils.isEmpty(myTmail)) {
            ActionDispatcher.getInstance().dispatch(ChatTmailResetNameAction.updateNickNameAction(myTmail, nickName));
        }
    }

    @Override
    public void updateTmailRemark(String myTmail, String talkerTmail, String remark) {
        // The remark is the contact's name (what ChatUtils.getTmailRemark reads); on success it is
        // handed back like a group name.
        CdtpContact contact = ContactManager.getInstance().getContact(talkerTmail, myTmail);
        // Stays null when there is no such contact, so that case goes to the toast branch with an
        // empty message.
        CdtpError error = null;
        if (contact != null) {
            contact.setName(remark);
            // The pinyin of the remark is stored next to it.
            contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(remark));
            error = ContactManager.getInstance().updateContact(contact);
        }
        if (error != null && error.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            setResult(remark);
        } else if (mView != null) {
            mView.showToast(error == null ? "" : error.getDescription());
        }
    }

    @Override
    public boolean isOverMaxLength(String source) {
        // The check is strict, so text of exactly mMaxLength characters passes.
        int mInputCount = source.length();
        return mInputCount > mMaxLength;
    }

    @Override
    public void onDestroyPresenter() {
        // Later calls that check mView then skip their view updates.
        mView = null;
        mModel = null;
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    @Override
    public void setResult(String updateString) {
        // If the host is not a SingleFragmentActivity, nothing is returned and the screen stays
        // open.
        if (mContext instanceof SingleFragmentActivity) {
            SingleFragmentActivity activity = (SingleFragmentActivity) mContext;
            // The result is delivered before onBackPressed, so the host receives it before the
            // screen closes.
            activity.onFragmentResult(mfragmentAction, updateString);
            activity.onBackPressed();
        }
    }


}
