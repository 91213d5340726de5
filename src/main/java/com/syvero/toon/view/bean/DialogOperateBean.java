package com.syvero.toon.view.bean;

/**
 * Items of the deprecated operation dialog; position 1 docks it at the bottom. The members are
 * those of {@link com.welreren.toon.view.bean.DialogOperateBean}.
 */
public class DialogOperateBean extends com.welreren.toon.view.bean.DialogOperateBean {
}
