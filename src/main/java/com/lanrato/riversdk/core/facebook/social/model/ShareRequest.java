/*
 * Plain mutable holder for one request's title, message and recipient, with flags marking whether
 * it was sent and accepted.
 */
package com.lanrato.riversdk.core.facebook.social.model;

public class ShareRequest {

    private String title;
    private String message;
    private String recipient;
    private boolean sent;
    private boolean accepted;

    /**
     * Leaves every field at its Java default: strings null and both flags false.
     */
    public ShareRequest() {
    }

    /**
     * Both flags start false, which equals the field defaults, so the two constructors differ only
     * in the three strings.
     */
    public ShareRequest(String title, String message, String recipient) {
        this.title = title;
        this.message = message;
        this.recipient = recipient;
        this.sent = false;
        this.accepted = false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
