package com.syvero.panel.bean;

public class TNPGetInputPanelAppOutForm {
}
