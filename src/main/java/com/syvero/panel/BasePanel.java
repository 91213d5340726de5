package com.syvero.panel;

public class BasePanel {
}
