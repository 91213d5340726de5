package com.syvero.panel;

public class PanelVoiceUpCancelView {
}
