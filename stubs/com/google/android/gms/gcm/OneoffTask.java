/*
 * Stand-in for Google Play services' OneoffTask (com.google.android.gms:play-services-gcm): a task to run once
 * on a GcmTaskService, named by its tag.
 */
package com.google.android.gms.gcm;

public class OneoffTask {

    public static final int NETWORK_STATE_CONNECTED = 0;

    private final Class<? extends GcmTaskService> service;
    private final String tag;

    private OneoffTask(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
    }

    public Class<? extends GcmTaskService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        /**
         * Ignored in this stub, as are the execution window and setUpdateCurrent; Play services
         * stores them.
         */
        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        /**
         * No checks here, unlike Play services, which throws without a service, tag or window.
         */
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
