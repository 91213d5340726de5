/*
 * Registers thirteen TCloudProvider methods under route keys. Each gets its reflected Method plus
 * comma-separated parameter names and type names in one table, which invoke forwards with the
 * provider instance to ModuleDelegater.invoke. Ten of the methods take a VPromise as their last
 * parameter and the other three take none. Several keys differ from the method names, such as
 * "/uploadfile" for upload and "/getloginstatus" for loginStatus.
 */
package com.solbeto.router.module;

import com.syvero.tcloud.bean.AuthTokenInput;
import com.syvero.tcloud.provider.TCloudProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_tcloud implements IMirror {
    private final Object original;
    private final HashMap mapping;

    /**
     * Construction either registers all thirteen routes or throws. Any getMethod miss, or a
     * failing TCloudProvider constructor, aborts it before the object exists.
     */
    public Mirror_toon_tcloud() throws Exception {
        original = TCloudProvider.class.newInstance();
        mapping = new HashMap();

        mapping.put("/opentcloudlogin_METHOD", original.getClass().getMethod("openTCloudLogin", android.app.Activity.class, VPromise.class));
        mapping.put("/opentcloudlogin_AGRS", "activity,promise");
        mapping.put("/opentcloudlogin_TYPES", "android.app.Activity,com.solbeto.router.VPromise");

        mapping.put("/quittcloudlogin_METHOD", original.getClass().getMethod("quitTCloudLogin", VPromise.class));
        mapping.put("/quittcloudlogin_AGRS", "promise");
        mapping.put("/quittcloudlogin_TYPES", "com.solbeto.router.VPromise");

        // Both Map parameters resolve through raw java.util.Map.class. The _TYPES string records
        // them as maps of String to String, a detail the reflected lookup does not check.
        mapping.put("/uploadwithheader_METHOD", original.getClass().getMethod("uploadWithHeader", java.util.Map.class, java.lang.String.class, java.util.Map.class, VPromise.class));
        mapping.put("/uploadwithheader_AGRS", "headParams,path,params,promise");
        mapping.put("/uploadwithheader_TYPES", "java.util.Map<java.lang.String,java.lang.String>,java.lang.String,java.util.Map<java.lang.String,java.lang.String>,com.solbeto.router.VPromise");

        // The key "/uploadfile" resolves to the method named upload, so callers must use the key,
        // not the method name.
        mapping.put("/uploadfile_METHOD", original.getClass().getMethod("upload", java.lang.String.class, java.util.Map.class, VPromise.class));
        mapping.put("/uploadfile_AGRS", "path,params,promise");
        mapping.put("/uploadfile_TYPES", "java.lang.String,java.util.Map<java.lang.String,java.lang.String>,com.solbeto.router.VPromise");

        // uploadBatch shares upload's parameter list of path, params and promise; only the key and
        // the method differ.
        mapping.put("/uploadbatchfile_METHOD", original.getClass().getMethod("uploadBatch", java.lang.String.class, java.util.Map.class, VPromise.class));
        mapping.put("/uploadbatchfile_AGRS", "path,params,promise");
        mapping.put("/uploadbatchfile_TYPES", "java.lang.String,java.util.Map<java.lang.String,java.lang.String>,com.solbeto.router.VPromise");

        mapping.put("/downloadfile_METHOD", original.getClass().getMethod("download", java.lang.String.class, java.lang.String.class, java.lang.String.class, VPromise.class));
        mapping.put("/downloadfile_AGRS", "url,saveFilePath,name,promise");
        mapping.put("/downloadfile_TYPES", "java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise");

        mapping.put("/getfilelist_METHOD", original.getClass().getMethod("getFileList", java.util.Map.class, VPromise.class));
        mapping.put("/getfilelist_AGRS", "params,promise");
        mapping.put("/getfilelist_TYPES", "java.util.Map<java.lang.String,java.lang.String>,com.solbeto.router.VPromise");

        // Three no-argument methods use empty _AGRS and _TYPES strings: getTelephoneNum,
        // loginStatus and saveUserData.
        mapping.put("/gettelephonenum_METHOD", original.getClass().getMethod("getTelephoneNum"));
        mapping.put("/gettelephonenum_AGRS", "");
        mapping.put("/gettelephonenum_TYPES", "");

        mapping.put("/getloginstatus_METHOD", original.getClass().getMethod("loginStatus"));
        mapping.put("/getloginstatus_AGRS", "");
        mapping.put("/getloginstatus_TYPES", "");

        mapping.put("/reopenlogin_METHOD", original.getClass().getMethod("reopenLogin", android.app.Activity.class, VPromise.class));
        mapping.put("/reopenlogin_AGRS", "activity,promise");
        mapping.put("/reopenlogin_TYPES", "android.app.Activity,com.solbeto.router.VPromise");

        // AuthTokenInput is the only parameter type here imported from com.syvero.tcloud.bean, and
        // its _TYPES entry spells out that full name.
        mapping.put("/authstatus_METHOD", original.getClass().getMethod("authStatus", AuthTokenInput.class, VPromise.class));
        mapping.put("/authstatus_AGRS", "input,promise");
        mapping.put("/authstatus_TYPES", "com.syvero.tcloud.bean.AuthTokenInput,com.solbeto.router.VPromise");

        // openPhoneVerify takes the Activity, a tmail String and the VPromise. The names list
        // keeps that order, so position 1 is tmail.
        mapping.put("/openphoneverify_METHOD", original.getClass().getMethod("openPhoneVerify", android.app.Activity.class, java.lang.String.class, VPromise.class));
        mapping.put("/openphoneverify_AGRS", "activity,tmail,promise");
        mapping.put("/openphoneverify_TYPES", "android.app.Activity,java.lang.String,com.solbeto.router.VPromise");

        mapping.put("/saveuserdata_METHOD", original.getClass().getMethod("saveUserData"));
        mapping.put("/saveuserdata_AGRS", "");
        mapping.put("/saveuserdata_TYPES", "");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
