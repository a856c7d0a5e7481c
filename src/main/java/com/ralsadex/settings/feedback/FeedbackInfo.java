package com.ralsadex.settings.feedback;

/**
 * Feedback upload answer: status "0" means success, msg tells why it failed, and data is the
 * Base64 of the AES-encrypted reply.
 */
public class FeedbackInfo {

    public String status;
    public String msg;
    public String data;
}
