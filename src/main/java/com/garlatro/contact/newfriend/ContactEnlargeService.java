/*
 * Builds signed POST requests to the newfriend API and turns their JSON replies into
 * ContactNetCallBack calls. Each public method checks its inputs, fills a parameter map with
 * appId, the fields and a dataSign that is the MD5 hex of those fields joined with KEY, and posts
 * to path_root plus an endpoint. Replies go through dealWithNetResponse, which reads code, message
 * and data; code 0 hands the converted data on, anything else is reported as a failure with that
 * code. uploadContact also reads its version and token from ContactEnlargeConfigUtils before
 * sending and saves the new ones from the reply.
 */
package com.garlatro.contact.newfriend;

import android.text.TextUtils;

import com.garlatro.contact.newfriend.bean.ContactNetMeta;
import com.garlatro.contact.newfriend.interfaces.BasicCallback;
import com.garlatro.net.HttpCallback;
import com.garlatro.net.export.HttpExport;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactEnlargeService {
    /**
     * Computed once when the class is loaded, from HttpDns.firstIp for the API host, and reused as
     * the base of every endpoint URL.
     */
    private static final String path_root = HttpDns.firstIp("api.newfriend.example");

    /**
     * 获取是否可被搜索
     *
     * @param temail
     * @param callBack
     */
    public static void getTemailFindable(String temail, final String domain, final ContactNetCallBack callBack) {
        // An empty address fails with code -1 and no request is sent.
        if (TextUtils.isEmpty(temail)) {
            if (callBack != null) {
                callBack.onFailure(-1, "temail is null", null);
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", ContactEnlargeConfigUtils.APPID);
        String dataSign = temail + ContactEnlargeConfigUtils.KEY;
        dataSign = encrypt32(dataSign);
        params.put("dataSign", dataSign);
        params.put("temail", temail);
        params.put("domain", domain);

        HttpExport.get().post(path_root + "/temailStatus", params, null, null,
                new HttpCallback<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            if (callBack != null) {
                                dealWithNetResponse(result, callBack, null, Object.class);
                            }
                        } catch (JSONException e) {
                            // A JSONException while reading the reply is reported with code -1 and
                            // an empty message, so ContactEnlargeModel passes this exception
                            // itself to its caller.
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(-1, "", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Throwable t) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, t);
                        }
                    }
                });
    }

    /**
     * 设置是否可被搜索
     *
     * @param temail
     * @param callBack
     */
    public static void setTemailFindable(String temail, boolean searchStatus, final ContactNetCallBack callBack) {
        if (TextUtils.isEmpty(temail)) {
            if (callBack != null) {
                callBack.onFailure(-1, "temail is null", null);
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", ContactEnlargeConfigUtils.APPID);

        // The boolean is sent as 1 or 0, and the same digit sits between the address and KEY in
        // the signed text, e.g. address + "1" + KEY for true.
        int state = searchStatus ? 1 : 0;
        String dataSign = temail + state + ContactEnlargeConfigUtils.KEY;
        dataSign = encrypt32(dataSign);
        params.put("dataSign", dataSign);
        params.put("searchStatus", state);
        params.put("temail", temail);

        HttpExport.get().post(path_root + "/updateTmailStatus", params, null, null,
                new HttpCallback<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            if (callBack != null) {
                                dealWithNetResponse(result, callBack, null, Object.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(-1, "", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Throwable t) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, t);
                        }
                    }
                });
    }

    /**
     * 绑定Temail和手机
     *
     * @param countryCode 国家代码
     * @param domain      域名
     * @param mobile      手机号
     * @param temail      temail
     * @param searchStatus 是否可被搜索
     * @param callBack
     */
    public static void bindTemailMobile(String countryCode, String domain, String mobile, String temail, boolean searchStatus, final ContactNetCallBack callBack) {
        // All four text fields are required; any empty one fails with -1 and "param is null"
        // before a request.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(temail)){
            if (callBack!=null){
                callBack.onFailure(-1, "param is null", null);
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("countryCode", countryCode);
        params.put("mobile", mobile);
        params.put("temail", temail);
        params.put("domain", domain);
        params.put("searchStatus", searchStatus?1:0);

        // Signed text order is countryCode, mobile, temail, domain, the 1/0 flag, then KEY;
        // reordering or adding fields here changes dataSign.
        String dataStr = countryCode + mobile + temail + domain + (searchStatus?1:0) + ContactEnlargeConfigUtils.KEY;
        String dataSign = encrypt32(dataStr);
        params.put("dataSign", dataSign);
        params.put("appId", ContactEnlargeConfigUtils.APPID);

        HttpExport.get().post(path_root + "/bindTemailMobile", params, null, null,
                new HttpCallback<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            if (callBack != null) {
                                dealWithNetResponse(result, callBack, null, Object.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(-1, "", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Throwable t) {

                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, t);
                        }
                    }
                });
    }

    /**
     * 上传通讯录
     *
     * @param countryCode 国家代码
     * @param mobile      手机号
     * @param contacts    通讯录信息
     * @param callBack
     */
    public static void uploadContact(final String countryCode, String mobile, List<Map<String, Object>> contacts, final ContactNetCallBack callBack) {

        // An empty contacts list passes this check and is still uploaded; only null is refused.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(mobile) || contacts == null) {
            if (callBack != null) {
                callBack.onFailure(-1, "param is null", null);
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();

        // Both come from the last successful reply, or are 0 and "" before any, and are sent along
        // with the contacts.
        long version = ContactEnlargeConfigUtils.getContactUploadVersion();
        String token = ContactEnlargeConfigUtils.getContactUploadToken();

        params.put("countryCode", countryCode);
        params.put("mobile", mobile);
        String deviceId = TSystemUtil.getDeviceId(TAppManager.getContext());
        params.put("deviceId", deviceId);
        params.put("version", version);
        params.put("contacts", contacts);

        // The signature covers countryCode, mobile, deviceId and version but not the contacts or
        // the token; with version 0 the text ends in "0" followed by KEY.
        String dataJsonStr = countryCode + mobile + deviceId + version + ContactEnlargeConfigUtils.KEY;
        String enctryData = encrypt32(dataJsonStr);
        params.put("dataSign", enctryData);

        params.put("appId", ContactEnlargeConfigUtils.APPID);

        // userToken is left out entirely when empty, which is how a first upload, or one after the
        // reset in ContactEnlargeModel, is sent.
        if (!TextUtils.isEmpty(token)) {
            params.put("userToken", token);
        }

        HttpExport.get().post(path_root + "/uploadContact", params, null, null,
                new HttpCallback<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            // Passing a BasicCallback makes dealWithNetResponse hand the converted
                            // UploadContactOutput here instead of to callBack, so the version and
                            // token are saved before the contact list is delivered.
                            dealWithNetResponse(result, callBack, new BasicCallback<UploadContactOutput>() {
                                @Override
                                public void callback(UploadContactOutput output) {
                                    if (output != null) {
                                        // Saved first so the next upload uses them; a null token
                                        // is not stored and a negative version is skipped by
                                        // ContactEnlargeConfigUtils.
                                        ContactEnlargeConfigUtils.saveContactUploadVersion(output.getVersion());
                                        ContactEnlargeConfigUtils.saveContactUploadToken(output.getUserToken());

                                        List<Map<String, Object>> result = output.getTemailContact();

                                        if (callBack != null) {
                                            callBack.onResponse(result);
                                        }
                                    } else {
                                        if (callBack != null) {
                                            callBack.onFailure(-1, "result is null", null);
                                        }
                                    }
                                }
                            }, UploadContactOutput.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(-1, "", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, Throwable t) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, t);
                        }
                    }
                });
    }


    /**
     * A code of 0 counts as success: the data string is converted to clazz and given to response
     * when present, else to callBack. Any other code, including -1 when the field is missing, goes
     * to callBack.onFailure with the server message and a null Throwable.
     */
    private static void dealWithNetResponse(String result, ContactNetCallBack callBack, BasicCallback response, Class clazz) throws JSONException {
        ContactNetMeta meta = parseToNetMeta(result);

        if (meta.getCode() == 0) {
            if (response == null) {
                callBack.onResponse(getResultData(meta, clazz));
            } else {
                response.callback(getResultData(meta, clazz));
            }
        } else {
            callBack.onFailure(meta.getCode(), meta.getMessage(), null);
        }
    }

    private static <T> T getResultData(ContactNetMeta meta, Class<T> clazz) throws JSONException {
        return JsonConversionUtil.fromJson(meta.getData(), clazz);
    }

    /**
     * Missing fields get defaults: code -1, message and data "". The data value is read as a
     * string, so a nested object arrives as its JSON text for JsonConversionUtil.
     */
    private static ContactNetMeta parseToNetMeta(String json_temp) throws JSONException {
        JSONObject jobj_temp = new JSONObject(json_temp);
        ContactNetMeta meta = new ContactNetMeta();
        meta.setCode(jobj_temp.optInt("code", -1));
        meta.setMessage(jobj_temp.optString("message", ""));
        meta.setData(jobj_temp.optString("data", ""));
        return meta;
    }

    /**
     * 将内容字符串转换成32bit md5摘要字符串
     */
    public static String encrypt32(String encryptStr) {
        // Empty or null input returns "" without hashing.
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which decides the bytes that are hashed
            // for non-ASCII text.
            md.update(encryptStr.getBytes());
            byte[] bytes = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < bytes.length; offset++) {
                // Each signed byte is brought into 0 to 255 and padded to two hex digits, so -1
                // becomes 255 and "ff", 10 becomes "0a", giving 32 characters for the 16-byte
                // digest.
                i = bytes[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the result stays "" and that empty string is sent as dataSign.
            e.printStackTrace();

        }
        return result;
    }
}
