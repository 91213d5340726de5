package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailFooterEmptyBean implements Serializable {


}
