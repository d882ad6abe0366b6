package app.mail.rfc822;

import com.jalvidor.emailcommon.internet.MimeUtility;

/**
 * Attachment-name checks of the mail converters. Only the S/MIME signature check is held here:
 * EWS's AttachmentConverter skips "S/MIME signature files" by it. (The other members its importers
 * call, storeSmimeMessage, isHeaderFolder, isInvalidFileName, ..., do work the tree states nowhere.)
 */
public final class HeaderFolder {

    private HeaderFolder() {
    }

    /**
     * @return whether the attachment is the S/MIME signature part, named as MIME names it
     * ({@link MimeUtility#smimeSignatureName}, "smime.p7s")
     */
    public static boolean isSmimeFileName(final String name) {
        return MimeUtility.smimeSignatureName.equalsIgnoreCase(name);
    }
}
