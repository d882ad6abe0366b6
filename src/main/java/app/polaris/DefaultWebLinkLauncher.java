/*
 * Routes links, phone numbers and attachments from the document viewer to the right handler. Its
 * static helpers resolve an attachment URI to a local file in one of four ways (provider query
 * path, EML directory, file scheme, or attachment storage) and pass it to openFile, which hands
 * viewable names to the viewer that ViewerLoader loads. Content-managed storage is looked up on a
 * low-priority task and then takes the same openFile path. The instance methods implement
 * WebLinkLauncher: "tel:" URLs go through normalizePhoneUri to an ACTION_CALL intent, and anything
 * else opens the in-app web link activity.
 */
package app.polaris;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.jalvidor.calendar.provider.CalendarProvider2;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.EmlAttachmentProvider;
import com.selnenia.workspace.app.PolarisWebLinkHandleActivity;

import annotations.NonNull;
import annotations.Nullable;

import app.content.AttachmentFileInfo;
import app.content.FileUtils2;

import app.archive.AttachmentUtils;
import app.archive.ContentManagedAttachmentStorage;

import concurrency.Tasks;

import androidx.core.content.ContextCompat;

import storage.AppStorage;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.logging11.Logger2;

import app.lifecycle.MimeTypeUtils;

/**
 * Handles web links and phone numbers, and opens attachments in the embedded Polaris viewer.
 */
@Singleton
public class DefaultWebLinkLauncher implements WebLinkLauncher {

    /**
     * Log tag the static helpers pass to Logger2.
     */
    public static String logTag = "b";

    /**
     * Public no-argument constructor, used by Dagger and also by DocumentEditor, which creates
     * this class by reflection and needs a public no-arg constructor.
     */
    @Inject
    public DefaultWebLinkLauncher() {
    }


    /**
     * Builds a new ViewerLoader on each call, so the viewer class is loaded by reflection every
     * time; the answer depends only on the file name.
     */
    public static boolean isViewable(@NonNull final String filename) {
        return ViewerLoader.getInstance().isViewable(filename);
    }

    /**
     * Only a lowercase "tel:" prefix is recognised, so "TEL:..." and non-phone URIs are returned
     * unchanged. Example: "tel:%2B1 (555) 010-0000" decodes to "+1 (555) 010-0000", and stripping
     * everything but digits, '+', '-', '#' and ',' gives "tel:+1555010-0000". The output keeps
     * only those characters, so running it twice gives the same result.
     */
    public static String normalizePhoneUri(String uri) {
        String canonicalPhoneNumber = null;
        if (uri.startsWith("tel:")) {
            canonicalPhoneNumber = uri.substring(4);
        }

        if (canonicalPhoneNumber != null) {
            // Decode escaped characters and drop anything that is not a dial character
            canonicalPhoneNumber = "tel:"+
                    canonicalPhoneNumber.replaceAll("%2[bB]","+").
                            replaceAll("%2[cC]","-").
                            replaceAll("%23","#").
                            replaceAll("%2[eE]",".").
                            replaceAll("[^0-9\\+\\-#,]","");
        }

        if (canonicalPhoneNumber != null) {
            return canonicalPhoneNumber;
        }
        else return uri;

    }

    public static boolean openContentUri(@NonNull final Context context, @NonNull final Uri contentUri) {
        // The entity lookup runs on a low-priority task, but get() blocks the calling thread until
        // it finishes.
        final FutureTask<FileEntity> futureTask = Tasks.callLowPriority(() -> ContentManagedAttachmentStorage.findEntity(contentUri));
        try {
            final FileEntity entity = futureTask.get();
            // No matching entity, or a failed or interrupted lookup, makes the method return
            // false.
            if (entity != null) {
                return openFile(context, entity.getLogicalFilePath(), entity.getName(), new AttachmentFileInfo(entity.getSize(), true));
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger2.errorWithThrowable(logTag, e, "unable to open file entity");
        }
        return false;
    }


    /**
     * Returns true only when the viewer accepts the name's extension; then it opens the file
     * without checking that it exists. A null context or an empty path or name is logged and
     * returns false.
     */
    public static boolean openFile(@Nullable final Context context, @Nullable final String attachmentPath,
                                    @Nullable final String attachmentName, @NonNull FileConfiguration fileConfiguration) {
        if (context == null || TextUtils.isEmpty(attachmentPath) || TextUtils.isEmpty(attachmentName)) {
            Logger2.error(logTag, "Failed to view document for invalid parameter!");
            return false;
        }

        final ViewerLoader viewerLoader = ViewerLoader.getInstance();
        if (viewerLoader.isViewable(attachmentName)) {
            File file = new File(attachmentPath);
            // A relative path is resolved against the process working directory here.
            String filePath = file.getAbsolutePath();
            viewerLoader.openFile(context, attachmentName, filePath, fileConfiguration);
            return true;
        }
        return false;
    }

    /**
     * Open the specified file.
     *
     * @param context the current context
     * @param contentUri the uri of the file to view
     * @param attachmentName the name of the file
     * @param contentType the mime type of the attachment
     * @param fileSize the size of the attachment
     * @return true if the attachment was opened, false otherwise
     */
    public static boolean openAttachment(@NonNull final Context context, @NonNull final Uri contentUri, @NonNull final String attachmentName, @NonNull final String contentType, final long fileSize) {
        final File file;
        // These provider URIs must carry a "filePath" query parameter; File's constructor throws
        // NullPointerException for a null path.
        if (EmailProvider.isAttachmentFileUri(contentUri) || CalendarProvider2.isAttachmentFileUri(contentUri)) {
            String filePath = contentUri.getQueryParameter("filePath");
            file = new File(filePath);
        } else if (EmlAttachmentProvider.isEmlAttachmentUri(contentUri)) {
            String attachmentPath = EmlAttachmentProvider.getAttachmentsDirectory(context, contentUri);
            file = new File(attachmentPath, attachmentName);
        } else if("file".equals(contentUri.getScheme())){
            file = new File(contentUri.getPath());
        } else {
            // The blocked MIME type check applies only to storage-backed URIs; the first three
            // branches never consult contentType.
            if (MimeTypeUtils.isBlockedMimeType(contentType)) {
                return false;
            }
            // The attachment's id (content://authority/accountId/attachmentId/...), as the attachment storages read it
            final long messageId = AccountColumns.getAttachmentId(contentUri);
            final long accountId = AccountColumns.getAccountId(contentUri);

            // Open the file with the help of the content manager if available
            // the content manager holds the attachments when the attachment storage is its managed one
            if (AttachmentUtils.storageManager.getStorageModule().getStorage() instanceof ContentManagedAttachmentStorage) {
                // Returns directly, so fileSize is not used; the size comes from the stored entity
                // instead.
                return openContentUri(context, contentUri);
            }

            // Picks the legacy (cached, "000"-prefixed) or standard location from the URI, as
            // ProviderAttachmentStorage.getStorageFile does; both are keyed by account and attachment id.
            file = AttachmentUtils.isCachedUri(contentUri) ?
                    AttachmentUtils.getStorageFile(accountId, messageId) :
                    AttachmentUtils.getAttachmentFile(accountId, messageId);
        }

        // Each branch has set file, so every path ends here, except the blocked type and
        // content-managed cases, which return earlier.
        String filePath = file.getAbsolutePath();
        return openFile(context, filePath, attachmentName, new AttachmentFileInfo(fileSize, false));
    }

    /**
     * The lowercase check here sends "TEL:" URLs to the dialer as well, even though
     * normalizePhoneUri later leaves that prefix as is.
     */
    @Override
    public void handleUrl(@NonNull Context context, @NonNull String url) {
        // If it's a phone number, launch the dialer.
        if (url.toLowerCase().startsWith("tel:")) {
            dialNumber(context, url);
            return;
        }

        openWebLink(context, url);
    }

    @Override
    public void openWebLink(@NonNull Context context, @NonNull String webLink) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
        Intent intent = new Intent(context, PolarisWebLinkHandleActivity.class);
        intent.putExtra("UrlFromPolaris", webLink);
        context.startActivity(intent);
    }

    @Override
    public @NonNull String getRootPath() {
        return AppStorage.getInstance().getRootPath();
    }

    @Override
    public void dialNumber(@NonNull final Context context, @NonNull final String phoneNumber) {
        dial(context, phoneNumber);
    }

    @Override
    public @NonNull File toFile(@NonNull final String filePath) {
        // Only wraps the path; nothing checks that the file exists.
        return new File(filePath);
    }

    /**
     * Places the call directly with ACTION_CALL. That needs both the CALL_PHONE permission and the
     * telephony feature; if either is missing, the user sees a toast and nothing is dialled.
     */
    public final void startDialer(Context context, String canonicalPhoneNumber)
    {
        final PackageManager pm = context.getPackageManager();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            Intent intent;

            // A bare number such as "5550100" becomes "tel:5550100" before it is normalised, so
            // Uri.parse gets a tel URI.
            if (!canonicalPhoneNumber.toLowerCase().startsWith("tel:")) {
                canonicalPhoneNumber = "tel:" + canonicalPhoneNumber;
            }
            canonicalPhoneNumber = normalizePhoneUri(canonicalPhoneNumber);

            Uri uri = Uri.parse(canonicalPhoneNumber);
            intent = new Intent(Intent.ACTION_CALL, uri);
            context.startActivity(intent);
        }
        else {
            Toast.makeText(context, R.string.telephony_not_supported, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Normalises once here and again inside startDialer; the second pass changes nothing because
     * the output already holds only dial characters.
     */
    public final void dial(Context context, String phoneNumber)
    {
        phoneNumber = normalizePhoneUri(phoneNumber);
        startDialer(context,phoneNumber);
    }

}
