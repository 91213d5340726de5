package com.syvero.toon.view.bean;

/**
 * Content of the deprecated common dialog; a non-null hint shows an input field. The members are
 * those of {@link com.welreren.toon.view.bean.DialogBean}.
 */
public class DialogBean extends com.welreren.toon.view.bean.DialogBean {
}
