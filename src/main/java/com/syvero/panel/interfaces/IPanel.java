package com.syvero.panel.interfaces;

public interface IPanel {
}
