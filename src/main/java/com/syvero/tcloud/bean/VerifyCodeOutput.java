package com.syvero.tcloud.bean;

/**
 * Data of POST /user/sendsms: a protocol to agree to first (with the uuid to send back), or none.
 */
public class VerifyCodeOutput {
    private String uuid;
    private Protocol protocol;

    public String getUuid() {
        return uuid;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public static class Protocol {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
