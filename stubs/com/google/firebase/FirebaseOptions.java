/*
 * Stand-in for Firebase's FirebaseOptions (not served): the project ids a FirebaseApp is set up
 * with.
 */
package com.google.firebase;

public final class FirebaseOptions {
    private final String apiKey;
    private final String applicationId;
    private final String databaseUrl;
    private final String gcmSenderId;
    private final String storageBucket;

    private FirebaseOptions(Builder b) {
        apiKey = b.apiKey;
        applicationId = b.applicationId;
        databaseUrl = b.databaseUrl;
        gcmSenderId = b.gcmSenderId;
        storageBucket = b.storageBucket;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getStorageBucket() {
        return storageBucket;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String gcmSenderId;
        private String storageBucket;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }

        public FirebaseOptions build() {
            // Only a null or empty id is rejected here; the real builder also rejects an id made
            // only of whitespace, with the same IllegalStateException.
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalStateException("ApplicationId must be set.");
            }
            return new FirebaseOptions(this);
        }
    }
}
