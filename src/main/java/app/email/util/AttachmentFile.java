/*
 * Wraps the metadata of one email attachment in the BaseAttachmentInfo form, either copied field
 * by field from an EmailContent.Attachment row or passed in as separate values, and gives it a
 * content URI.
 */
package app.email.util;

import android.content.Context;
import android.net.Uri;

import com.jalvidor.emailcommon.provider.EmailContent;

import app.archive.AttachmentUtils;
import app.di.BaseAttachmentInfo;

import v.k1_2;
import v.n0_2;

public class AttachmentFile extends BaseAttachmentInfo {

    public AttachmentFile(Context context, EmailContent.Attachment attachment) {
        super(context, attachment.id, attachment.size, attachment.fileName, attachment.mimeType, attachment.accountKey,
                attachment.flags);
    }

    @k1_2
    public AttachmentFile(Context context, long attachmentId, long size, String fileName,
            String mimetype, long accountId, int intFlags){
        super(context, attachmentId, size, fileName, mimetype, accountId,
                intFlags);
    }

    @Override
    @n0_2
    public Uri buildContentUri(@n0_2 Context context, long accountId) {
        // Builds the URI from the account id and the stored attachment id; the context argument is
        // not used.
        return AttachmentUtils.getRawUri(accountId, getAttachmentId());
    }
}
