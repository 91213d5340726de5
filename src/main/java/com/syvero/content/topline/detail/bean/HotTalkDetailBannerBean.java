package com.syvero.content.topline.detail.bean;

import java.io.Serializable;

/**
 * Same-package bean.
 */
public class HotTalkDetailBannerBean implements Serializable {


}
