package com.syvero.doorguard.added;

import java.io.Serializable;

/**
 * Serializable so it can travel in Intent extras and Bundles.
 */
public class DgUserInfo implements Serializable {

    public String userId;

    public String phone;

    public String title;

    public String subtitle;

}
