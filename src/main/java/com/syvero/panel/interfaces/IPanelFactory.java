package com.syvero.panel.interfaces;

/** Makes the panel of a type (PanelFactoryImp types). */
public interface IPanelFactory {
    IPanel obtainPanel(int type, OnPanelItemClickListener listener);
}
