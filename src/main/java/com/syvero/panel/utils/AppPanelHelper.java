package com.syvero.panel.utils;

public class AppPanelHelper {
}
