/*
 * Plain public-field holder; the Object fields must hold Serializable values for Java
 * serialization of the whole object to succeed.
 */
package com.syvero.toongine.adapter.bean;

import java.io.Serializable;

/** Opening info of an app display (toon://appProvider/openAppDisplay). */
public class OpenAppInfoToongine implements Serializable {
    public int requestCode;
    public String url;
    public Object baseInfo;
    public Object appInfo;
    public Object appParams;
    public Object userInfo;
    public String token;
}
