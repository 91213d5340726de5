/*
 * Request body of ProtocolToonContract.Model.getUserAgreement, whose answer is a
 * UserProtocolOutput; agreementType and version are sent as set, with no checks here.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class UserProtocolInput implements Serializable {
    private String agreementType;
    private String version;

    public String getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
