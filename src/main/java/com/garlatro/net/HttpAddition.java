/*
 * Immutable holder for a request priority, built through the nested Builder. The priority defaults
 * to 0 when withPriority is never called, and NetworkClientImpl passes it unchanged to
 * HttpClient.call.
 */
package com.garlatro.net;

public class HttpAddition {

    private int priority;

    private HttpAddition(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public static class Builder {

        private int priority;

        public Builder() {
        }

        public Builder withPriority(int prioroty) {
            this.priority = prioroty;
            return this;
        }

        public HttpAddition build() {
            return new HttpAddition(priority);
        }
    }
}
