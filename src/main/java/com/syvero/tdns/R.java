package com.syvero.tdns;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }
        public static final int app_name = 2131689622;
        public static final int default_prod_dns = 2131690491;
        public static final int default_ucloud_dns = 2131690492;
    }
}
