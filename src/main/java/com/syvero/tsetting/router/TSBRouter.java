package com.syvero.tsetting.router;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

public class TSBRouter {

    public long checkOldPwd(String password) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("password", password);
        Object result = AndroidRouter.open("toon://chat/tsbPwdConfirm", paramMap).getValue();
        if (result == null || !(result instanceof Long)) {
            result = -1L;
        }
        return (long) result;
    }

    public long setPwd(String password) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("password", password);
        Object result = AndroidRouter.open("toon://chat/tsbLogin", paramMap).getValue();
        if (result == null || !(result instanceof Long)) {
            result = -1L;
        }
        return (long) result;
    }

    /**
     * Both passwords go in a single call under "oldPwd" and "newPwd", so the caller must still
     * hold the old password verified earlier.
     */
    public long resetPwd(String oldPassword, String newPassword) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("oldPwd", oldPassword);
        paramMap.put("newPwd", newPassword);
        Object result = AndroidRouter.open("toon://chat/tsbReset", paramMap).getValue();
        if (result == null || !(result instanceof Long)) {
            result = -1L;
        }
        return (long) result;
    }
}
