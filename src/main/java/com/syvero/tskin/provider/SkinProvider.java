/*
 * Exposes four routable actions under one router host: each annotated method delegates to the skin
 * database initializer, starts the skin display screen, or runs the login or logout skin handling.
 */
package com.syvero.tskin.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.syvero.tskin.db.utils.TSkinDBInit;
import com.syvero.tskin.view.SkinShowActivity;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

@RouterModule( host = "skinProvider", scheme = "toon")
public class SkinProvider implements IRouter{

    @RouterPath( "/initTCardDB")
    public void initTCardDB(){
        new TSkinDBInit().initDB();
    }

    @RouterPath( "/openSkinActivity")
    public void openSkinActivity(Activity context){
        Intent intent = new Intent();
        intent.setClass(context,SkinShowActivity.class);
        context.startActivity(intent);
    }

    @RouterPath( "/loginInitSkin")
    public void loginInitSkin(Application context){
        new TSkinDataInit().TSkinLoginInEvent(context, null);
    }

    @RouterPath( "/exitCleanSkin")
    public void exitCleanSkin(Application context){
        new TSkinDataInit().TSkinLoginOutEvent(context, null);
    }
}
