package com.ralsadex.push.library.net.entity;

/**
 * Registers a Firebase token with the push server.
 */
public class FcmRegisterEntity extends JsonEntity {

    public static class Builder extends JsonEntity.Builder<Builder, FcmRegisterEntity> {

        public Builder() {
            super(new FcmRegisterEntity());
        }

        public Builder token(String token) {
            return put("token", token);
        }
    }
}
