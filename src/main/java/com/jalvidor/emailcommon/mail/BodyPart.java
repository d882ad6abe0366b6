/*
 * Abstract Part that holds a protected Multipart reference, returned by getMultipart.
 */
package com.jalvidor.emailcommon.mail;

public abstract class BodyPart implements Part {
    protected Multipart multipart;

    public Multipart getMultipart() {
        return this.multipart;
    }
}
