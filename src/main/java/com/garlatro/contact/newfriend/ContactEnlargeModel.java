/*
 * Wraps ContactEnlargeService calls for a UI-facing ContactEnlargeCallBack, turning each
 * ContactNetCallBack result into success or fail. Addresses are reduced to their domain before the
 * findable and bind requests, the country code constant is filled in, and the upload takes the
 * phone number from ExternalRouter. A failure with a message becomes a new Throwable carrying that
 * text; otherwise the original Throwable is passed on.
 */
package com.garlatro.contact.newfriend;

import android.text.TextUtils;

import com.garlatro.contact.export.router.ExternalRouter;

import java.util.List;
import java.util.Map;

public class ContactEnlargeModel {
    /**
     * Server error code on which uploadContact clears the stored upload token and version.
     */
    private final int UPLOAD_ERROR_CODE = 30005;

    public void getTemailFindable(String temail, final ContactEnlargeCallBack callBack) {
        String domain = ContactEnlargeConfigUtils.getDomainByTemail(temail);
        ContactEnlargeService.getTemailFindable(temail, domain, new ContactNetCallBack() {
            @Override
            public void onResponse(Object result) {
                if (callBack != null) {
                    // The result is cast to Double: below 0 is reported as a failure, above 0 as
                    // findable true and exactly 0 as false, so 1.0 gives success(true).
                    Double doubleReresult = (Double) result;
                    if (doubleReresult < 0) {
                        callBack.fail(new RuntimeException("gone"));
                    } else {
                        callBack.success(doubleReresult > 0);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
                if (callBack != null) {
                    callBackFailure(errorMsg, t, callBack);
                }
            }
        });
    }

    public void setTemailFindable(String temail, boolean searchStatus, final ContactEnlargeCallBack callBack) {
        ContactEnlargeService.setTemailFindable(temail, searchStatus, new ContactNetCallBack() {
            @Override
            public void onResponse(Object result) {
                if (callBack != null) {
                    callBack.success(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
                callBackFailure(errorMsg, t, callBack);
            }
        });
    }

    public void bindTemailMobile(String mobile, String temail, final ContactEnlargeCallBack callBack) {
        if (TextUtils.isEmpty(mobile)) {
            if (callBack != null) {
                callBack.fail(new IllegalAccessException("mobile is empty"));
            }
        } else {
            String domain = ContactEnlargeConfigUtils.getDomainByTemail(temail);
            // Always sends searchStatus true with the bind; an address without '@' yields an empty
            // domain, which ContactEnlargeService refuses with "param is null".
            ContactEnlargeService.bindTemailMobile(ContactEnlargeConfigUtils.COUNTRYCODE, domain, mobile, temail, true, new ContactNetCallBack() {
                        @Override
                        public void onResponse(Object result) {
                            if (callBack != null) {
                                callBack.success(result);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, Throwable t) {
                            callBackFailure(errorMsg, t, callBack);
                        }
                    }
            );
        }
    }

    /**
     * Prefers the message over the Throwable: a non-empty errorMsg is wrapped in a new Throwable
     * and t is dropped. callBack must not be null here.
     */
    private void callBackFailure(String errorMsg, Throwable t, ContactEnlargeCallBack callBack) {
        if (!TextUtils.isEmpty(errorMsg)) {
            callBack.fail(new Throwable(errorMsg));
        } else {
            callBack.fail(t);
        }
    }

    /**
     * Here callBack is used without a null check, so a caller must pass one. An empty phone number
     * or a null list fails at once and no request is sent.
     */
    public void uploadContact(List<Map<String, Object>> contacts, final ContactEnlargeCallBack callBack) {
        String mobile = ExternalRouter.getTelephoneNum();
        if (TextUtils.isEmpty(mobile) || contacts == null) {
            callBack.fail(new Exception());
        } else {
            ContactEnlargeService.uploadContact(ContactEnlargeConfigUtils.COUNTRYCODE, mobile, contacts, new ContactNetCallBack() {
                @Override
                public void onResponse(Object result) {
                    callBack.success(result);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, Throwable t) {
                    // Clearing the token and setting version 0 makes the next upload send version
                    // 0 with no userToken, since ContactEnlargeService omits an empty token.
                    if (errorCode == UPLOAD_ERROR_CODE) {//上传通讯录数据错误
                        ContactEnlargeConfigUtils.saveContactUploadToken("");
                        ContactEnlargeConfigUtils.saveContactUploadVersion(Long.parseLong(String.valueOf(0)));
                        callBack.fail(t);
                    } else {
                        callBackFailure(errorMsg, t, callBack);
                    }
                }
            });
        }
    }

    public interface ContactEnlargeCallBack {

        void success(Object result);

        void fail(Throwable throwable);
    }
}
