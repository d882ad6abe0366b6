/*
 * Launches outside actions for documents and links. Files are checked by extension and opened
 * through FileHelperFactoryProxy. Telephone links become a normalized tel: URI for an ACTION_CALL
 * intent, and other links go to PolarisWebLinkHandleActivity. openAttachment resolves an
 * attachment URI to a local File before handing it to openDocument. Instances come from the
 * package-private constructor, which the dagger module and the reflection in PolarisDKAppLauncher
 * both use.
 */
package com.selnenia.workspace.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.email.provider.EmailProvider;
import app.archive.AttachmentUtils;
import com.jalvidor.unified.providers.EmlAttachmentProvider;
import com.jalvidor.unified.providers.UIProvider;
import app.lifecycle.MimeTypeUtils;
import com.selnenia.workspace.files.DKFileMgr;

import java.io.File;

public class DKAppLauncher implements IDkAppLauncher {
    private static String LOG_TAG = DKAppLauncher.class.getSimpleName();

    DKAppLauncher() {

    }

    /**
     * Only a value starting with lowercase "tel:" is rewritten; anything else comes back
     * unchanged. Escapes are decoded, everything outside digits, +, -, # and comma is dropped, and
     * the prefix is restored. Example: "tel:%2B1%2C555 12" becomes "+1-555 12", then "+1-55512",
     * then "tel:+1-55512".
     */
    public static String normalizeTel(String txtTel) {
        String strTel = null;
        if (txtTel.startsWith("tel:")) {
            strTel = txtTel.substring(4);
        }
        if (strTel != null) {
            strTel = strTel.replaceAll("%2[bB]", "+");
            strTel = strTel.replaceAll("%2[cC]", "-");
            strTel = strTel.replaceAll("%23", "#");
            strTel = strTel.replaceAll("%2[eE]", ".");
            strTel = strTel.replaceAll("[^0-9\\+\\-#,]", "");
            strTel = "tel:" + strTel;
        }

        return strTel != null ? strTel : txtTel;
    }



    /**
     * check if we support document.
     *
     * @param fileName file name of the document, checked by its extension
     * @return true if supported, else false.
     */
    public static boolean isSupportedDocument(@NonNull final String fileName) {
        // Builds a new proxy on each call, which loads FileHelperFactory by reflection; the check
        // looks only at the file extension.
        return FileHelperFactoryProxy.create().isSupported(fileName);
    }

    /**
     * open document from a file.
     *
     * @param context  hosting Activity instance.
     * @param filePath absolute path of the file.
     * @param fileName document's file name, checked by its extension.
     * @return true if file opened else false.
     */
    public static boolean openDocument(@Nullable Context context,
                                       @Nullable String filePath,
                                       @Nullable String fileName) {
        boolean fileOpened = false;
        // The context must be non-null and both strings non-empty. Bad parameters log an error,
        // while an unsupported extension just returns false.
        if (context != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
            final FileHelperFactoryProxy factory = FileHelperFactoryProxy.create();
            if (factory.isSupported(fileName)) {
                // Arguments go in IFileHelperFactory order (fileName, path); a relative path is
                // made absolute against the process working directory.
                factory.openFile(context, fileName, new File(filePath).getAbsolutePath());
                fileOpened = true;
            }
        } else {
            Log.e(LOG_TAG, "Failed to view document for invalid parameter!");
        }

        return fileOpened;
    }

    @NonNull
    @Override
    public File toFile(@NonNull String path) {
        return new File(path);
    }

    @NonNull
    @Override
    public String getRootFolder() {
        return DKFileMgr.getInstance().getRootDirectory();
    }

    @Override
    public void openPolarisLink(@NonNull Context context, @NonNull String link) {
        // The link travels to the activity as the "UrlFromPolaris" extra.
        final Intent intent = new Intent(context,
                PolarisWebLinkHandleActivity.class);
        intent.putExtra("UrlFromPolaris", link);
        context.startActivity(intent);
    }

    @Override
    public void dialNumber(@NonNull Context context, @NonNull String txtTel) {
        dial(context, txtTel);
    }

    private void dial(Context context, String txtTel) {
        String strTel = normalizeTel(txtTel);
        callNumber(context, strTel);
    }

    /**
     * Dialing needs both the CALL_PHONE permission and the telephony feature; if either is
     * missing, only a toast is shown.
     */
    private void callNumber(Context context, String txtTel) {
        final PackageManager pm = context.getPackageManager();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            Toast.makeText(context, R.string.telephony_not_supported, Toast.LENGTH_SHORT)
                    .show();
        } else {
            String txtUri;
            // A bare number such as "5551234" gets the prefix and becomes "tel:5551234";
            // normalizeTel then runs a second time on the result.
            if (!txtTel.toLowerCase().startsWith("tel:")) {
                txtUri = "tel:" + txtTel;
            } else {
                txtUri = txtTel;
            }
            Uri uri = Uri.parse(normalizeTel(txtUri)); // "tel:123456"
            Intent tt = new Intent(Intent.ACTION_CALL, uri);
            context.startActivity(tt);
        }
    }

    @Override
    public void openLinkOrDial(@NonNull Context context, @NonNull String linkOrPhone) {
        // A case-insensitive "tel:" prefix selects dialing; every other string, whatever its
        // scheme, goes to the web link activity.
        if (linkOrPhone.toLowerCase().startsWith("tel:")) {
            dialNumber(context, linkOrPhone);
        } else {
            openPolarisLink(context, linkOrPhone);
        }
    }

    /**
     * Open the file represented by an attachment URI, mime type, and file name.
     *
     * @param context  hosting Activity instance.
     * @param fileUri  uri of the file be opened
     * @param fileName file name of the file
     * @param fileMime mime type of the file
     * @return true if file opened success, else false.
     */
    public static boolean openAttachment(@NonNull Context context,
                                         @NonNull Uri fileUri,
                                         @NonNull String fileName,
                                         @NonNull String fileMime) {
        File file;
        // The file is found in one of four ways. An EmailProvider attachment URI carries the path
        // in its filePath query parameter. An EML attachment URI points to fileName inside that
        // message's attachments directory. A file: URI gives the path directly. Any other URI is
        // looked up as a stored attachment by account id and attachment id.
        if (EmailProvider.isAttachmentFileUri(fileUri)) {
            String filePath = fileUri.getQueryParameter("filePath");
            file = new File(filePath);
        } else if (EmlAttachmentProvider.isEmlAttachmentUri(fileUri)) {
            final String attachmentsDir = EmlAttachmentProvider.getAttachmentsDirectory(context, fileUri);
            file = new File(attachmentsDir, fileName);
        } else if ("file".equals(fileUri.getScheme())) {
            file = new File(fileUri.getPath());
        } else {
            // A blocked mime type is refused with false before any file is looked up.
            if (!MimeTypeUtils.isBlockedMimeType(fileMime)) {
                final File internalFile = AttachmentUtils.getAttachmentFile(
                        UIProvider.getAccountId(fileUri),
                        UIProvider.getAttachmentId(fileUri));
                file = internalFile;
            } else {
                return false;
            }
        }

        // Whether the file opens still depends on fileName's extension being supported in
        // openDocument.
        return openDocument(context, file.getAbsolutePath(), fileName);
    }
}
