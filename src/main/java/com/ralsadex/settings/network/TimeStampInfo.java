package com.ralsadex.settings.network;

/**
 * Server time answer: status "0" means success, and data is the Base64 of the AES-encrypted
 * DataBody JSON, which the reader decrypts into dataBody.
 */
public class TimeStampInfo {

    public String status;
    public String data;
    public DataBody dataBody;

    public static class DataBody {
        /**
         * Seconds since the epoch.
         */
        public long timestamp;
    }
}
