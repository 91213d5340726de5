package com.syvero.panel;

public class PanelAppView {
}
