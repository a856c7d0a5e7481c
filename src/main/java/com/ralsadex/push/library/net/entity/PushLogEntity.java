package com.ralsadex.push.library.net.entity;

/**
 * Reports what became of a message: its id, the step ("receive" or "show") and a status.
 */
public class PushLogEntity extends JsonEntity {

    public static class Builder extends JsonEntity.Builder<Builder, PushLogEntity> {

        public Builder() {
            super(new PushLogEntity());
        }

        public Builder messageId(int messageId) {
            return put("messageId", messageId);
        }

        public Builder type(String type) {
            return put("type", type);
        }

        public Builder status(int status) {
            return put("status", status);
        }
    }
}
