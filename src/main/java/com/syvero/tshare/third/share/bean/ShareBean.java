package com.syvero.tshare.third.share.bean;

/**
 * What to share, one map per channel. The same bean as the scan module's ShareBean, which the
 * share provider takes, under this module's name.
 */
public class ShareBean extends com.syvero.toon.scan.bean.ShareBean {
}
