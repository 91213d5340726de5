/*
 * Sets up and tears down the active skin on login and logout. On login, `initSkinResources` first
 * clears the loaded skin state. It then handles a first login by seeding the skin table from the
 * bundled config, or re-extracts files after an app version change. Finally it applies either the
 * user's stored skin file or the app's own resources. Every applied choice goes through
 * `changeResource`, which keeps `SkinResourcesManager`, `ThemeConfigUtil` and the preference key
 * `current_skin_local_path` in step. Skin loading is asynchronous, but `loadSkinResource` blocks
 * the caller until the callback finishes.
 */
package com.syvero.tskin.provider;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.prinoren.annotation.mq.Subject;
import com.syvero.tskin.bean.TSkinConfigData;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tskin.db.entity.TSkinUserMapping;
import com.syvero.tskin.db.utils.TSkinDBInit;
import com.syvero.tskin.model.SkinDBMgr;
import com.syvero.tskin.model.UseDBMgr;
import com.syvero.tskin.utils.TSkinConfigUtils;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.syvero.tutils.skin.SkinResouresLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TSkinDataInit {
    @Subject("System.loginEvent")
    public boolean TSkinLoginInEvent(Application context, Map<String,Object> params){
        return initSkinData(context,null);
    }
    @Subject("System.logoutEvent")
    public boolean TSkinLoginOutEvent(Application context, Map<String,Object> params){
        return cleanSkinData();
    }

    /**
     * The `data` argument is not read; the database must be initialized before the lookups in
     * `initSkinResources` run.
     */
    public boolean initSkinData(Context context, String data){
        new TSkinDBInit().initDB();
        initSkinResources(context);
        return true;
    }

    public boolean cleanSkinData() {
        // Passing false leaves the user's stored choice untouched, so the same skin can be
        // restored on the next login.
        useDefResource(false);
        return true;
    }

    /**
     * 初始化皮肤资源
     */
    private void initSkinResources(Context context) {
        //清除皮肤加载类保存的所有皮肤相关属性
        SkinResourcesManager.clean();
        // Cleared first so a failed or skipped load later cannot leave the previous user's skin
        // active.
        SkinResouresLoad.clean();
        TSkinConfigUtils tSkinUtils = TSkinConfigUtils.getInstance();
        // `dealFirstLogin` always clears the first-login flag and stores the version code, even
        // when it returns false. Because of that, a first login that falls through here normally
        // skips the version-change branch below.
        if (tSkinUtils.isFirstLogin() && dealFirstLogin(context)) {
            return;
        }

        if (tSkinUtils.isVerCodeChange()) {
            dealVersionChange(context);
        }

        // Reached when no default skin was applied on first login. A stored resId other than
        // "defColor", whose file still exists on disk, is loaded without rewriting the user
        // mapping.
        TSkinUserMapping userMapping = UseDBMgr.getInstance().findBeanByUseID();
        //查看选择的是不是默认颜色（数据中会存defColor）
        if (userMapping != null && !TextUtils.isEmpty(userMapping.getResId()) && !TextUtils.equals(userMapping.getResId(), "defColor")) {
            // 获取皮肤版本信息
            TSkinResource skinResource = SkinDBMgr.getInstance().findBeanByResId(userMapping.getResId());
            //判断皮肤文件是否存在
            if (skinResource != null && !TextUtils.isEmpty(skinResource.getLocalPath()) && new File(skinResource.getLocalPath()).exists()) {
                loadSkinResource(context, skinResource, false);
                return;
            }
        }

        // Any other outcome falls back to the app's resources: a missing mapping, a missing skin
        // row, or a deleted file. The mapping is rewritten to "defColor" only when it is not
        // already that value.
        if (userMapping == null || !TextUtils.equals(userMapping.getResId(), "defColor")) {
            UseDBMgr.getInstance().addOrUpdateChecked("defColor");
        }
        useDefResource(false);
    }

    /**
     * 登录后初始化数据
     * 初始化皮肤信息或者默认颜色
     */
    private boolean dealFirstLogin(Context context) {
        // Becomes true only when the configured default skin was extracted and loaded, telling the
        // caller to stop.
        boolean noNext = false;
        TSkinConfigUtils tSkinUtils = TSkinConfigUtils.getInstance();
        TSkinConfigData configData = tSkinUtils.parseConfigData();
        List<TSkinResource> skinList = null;
        String defaultChooseSkin = "";
        if (configData != null) {
            skinList = configData.getData();
            defaultChooseSkin = configData.getDefaultChooseSkin();
        }
        if (skinList == null) {
            skinList = new ArrayList<>();
        }
        //添加默认颜色
        skinList.add(0, tSkinUtils.getDefaultSkin());
        //将皮肤以及颜色写入数据库
        SkinDBMgr.getInstance().addOrUpdateReses(skinList);
        //读取assets中是否有默认皮肤
        if (!TextUtils.isEmpty(defaultChooseSkin)) {
            // The lookup reads back the row just written above, so it finds a configured skin only
            // when its resId matches `defaultChooseSkin`.
            TSkinResource chooseSkin = SkinDBMgr.getInstance().findBeanByResId(defaultChooseSkin);
            if (chooseSkin != null) {
                //释放选择皮肤
                String path = tSkinUtils.getLocalSkinPath(context, chooseSkin);
                if (!TextUtils.isEmpty(path)) {
                    chooseSkin.setLocalPath(path);
                    SkinDBMgr.getInstance().addOrUpdateRes(chooseSkin);
                    // Passing true also records this skin as the user's checked choice once
                    // loading succeeds.
                    loadSkinResource(context, chooseSkin, true);
                    noNext = true;
                }
            }
        }

        try {
            // Runs whether or not a skin was applied, so the first-login path is taken only once.
            // If reading the version code throws, the flag is already cleared but the stored code
            // is not updated.
            tSkinUtils.setLoginStatus(false);
            tSkinUtils.setVerCode(TSystemUtil.getVersionCode(context));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return noNext;
    }

    /**
     * 版本升级后删除所有旧版本的皮肤，读取本地config文件覆盖数据库
     */
    private void dealVersionChange(Context context) {
        TSkinConfigUtils tSkinUtils = TSkinConfigUtils.getInstance();
        TSkinConfigData configData = tSkinUtils.parseConfigData();
        // With an empty or missing config list, only the stored version code is refreshed.
        if (configData != null && configData.getData() != null && configData.getData().size() > 0) {
            List<TSkinResource> skinList = configData.getData();
            TSkinUserMapping userMapping = UseDBMgr.getInstance().findBeanByUseID();
            String chooseId = userMapping == null ? null : userMapping.getResId();
            for (TSkinResource skin : skinList) {
                //先删除本地所有文件
                TSkinResource exitSkin = SkinDBMgr.getInstance().findBeanByResId(skin.getResId());
                if (exitSkin != null) {
                    // The file recorded in the database is removed for every configured skin, not
                    // just the selected one.
                    deleteFile(exitSkin.getLocalPath());
                }

                //新皮肤不是选中的皮肤则不拷贝文件到download
                if (!TextUtils.equals(chooseId, skin.getResId())) {
                    continue;
                }

                //还原本地选中皮肤
                String path = tSkinUtils.getLocalSkinPath(context, skin);
                if (!TextUtils.isEmpty(path)) {
                    skin.setLocalPath(path);
                }
            }
            // 刷新本地皮肤数据
            SkinDBMgr.getInstance().addOrUpdateReses(skinList);
        }

        try {
            tSkinUtils.setVerCode(TSystemUtil.getVersionCode(context));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载皮肤资源，等待加载回调完成后返回
     *
     * @param isUpdateDB   needUpdateDB
     */
    private void loadSkinResource(final Context context, final TSkinResource skinResource, final Boolean isUpdateDB) {
        // `obj` and the one-element `done` array let the callback signal completion to the waiting
        // thread. The `done` check covers the case where the callback finishes before `wait` is
        // reached, and any spurious wakeups.
        final Object obj = new Object();
        final boolean[] done = new boolean[1];
        String localPath = skinResource.getLocalPath();
        SkinResouresLoad.getInstance(context).loadSkinAsync(localPath, new SkinResouresLoad.LoadSkinCallBack() {
            @Override
            public void startLoadSkin() {
            }

            @Override
            public void loadSkinSuccess(Resources result) {
                synchronized (obj) {
                    // Reads `mPackageName` from the loader instance after a successful load.
                    changeResource(result, SkinResouresLoad.getInstance(context).mPackageName,
                            skinResource.getResId(), skinResource.getLocalPath());
                    if (isUpdateDB) {
                        UseDBMgr.getInstance().addOrUpdateChecked(skinResource.getResId());
                    }
                    done[0] = true;
                    obj.notify();
                }
            }

            @Override
            public void loadSkinFail() {
                // A failed load applies the app's resources and resets the user's choice to
                // "defColor" before releasing the waiter.
                useDefResource(true);
                synchronized (obj) {
                    done[0] = true;
                    obj.notify();
                }
            }
        });
        // An interrupt ends the wait early and returns without knowing whether the load finished.
        try {
            synchronized (obj) {
                while (!done[0]) {
                    obj.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用默认颜色
     */
    private void useDefResource(boolean isUpdateDB) {
        // The loader's own fields are also reset to the app's resources and package, not only
        // `SkinResourcesManager`.
        SkinResouresLoad.getInstance(TAppManager.getContext()).mResources = TAppManager.getContext().getResources();
        SkinResouresLoad.getInstance(TAppManager.getContext()).mPackageName = TAppManager.getPackageName();
        // An empty local path is recorded to mark that no skin file is in use.
        changeResource(TAppManager.getContext().getResources(), TAppManager.getPackageName(), "defColor", "");
        if (isUpdateDB) {
            UseDBMgr.getInstance().addOrUpdateChecked("defColor");
        }
    }

    private void changeResource(Resources resource, String packageName, String resId, String localPath) {
        SkinResourcesManager.getInstance().setmResources(resource);
        SkinResourcesManager.getInstance().setmPackageName(packageName);
        ThemeConfigUtil.setSkinCurrentResId(resId);
        //记录当前的主题路径
        SPUtils.getInstance().put("current_skin_local_path", localPath);
    }

    /**
     * 删除指定路径的皮肤文件
     */
    private void deleteFile(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // The result of `delete` is ignored.
            new File(path).delete();
        }
    }
}
