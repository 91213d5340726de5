package com.syvero.tdispatcher;

public final class R {
    public static final class string {
        public static final int app_name = 2131689622;

        private string() {
        }
    }

    private R() {
    }
}
