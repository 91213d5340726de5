/*
 * Exposes a router-addressable call that returns the organization-user binding list taken from the
 * HomePreferencesUtil singleton.
 */
package com.syvero.customhomepage.provider;

import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

import java.util.List;

@RouterModule(
        host = "OrginazationProvider",
        scheme = "toon"
)
public class OrginazationProvider{

    /**
     * Despite the path name, callers receive whole binding beans rather than bare ids.
     */
    @RouterPath("/getOrgIds")
    public List<OrginazationUserBindBean> getOrgIds(){
        // The result is passed through unchanged, with no null or empty handling here.
        return HomePreferencesUtil.getInstance().getOrgIdList();
    }
}
