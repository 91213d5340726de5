package com.syvero.content.topline.detail.bean;

import java.io.Serializable;

/**
 * Unresolved: nested in DefaultContentDetailOutput or same-package bean.
 */
public class ExtInfo implements Serializable {


}
