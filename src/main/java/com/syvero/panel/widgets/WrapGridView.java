package com.syvero.panel.widgets;

public class WrapGridView {
}
