/*
 * Exposes cloud login, logout, authentication, file transfer and stored-session queries as router
 * paths under the "toon" scheme and "tcloud" host. Logged-in state is read from the user id and
 * token kept in shared preferences. saveUserData moves the values that the phone-verify presenter
 * left in static TCloudConfigs fields into those preferences, then clears the fields. Upload,
 * download and list calls resolve the promise with the server's raw string on success. On failure
 * they resolve with a JSON NetResultBean carrying code -1 for local checks, or the callback's code
 * and message. Logout and auth status resolve with numbers.
 */
package com.syvero.tcloud.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.bean.AuthTokenOutput;
import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.config.TCloudConfigs;
import com.syvero.tcloud.model.TCloudLoginModel;
import com.syvero.tcloud.model.TCloudService;
import com.syvero.tcloud.net.INetCallBack;
import com.syvero.tcloud.net.NetResultBean;
import com.syvero.tcloud.net.NetService;
import com.syvero.tcloud.net.exception.RxError;
import com.syvero.tcloud.utils.TCloudSharedPreferenceUtils;
import com.syvero.tcloud.view.SelectCountryActivity;
import com.syvero.tcloud.view.TCloudLoginActivity;
import com.syvero.tcloud.view.TCloudPhoneVerifyActivity;
import com.syvero.tutils.EncryptUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;

import java.io.File;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RouterModule(scheme = "toon",host = "tcloud")
public class TCloudProvider {

    @RouterPath("/openTCloudLogin")
    public void openTCloudLogin(Activity activity, final VPromise promise){
        // When a token and user id are already stored, the caller gets 1 at once and no screen is
        // opened.
        if(loginStatus()){
            if(promise!= null){
                promise.resolve(1);
            }
        }else{
            Intent intent = new Intent(activity, TCloudLoginActivity.class);
            // Only the promise's tag travels in the intent, under "promiseTag", not the promise
            // object itself.
            intent.putExtra("promiseTag", promise.getTag());
            activity.startActivity(intent);
        }
    }

    @RouterPath("/quitTCloudLogin")
    public void quitTCloudLogin(final VPromise promise){
        TCloudLoginModel model = new TCloudLoginModel();
        model.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Error 20002 clears the stored session even though the logout call failed, so
                // loginStatus returns false afterwards.
                if(e instanceof RxError && ((RxError) e).errorCode == 20002){
                    TCloudSharedPreferenceUtils.getInstance().removeData();
                }
                if(promise != null){
                    if(e != null && e instanceof RxError){
                        RxError error = (RxError) e;
                        // 20002: the server no longer accepts the stored user data, so treat it as logged out
                        if(error.errorCode == 20002){
                            promise.resolve(1);
                        }else{
                            promise.resolve(0);
                        }
                    }else{
                        promise.resolve(0);
                    }
                }
            }

            @Override
            public void onNext(Object data) {
                // A successful logout removes the stored data before resolving 1, so a caller that
                // checks loginStatus right after sees false.
                TCloudSharedPreferenceUtils.getInstance().removeData();
                if(promise != null){
                    promise.resolve(1);
                }
            }
        });
    }

    @RouterPath("/uploadWithHeader")
    public void uploadWithHeader(Map<String, String> headParams,
                                String path, Map<String, String> params, final VPromise promise){
        // The checks run in order (network, arguments, file existence), and each failed check
        // resolves -1 with its own message and returns before any upload starts.
        if(!NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("internet unavailable");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        // An empty params map is rejected with the same "invalid path" message as a missing path.
        if(TextUtils.isEmpty(path) || params == null || params.isEmpty()){
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("invalid path");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        File file = new File(path);
        if(!file.exists()) {
            NetResultBean bean = new NetResultBean();
            bean.setCode(-1);
            bean.setMessage("invalid file");
            if(promise != null) promise.resolve(JsonConversionUtil.toJson(bean));
            return;
        }
        // Adds to the caller's own map; the size is the byte length as decimal text, so a
        // 2048-byte file sends "2048".
        params.put("fileSize", file.length() + "");
        params.put("fileMD5", EncryptUtils.encryptMD5File2String(file));
        // Differs from upload only by passing headParams to the same /file/upload endpoint.
        NetService.getInstance().uploadFileII(TCloudService.getDomain() + "/file/upload",
                file, headParams, params, new INetCallBack() {
                    @Override
                    public void onFailure(int code, String info) {
                        if(promise != null) {
                            NetResultBean bean = new NetResultBean();
                            bean.setCode(code);
                            bean.setMessage(info);
                            promise.resolve(JsonConversionUtil.toJson(bean));
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The success body is passed to the promise unchanged, not wrapped in a
                        // NetResultBean.
                        System.out.println(data);
                        if(promise != null) {
                            promise.resolve(data);
                        }
                    }
                });
    }

    @RouterPath("/uploadFile")
    public void upload(String path, Map<String, String> params, final VPromise promise){
        if(!NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("internet unavailable");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        if(TextUtils.isEmpty(path) || params == null || params.isEmpty()){
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("invalid path");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        File file = new File(path);
        if(!file.exists()) {
            NetResultBean bean = new NetResultBean();
            bean.setCode(-1);
            bean.setMessage("invalid file");
            if(promise != null) promise.resolve(JsonConversionUtil.toJson(bean));
            return;
        }
        params.put("fileSize", file.length() + "");
        // The MD5 of the file's contents is sent next to the size in the request parameters.
        params.put("fileMD5", EncryptUtils.encryptMD5File2String(file));
        NetService.getInstance().uploadFileII(TCloudService.getDomain() + "/file/upload",
                file, params, new INetCallBack() {
            @Override
            public void onFailure(int code, String info) {
                if(promise != null) {
                    NetResultBean bean = new NetResultBean();
                    bean.setCode(code);
                    bean.setMessage(info);
                    promise.resolve(JsonConversionUtil.toJson(bean));
                }
            }

            @Override
            public void onSuccess(String data) {
                System.out.println(data);
                if(promise != null) {
                    promise.resolve(data);
                }
            }
        });
    }

    @RouterPath("/uploadBatchFile")
    public void uploadBatch(String path, Map<String, String> params, final VPromise promise){
        if(!NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("internet unavailable");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        if(TextUtils.isEmpty(path) || params == null || params.isEmpty()){
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("invalid path");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        File file = new File(path);
        if(!file.exists()) {
            NetResultBean bean = new NetResultBean();
            bean.setCode(-1);
            bean.setMessage("invalid file");
            if(promise != null) promise.resolve(JsonConversionUtil.toJson(bean));
            return;
        }
        params.put("fileSize", file.length() + "");
        NetService.getInstance().uploadFileII(TCloudService.getDomain() + "/file/batch/upload",
                file, params, new INetCallBack() {
                    @Override
                    public void onFailure(int code, String info) {
                        if(promise != null) {
                            NetResultBean bean = new NetResultBean();
                            bean.setCode(code);
                            bean.setMessage(info);
                            promise.resolve(JsonConversionUtil.toJson(bean));
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        System.out.println(data);
                        if(promise != null) {
                            promise.resolve(data);
                        }
                    }
                });

    }

    @RouterPath("/downloadFile")
    public void download(String url, String saveFilePath, String name, final VPromise promise){
        if(!NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("internet unavailable");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        NetService.getInstance().downloadFile(url, saveFilePath, name, new INetCallBack() {
            @Override
            public void onFailure(int code, String info) {
                if (promise != null) {
                    NetResultBean bean = new NetResultBean();
                    bean.setCode(code);
                    bean.setMessage(info);
                    promise.resolve(JsonConversionUtil.toJson(bean));
                }
            }

            @Override
            public void onSuccess(String data) {
                System.out.println(data);
                if(promise != null) {
                    promise.resolve(data);
                }
            }
        });
    }

    @RouterPath("/getFileList")
    public void getFileList(Map<String, String> params, final VPromise promise) {
        if (!NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
            if(promise != null) {
                NetResultBean bean = new NetResultBean();
                bean.setCode(-1);
                bean.setMessage("internet unavailable");
                promise.resolve(JsonConversionUtil.toJson(bean));
            }
            return;
        }
        // The params map is forwarded as given, with no emptiness check, unlike the upload paths.
        NetService.getInstance().get(TCloudService.getDomain() + "/file/list", params, new INetCallBack() {
            @Override
            public void onFailure(int code, String info) {
                if(promise != null) {
                    NetResultBean bean = new NetResultBean();
                    bean.setCode(code);
                    bean.setMessage(info);
                    promise.resolve(JsonConversionUtil.toJson(bean));
                }
            }

            @Override
            public void onSuccess(String data) {
                System.out.println(data);
                if(promise != null) {
                    promise.resolve(data);
                }
            }
        });
    }

    @RouterPath("/getTelephoneNum")
    public String getTelephoneNum(){
        return TCloudSharedPreferenceUtils.getInstance().getTelephoneNum();
    }

    @RouterPath("/getLoginStatus")
    public boolean loginStatus(){
        if(!TextUtils.isEmpty(TCloudSharedPreferenceUtils.getInstance().getUserToken())
                && !TextUtils.isEmpty(TCloudSharedPreferenceUtils.getInstance().getUserId())){
            return true;
        }else {
            return false;
        }
    }

    @RouterPath("/reopenLogin")
    public void reopenLogin(Activity activity, VPromise promise){
        TCloudSharedPreferenceUtils.getInstance().removeData();
        Intent intent = new Intent(activity, TCloudLoginActivity.class);
        intent.putExtra("promiseTag", promise.getTag());
        activity.startActivity(intent);
    }

    @RouterPath("/authStatus")
    public void authStatus(AuthTokenInput input, final VPromise promise){
        TCloudLoginModel model = new TCloudLoginModel();
        model.authentication(input).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Observer<AuthTokenOutput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(promise != null){
                    if(e instanceof RxError){
                        RxError rxError = (RxError) e;
                        // The server's error code is what the promise receives; failures that are
                        // not an RxError resolve -1, so callers can tell the two apart.
                        promise.resolve(rxError.errorCode);
                    } else {
                        promise.resolve(-1);
                    }
                }
            }

            @Override
            public void onNext(AuthTokenOutput data) {
                // A null output resolves nothing, so the caller's promise is left pending in that
                // case.
                if(data == null || promise == null){
                    return;
                }
                promise.resolve(data.getAuthStatus());
            }
        });
    }

    @RouterPath("/openPhoneVerify")
    public void openPhoneVerify(Activity activity, String tmail, VPromise promise){
        if(loginStatus()){
            if(promise != null){
                promise.resolve(1);
            }
        }else{
            Intent intent = new Intent(activity, TCloudPhoneVerifyActivity.class);
            intent.putExtra("account_tmail", tmail);
            intent.putExtra("promiseTag", promise.getTag());
            activity.startActivity(intent);
        }
    }

    @RouterPath("/saveUserData")
    public void saveUserData(){
        if(!TextUtils.isEmpty(TCloudConfigs.TELEPHONE_NUM)
                && !TextUtils.isEmpty(TCloudConfigs.TCLOUD_USER_ID)
                && !TextUtils.isEmpty(TCloudConfigs.TCLOUD_USER_TOKEN)){
            TCloudSharedPreferenceUtils.getInstance().putTelephoneNum(TCloudConfigs.TELEPHONE_NUM);
            TCloudSharedPreferenceUtils.getInstance().putUserId(TCloudConfigs.TCLOUD_USER_ID);
            TCloudSharedPreferenceUtils.getInstance().putUserToken(TCloudConfigs.TCLOUD_USER_TOKEN);
            // The static fields are reset to empty strings after copying, so a second call writes
            // nothing until another login fills them again.
            TCloudConfigs.TCLOUD_USER_ID = "";
            TCloudConfigs.TCLOUD_USER_TOKEN = "";
            TCloudConfigs.TELEPHONE_NUM = "";
        }
    }


    /**
     * Not a router path; the chosen country comes back through the calling activity's
     * onActivityResult under requestCode.
     */
    public void openChooseCountry(Activity activity, SelectCountryAllBean allBean, int requestCode){
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        intent.putExtra("bean", allBean);
        activity.startActivityForResult(intent, requestCode);
    }
}
