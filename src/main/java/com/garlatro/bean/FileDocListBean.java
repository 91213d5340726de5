/*
 * Pairs a MIME type string with a list of FileBody entries. The list is stored and returned as the
 * same reference, with no copy. Java serialization of this object succeeds only if the list and
 * its elements are serializable too.
 */
package com.garlatro.bean;

import com.calsatec.sdk.body.CommonBody;

import java.io.Serializable;
import java.util.List;

public class FileDocListBean implements Serializable {
    private  String mimeType;
    private  List<CommonBody.FileBody> bean;

    public FileDocListBean(String mimeType, List<CommonBody.FileBody> bean) {
        this.mimeType = mimeType;
        this.bean = bean;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public List<CommonBody.FileBody> getBean() {
        return bean;
    }

    public void setBean(List<CommonBody.FileBody> bean) {
        this.bean = bean;
    }
}
