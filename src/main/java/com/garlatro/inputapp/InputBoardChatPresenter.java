/*
 * Extends the single-chat presenter so that opening a chat sends the talker an InputBody carrying
 * a locally stored version, and incoming type-999 messages from the other side update that stored
 * setting. setChatInfo reads a private setting saved under a per-talker, per-language key and
 * sends its "version" through the inherited message sender. When the setting is absent, empty or
 * unparseable, it sends "0" instead. onMessageArrived drops content type 800, handles 999 itself
 * and hands every other type to the parent. The view given to the constructor must be an
 * InputBoardChatFragment, since it is cast and used for headers and key building.
 */
package com.garlatro.inputapp;

import android.text.TextUtils;

import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.SPUtils;
import com.calsatec.chat.contract.ChatSingleContract;
import com.calsatec.chat.presenter.ChatSinglePresenter;
import com.calsatec.sdk.body.InputBoardBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputBoardChatPresenter extends ChatSinglePresenter {
    /**
     * The same object passed to super as the view, kept under its concrete type so fragment-only
     * methods can be called.
     */
    private InputBoardChatFragment inputBoardChatFragment;

    public InputBoardChatPresenter(ChatSingleContract.ChatSingleView chatSingleView) {
        super(chatSingleView);
        // Throws ClassCastException if the view is any other ChatSingleView.
        inputBoardChatFragment = (InputBoardChatFragment) chatSingleView;
    }

    @Override
    public void setChatInfo(String myTmail, String talkerTmail, int chatType) {
        super.setChatInfo(myTmail, talkerTmail, chatType);
        SPUtils.getInstance().put("input_current_talker", inputBoardChatFragment.currentTalker(myTmail, talkerTmail));

        // Same key that onMessageArrived writes through getKey, so a setting stored for one
        // language is not found after the language changes.
        String input = NativeApiServices.ContactServer.getPrivateSetting(myTmail, getKey(talkerTmail));
        if (!TextUtils.isEmpty(input)) {
            try {
                JSONObject jsonObject = new JSONObject(input);
                InputBoardBody.InputBody inputBody = new InputBoardBody.InputBody();
                String version = "0";
                // getLong also accepts a numeric string, but a non-numeric value throws
                // JSONException and the catch path sends "0".
                if (jsonObject.has("version")) {
                    version = "" + jsonObject.getLong("version");
                }

                inputBody.setVersion(version);
                sendMsg(inputBody);
                // Headers are refreshed only when the stored setting parses; the failure and empty
                // paths send version "0" without showing headers.
                inputBoardChatFragment.showHeaders(talkerTmail, myTmail, null, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                InputBoardBody.InputBody inputBody = new InputBoardBody.InputBody();
                inputBody.setVersion("0");
                sendMsg(inputBody);
            }
        } else {
            InputBoardBody.InputBody inputBody = new InputBoardBody.InputBody();
            inputBody.setVersion("0");
            sendMsg(inputBody);
        }
    }

    /**
     * Does nothing when the inherited mMessageSender is null. Otherwise it wraps the single body
     * in a list, because the sender accepts only lists.
     */
    private void sendMsg(MessageBody messageBody) {
        if (mMessageSender != null) {
            List<MessageBody> inputBodies = new ArrayList();
            inputBodies.add(messageBody);
            mMessageSender.sendMessagesByBody(inputBodies);
        }
    }

    @Override
    public void onMessageArrived(CTNMessage bean) {
        // Type 800 is consumed here and never reaches the parent presenter.
        if (bean.getContentType() != 800) {
            if(bean.getContentType() == 999){
                // Only messages not from this user are stored; an own type-999 message is ignored.
                if(bean.isMyMsg()!=1){
                    // Saved both as the private setting that setChatInfo reads on the next open
                    // and in preferences under getSpKey.
                    NativeApiServices.ContactServer.uploadPrivateSetting(bean.getMyTmail(), getKey(bean.getTalkerTmail()), bean.getContent());
                    SPUtils.getInstance().put(getSpKey(bean.getMyTmail(), bean.getTalkerTmail()), bean.getContent());
                    try {
                        // Storage has already happened before parsing, so malformed content is
                        // still saved and only the header update is skipped.
                        inputBoardChatFragment.showHeaders(getTalkerTmail(), getMyTmail(), null, new JSONObject(bean.getContent()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                super.onMessageArrived(bean);
            }
        }
    }

    /**
     * The language is appended directly after the fragment's currentTalker value, with no
     * separator.
     */
    private String getSpKey(String myTmail, String talkerTmail) {
        return "input_app_tmail_info_" + inputBoardChatFragment.currentTalker(myTmail, talkerTmail) + MultilingualUtil.currentLanguage();
    }

    /**
     * With talker "t" and language value L, this yields "input_app_t_L".
     */
    private String getKey(String talkerTmail) {
        return "input_app_" + talkerTmail + "_" + MultilingualUtil.currentLanguage();
    }
}
