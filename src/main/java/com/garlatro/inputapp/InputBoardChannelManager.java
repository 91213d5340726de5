/*
 * Router module that carries request and response traffic between the chat and input-app contacts
 * over ordinary chat messages. buildContent turns outgoing content into message bodies, which are
 * sent through one shared MessageSender. A single lazily registered chat listener catches replies
 * and routes each arriving message to a waiting promise in the static map. Requests tagged with a
 * random id are one-shot entries, removed after their reply. Receiver entries are keyed by the
 * account pair, stay in the map and fire for every matching message whose type is not 800 or 801.
 * addListener must run before replies are expected, and both request and receiver call it.
 */
package com.garlatro.inputapp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.InputBoardBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@RouterModule(host = "inputapp", scheme = "toon")
public class InputBoardChannelManager {

    /**
     * Created on first send and then reused. Send info is set again before each message because
     * the sender is shared.
     */
    private static MessageSender messageSender;
    /**
     * Non-null once created, and it doubles as the flag that skips a second registration.
     */
    private static OnChatMsgReceiveListener iChatListener;

    /*存储消息队列*/
    private static ConcurrentHashMap<String, InputBoardMessageControlEntity> hashMap = new ConcurrentHashMap<>();

    @RouterPath("/request")
    public synchronized void request( final String myTmail, String talkerTmail, final int contentType, final String content, final VPromise promise ) {

        try {
            // The listener goes up before sending, so a quick reply is not missed.
            addListener();

            String mContent = TextUtils.isEmpty(content) ? "{}" : content;
            JSONObject jsonObject = new JSONObject(mContent);
            // A fresh UUID tags the request, and the reply must echo it as "id" for doMessageBack
            // to find the promise. For example, empty content gives {"id":"<uuid>"}.
            jsonObject.put("id", UUID.randomUUID());

            // The key is owner + talker + id with no separator, e.g. "a@x" + "b@y" + uuid. Action
            // number 1 marks the entry as one-shot. Content that is not JSON throws before this
            // line, so nothing is stored or sent.
            hashMap.put(myTmail + talkerTmail + jsonObject.get("id"), new InputBoardMessageControlEntity(1, promise));
            sender(myTmail, talkerTmail, contentType, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @RouterPath("/sender")
    public synchronized void sender( String myTmail, String talkerTmail, int contentType, String content ) {
        if (messageSender == null)
            messageSender = new MessageSender();
        /**设置消息发送的参数信息**/
        messageSender.setSendInfo(0, myTmail, talkerTmail);
        // buildContent returns an empty list for unknown types or bad file JSON, and that list is
        // passed on as is.
        messageSender.sendMessagesByBody(buildContent(contentType, content));
    }

    @RouterPath("/receiver")
    public void receiver( String myTmail, String talkerTmail, VPromise promise ) {
        // Only the first caller for an account pair is kept, and later calls with a new promise
        // are ignored while the entry exists. Action number -1 keeps the entry after each reply.
        if (hashMap.get(myTmail + talkerTmail) == null) {
            addListener();
            hashMap.put(myTmail + talkerTmail, new InputBoardMessageControlEntity(-1, promise));
        }
    }

    @RouterPath("/sendExtra")
    public void senderExtra( final String myTmail, final String talkerTmail, String extInfo, final VPromise promise ) {
        JSONObject jsonObject = null;
        int contentType = 800;
        String content = "";
        try {
            // extInfo must be a JSON object with both "contentType" and "content". get throws on a
            // missing key, which lands in the catch, and nothing is sent. Example:
            // {"contentType":1,"content":"hi"} sends a text message.
            jsonObject = new JSONObject(extInfo);
            if (jsonObject.get("contentType") != null) {
                contentType = Integer.valueOf(jsonObject.get("contentType").toString());
            }
            if (jsonObject.get("content") != null) {
                content = jsonObject.get("content").toString();
            }

            sender(myTmail, talkerTmail, contentType, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addListener() {
        // Registration is skipped once getChatListener has stored the listener in the static
        // field.
        if (iChatListener == null) {
            MessageDocker.getInstance().registerMessageReceiveListener(getChatListener());
        }
    }

    private OnChatMsgReceiveListener getChatListener() {
        if (iChatListener == null) {
            iChatListener = new OnChatMsgReceiveListener() {

                @Override
                public void onMessageArrived( CTNMessage ctnMessage ) {
                    // Only arrivals are routed; the other callbacks are left empty.
                    doMessageBack(ctnMessage);
                }

                @Override
                public void onGroupAtMsgCountChanged( String s, int i ) {

                }

                @Override
                public void onOperateMsgResp( String s, String s1, int i, boolean b ) {

                }

                @Override
                public void onOfflineMessage( String s, long l, long l1 ) {

                }

                @Override
                public void onMsgBurnedResp( CTNMessage ctnMessage ) {

                }

                @Override
                public void onMsgDeleted( String s, String s1 ) {

                }

                @Override
                public void onMsgSticked( CTNMessage ctnMessage, boolean b ) {

                }
            };
        }
        return iChatListener;
    }

    private synchronized void doMessageBack( CTNMessage ctnMessage ) {
        try {
            if (ctnMessage == null) {
                return;
            }
            // Types 800 and 801 are replies to request and are matched by their JSON "id". All
            // other types go to the receiver entry for the account pair.
            if (ctnMessage.getContentType() == 800 || ctnMessage.getContentType() == 801) {
                try {
                    JSONObject jsonObject = new JSONObject(ctnMessage.getContent());
                    if (jsonObject.has("id")) {
                        // The key is rebuilt from the arriving message's own owner and talker, so
                        // these must equal the pair that request used.
                        String key = ctnMessage.getMyTmail() + ctnMessage.getTalkerTmail() + jsonObject.getString("id");
                        InputBoardMessageControlEntity inputBoardMessageControlEntity = hashMap.get(key);
                        if (inputBoardMessageControlEntity != null) {
                            VPromise iMessageBack = inputBoardMessageControlEntity.getPromise();
                            if (iMessageBack != null) {
                                iMessageBack.resolve(ctnMessage.getContent());
                            }
                            // One-shot request entries are dropped after resolving, while receiver
                            // entries (-1) stay.
                            if (inputBoardMessageControlEntity.getActionNumber() == 1) {
                                hashMap.remove(key);
                            }
                        }
                        // A type 800 or 801 message that has an id never reaches the receiver
                        // entries. One without an id, or with unparsable content, resolves
                        // nothing.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String key = ctnMessage.getMyTmail() + ctnMessage.getTalkerTmail();
                InputBoardMessageControlEntity inputBoardMessageControlEntity = hashMap.get(key);
                if (inputBoardMessageControlEntity != null) {
                    VPromise iMessageBack = inputBoardMessageControlEntity.getPromise();
                    if (iMessageBack != null) {
                        iMessageBack.resolve(ctnMessage.getContent());
                    }
                    if (inputBoardMessageControlEntity.getActionNumber() == 1) {
                        hashMap.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Maps the content type to a single body: 1 text, 14 file, 999 input, 801 input-UI, 800
     * input-non-UI. Any other type yields an empty list.
     */
    private List<MessageBody> buildContent(int contentType, String content){
        List<MessageBody> messageBeans = new ArrayList<>();

        switch (contentType){
            case 1:
                CommonBody.TextBody textBody = new CommonBody.TextBody();
                textBody.setText(content);
                messageBeans.add(textBody);
                break;
            case 14:
                try {
                    JSONObject fileJson = new JSONObject(content);
                    CommonBody.FileBody fileBody = new CommonBody.FileBody();
                    // Type 14 expects JSON with optional localPath, size, format and desc. Absent
                    // keys default to empty strings or 0, and unparsable content yields an empty
                    // list.
                    fileBody.setLocalPath(fileJson.has("localPath")?fileJson.getString("localPath"):"");
                    fileBody.setSize(fileJson.has("size")?fileJson.getLong("size"):0);
                    fileBody.setFormat(fileJson.has("format")?fileJson.getString("format"):"");
                    fileBody.setDesc(fileJson.has("desc")?fileJson.getString("desc"):"");
                    messageBeans.add(fileBody);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 999:
                InputBoardBody.InputBody inputBody = new InputBoardBody.InputBody();
                inputBody.setText(content);
                messageBeans.add(inputBody);
                break;

            case 801:
                InputBoardBody.InputUIBody inputUIBody = new InputBoardBody.InputUIBody();
                inputUIBody.setText(content);
                messageBeans.add(inputUIBody);
                break;

            case 800:
                InputBoardBody.InputNotUIBody inputNotUIBody = new InputBoardBody.InputNotUIBody();
                inputNotUIBody.setText(content);
                messageBeans.add(inputNotUIBody);
                break;

                default:
                    break;
        }

        return messageBeans;
    }

    @RouterPath("/chooseFile")
    public void chooseFile( Activity activity, int resultCode ) {
        if (activity != null) {
            Intent chooseFileController = new Intent(activity, ChooseFileFragmentActivity.class);
            // resultCode is used as the request code. The intent carries no "resultCode" extra, so
            // the picker answers with its default result code 1001.
            activity.startActivityForResult(chooseFileController, resultCode);
        }
    }
}
