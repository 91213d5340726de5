package com.welreren.content.business.router.share.params;

import com.welreren.content.business.config.ContentConfig;

import java.io.Serializable;

/**
 * Request of the share information of a content item; the subclass names its server.
 */
public abstract class AGetShareInfoInput implements Serializable {

    public abstract String getDomain();

    /** Path of the share-info call. */
    public String getPath() {
        return ContentConfig.PATH_GET_SHARE_INFO;
    }
}
