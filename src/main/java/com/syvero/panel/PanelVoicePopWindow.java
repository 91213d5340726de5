package com.syvero.panel;

public class PanelVoicePopWindow {
}
