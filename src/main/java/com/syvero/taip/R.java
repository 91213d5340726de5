package com.syvero.taip;

public final class R {
    public static final class string {
        public final static int app_name = 2131689622;
        public final static int client_decrypt_fail = 2131690081;
        public final static int client_sign_fail = 2131690082;
        public final static int no_ic = 2131691981;
    }
}
