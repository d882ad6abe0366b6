package com.jalvidor.unified.utils;

/**
 * Posted on the event bus when installing an account's S/MIME certificate ended: the install
 * status (the certificate installer's status code) and the account.
 */
public class SMIMEEventObject {

    public final int installStatus;
    public final long accountId;

    public SMIMEEventObject(int installStatus, long accountId) {
        this.installStatus = installStatus;
        this.accountId = accountId;
    }
}
