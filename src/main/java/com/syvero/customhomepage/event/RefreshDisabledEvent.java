package com.syvero.customhomepage.event;

/** The disabled-persons card changed: refresh the home (role 2005). */
public class RefreshDisabledEvent {
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
