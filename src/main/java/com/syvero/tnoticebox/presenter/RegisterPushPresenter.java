/*
 * Builds and sends the push binding request for the notice box. regist first asks the router for a
 * list of address strings, and only inside that callback checks pushId and the stored user id,
 * assembles the request map and posts it on the io scheduler. A successful reply sets the
 * registration flag in BoxSpUtils. getOrgIds supplies the org entries through a synchronous router
 * lookup while the map is built.
 */
package com.syvero.tnoticebox.presenter;

import android.text.TextUtils;

import com.syvero.base.utils.DLog;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.tnoticebox.bean.TemailAddressBean;
import com.syvero.tnoticebox.io.Api;
import com.syvero.tnoticebox.io.custom.AbsApiSubscriber;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class RegisterPushPresenter {
    /**
     * pushId is captured by the callback and checked only after the router answers, so an empty
     * pushId still causes the router lookup.
     */
    public static void regist(String pushId) {
        AndroidRouter.open("toon", "chat", "/getTemailList").call(new Resolve<List<String>>() {
            @Override
            public void call(List<String> resultData) {
                if (TextUtils.isEmpty(pushId)) {
                    DLog.e("register notice box failed , pushId is null");
                    return;
                }
                String userId = BoxSpUtils.getInstance().getUserId();
                if (TextUtils.isEmpty(userId)) {
                    DLog.e("register notice box failed , userId is null");
                    return;
                }

                // Read from the app's manifest meta-data, so it is fixed for a given build.
                int toonType = TAppManager.getIntMetaData("toon_app_type");
                Map<String, Object> map = new HashMap<>();
                String cellPhone = BoxSpUtils.getInstance().getMobile();
                map.put("cellPhone", cellPhone);
                map.put("orgUserInfos", getOrgIds());
                map.put("pushId", pushId);
                map.put("toonType", toonType);
                map.put("userId", userId);
                map.put("platform", "android");
                // For ["a","b"] two TemailAddressBean objects are sent; for null the key still
                // goes out, holding an empty string instead of a list.
                if (resultData != null) {
                    List<TemailAddressBean> tEmailAddressList = new ArrayList<>();
                    for (String strMail : resultData) {
                        TemailAddressBean bean = new TemailAddressBean();
                        bean.setTmail(strMail);
                        tEmailAddressList.add(bean);
                    }
                    map.put("tmailBindInfos", tEmailAddressList);
                } else {
                    map.put("tmailBindInfos", "");
                }
                if (!TextUtils.isEmpty(pushId)) {
                    // There is no observeOn, so the callbacks run on the io thread, and errors are
                    // dropped without a log.
                    Api.getNoticeService().userBind(map)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new AbsApiSubscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                protected void onSuccess(Boolean aBoolean) {
                                    DLog.d("====绑定成功====");
                                    BoxSpUtils.getInstance().setRegStatus(true);
                                }

                                @Override
                                protected void onError(String msg, int errorCode) {

                                }
                            });
                }
            }
        });
    }

    /**
     * The router returns an untyped value that is cast here; elements are only checked for type
     * when a caller reads them.
     */
    public static List<OrginazationUserBindBean> getOrgIds() {
        List<OrginazationUserBindBean> resultList = (List<OrginazationUserBindBean>) AndroidRouter
                .open("toon", "OrginazationProvider", "/getOrgIds").getValue();
        return resultList;
    }
}
