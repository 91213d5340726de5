package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Forum link bean (Gson).
 */
public class GroupLinkBean implements Serializable {


}
