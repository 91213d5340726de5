// Stand-in for the vivo push SDK (vendor jar, not on Maven Central): written from its callers.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
