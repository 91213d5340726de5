/*
 * Holds the list of DocsBean entries carried in apps; each DocsBean has everything FirstPageInfo
 * declares plus an int viewType, a name and an address.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

/** Answer of app/search: the services found. */
public class SearchServiceResponse implements Serializable {
    /**
     * Null until setApps is called; the getter returns the stored list itself, not a copy.
     */
    private List<DocsBean> apps;

    public List<DocsBean> getApps() {
        return apps;
    }

    public void setApps(List<DocsBean> apps) {
        this.apps = apps;
    }

    /** A service found (an app entry, plus how the search list shows it). */
    public static class DocsBean extends FirstPageInfo {
        /**
         * Primitive int, so an entry whose viewType was never set reads 0.
         */
        private int viewType;
        private String name;
        private String address;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
