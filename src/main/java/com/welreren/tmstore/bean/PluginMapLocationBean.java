package com.welreren.tmstore.bean;

/**
 * A place picked on the map: coordinates and its address text; the members are those of
 * {@link com.syvero.tmstore.bean.PluginMapLocationBean}.
 */
public class PluginMapLocationBean extends com.syvero.tmstore.bean.PluginMapLocationBean {
}
