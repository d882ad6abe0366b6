package com.jalvidor.unified.providers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * The URIs of the attachments of a mail opened from an .eml file (Message built from the file)
 * and where their content is kept: one directory per opened mail (by its UID) under the app's
 * cache, each attachment a file there under its name, which the document launchers open
 * (DKAppLauncher, DefaultWebLinkLauncher).
 *
 * <p>A URI is {@code content://AUTHORITY/<uid>} for the mail's attachment list and
 * {@code content://AUTHORITY/<uid>/<part>} for one attachment, with the .eml file's URI as the
 * {@link #PARAM_EML_FILE} query parameter.
 */
public final class EmlAttachmentProvider {

    public static final String AUTHORITY = "com.jalvidor.email.emlattachmentprovider";

    /** The query parameter that holds the URI of the .eml file the attachments come from. */
    public static final String PARAM_EML_FILE = "emlFile";

    /** The cache folder that holds one directory per opened .eml mail. */
    private static final String ATTACHMENTS_FOLDER = "eml_attachments";

    private EmlAttachmentProvider() {
    }

    /** The URI of the attachment list of the mail with this UID, read from the .eml file. */
    public static Uri getAttachmentListUri(Uri emlFileUri, String uid) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(uid == null ? "" : uid)
                .appendQueryParameter(PARAM_EML_FILE, emlFileUri == null ? null : emlFileUri.toString())
                .build();
    }

    /** The URI of the attachment {@code partId} of the mail with this UID, read from the .eml file. */
    public static Uri getAttachmentUri(Uri emlFileUri, String uid, String partId) {
        return getAttachmentListUri(emlFileUri, uid).buildUpon().appendPath(partId).build();
    }

    /** Whether the URI names an attachment (or the attachment list) of an opened .eml mail. */
    public static boolean isEmlAttachmentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * The directory that holds the attachment files of the mail the URI belongs to (its first
     * path segment, the mail's UID); null for a URI that is no .eml attachment URI.
     */
    public static String getAttachmentsDirectory(Context context, Uri uri) {
        if (!isEmlAttachmentUri(uri)) {
            return null;
        }
        final List<String> segments = uri.getPathSegments();
        final String uid = segments.isEmpty() ? "" : segments.get(0);
        final File root = new File(context.getCacheDir(), ATTACHMENTS_FOLDER);
        return (TextUtils.isEmpty(uid) ? root : new File(root, Uri.encode(uid))).getPath();
    }
}
