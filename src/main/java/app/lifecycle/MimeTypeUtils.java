package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import app.content3.MimeTypes;

/**
 * Decisions on attachments and files by their MIME type or file name: which viewer handles them,
 * which the app blocks, and how a missing type or name is filled in.
 */
public final class MimeTypeUtils {

    public static final String MIME_TYPE_CALENDAR = "text/calendar";
    public static final String MIME_TYPE_EML = "message/rfc822";
    public static final String MIME_TYPE_MSG = "application/vnd.ms-outlook";
    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    public static final String MIME_TYPE_ZIP = "application/zip";
    public static final String MIME_TYPE_OCTET_STREAM = "application/octet-stream";

    /** Types of certificates that the app installs itself. */
    private static final String[] CERTIFICATE_TYPES = {
            "application/x-pkcs12", "application/x-x509-ca-cert", "application/x-x509-user-cert",
            "application/pkix-cert", "application/x-pem-file"
    };

    /** Types of the document formats the app's own viewer opens: word, sheet, slide and PDF. */
    private static final String[] DOCUMENT_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "application/vnd.openxmlformats-officedocument.presentationml.template",
            "text/plain"
    };

    /** Types that are never opened: executables and installers. */
    private static final String[] BLOCKED_TYPES = {
            MIME_TYPE_APK, "application/x-msdownload", "application/x-msdos-program",
            "application/x-sh", "application/x-executable"
    };

    private MimeTypeUtils() {
    }

    /** The bare type in lower case, without parameters such as "; charset=utf-8"; "" for null. */
    private static String baseType(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        int parameters = mimeType.indexOf(';');
        String base = parameters >= 0 ? mimeType.substring(0, parameters) : mimeType;
        return base.trim().toLowerCase(Locale.US);
    }

    private static boolean isOneOf(String mimeType, String[] types) {
        String base = baseType(mimeType);
        for (String type : types) {
            if (type.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /** The extension of the file name in lower case, "" when it has none. */
    public static String getExtension(String fileName) {
        return fileName == null ? "" : MimeTypes.INSTANCE.getFileExtension(fileName);
    }

    /**
     * The type to open a file with: the given one when it says something, else the one its file
     * name's extension stands for, else application/octet-stream.
     */
    public static String inferMimeType(String fileName, String mimeType) {
        String base = baseType(mimeType);
        if (!TextUtils.isEmpty(base) && !MIME_TYPE_OCTET_STREAM.equals(base)) {
            return base;
        }
        String byName = fileName == null ? "" : MimeTypes.INSTANCE.getMimeType(fileName);
        return TextUtils.isEmpty(byName) ? MIME_TYPE_OCTET_STREAM : byName;
    }

    public static String resolveMimeType(String fileName, String mimeType) {
        return inferMimeType(fileName, mimeType);
    }

    /**
     * A file name for an attachment that came without one: its name when it has an extension,
     * else the name with the extension of its type.
     */
    public static String buildFileName(String name, String contentType) {
        String base = TextUtils.isEmpty(name) ? "attachment" : name;
        if (!TextUtils.isEmpty(getExtension(base))) {
            return base;
        }
        String extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(baseType(contentType));
        return TextUtils.isEmpty(extension) ? base : base + "." + extension;
    }

    public static boolean isCalendarType(String mimeType) {
        return MIME_TYPE_CALENDAR.equals(baseType(mimeType));
    }

    public static boolean isCertificateType(String mimeType) {
        return isOneOf(mimeType, CERTIFICATE_TYPES);
    }

    public static boolean isApk(String mimeType) {
        return MIME_TYPE_APK.equals(baseType(mimeType));
    }

    public static boolean isBlockedMimeType(String mimeType) {
        return isOneOf(mimeType, BLOCKED_TYPES);
    }

    public static boolean isZipType(String mimeType) {
        String base = baseType(mimeType);
        return MIME_TYPE_ZIP.equals(base) || "application/x-zip-compressed".equals(base);
    }

    public static boolean isZipMimeType(String mimeType) {
        return isZipType(mimeType);
    }

    public static boolean isEmlType(String mimeType) {
        return MIME_TYPE_EML.equals(baseType(mimeType));
    }

    public static boolean isEmlMimeType(String mimeType) {
        return isEmlType(mimeType);
    }

    public static boolean isEmlFile(String mimeType) {
        return isEmlType(mimeType);
    }

    public static boolean isMsgType(String mimeType) {
        return MIME_TYPE_MSG.equals(baseType(mimeType));
    }

    /** Documents that the app's own viewer opens. */
    public static boolean isSupportedByFileViewer(String mimeType) {
        return isOneOf(mimeType, DOCUMENT_TYPES);
    }

    /** Images and mail messages are shown inside the app without a document viewer. */
    public static boolean isSupportedByInlineViewer(String mimeType) {
        String base = baseType(mimeType);
        return base.startsWith("image/") || isEmlType(base) || isMsgType(base);
    }

    /** Documents go to the managed content viewer rather than to other apps. */
    public static boolean isContentAttachmentType(String mimeType) {
        return isSupportedByFileViewer(mimeType);
    }

    public static boolean requiresContentLocker(String mimeType) {
        return isSupportedByFileViewer(mimeType);
    }

    public static boolean isViewableInApp(String fileName) {
        return fileName != null && isSupportedByFileViewer(MimeTypes.INSTANCE.getMimeType(fileName));
    }

    public static boolean canViewInline(Context context, Uri contentUri, String mimeType, String name) {
        return isSupportedByInlineViewer(inferMimeType(name, mimeType));
    }

    /** Whether any app on the device opens the file, judged by the type of its name. */
    public static boolean canOpenExternally(Context context, Uri contentUri, String fileName, String name) {
        String mimeType = inferMimeType(TextUtils.isEmpty(fileName) ? name : fileName, null);
        if (isBlockedMimeType(mimeType)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
