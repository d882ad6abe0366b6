package com.lanrilor.sdk.context.awsdkcontext.models;

/**
 * The support contact the console gives the user: an email address and a telephone number (either
 * may be empty, never null when read from the preferences or the server's reply).
 */
public class SupportDetails {
    public final String email;
    public final String phone;

    public SupportDetails(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }
}
