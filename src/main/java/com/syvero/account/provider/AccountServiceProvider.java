package com.syvero.account.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.syvero.tutils.TAppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user's account data: what the home module last wrote with /updateAccountData, a JSON array
 * of accounts, each {"source": target path JSON (torg, tapp, tmail ... lists)} and, for a card's
 * account, its "feedId". /getIcp answers at once from it.
 */
@RouterModule(host = "accountService", scheme = "toon")
public class AccountServiceProvider implements IRouter {
    private static final String PREFS = "account_service";
    private static final String KEY_ACCOUNTS = "accounts";

    private static SharedPreferences prefs() {
        return TAppManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @RouterPath("/updateAccountData")
    public void updateAccountData(String json) {
        prefs().edit().putString(KEY_ACCOUNTS, json).apply();
    }

    /**
     * The list named by keyword (e.g. torg, tapp) of each account as JSON text, keyed by the
     * account's feedId ("" for the user's own); empty when nothing is kept.
     */
    @RouterPath("/getIcp")
    public HashMap<String, String> getIcp(String keyword) {
        HashMap<String, String> lists = new HashMap<>();
        try {
            JSONArray accounts = new JSONArray(prefs().getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                JSONArray list = new JSONObject(account.optString("source", "{}")).optJSONArray(keyword);
                if (list != null) {
                    lists.put(account.optString("feedId"), list.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
