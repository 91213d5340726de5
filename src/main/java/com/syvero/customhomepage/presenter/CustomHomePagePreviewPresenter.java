/*
 * Fetches the organization mapping through the model and acts on the single response. A code of -1
 * routes an unregister request for the current account. Any other response that carries data does
 * four things: it saves the target path, sends it as JSON to the account-data route, broadcasts it
 * on the bus after one second, and builds one bind entry per org for the model's user-bind call.
 * Both subscribing and observing use the io scheduler, so the whole onNext handler runs off the
 * main thread. The subscription goes into a composite that onDestroyPresenter cancels and then
 * sets to null, so getOrginazationList has to run before that call.
 */
package com.syvero.customhomepage.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.OrginazationTaipResponseBean;
import com.syvero.customhomepage.bean.OrginazationTaipTargetPath;
import com.syvero.customhomepage.bean.OrginazationTaipTorg;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;
import com.syvero.customhomepage.models.CustomHomePagePreviewModel;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.tdispatcher.TaskDispatcher;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that asks the model for the organization mapping. On a -1 code it unregisters the
 * account; otherwise, when data came, it updates account data, stores the target path, broadcasts
 * it and binds org users.
 */
public class CustomHomePagePreviewPresenter extends XPresent {
    /**
     * Collects every subscription this presenter starts, so that one unsubscribe cancels them all;
     * it is created in the constructor and becomes null after onDestroyPresenter.
     */
    protected CompositeSubscription mSubscriptions;
    protected CustomHomePagePreviewModel mModel;

    public CustomHomePagePreviewPresenter() {
        mSubscriptions = new CompositeSubscription();
        mModel = new CustomHomePagePreviewModel();
    }

    public void getOrginazationList() {
        // observeOn(Schedulers.io()) keeps the response handling on a background thread, so the
        // router calls, preference writes and JSON building below never touch the main thread.
        Subscription subscription = mModel.getOrginazationList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseOutput<OrginazationTaipResponseBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors end the stream here with no retry and no view update, so a failed
                    // request leaves stored data as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseOutput<OrginazationTaipResponseBean> baseOutputBaseOutput) {
                        // Only a code of -1 leads to unregistering; any other code with data is
                        // handled as success, and one without data is ignored.
                        if (-1 == baseOutputBaseOutput.getCode()) { // taip没成功
                            //注销当前账号
                            Map<String, Object> params = new HashMap<>();
                            // The attached view is handed to the unregister route under the
                            // "activity" key.
                            params.put("activity", CustomHomePagePreviewPresenter.this.getV());
                            // callOnSubThread runs the route call on a background thread; the
                            // empty Reject callback means a routing failure is dropped silently.
                            AndroidRouter.open("toon", "LauncherProvider", "/Unregister", params).callOnSubThread().call(new Reject() {
                                @Override
                                public void call(Exception e) {

                                }
                            });

                        } else if (baseOutputBaseOutput.getData() != null) {  // taip成功，去更换档案
                            //更新档案
                            Map<String, Object> map = new HashMap<>();
                            OrginazationTaipTargetPath targetPath = baseOutputBaseOutput.getData().getTargetPath();
                            // Same object as targetPath, captured by the delayed task below so
                            // that the broadcast carries exactly the bean that was saved.
                            final OrginazationTaipTargetPath targetPathBean = targetPath;
                            String strTargetPath = new Gson().toJson(targetPath);
                            // Builds a one-element array whose "source" value is the Gson text of
                            // the path as a string, e.g. [{"source":"{\"torg\":[...]}"}], so the
                            // inner JSON arrives escaped rather than nested.
                            JSONArray array = new JSONArray();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("source", strTargetPath);
                                array.put(jsonObject);
                            } catch (JSONException e) {
                                // If the put fails, the array stays empty and "[]" is sent under
                                // "json".
                                e.printStackTrace();
                            }
                            map.put("json", array.toString());
                            // Saved before the account-data route and the delayed broadcast, so
                            // anything reading the preference afterwards already sees the new
                            // path.
                            HomePreferencesUtil.getInstance().setOrginazationTaipTargetPath(targetPath);
                            AndroidRouter.open("toon", "accountService", "/updateAccountData", map).call(new Resolve() {
                                @Override
                                public void call(Object o) {

                                }
                            });

                            //延时发送事件
                            TaskDispatcher.execDelayed(new TaskDispatcher.DelayedExec() {
                                @Override
                                public void run() {
                                    // Runs 1000 ms after scheduling and sends the target path
                                    // object itself on RxBus, so listeners receive it by its own
                                    // class.
                                    RxBus.getInstance().send(targetPathBean);
                                }
                            }, 1000);

                            // 发送绑定内部版和外部版
                            List<OrginazationTaipTorg> list = targetPath.getTorg();
                            List<OrginazationUserBindBean> orgUserInfos = new ArrayList<>();
                            // A null or empty org list skips both saving and binding, so an org id
                            // list saved earlier is left unchanged.
                            if (list != null && list.size() != 0) {
                                for (OrginazationTaipTorg org : list) {
                                    OrginazationUserBindBean bean = new OrginazationUserBindBean();
                                    bean.setOrgId(org.getOrgId());
                                    bean.setOrgUserId(org.getUserId());
                                    String orgDomain = "";
                                    if(!TextUtils.isEmpty(HomepageIPGroupMgr.ORGINAZATION_DOMAIN)){
                                        orgDomain = HomepageIPGroupMgr.ORGINAZATION_DOMAIN.replace("http://","");
                                        if(orgDomain.contains("/")){
                                            orgDomain = orgDomain.substring(0,orgDomain.indexOf("/"));
                                        }
                                    }
                                    bean.setOrgDomain(orgDomain);
                                    orgUserInfos.add(bean);
                                }
                                //保存orgId到本地
                                HomePreferencesUtil.getInstance().setOrgIdList(orgUserInfos);
                                //内外网用户绑定接口
                                userBind(orgUserInfos);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Passes the list straight to the model; nothing returned by that call is stored here or added
     * to mSubscriptions.
     */
    public void userBind(List<OrginazationUserBindBean> orgUserInfos) {
        mModel.userBind(orgUserInfos);
    }

    /**
     * Cancels every collected subscription and drops the composite; the null check makes a second
     * call harmless.
     */
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
    }

}
