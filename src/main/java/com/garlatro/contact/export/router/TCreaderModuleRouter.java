package com.garlatro.contact.export.router;

import android.app.Activity;

import com.garlatro.contact.bean.ChatReaderBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;

/**
 * Description：<跨module调用>
 * <p>
 */

public class TCreaderModuleRouter extends BaseModuleRouter {

    private static final String host = "TcreaderProvider";
    private static final String scheme = "toon";
    private static final String path_openVcardDetails = "/openVcardDetails";

    /**
     * Several arguments are renamed in the map: temail becomes "myTemail", myCardList "vcardInfo",
     * isBack "isEdit" and requestCode "resultCode".
     */
    public void openVcardDetails(Activity activity, String targetTmail, String temail, int cardid, String myCardList, boolean isBack, int requestCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("targetTmail", targetTmail);
        hashMap.put("myTemail", temail);
        hashMap.put("cardid", cardid);
        hashMap.put("vcardInfo", myCardList);
        hashMap.put("isEdit", isBack);
        hashMap.put("resultCode", requestCode);
        // Both callbacks have empty bodies, so the result string and any exception are ignored.
        AndroidRouter.open(scheme, host, path_openVcardDetails, hashMap).call(new Resolve<String>() {
            @Override
            public void call(String result) {

            }
        }, new Reject() {
            @Override
            public void call(Exception e) {

            }
        });
    }

    /**
     * 打开名片阅读界面
     *
     * @param activity
     * @param resolve
     */
    public void openVcardReader(Activity activity, ChatReaderBean chatReaderBean, Resolve<Long> resolve) {
        // Sends the whole ChatReaderBean under "openReaderParams" instead of separate fields.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", activity);
        hashMap.put("openReaderParams", chatReaderBean);
        // Success reaches the caller's resolve, while the inline Reject has an empty body, so
        // failures never reach the caller.
        AndroidRouter.open(scheme, host, path_openVcardDetails, hashMap).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

}
