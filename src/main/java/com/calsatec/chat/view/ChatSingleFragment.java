/*
 * Runs a one-to-one chat on top of ChatBaseFragment. setChatViewHeader puts the avatar and a
 * toggle arrow in the navigation bar. setHeadOperation reads the talker's vCard to set the title
 * and phone, and builds the operation panel. Tapping the avatar or arrow, or calling
 * setOperationView, opens or closes that panel and keeps the arrow icon and divider in step. The
 * mIsEmail flag changes which operations are offered, when the arrow shows, what a header tap does
 * and which input type is used. arrowsImage is created in setChatViewHeader, so that must run
 * before any method that touches the arrow.
 */
package com.calsatec.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatPersonOperation;
import com.garlatro.inputapp.entity.InputHeadEntity;
import com.syvero.panel.widgets.MessageHelperView;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatSingleContract;
import com.calsatec.chat.presenter.ChatSinglePresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//聊天单聊界面
public class ChatSingleFragment extends ChatBaseFragment implements ChatSingleContract.ChatSingleView {
    /**
     * Created in initChatPresenter. Used for topic jumps, video calls, card details and clearing
     * messages.
     */
    protected ChatSingleContract.ChatSinglePresenter mChatSinglePresenter;
    /**
     * Replaced on every setChatViewHeader call. It shows drawable_down while the panel is closed
     * and drawable_up while it is open.
     */
    protected ImageView arrowsImage;
    /**
     * Filled by setHeadOperation, or looked up when needed by HeaderView and
     * thirdPartyEmailOperation.
     */
    private CdtpContact cdtpContact;

    protected LinearLayout mLlChatList;
    protected ImageView doNotDisturb;//消息免打扰
    /**
     * drawable_down and drawable_up are themed once, on first use in setChatViewHeader.
     */
    private Drawable drawable_down;
    private Drawable drawable_up;
    /**
     * Set through setIsEmail and read by initData, setHeadOperation, HeaderView and getInputType.
     */
    private boolean mIsEmail;
    private Drawable drawable_donotdisturb;
    /**
     * True when the vCard's first TEL entry is non-empty. In email mode this makes a header tap
     * toggle the panel rather than open the card.
     */
    private boolean isPhone;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLlChatList = (LinearLayout) view.findViewById(R.id.ll_list_chat);
        // operationView comes from the base fragment. The listener handles both item taps and taps
        // on the blank area.
        operationView.setInterfacts(operationlistener);
    }

    @Override
    public void setHeadOperation(String mTalkerTmail,String mMyTmail){
        // If no contact is found, the title, arrow visibility, isPhone and panel contents are all
        // left as they were.
        cdtpContact = ContactManager.getInstance().getContact(mTalkerTmail,
                mMyTmail);
        if(cdtpContact != null) {
            CdtpVCardInfo cardInfo = ContactManager.getInstance().parseVcard(cdtpContact.getCardContent());
            String phone = "";
            // The title is replaced only when the vCard has a non-empty N value and the navigation
            // bar exists.
            if (cardInfo != null && cardInfo.N != null &&
                    !TextUtils.isEmpty(cardInfo.N.m_value) && mNavigationBar != null) {
                mNavigationBar.refreshTitle(cardInfo.N.m_value);
            }

            // Only the first TEL entry is used; any other numbers are ignored.
            if (cardInfo!=null&&cardInfo.TEL!=null && !cardInfo.TEL.isEmpty()&&
                    !TextUtils.isEmpty(cardInfo.TEL.get(0).m_value)){
                phone = cardInfo.TEL.get(0).m_value;
            }
            if (!TextUtils.isEmpty(phone)){
                isPhone = true;
            }else{
                isPhone = false;
            }
            // Outside email mode the arrow shows whenever a contact is found. In email mode it
            // shows only when there is a phone number.
            if (!mIsEmail) {
                arrowsImage.setVisibility(View.VISIBLE);
            }else{
                arrowsImage.setVisibility(TextUtils.isEmpty(phone)?View.GONE:View.VISIBLE);
            }

            // initData can return null when no Context is available, and that null is passed on as
            // the list.
            operationView.initRecycleView(mTalkerTmail,mMyTmail,phone,initData(mTalkerTmail,mMyTmail,phone));
        }
    }

    /**
     * Handles a tap by operation type: 1 jumps to a new topic, 2 starts a video call, 3 dials, 4
     * opens SMS and 5 opens the card. Any other item that is an InputHeadEntity is routed by its
     * action. After any non-null item the panel is toggled.
     */
    private ChatPersonOperationView.operationOnClick operationlistener = new ChatPersonOperationView.operationOnClick() {
        @Override
        public void opirstionitemOnClick(ChatPersonOperation chatPersonOperation) {
            if (chatPersonOperation != null){
                if (chatPersonOperation.getType() == 1){
                    if (mChatSinglePresenter != null){
                        mChatSinglePresenter.jumpNewTopic(chatPersonOperation.getmTemail(),chatPersonOperation.getTalkerTemail());
                    }
                }else if (chatPersonOperation.getType() == 2){//视频通话
                    mChatSinglePresenter.openVideoCall();
                }else if (chatPersonOperation.getType() == 3){
                    if (getActivity() != null) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + chatPersonOperation.getPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                } else if (chatPersonOperation.getType() == 4){
                    if (getActivity() != null) {
                        Intent it = new Intent(Intent.ACTION_SENDTO);
                        // The smsto URI sends the SMS app to the chosen number with an empty body.
                        it.setData(Uri.parse("smsto:" + chatPersonOperation.getPhone()));
                        it.putExtra("sms_body", "");
                        getActivity().startActivity(it);
                    }
                }else if(chatPersonOperation.getType() == 5){
                    // The contact is looked up again from the ids on the item. A missing contact
                    // sends empty card content and a null contact.
                    CdtpContact contact = ContactManager.getInstance().getContact(chatPersonOperation.getTalkerTemail(), chatPersonOperation.getmTemail());
                    mChatSinglePresenter.onGoCardDetail(chatPersonOperation.getTalkerTemail(),
                            contact != null ? contact.getCardContent() : "", contact,true);
                }else if(chatPersonOperation instanceof InputHeadEntity) {
                    InputHeadEntity entity = (InputHeadEntity) chatPersonOperation;
                    if (!TextUtils.isEmpty(entity.getAction())) {
                        HashMap<String, Object> params = new HashMap<>();

                        // Actions beginning with http (including https) open as a web app, with
                        // the user ids sent as one JSON string. Any other action is itself the
                        // route, with the ids passed as separate parameters.
                        if (entity.getAction().startsWith("http")) {
                            params.put("activity", getContext());
                            params.put("appUrl", entity.getAction().trim());
                            HashMap<String, Object> userInfo = new HashMap<>();
                            userInfo.put("myTmail", entity.getmTemail());
                            userInfo.put("talkerTmail", entity.getTalkerTemail());
                            userInfo.put("extInfo", entity.getExtInfo());
                            params.put("userInfo", JsonConversionUtil.toJson(userInfo));
                            AndroidRouter.open("toon", "tnwebappui", "/openapp", params).call();
                        } else {
                            params.put("activity", getActivity());
                            params.put("myTmail", entity.getmTemail());
                            params.put("talkerTmail", entity.getTalkerTemail());
                            AndroidRouter.open(entity.getAction().trim(), params).call();
                        }
                    }
                }
                setOperationView();
            }
        }

        @Override
        public void blankOnClick() {
            setOperationView();
        }
    };


    /**
     * Returns null when there is no Context or resources. Outside email mode the list holds a
     * topic item (only if the talker is set), then video, then call (only with a phone). In email
     * mode it holds only call, and only with a phone. For example, not email with a talker and no
     * phone gives types 1 and 2; email with no phone gives an empty list.
     */
    private List<ChatPersonOperation> initData(String mTalkerTmail,String mMyTmail,String phone){
        List<ChatPersonOperation> chatPersonOperations = new ArrayList<>();
        ChatPersonOperation personOperation;
        if (getContext() == null || getContext().getResources() == null){
            chatPersonOperations = null;
        }else{
            String titleOpirstion = getContext().getResources().getString(R.string.tmail_head_operation_topic);
            String titleVideo = getContext().getResources().getString(R.string.tmail_head_operation_video);
            String titleCall = getContext().getResources().getString(R.string.tmail_head_operation_call);
            if (!mIsEmail) {
                if (!TextUtils.isEmpty(mTalkerTmail)) {
                    personOperation = new ChatPersonOperation();
                    // A null phone is stored as an empty string.
                    personOperation.setPhone(TextUtils.isEmpty(phone)?"":phone);
                    personOperation.setTalkerTemail(mTalkerTmail);
                    personOperation.setmTemail(mMyTmail);
                    personOperation.setOperationName(titleOpirstion);
                    personOperation.setSrc("operation_topic");
                    personOperation.setType(1);
                    chatPersonOperations.add(personOperation);
                }
                personOperation = new ChatPersonOperation();
                personOperation.setPhone(TextUtils.isEmpty(phone)?"":phone);
                personOperation.setTalkerTemail(mTalkerTmail);
                personOperation.setmTemail(mMyTmail);
                personOperation.setOperationName(titleVideo);
                personOperation.setSrc("operation_videocall");
                personOperation.setType(2);
                chatPersonOperations.add(personOperation);

                if (!TextUtils.isEmpty(phone)) {

                    personOperation = new ChatPersonOperation();
                    personOperation.setPhone(TextUtils.isEmpty(phone)?"":phone);
                    personOperation.setTalkerTemail(mTalkerTmail);
                    personOperation.setmTemail(mMyTmail);
                    personOperation.setOperationName(titleCall);
                    personOperation.setSrc("operation_call");
                    personOperation.setType(3);
                    chatPersonOperations.add(personOperation);
                }
            }else{
                if (!TextUtils.isEmpty(phone)) {

                    personOperation = new ChatPersonOperation();
                    personOperation.setPhone(TextUtils.isEmpty(phone)?"":phone);
                    personOperation.setTalkerTemail(mTalkerTmail);
                    personOperation.setmTemail(mMyTmail);
                    personOperation.setOperationName(titleCall);
                    personOperation.setSrc("operation_call");
                    personOperation.setType(3);
                    chatPersonOperations.add(personOperation);
                }
            }
        }
        return chatPersonOperations;

    }

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        // Kept in a typed field so the single-chat presenter methods can be called directly; the
        // base class gets the same instance.
        mChatSinglePresenter = new ChatSinglePresenter(this);
        return mChatSinglePresenter;
    }


    @Override
    public void clearChatMessages() {
        super.clearChatMessages();
        // After the base clear, the presenter is reset with a null message list.
        mChatSinglePresenter.initChatMessages(null);
    }


    @Override
    public void setChatViewHeader(String myTemail, String talkerTmail, String headTitle, String headPortrait) {
        // Tinted with the theme colour choose_icon_color and loaded only once per fragment.
        if (drawable_up == null) {
            drawable_up = ThemeConfigUtil.getDrawableWithColor("operation_up", "choose_icon_color");
        }

        if (drawable_down == null) {
            drawable_down = ThemeConfigUtil.getDrawableWithColor("operation_down", "choose_icon_color");
        }


        // Starts hidden; setHeadOperation later decides whether it shows.
        arrowsImage = new ImageView(getContext());
        LinearLayout.LayoutParams arrowsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowsLayout.setMargins(ScreenUtil.dp2px(4), 0, 0, 0);
        arrowsImage.setLayoutParams(arrowsLayout);
        arrowsImage.setImageDrawable(drawable_down);
        arrowsImage.setVisibility(View.GONE);

        if(mNavigationBar!=null) {
            mNavigationBar.addViewRtOfTitle(arrowsImage);
            ShapeImageView headImg = mNavigationBar.getShapeImageView();
            if (headImg != null) {
                // Organisation-domain talkers use avatar type 5, all others type 4.
                boolean isOpenDomain = ChatUtils.getInstance().isOrgDomain(talkerTmail);
                headImg.changeShapeType(6);
                int chatType = isOpenDomain ? 5 : 4;
                MessageModel.getInstance().showAvatar(headPortrait, chatType, talkerTmail, headImg);
                headImg.setOnClickListener(new HeaderView());
            }
            // The arrow shares the avatar's click behaviour.
            arrowsImage.setOnClickListener(new HeaderView());//给箭头添加事件
        }
        // Falls back to the literal title 单聊 when none is given.
        setChatViewHeadTitle(TextUtils.isEmpty(headTitle)?"单聊":headTitle);
    }

    /**
     * In email mode, a tap toggles the panel if a phone exists and otherwise opens the card.
     * Outside email mode it only toggles. The email branch follows the same steps as
     * thirdPartyEmailOperation.
     */
    private class HeaderView implements View.OnClickListener {

        @Override
        public void onClick(View v) {
                if (mIsEmail){
                    if (isPhone){
                        setOperationView();
                        return;
                    }

                    // Covers the case where setHeadOperation found no contact earlier or has not
                    // run yet.
                    if (cdtpContact == null) {
                        cdtpContact = ContactManager.getInstance().getContact(mTalkerTmail,
                                mMyTmail);
                    }
                    // With no contact the tap does nothing.
                    if(cdtpContact != null){
                        mChatSinglePresenter.onGoCardDetail(mTalkerTmail, cdtpContact.getCardContent(),
                                cdtpContact,true);
                    }
                }else{
                    setOperationView();
                }
        }
    }

    @Override
    protected View buildHelperCustomView(int chatType, String myTmail, String talkerTmail) {
        // Single chat supplies no helper custom view.
        return null;
    }

    @Override
    public boolean setOperationView() {

        // When operationView reports true, the divider and arrow are left untouched. Otherwise
        // they follow the new state: a closed panel shows the divider and the down arrow, an open
        // panel hides the divider and shows the up arrow.
        boolean jumpNextChat = operationView.setOperationView();
        if (!jumpNextChat) {
            if (operationView.getVisibility() == View.GONE) {
                setDividerVisibility(View.VISIBLE);
                arrowsImage.setImageDrawable(drawable_down);
            } else {
                setDividerVisibility(View.GONE);
                arrowsImage.setImageDrawable(drawable_up);
            }
        }
        return jumpNextChat;
    }

    @Override
    public void setHideOperationView() {
        // Forces the closed state whatever the panel's current state.
        setDividerVisibility(View.VISIBLE);
        arrowsImage.setImageDrawable(drawable_down);
        operationView.setVisibility(View.GONE);
    }

    @Override
    public void thirdPartyEmailOperation() {
        // A known phone number means the panel is offered in place of the card.
        if (isPhone){
            setOperationView();
            return;
        }

        if (cdtpContact == null) {
            cdtpContact = ContactManager.getInstance().getContact(mTalkerTmail,
                    mMyTmail);
        }

        if (cdtpContact != null) {
            mChatSinglePresenter.onGoCardDetail(mTalkerTmail, cdtpContact.getCardContent(),
                    cdtpContact,true);
        }
    }

    @Override
    public void setIsEmail(boolean isEmail) {
        this.mIsEmail = isEmail;
    }

    @Override
    public void initCommonView(int type, String myTmail, String talkerTmail) {
        super.initCommonView(type, myTmail, talkerTmail);
        if (mNavigationBuilder != null) {
            mNavigationBuilder.setRightShow(true);
            updateNavigation(mNavigationBuilder);
        }
        if (mNavigationBar != null) {
            mNavigationBar.refreshRightIcon("icon_navigation_chat_setting");
        }
    }

    @Override
    protected int getInputType() {
        // Email conversations use the email control type; all others use the single-chat type.
        return mIsEmail ? MessageHelperView.CONTTROL_EML_TYPE : MessageHelperView.CONTTROL_SINGLE_TYPE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result, whatever its request code, reloads the title, phone and operation
        // list from the contact store.
        if (resultCode == Activity.RESULT_OK) {
            setHeadOperation(mTalkerTmail, mMyTmail);
        }
    }
}
