/*
 * Address list reply, filled by AddressManagerModel from the response body; each entry is the same
 * UserAddressInput type that delete requests send.
 */
package com.syvero.preSetting.bean;

import java.io.Serializable;
import java.util.List;

public class UserAddressOutput implements Serializable{
    private List<UserAddressInput> addrInfos;

    public List<UserAddressInput> getAddrInfos() {
        return addrInfos;
    }

    public void setAddrInfos(List<UserAddressInput> addrInfos) {
        this.addrInfos = addrInfos;
    }
}
