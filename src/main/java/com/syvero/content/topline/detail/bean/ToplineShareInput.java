/*
 * Share-info request input that carries an object id and a tab code, with its domain resolved
 * through HttpDns.
 */
package com.syvero.content.topline.detail.bean;

import com.syvero.tdns.HttpDns;
import com.welreren.content.business.router.share.params.AGetShareInfoInput;

public class ToplineShareInput extends AGetShareInfoInput {
    private String objId;
    private String tabCode;

    public ToplineShareInput() {
    }

    public ToplineShareInput(String objId, String tabCode) {
        this.objId = objId;
        this.tabCode = tabCode;
    }

    /**
     * Queried on every call rather than stored, so the domain follows whatever HttpDns returns for
     * the headline API host at that moment.
     */
    @Override
    public String getDomain() {
        return HttpDns.firstIp("api.headline.example");
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }
}
