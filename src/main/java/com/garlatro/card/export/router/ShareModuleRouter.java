/*
 * Builds the content of a share panel for a personal temail or for a group QR code, and opens the
 * panel in the share module through the router. openSharePanel formats title and body texts from
 * string resources and picks personal or group wording by type. It then assembles an ordered list
 * of channel maps: the contact channel only for type 1, then Weibo, QQ, QQ Space, WeChat, Moments
 * and SMS, all keyed by the SHARE_* constants. The list goes into a ShareBean with a fixed share
 * source. The activity and bean are sent on the "/openSharePanel" route, and a failure there is
 * only logged through printLog.
 */
package com.garlatro.card.export.router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tshare.third.share.bean.ShareBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareModuleRouter extends  BaseModuleRouter{

    private static final String scheme = "toon";
    private static final String host = "shareProvider";
    private static final String path_openSharePanel = "/openSharePanel";
    /**
     * This download link is passed as the last format argument to every share text.
     */
    private String DOWNLOAG_URL ="https://app.example/download";

    private static final String SHARE_CHANNEL = "shareChannel";
    private static final String CHANNEL_CONTACT = "shareToonContact";//联系人
    private static final String CHANNEL_QQHY = "shareQQ";//QQ
    private static final String CHANNEL_QQKJ = "shareQQSpace";//QQ空间
    private static final String CHANNEL_XX = "shareMessage";//信息
    private static final String CHANNEL_WXHY = "shareWeChat";//微信
    private static final String CHANNEL_WXPYQ = "shareWeChatCircle";//朋友圈
    private static final String CHANNEL_WEIBO = "shareWeiBo";

    private static final String SHARE_OPERATOR_URL = "shareOperatorUrl";
    private static final String SHARE_OPERATOR_PARAMS = "shareOperatorParams";
    private static final String SHARE_AGAIN_OPERATE_URL = "operateUrl";

    private static final String SHARE_CONTENT_DESCRIBE = "shareContentDescribe";
    private static final String SHARE_CONTENT_TITLE = "shareContentTitle";

    /**
     * The contact channel sends this route in its parameters under "operateUrl".
     */
    private static final String TRANSPOND_PROTOCOL = "tmail://message/chooseContactSendMessageDialogFromQRShare";

    private static final int SHARD_SOURSE = 2;
    /**
     * The suppression silences Android lint's format-argument checks for the getString calls
     * below.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    public void openSharePanel(Activity activity,String groupName,String temail,int type,String QRpath){

        ArrayList<Map<String, Object>> lists = new ArrayList<>();
        String mTemailPre = "";
        Resources resource = activity.getResources();
        if(!TextUtils.isEmpty(temail)){
            String[] mTemailStr = temail.split("@");
            if(mTemailStr!=null && mTemailStr.length == 2){
                mTemailPre = mTemailStr[0];
            }
        }
        // These texts are the personal defaults; the branch below overwrites the title and the SMS
        // text whenever type is not 0.
        String share_title = resource.getString(R.string.tmail_shard_title,temail);
        String share_all_content =  resource.getString(R.string.tmail_shard_content,mTemailPre,temail ,DOWNLOAG_URL);
        String share_all_content_sms =  resource.getString(R.string.tmail_shard_sms,mTemailPre,temail ,DOWNLOAG_URL);
        String  share_third_party = resource.getString(R.string.tmail_shard_third_party);
        String share_sina_content;
        String share_qq_content;
        String share_weixin_conten;
        // Only type 0 gets personal wording; any other value, such as 1 or 2, gets the group texts
        // built from groupName.
        if(type == 0){
            share_sina_content = resource.getString(R.string.tmail_shard_weibo,mTemailPre,temail ,DOWNLOAG_URL);
            share_qq_content = resource.getString(R.string.tmail_shard_qq,temail  ,DOWNLOAG_URL);
            share_weixin_conten = resource.getString(R.string.tmail_shard_weixin,temail  ,DOWNLOAG_URL);
        }else{
            share_title = resource.getString(R.string.tmail_shard_group_title,groupName);
            share_all_content_sms =  resource.getString(R.string.tmail_shard_group_sms,groupName , temail ,DOWNLOAG_URL);
            share_sina_content = resource.getString(R.string.tmail_shard_group_weibo,groupName ,temail ,DOWNLOAG_URL);
            share_qq_content = resource.getString(R.string.tmail_shard_group_qq,temail  ,DOWNLOAG_URL);
            share_weixin_conten = resource.getString(R.string.tmail_shard_group_weixin, temail ,DOWNLOAG_URL);
        }
        // The contact channel is added only for type 1 and is put first in the list. So type 2
        // gets group texts but no contact channel.
        if(type==1){
            //联系人渠道
            Map<String, Object> mapContact = new HashMap<>();
            mapContact.put(SHARE_CHANNEL, CHANNEL_CONTACT);
            mapContact.put(SHARE_CONTENT_TITLE,share_title);
            // For the contact channel, the operator URL slot holds the third-party string
            // resource, not a link.
            mapContact.put(SHARE_OPERATOR_URL, share_third_party);
            HashMap<String, Object> contactParams = new HashMap<>();
            contactParams.put("activity", activity);
            contactParams.put("title", activity.getString(R.string.tmail_shard_qr_to_contact));
            // operateType 7 and selectType 1 are fixed values passed through as they are.
            contactParams.put("operateType", 7);
            contactParams.put("selectType", 1);
            // The QR code path rides along as extraData so it reaches the chosen contact via the
            // TRANSPOND_PROTOCOL route.
            contactParams.put("extraData", QRpath);
            contactParams.put(SHARE_AGAIN_OPERATE_URL, TRANSPOND_PROTOCOL);
            mapContact.put(SHARE_OPERATOR_PARAMS, contactParams);
            lists.add(mapContact);
        }

        //微博渠道
        Map<String, Object> mapWEIBO = new HashMap<>();
        mapWEIBO.put(SHARE_CHANNEL, CHANNEL_WEIBO);
        // The Weibo entry has a description but no title.
        mapWEIBO.put(SHARE_CONTENT_DESCRIBE, share_sina_content);
        lists.add(mapWEIBO);

        //QQ
        Map<String, Object> mapQQHY = new HashMap<>();
        mapQQHY.put(SHARE_CHANNEL, CHANNEL_QQHY);
        mapQQHY.put(SHARE_CONTENT_TITLE, share_title);
        // QQ and QQ Space share the same title and text.
        mapQQHY.put(SHARE_CONTENT_DESCRIBE, share_qq_content);
        lists.add(mapQQHY);
        //QQ空间
        Map<String, Object> mapQQKJ = new HashMap<>();
        mapQQKJ.put(SHARE_CHANNEL, CHANNEL_QQKJ);
        mapQQKJ.put(SHARE_CONTENT_TITLE, share_title);
        mapQQKJ.put(SHARE_CONTENT_DESCRIBE, share_qq_content);
        lists.add(mapQQKJ);
        /***
         * 微信好友
         */
        Map<String, Object> mapWXHY = new HashMap<>();
        mapWXHY.put(SHARE_CHANNEL, CHANNEL_WXHY);
        mapWXHY.put(SHARE_CONTENT_TITLE, share_title);
        // WeChat friends and Moments share the same title and text.
        mapWXHY.put(SHARE_CONTENT_DESCRIBE, share_weixin_conten);
        lists.add(mapWXHY);
        /***
         * 朋友圈
         */
        Map<String, Object> mapWXPYQ = new HashMap<>();
        mapWXPYQ.put(SHARE_CHANNEL, CHANNEL_WXPYQ);
        mapWXPYQ.put(SHARE_CONTENT_TITLE, share_title);
        mapWXPYQ.put(SHARE_CONTENT_DESCRIBE, share_weixin_conten);
        lists.add(mapWXPYQ);

        //信息
        Map<String, Object> mapXX = new HashMap<>();
        mapXX.put(SHARE_CHANNEL, CHANNEL_XX);
        // The SMS entry has no title; in group mode its text is the group SMS wording set in the
        // branch above.
        mapXX.put(SHARE_CONTENT_DESCRIBE, share_all_content_sms);

        lists.add(mapXX);

        ShareBean shareBean = new ShareBean();
        // The share source is the fixed SHARD_SOURSE value.
        shareBean.setShareSource(SHARD_SOURSE);
        // The list order here is the order the channels were added above.
        shareBean.setList(lists);

        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("activity", activity);
        mapParams.put("bean", shareBean);
        AndroidRouter.open(scheme, host, path_openSharePanel, mapParams).call(new Reject() {
            @Override
            public void call(Exception ex) {
                // Only the route address is logged; the exception is not passed on.
                printLog(scheme,host,path_openSharePanel);
            }
        });
    }
}
