/*
 * Resolves error texts for a code by building string resource names and looking them up in the
 * app's resources at runtime.
 */
package com.syvero.preSetting.util;

import android.text.TextUtils;

import com.syvero.tutils.TAppManager;

/**
 * 依据错误码获取通用对应的错误信息
 */

public class ErrorCodeUtil {
    //根据错误码 及 用户所在应用，获取错误信息
    public static ErrorCodeMessage getMessage(String code) {
        return getMessage(code, ModuleSource.DEFAULT);
    }

    //根据错误码 及 用户所在应用，获取错误信息
    public static ErrorCodeMessage getMessage(String code, String module_source) {
        ErrorCodeMessage error = new ErrorCodeMessage(code);
        // An empty code or "-1" counts as a network problem, and both texts use the net_tip
        // string.
        if (TextUtils.isEmpty(code) || TextUtils.equals(code, "-1")) {
            String message = getString("net_tip");
            error.innerMessage = message;
            error.userMessage = message;
        } else {
            // E.g. code "1001" with module "000" reads t_1001 as the inner text and t_1001_000 as
            // the user text.
            String mark = "t_" + code;
            error.innerMessage = getString(mark);

            // An empty module leaves userMessage null.
            if (!TextUtils.isEmpty(module_source)) {
                error.userMessage = getString(mark + "_" + module_source);
            }
        }
        return error;
    }

    private static String getString(String name) {
        String str = "";
        try {
            if (TextUtils.isEmpty(name)) {
                return str;
            }
            // getIdentifier yields 0 for an unknown name, which leaves the empty string; any
            // exception also returns empty.
            int source_id = TAppManager.getContext().getResources().getIdentifier(name,
                    "string", TAppManager.getContext().getPackageName());
            if (source_id != 0) {
                str = TAppManager.getContext().getResources().getString(source_id);
            }
        } catch (Exception e) {
        }

        return str;
    }
}
