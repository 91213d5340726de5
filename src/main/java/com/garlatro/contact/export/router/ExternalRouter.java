package com.garlatro.contact.export.router;

import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;

/**
 * Description：<外部跳转>
 */

public class ExternalRouter {

    /**
     * 获取手机号
     *
     * @return
     */
    public static String getTelephoneNum(){
        CPromise cPromise = AndroidRouter.open("toon", "tcloud", "/getTelephoneNum");
        String telephone = (String) cPromise.getValue();
        // Null and empty results are both normalized to "", so callers never receive null, though
        // a non-String value would still fail at the cast above.
        if (TextUtils.isEmpty(telephone)){
            telephone = "";
        }
        return telephone;
    }
}
