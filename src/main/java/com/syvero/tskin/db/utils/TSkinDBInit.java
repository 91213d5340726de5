package com.syvero.tskin.db.utils;

import com.syvero.tskin.db.DBManager;
import com.syvero.tskin.router.UserModuleRouter;
import com.syvero.tutils.TAppManager;

/**
 * Opens the skin database for the logged-in user.
 */
public class TSkinDBInit {

    public void initDB() {
        DBManager.getInstance().initDB(TAppManager.getContext(), new UserModuleRouter().getUserId());
    }
}
