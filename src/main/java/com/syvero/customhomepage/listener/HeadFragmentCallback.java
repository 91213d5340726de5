package com.syvero.customhomepage.listener;

/** The home header asks its page to refresh or tells its status. */
public interface HeadFragmentCallback {
    void onRefresh();

    void setStatus(int status);
}
