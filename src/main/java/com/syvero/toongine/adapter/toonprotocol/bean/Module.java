/*
 * Holds one module of the protocol mapping: a Module keeps an ordered list of Path entries, and
 * each Path keeps its Params keyed by name. Objects start empty and are filled through addPath and
 * putParams, so readers see whatever has been added so far. The getters hand out the live list and
 * map, not copies.
 */
package com.syvero.toongine.adapter.toonprotocol.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A module of assets/toon_toongine_protocol.xml: its paths (toon://module/path mapped onto a router
 * scheme/host/routerPath) and each path's parameters.
 */
public class Module {
    private final String moduleName;
    /**
     * Kept in insertion order; adding the same Path twice stores it twice.
     */
    private final List<Path> paths = new ArrayList<>();

    public Module(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void addPath(Path path) {
        paths.add(path);
    }

    public List<Path> getPaths() {
        return paths;
    }

    /**
     * An inner (non-static) class, so a Path is created from a Module instance, as module.new
     * Path(...).
     */
    public class Path {
        private final String pathName;
        private final String scheme;
        private final String host;
        private final String routerPath;
        /**
         * canFinish and openParamsFlag start false and change only through their setters.
         */
        private boolean canFinish;
        private boolean openParamsFlag;
        /**
         * Keyed by each Params' own name, so putting a second Params with the same name replaces
         * the first.
         */
        private final HashMap<String, Params> params = new HashMap<>();

        public Path(String pathName, String scheme, String host, String routerPath) {
            this.pathName = pathName;
            this.scheme = scheme;
            this.host = host;
            this.routerPath = routerPath;
        }

        public String getPathName() {
            return pathName;
        }

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getRouterPath() {
            return routerPath;
        }

        public boolean isCanFinish() {
            return canFinish;
        }

        public void setCanFinish(boolean canFinish) {
            this.canFinish = canFinish;
        }

        public boolean isOpenParamsFlag() {
            return openParamsFlag;
        }

        public void setOpenParamsFlag(boolean openParamsFlag) {
            this.openParamsFlag = openParamsFlag;
        }

        public void putParams(Params p) {
            params.put(p.getParamsName(), p);
        }

        public HashMap<String, Params> getParamsHashMap() {
            return params;
        }

        /**
         * Inner class of Path, so it is created from a Path instance; all five values are fixed at
         * construction.
         */
        public class Params {
            private final String paramsName;
            private final String realName;
            private final int cardType;
            private final String value;
            private final boolean isRequare;

            public Params(String paramsName, String realName, int cardType, String value, boolean isRequare) {
                this.paramsName = paramsName;
                this.realName = realName;
                this.cardType = cardType;
                this.value = value;
                this.isRequare = isRequare;
            }

            public String getParamsName() {
                return paramsName;
            }

            public String getRealName() {
                return realName;
            }

            public int getCardType() {
                return cardType;
            }

            public String getValue() {
                return value;
            }

            public boolean isRequare() {
                return isRequare;
            }
        }
    }
}
