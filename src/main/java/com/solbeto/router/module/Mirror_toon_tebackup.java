/*
 * Exposes the backup provider's methods to the router under short paths. The constructor creates
 * one TeBackupProvider and, for each path, stores a reflected Method, the comma-separated
 * parameter names and their type names. invoke then forwards the short path, the caller's wrapper,
 * that instance and the map to ModuleDelegater. Every call shares the one provider object created
 * here.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.tebackup.interfaces.ICPListener;
import com.syvero.tebackup.provider.TeBackupProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * This class is mirror of com.syvero.tebackup.provider.TeBackupProvider
 *
 * @see Impl : com.syvero.tebackup.provider.TeBackupProvider
 */
final public class Mirror_toon_tebackup implements IMirror {
    /**
     * Created once by the constructor; every path, from backupCPList to clearCPData, runs against
     * this same object.
     */
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_tebackup() throws Exception {
        //init object
        original = TeBackupProvider.class.newInstance();
        //init mapping
        mapping = new HashMap();
        // Both type and requestCode are primitive int and are matched by int.class, so the
        // recorded type text says int rather than java.lang.Integer.
        mapping.put("/backupcplist_METHOD", original.getClass().getMethod("backupCPList", Activity.class, int.class, int.class));
        mapping.put("/backupcplist_AGRS", "activity,type,requestCode");
        mapping.put("/backupcplist_TYPES", "android.app.Activity,int,int");

        mapping.put("/registerbackup_METHOD", original.getClass().getMethod("registerBackup", Activity.class, String.class));
        mapping.put("/registerbackup_AGRS", "activity,tmail");
        mapping.put("/registerbackup_TYPES", "android.app.Activity,java.lang.String");

        mapping.put("/recovercplist_METHOD", original.getClass().getMethod("recoverCPList", Activity.class, String.class, int.class, int.class));
        mapping.put("/recovercplist_AGRS", "activity,uid,type,requestCode");
        mapping.put("/recovercplist_TYPES", "android.app.Activity,java.lang.String,int,int");

        mapping.put("/selectimport_METHOD", original.getClass().getMethod("selectImport", Activity.class, String.class, int.class));
        mapping.put("/selectimport_AGRS", "activity,uid,requestCode");
        mapping.put("/selectimport_TYPES", "android.app.Activity,java.lang.String,int");

        mapping.put("/openbackupmanager_METHOD", original.getClass().getMethod("openBackupManager", Activity.class, int.class));
        mapping.put("/openbackupmanager_AGRS", "activity,requestCode");
        mapping.put("/openbackupmanager_TYPES", "android.app.Activity,int");

        // Parameter order here is activity, requestCode, actionType, unlike recoverCPList where
        // the int values come after the String uid. Names, types and classes stay in the same
        // order for each path.
        mapping.put("/cermanage_METHOD", original.getClass().getMethod("cerManage", Activity.class, int.class, String.class));
        mapping.put("/cermanage_AGRS", "activity,requestCode,actionType");
        mapping.put("/cermanage_TYPES", "android.app.Activity,int,java.lang.String");

        mapping.put("/addcp_METHOD", original.getClass().getMethod("addCP", String.class, String.class, String.class));
        mapping.put("/addcp_AGRS", "uid,type,des");
        mapping.put("/addcp_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        mapping.put("/removecp_METHOD", original.getClass().getMethod("removeCP", String.class));
        mapping.put("/removecp_AGRS", "uid");
        mapping.put("/removecp_TYPES", "java.lang.String");

        mapping.put("/updatecp_METHOD", original.getClass().getMethod("updateCP", String.class, String.class));
        mapping.put("/updatecp_AGRS", "oldUid,newUid");
        mapping.put("/updatecp_TYPES", "java.lang.String,java.lang.String");

        mapping.put("/clearcpdata_METHOD", original.getClass().getMethod("clearCPData"));
        mapping.put("/clearcpdata_AGRS", "");
        mapping.put("/clearcpdata_TYPES", "");

        // addCPListener is looked up with the ICPListener interface as its declared second
        // parameter type, matching the full name written in the _TYPES text.
        mapping.put("/addcplistener_METHOD", original.getClass().getMethod("addCPListener", String.class, ICPListener.class));
        mapping.put("/addcplistener_AGRS", "type,listener");
        mapping.put("/addcplistener_TYPES", "java.lang.String,com.syvero.tebackup.interfaces.ICPListener");
    }


    @Override
    public final void invoke(String shortPath, ParamsWrapper wrapper) throws Exception {
        // No path handling here beyond passing the values through unchanged to the shared
        // delegate.
        ModuleDelegater.invoke(shortPath, wrapper, original, mapping);
    }
}
