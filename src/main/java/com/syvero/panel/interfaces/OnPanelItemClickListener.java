package com.syvero.panel.interfaces;

public interface OnPanelItemClickListener {
}
