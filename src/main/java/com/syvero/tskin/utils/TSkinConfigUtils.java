/*
 * Lazily created singleton holding skin setup helpers. It keeps two preference values, the
 * first-login flag and the last seen app version code. It also parses the bundled skin config JSON
 * from the config service into `TSkinConfigData` and builds the built-in "defColor" entry. Asset
 * skin files are copied into a `tskin` folder under the app's external downloads directory.
 */
package com.syvero.tskin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prinoren.core.JsonConfigloader;
import com.prinoren.core.LegoConfigService;
import com.syvero.tskin.R;
import com.syvero.tskin.bean.TSkinConfigData;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class TSkinConfigUtils {
    private static final String TAG = "TSkinConfigUtils";

    private TSkinConfigUtils() {

    }
    private static volatile TSkinConfigUtils instance;


    public static TSkinConfigUtils getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created across
        // threads.
        if (instance == null) {
            synchronized (TSkinConfigUtils.class) {
                if (instance == null) {
                    instance = new TSkinConfigUtils();
                }
            }
        }
        return instance;
    }

    //是否第一次登陆
    public boolean isFirstLogin(){
        // Defaults to true, so a fresh install or cleared preferences count as a first login.
        return SPUtils.getInstance().getBoolean("skin_first_login", true);
    }

    public void setLoginStatus(boolean status){
        SPUtils.getInstance().put("skin_first_login", status);
    }

    //检查app版本信息是否发生过变化
    public boolean isVerCodeChange(){
        boolean result = false;
        try {
            String beforeCode = SPUtils.getInstance().getString("skin_version_code", "");
            String currentCode = TSystemUtil.getVersionCode(TAppManager.getContext());
            // On the first run the stored value is "", so any non-empty current code reports a
            // change. If the version code cannot be read, the result stays false.
            if(!TextUtils.equals(beforeCode,currentCode)){
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setVerCode(String verCode){
        SPUtils.getInstance().put("skin_version_code", verCode);
    }

    /**
     * 解析本地配置文件
     */
    public TSkinConfigData parseConfigData(){
        TSkinConfigData configData = JsonConversionUtil.fromJson(getJsonData(), TSkinConfigData.class);

        //解析默认皮肤，将配置中的路径记为contextURL，名称取路径最后一段
        if(configData != null  && configData.getData() != null){
            List<TSkinResource> skinList = configData.getData();
            for(TSkinResource temp : skinList){
                String name = temp.getName();
                if(TextUtils.isEmpty(name)){
                    name = "";
                }
                // Example: name "skins/blue.apk" gives contextURL "skins/blue.apk" and name
                // "blue.apk". An empty or null name gives contextURL "" and name "", because
                // splitting "" yields one empty element.
                String[] separate = name.split("/");
                temp.setContextURL(name);
                temp.setName(separate[separate.length - 1]);
                temp.setStatus("3");
            }
        }

        return configData;
    }

    public TSkinResource getDefaultSkin(){
        TSkinResource skinResource = new TSkinResource();
        skinResource.setResId("defColor");
        skinResource.setName("defColor");
        skinResource.setColourScheme(TAppManager.getContext().getString(R.string.def_colour_scheme));
        skinResource.setReserved1(TAppManager.getContext().getString(R.string.def_reserved1));
        return skinResource;
    }

    /**
     * 将assets中的皮肤文件释放到本地，并返回文件路径
     */
    public String getLocalSkinPath(Context context, TSkinResource skin) {
        //本地文件已存在则直接返回
        if(!TextUtils.isEmpty(skin.getLocalPath()) && new File(skin.getLocalPath()).exists()){
            return skin.getLocalPath();
        }

        InputStream inputStream = null;
        FileOutputStream outStream = null;
        File file = null;
        try {
            // `contextURL` is the asset path set in `parseConfigData`. A missing asset throws and
            // is caught below, and the method returns "".
            inputStream = context.getAssets().open(skin.getContextURL());
            if(inputStream == null){
                return "";
            }

            File fileDir = new File(getDirPath());
            //文件夹不存在创建文件夹
            if(!fileDir.exists()){
                if(!fileDir.mkdirs()){
                    Log.e(TAG, "mkdirs fail");
                }
            }

            // Example: name "blue.apk" becomes file "PhoenixSkin_blue.apm" in the skin folder.
            file = new File(fileDir, ("PhoenixSkin_" + skin.getName()).replace(".apk",".apm"));
            outStream = new FileOutputStream(file);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing `file` makes any copy failure return "" instead of a path to a partial
            // file.
            file = null;
        } finally {
            try {
                if(outStream != null){
                    outStream.close();
                }

                if(inputStream != null){
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(file == null){
            return "";
        }

        return file.getAbsolutePath();
    }

    private String getDirPath() {
        String path = "";
        // When external storage is unavailable, the path is "", and the file in `getLocalSkinPath`
        // is then resolved relative to "".
        if(TAppManager.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null){
            Log.e(TSkinConfigUtils.class.getSimpleName(), "getExternalFilesDir=null");
            return path;
        }
        path = TAppManager.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/tskin/";
        return path;
    }

    /**
     * 获取皮肤配置信息
     */
    private String getJsonData() {
        JsonConfigloader jsonConfigloader = LegoConfigService.getJsonLoader("/com_syvero_tskin/skin_local_config.json");
        String json = jsonConfigloader.getJson();
        // Guarantees a non-null string is handed to the JSON parser.
        if (TextUtils.isEmpty(json)) {
            json = "";
        }
        return json;
    }
}
