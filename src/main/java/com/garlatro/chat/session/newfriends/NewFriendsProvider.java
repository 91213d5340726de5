/*
 * Wraps router calls to the contact provider, each one a path under the same scheme and host:
 * binding a mail address to the phone number, opening the new friends page, and asking whether the
 * phone contacts have been imported.
 */
package com.garlatro.chat.session.newfriends;

import android.content.Context;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class NewFriendsProvider {

    private final String TOON_SCHEME = "toon";
    private final String HOST = "tcontactProvider";
    private final String BINDTEMAIL_PATH = "/bindTemailMobile";
    private final String OPENNEWFRIENDS_PATH = "/openNewFriendsActivity";
    private final String ISIMPORTED_PATH = "/isImported";


    /**
     * 绑定tmail
     */
    public void bindTemailMobile(String temail) {
        // The phone number is fetched first through a separate router path, and its reply is cast
        // to a string.
        String mobile = (String) AndroidRouter.open("toon", "tcloud", "/getTelephoneNum").getValue();

        //标记数据
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(temail)) {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("temail", temail);
            AndroidRouter.open(TOON_SCHEME, HOST, BINDTEMAIL_PATH, params)
                    .call();
        }
    }

    /**
     * 打开新的朋友页面
     */
    public void openNewFriendsActivity(Context context) {
        // A null context skips the call entirely; the context is sent as a map entry named
        // context.
        if (context != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("context", context);
            AndroidRouter.open(TOON_SCHEME, HOST, OPENNEWFRIENDS_PATH, param).call();
        }
    }

    /**
     * 判断是否已经导入手机通讯录
     *
     * @return true 已经导入，false 未导入
     */
    public boolean isImportedMobile() {
        Object ret = AndroidRouter.open(TOON_SCHEME, HOST, ISIMPORTED_PATH).getValue();
        // A null reply from the router is read as true, so getting no answer counts as already
        // imported.
        return ret == null ? true : (Boolean) ret;
    }

}
