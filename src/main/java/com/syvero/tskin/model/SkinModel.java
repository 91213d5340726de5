/*
 * Model for the skin display screen, joining a server fetch with the two local tables. initData
 * reads the last sync marker from SPUtils and asks TNPSkinService for resources of type "3"
 * changed since then. A non-success MetaBean becomes an RxError; a non-empty list is converted and
 * written through SkinDBMgr before the server's version is saved as the new marker.
 * getShowDataList pairs every stored skin with the current user's chosen resId from UseDBMgr and
 * marks one as checked, falling back to the first entry and resetting the app's skin resources
 * when the choice is missing. The remaining methods forward single-record writes and deletes to
 * the two managers.
 */
package com.syvero.tskin.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.tskin.bean.TNPDesktopRes;
import com.syvero.tskin.bean.TNPGetDesktopSkinInput;
import com.syvero.tskin.bean.TNPGetDesktopSkinOutput;
import com.syvero.tskin.bean.TSkinCheckedBean;
import com.syvero.tskin.config.SkinConfig;
import com.syvero.tskin.contract.SkinShowContract;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tskin.db.entity.TSkinUserMapping;
import com.syvero.tskin.network.exception.RxError;
import com.syvero.tskin.network.response.MetaBean;
import com.syvero.tskin.utils.TSkinConfigUtils;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SkinModel implements SkinShowContract.Model {

    @Override
    public void onDestroyModel() {
    }

    @Override
    public Observable<TNPGetDesktopSkinOutput> initData() {
        // The stored marker defaults to "0" before the first successful sync and is sent as the
        // update time.
        String versionName = SPUtils.getInstance().getString("skinUpdateTime", "0");
        TNPGetDesktopSkinInput input = new TNPGetDesktopSkinInput();
        input.setUpdateTime(versionName);
        input.setResType("3");
        return getDesktopResList(input)
                .filter(new Func1<TNPGetDesktopSkinOutput, Boolean>() {
                    @Override
                    public Boolean call(TNPGetDesktopSkinOutput tnpGetDesktopSkinOutput) {
                        // An empty response ends the stream without emitting, but still prunes
                        // records, since no upsert pass will run deleteRes this time.
                        if (tnpGetDesktopSkinOutput == null || tnpGetDesktopSkinOutput.getList_tnpDesktopRes() == null || tnpGetDesktopSkinOutput.getList_tnpDesktopRes().size() == 0) {
                            SkinDBMgr.getInstance().deleteRes();
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<TNPGetDesktopSkinOutput, Observable<TNPGetDesktopSkinOutput>>() {
                    @Override
                    public Observable<TNPGetDesktopSkinOutput> call(TNPGetDesktopSkinOutput tnpGetDesktopSkinOutput) {
                        List<TSkinResource> skinResources = buildBeanWithTNPBean(tnpGetDesktopSkinOutput.getList_tnpDesktopRes(), "3");
                        SkinDBMgr.getInstance().addOrUpdateReses(skinResources);                   //更新皮肤数据
                        // The marker is saved only after the upsert returns, so an exception in
                        // the database write leaves the old marker in place.
                        SPUtils.getInstance().put("skinUpdateTime", tnpGetDesktopSkinOutput.getVersion());   //更新版本号
                        return Observable.just(tnpGetDesktopSkinOutput);
                    }
                });
    }

    /**
     * Converts the service's (meta, payload) pair: a missing MetaBean becomes an error with code
     * -1, code "0" emits the payload, and any other code becomes an RxError carrying the server's
     * code and message.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> result) {

        if (result.first == null) {
            return Observable.error(RxError.create(-1, String.valueOf(-1)));
        }

        if (TextUtils.equals(result.first.getCode(), "0")) {
            return Observable.just(result.second);
        }

        return Observable.error(RxError.create(1, result.first.getCode(), result.first.getMessage()));
    }

    private Observable<TNPGetDesktopSkinOutput> getDesktopResList(TNPGetDesktopSkinInput input) {
        return TNPSkinService.getDesktopSkin(input)
                .flatMap(new Func1<Pair<MetaBean, TNPGetDesktopSkinOutput>, Observable<TNPGetDesktopSkinOutput>>() {
                    @Override
                    public Observable<TNPGetDesktopSkinOutput> call(Pair<MetaBean, TNPGetDesktopSkinOutput> result) {
                        return toObservable(result);
                    }
                });
    }

    @Override
    public Observable<List<TSkinCheckedBean>> getShowDataList() {

        // Both lookups run at once, on the calling thread, when getShowDataList is called;
        // observeOn only moves the emissions onto the io scheduler.
        Observable<List<TSkinResource>> showObs = Observable.just(SkinDBMgr.getInstance().findAllReses())
                .observeOn(Schedulers.io());
        Observable<TSkinUserMapping> useObs = Observable.just(UseDBMgr.getInstance().findBeanByUseID())
                .observeOn(Schedulers.io());
        // Each source emits exactly once, so the combiner runs once with the skin list and the
        // user's mapping.
        return Observable.combineLatest(showObs, useObs, new Func2<List<TSkinResource>, TSkinUserMapping, List<TSkinCheckedBean>>() {
            @Override
            public List<TSkinCheckedBean> call(List<TSkinResource> resourcesDirectories, TSkinUserMapping skinUserBean) {

                List<TSkinCheckedBean> checkedBeanList = new ArrayList<>();

                //没有任何数据时，使用默认皮肤
                if (resourcesDirectories == null || resourcesDirectories.isEmpty()) {
                    resourcesDirectories = new ArrayList<>();
                    resourcesDirectories.add(TSkinConfigUtils.getInstance().getDefaultSkin());
                }

                boolean isHave = false;
                String checkedResId;
                if (skinUserBean == null) {
                    // With no stored user choice, the empty string matches no resource that has a
                    // non-empty resId, so the default branch below runs.
                    checkedResId = "";
                } else {
                    checkedResId = skinUserBean.getResId();
                }
                for (TSkinResource resourcesDirectory : resourcesDirectories) {
                    TSkinCheckedBean bean = new TSkinCheckedBean();
                    bean.setResource(resourcesDirectory);
                    // For stored skins with resIds a, b, c and a user choice of b, only the second
                    // bean is checked; a choice of x checks none here, and the block below then
                    // checks a.
                    if (TextUtils.equals(resourcesDirectory.getResId(), checkedResId)) {
                        isHave = true;
                        bean.setChecked(true);
                    }
                    checkedBeanList.add(bean);
                }

                //选中的皮肤不存在时，填入默认皮肤的值
                if (!isHave) {
                    // Index 0 always exists, because an empty or null list was replaced above by
                    // the default skin.
                    checkedBeanList.get(0).setChecked(true);
                    // Besides the check mark, this raises SKIN_CHECKED_CHANGE, points the skin
                    // manager back at the app's own resources and package, and sets the current
                    // skin ID to "defColor".
                    SkinConfig.SKIN_CHECKED_CHANGE = true;
                    SkinResourcesManager.getInstance().setmResources(TAppManager.getContext().getResources());
                    SkinResourcesManager.getInstance().setmPackageName(TAppManager.getPackageName());
                    ThemeConfigUtil.setSkinCurrentResId("defColor");
                }
                return checkedBeanList;
            }

        });
    }

    @Override
    public void updateUserSkin(TSkinResource tSkinResources) {
        // Writes the choice for the current user, replacing any earlier choice of that user.
        UseDBMgr.getInstance().addOrUpdateChecked(tSkinResources.getResId());
    }

    @Override
    public void updateSkinResource(TSkinResource tSkinResource) {
        SkinDBMgr.getInstance().addOrUpdateRes(tSkinResource);

    }

    /**
     * Fills the URL template placeholders: system type becomes android, machine type becomes 01,
     * and the suffix is jpg for resType "2" and apk otherwise. For example
     * "${systemType}/x.${fileSuffix}" with type "3" becomes "android/x.apk".
     */
    private String getContextURL(String url, String resType) {
        if (url == null) {
            return "";
        }
        String realUrl = url.replace("${systemType}", "android").replace("${machineType}", "01");
        if ("2".equals(resType)) {
            realUrl = realUrl.replace("${fileSuffix}", "jpg");
        } else {
            realUrl = realUrl.replace("${fileSuffix}", "apk");
        }
        return realUrl;
    }

    /**
     * Only the system type placeholder is filled for thumbnails; a null URL becomes the empty
     * string.
     */
    private String getThumbnailURL(String url) {
        if (url == null) {
            return "";
        }
        return url.replace("${systemType}", "android");
    }

    /**
     * @Description: 转换为bean数据
     */
    public List<TSkinResource> buildBeanWithTNPBean(List<TNPDesktopRes> tnpList, String resType) {

        // Returns null rather than an empty list for no input; SkinDBMgr.addOrUpdateReses treats
        // null as nothing to write.
        if (tnpList == null || tnpList.size() == 0) return null;

        List<TSkinResource> list = new ArrayList<>();
        for (TNPDesktopRes tnp : tnpList) {
            TSkinResource bean = new TSkinResource();
            bean.setResId(tnp.getResId());
            bean.setName(tnp.getName());
            bean.setTitle(tnp.getTitle());
            bean.setContextURL(getContextURL(tnp.getContextURL(), resType));
            bean.setSequence(tnp.getSequence());
            bean.setColourScheme(tnp.getColourScheme());
            bean.setThumbnailURL(getThumbnailURL(tnp.getThumbnailURL()));
            bean.setPreviewImage(tnp.getPreviewImage());
            bean.setStatus(tnp.getStatus());
            // Every converted record is flagged as updated; localPath is left unset here and is
            // carried over from the stored row by SkinDBMgr.addOrUpdateReses.
            bean.setIsUpdate(true);
            list.add(bean);
        }
        return list;
    }

    @Override
    public void deleteSingleSkinResource(TSkinResource tSkinResource) {

        if (tSkinResource != null) {
            SkinDBMgr.getInstance().deleteSingleRes(tSkinResource);
        }

    }

}
