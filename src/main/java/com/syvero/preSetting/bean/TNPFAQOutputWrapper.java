/*
 * FAQ reply as parsed from JSON: a data version plus the entries, of which HelpAndFeedBackModel
 * keeps only the list.
 */
package com.syvero.preSetting.bean;

import java.util.List;

/**
 * 接口的返回参数并非直接为List<FAQ>
 * 所以依靠OutputWrapper作为外层Wrapper
 */
public class TNPFAQOutputWrapper {
    private String dataVersion;
    /**
     * May be null; the model emits it as is.
     */
    private List<TNPFAQOutput> sysFaqAppPojoList;

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public List<TNPFAQOutput> getSysFaqAppPojoList() {
        return sysFaqAppPojoList;
    }

    public void setSysFaqAppPojoList(List<TNPFAQOutput> sysFaqAppPojoList) {
        this.sysFaqAppPojoList = sysFaqAppPojoList;
    }
}
