package com.calsatec.notification.bean;

/**
 * Highlight ranges of a search hit: the search module's HiLightBean, under the name the messaging
 * code imports.
 */
public class HiLightBean extends com.garlatro.search.utils.HiLightBean {
}
