/*
 * Opens the search module's group search through the router.
 */
package com.syvero.forum.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the search module's forum (group) search.
 */
public class SearchModelsRouter {

    public void openTGroupSearch(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        // The activity travels in the params map for the search module to start from.
        params.put("activity", activity);
        AndroidRouter.open("toon", "searchProvider", "/openTGroupSearch", params).call();
    }
}
