/*
 * Exposes content-repository files to other apps through the Android Storage Access Framework by
 * extending SecureDocumentsProvider. Every document and root callback overridden here passes its
 * arguments unchanged to the superclass and returns its result, so listing, opening, creating,
 * renaming and deleting all behave as the superclass defines. The class adds getDataManager, which
 * fetches the ContentService from the ContentManager singleton, and getMimeTypeFromUrl, which maps
 * a URL's file extension to a MIME type. Either constructor may be used: the two-argument one sets
 * the context and logger, and the no-argument one leaves both null.
 */
package com.lanrilor.contentsdk.storageFramework;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import androidx.annotation.VisibleForTesting;

import app.logging.Logger2;

import app.content4.ContentService;

import com.lanrilor.ext.storage.provider.SecureDocumentsProvider;
import org.apache.http.util.TextUtils;

import common.delivery.ContentManager;

import java.io.FileNotFoundException;

/**
 This class provides a means to access the files stored in Content repositories
 through the Storage Access Framework (SAF). You can use this to provide a way for users to access
 Content files from any SAF compliant app.
 */
@VisibleForTesting(otherwise = 3)
public class SDKDocumentsProvider extends SecureDocumentsProvider {

    public final String tag = "SDKDocumentsProvider";
    public Logger2 logger;
    public Context context2;

    /**
      Returns the content service that is used in getting files.
     */
    @VisibleForTesting public ContentService getDataManager() {
        // Looked up on every call rather than cached, so it returns whatever repository store the
        // ContentManager singleton holds at that moment.
        return ContentManager.getInstance().getRepositoryStore();
    }

    /**
      Creates the provider with the given context and logger.
      - Parameter context: The context of the provider
      - Parameter logger2: The [Logger2] to use
     */
    @VisibleForTesting
    public SDKDocumentsProvider(Context context, Logger2 logger2) {
        super();
        // Kept in its own field, apart from any context the superclass receives later through
        // attachInfo.
        context2 = context;
       this.logger = logger2;
    }

    /**
     * Android creates providers with the no-argument constructor, so in that case logger and
     * context2 stay null and getLogger returns null.
     */
    public SDKDocumentsProvider() {
    }

    @Override
    public void attachInfo(final Context context, final ProviderInfo info) {
        // Passes the context and provider info up so the superclass can set itself up with them.
        super.attachInfo(context, info);
    }

    @Override
    public String createDocument(final String parentDocumentId, final String mimeType,
                                 final String displayName) throws FileNotFoundException {
        return super.createDocument(parentDocumentId, mimeType, displayName);
    }

    @Override
    public void deleteDocument(final String documentId) throws FileNotFoundException {
        super.deleteDocument(documentId);
    }

    @Override
    public String getDocumentType(final String documentId) throws FileNotFoundException {
        return super.getDocumentType(documentId);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
return super.isChildDocument(parentDocumentId,documentId);
    }

    @VisibleForTesting
    public Logger2 getLogger() {
        return this.logger;
    }

    /**
     * Returns null when the URL has no extension or MimeTypeMap does not know the extension, and a
     * null url throws at replaceAll. Example: "my report.pdf" becomes "myreport.pdf", whose
     * extension is "pdf", giving "application/pdf".
     */
    public final String getMimeTypeFromUrl(String url) {
        String type = null;
        // MimeTypeMap.getFileExtensionFromUrl returns an empty string when the file name holds
        // characters it does not accept, and a space is one of them, so spaces are removed first.
        // Only plain spaces are removed, not other whitespace.
        url = url.replaceAll(" ", "");
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // This TextUtils is the Apache one, and its isEmpty is true for both null and zero length,
        // so either case leaves type null.
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public boolean onCreate() {
        // The superclass result is returned unchanged and tells Android whether the provider
        // loaded.
        return super.onCreate();
    }

    @Override
    public ParcelFileDescriptor openDocument(final String documentId, final String mode,
            final CancellationSignal signal) throws FileNotFoundException {
        return super.openDocument(documentId, mode, signal);
    }

    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException {
        return super.openDocumentThumbnail(documentId, sizeHint, signal);
    }

    @Override
    public Cursor queryDocument(final String documentId, final String[] projection)
            throws FileNotFoundException {
        return super.queryDocument(documentId, projection);
    }

    @Override
    public Cursor queryRecentDocuments(final String rootId, String[] projection)
            throws FileNotFoundException {
        return super.queryRecentDocuments(rootId, projection);
    }

    @Override
    public Cursor queryRoots(final String[] projection) throws FileNotFoundException {
        return super.queryRoots(projection);
    }

    @Override
    public Cursor querySearchDocuments(final String rootId, final String query,
                                       final String[] projection) throws FileNotFoundException {
        return super.querySearchDocuments(rootId, query, projection);
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        return super.renameDocument(documentId, displayName);
    }
}
