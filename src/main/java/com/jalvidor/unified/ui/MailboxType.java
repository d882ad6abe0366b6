/*
 * Integer codes that tell apart inbox, folder and label mailbox kinds.
 */
package com.jalvidor.unified.ui;

public final class MailboxType {

    public static final int TYPE_INBOX = 1;

    public static final int TYPE_FOLDER = 2;

    public static final int TYPE_LABEL = 3;
}
