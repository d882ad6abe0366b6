/*
 * Exposes the logical file tree through Android's Storage Access Framework as a DocumentsProvider.
 * Document ids are logical paths, with DIR_MARKER appended for entries whose physical file is not
 * a directory. Each operation strips that marker, builds a LogicalFile under FileStorage's root
 * directory without auto-creation (creation and the root query use auto-creation), and answers
 * from it. The document operations first call ensureServices, which fetches FileStorage and
 * UriPermissionChecker from the storage context on first use; most then check the session user's
 * read or write permission and return null, or simply return, when refused. Content goes through
 * FileStorage's openForRead and openForWrite, and writes carry a RefreshTask, while the
 * recent-documents and search queries walk the tree breadth-first.
 */
package com.lanrilor.ext.storage.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import logging.Log2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import app.channel.SessionUtils;

import storagecontext.AipLabelViewModel;
import storagecontext.RootConfig;
import storagecontext.StorageContexts;
import storagecontext.UriPermissionChecker;

import app.storage.FileStorage;

import annotation.Keep2;
import annotation.NonNull2;

public class SecureDocumentsProvider extends DocumentsProvider {
    public static final String LOG_TAG = "SecureDocumentsProvider";
    // appended to the ids of documents that are not directories
    public static final String DIR_MARKER = "~";
    /**
     * The search loop checks this before each dequeue, so a search returns at most 20 rows.
     */
    public static final int SEARCH_LIMIT = 20;
    /**
     * Sets the recent-documents queue's initial capacity and, through Math.min(RECENT_QUEUE_SIZE +
     * 1, size), caps the returned rows at six.
     */
    public static final int RECENT_QUEUE_SIZE = 5;
    public static final String TAG = "SecureDocumentsProvider";

    /**
     * Used whenever a caller passes a null projection; COLUMN_AVAILABLE_BYTES is not in it, so
     * that column is filled only when asked for explicitly.
     */
    public static final String[] DEFAULT_ROOT_PROJECTION = new String[]{
            DocumentsContract.Root.COLUMN_ROOT_ID,
            DocumentsContract.Root.COLUMN_DOCUMENT_ID,
            DocumentsContract.Root.COLUMN_FLAGS,
            DocumentsContract.Root.COLUMN_ICON,
            DocumentsContract.Root.COLUMN_SUMMARY,
            DocumentsContract.Root.COLUMN_MIME_TYPES,
            DocumentsContract.Root.COLUMN_TITLE,
    };

    public static final String[] DEFAULT_DOCUMENT_PROJECTION = new String[]{
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_ICON,
    };
    /**
     * Set by initServices, or filled in on first use by ensureServices.
     */
    @Keep2
    public UriPermissionChecker permissions;
    /**
     * Comes from attachInfo or initServices; every storage-context lookup below uses it.
     */
    public Context context;
    @Keep2
    public FileStorage rootManager;

    /**
     * Only the context is kept here, and onCreate does no setup, so services are fetched on first
     * use.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        Log2.debug("SecureDocumentsProvider", "attachInfo");
        this.context = context;
    }

    @Override
    public boolean onCreate() {
        Log2.debug("SecureDocumentsProvider", "onCreate");
        return true;
    }

    /**
     * Creates one directory per URI path segment, skipping the first and last segments; for
     * example, segments [a, b, c, d] create parent/b/c. If a mkdirs call fails, the failure is
     * logged, that directory becomes the result and the loop stops; the final check then tries
     * once more to create whatever directory was reached.
     */
    public static File resolveDirectory(Uri url, File parent) {
        List<String> uri = url.getPathSegments();
        if (uri.size() > 1) {
            for (int i = 1; i < uri.size() - 1; ++i) {
                String segment = uri.get(i);
                File dir = new File(parent, segment);
                if (!dir.exists() && !dir.mkdirs()) {
                    Log2.warn("SecureDocumentsProvider", "could not create secure storage directory");
                    parent = dir;
                    break;
                }
                parent = dir;
            }
        }
        if (!parent.exists() && !parent.mkdirs()) {
            Log2.warn("SecureDocumentsProvider", "could not create secure storage directory");
        }
        return parent;
    }



    @Override
    public Cursor queryRoots(String[] projection) throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "queryRoots: projection=" + projection + ", rootPath=" + "/");
        // "/" always maps straight to the root directory, so nothing is created for the root even
        // with autoCreate set.
        LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), true, "/", true);
        if (projection == null) {
            projection = DEFAULT_ROOT_PROJECTION;
        }
        MatrixCursor result = new MatrixCursor(projection);
        // Exactly one root row is produced, and its root id is the logical path "/" without a
        // marker.
        includeRootRow(file, projection, result.newRow());
        return result;
    }

    @Override
    public Cursor queryChildDocuments(String documentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "queryChildDocuments: parentDocumentId=" + documentId + ", projection=" + projection + ", sortOrder=" + sortOrder);

        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canRead(username, documentId)) {
            return null;
        }

        final String path = stripDirMarker(documentId);
        // An id ending in the marker yields false here; the same rule recurs in every handler
        // below.
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);

        if (projection == null) {
            projection = DEFAULT_DOCUMENT_PROJECTION;
        }

        // Only children recorded in the metadata store appear in the result; files on disk that
        // have no entry are not listed.
        Collection<LogicalFile> children = file.listChildren(null);
        MatrixCursor result = new MatrixCursor(projection, children.size());
        for (LogicalFile kid : children) {
            includeDocumentRow(kid, projection, result.newRow());
        }

        return result;
    }

    public final String mimeTypeFromName(String name) {
        // Takes the text after the last dot, so "archive.tar.gz" looks up "gz"; a name with no
        // dot, or an extension MimeTypeMap does not know, falls back to application/octet-stream.
        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = name.substring(lastDot + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }

        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {

        ensureServices();
        Log2.debug("SecureDocumentsProvider", "openDocument: documentId=" + documentId + ", mode=" + mode + ", signal=" + signal);

        final String username = SessionUtils.currentUser(context.getApplicationContext());

        boolean canContinue = true;

        // Permission is checked only for the exact modes "w" (write) and "r" (read).
        if (mode.equals("w")) {
            if (!permissions.canWrite(username, documentId)) {
                canContinue = false;
            }
        }

        if (mode.equals("r")) {
            if (!permissions.canRead(username, documentId)) {
                canContinue = false;
            }
        }

        if (!canContinue) {
            return null;
        }

        final String path = stripDirMarker(documentId);
        // Built with false for isFile whatever the id's marker says, and without auto-creation, so
        // an unmapped id leaves no physical path.
        final LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), false, path, false);
        ParcelFileDescriptor result = null;
        try {
            if ("r".equals(mode)) {
                result = rootManager.openForRead(file.getFile(), StorageContexts.getStorageContext(context));

            } else if (mode.contains("w")) {
                // Uses the provider TAG as the scheduler queue key, so every write's mapping
                // refresh goes onto the same queue.
                LogicalFile.RefreshTask refreshTask = new LogicalFile.RefreshTask(TAG, file);
                result = rootManager.openForWrite(file.getFile(), refreshTask, 0L, false, StorageContexts.getStorageContext(context));
            } else if ("rw".equals(mode)) {
                throw new FileNotFoundException("rw mode not supported");
            }

            // When the caller cancels, the descriptor handed back is closed, and any close failure
            // is only logged.
            if (signal != null) {
                final ParcelFileDescriptor pfd = result;
                signal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        try {
                            Log2.warn(TAG, "openDocument:onCancel closing fd after cancel");
                            pfd.close();
                        } catch (IOException e) {
                            Log2.error(TAG, "openDocument:onCancel closing fd after cancel failed", e);
                        }
                    }
                });
            }

            return result;
        } catch (IOException e) {
            throw new FileNotFoundException();
        }
    }

    /**
     * The whole file content is served from offset 0 with unknown length; sizeHint is not used and
     * no scaled image is produced.
     */
    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal)
            throws FileNotFoundException {
        ensureServices();
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canRead(username, documentId)) {
            return null;
        }

        final String path = stripDirMarker(documentId);
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        final LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);

        ParcelFileDescriptor result = null;
        try {
            result = rootManager.openForRead(file.getFile(), StorageContexts.getStorageContext(context));
        } catch (IOException e) {
            Log2.error("SecureDocumentsProvider", "openDocumentThumbnail unable to open file for read " + e.getMessage());
        }

        return new AssetFileDescriptor(result, 0L, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "queryDocument: documentId=" + documentId + ", projection=" + projection);
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canRead(username, documentId)) {
            return null;
        }

        final String path = stripDirMarker(documentId);
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        final LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);
        if (projection == null) {
            projection = DEFAULT_DOCUMENT_PROJECTION;
        }

        MatrixCursor result = new MatrixCursor(projection);

        // An id with no physical mapping yields an empty cursor rather than an error.
        if (file.isMaterialized()) {
            includeDocumentRow(file, projection, result.newRow());
        }
        return result;
    }

    /**
     * No permission check is made here; the type comes from the physical file, so directories
     * report MIME_TYPE_DIR.
     */
    @Override
    public String getDocumentType(String documentId) throws FileNotFoundException {
        ensureServices();
        final String path = stripDirMarker(documentId);
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        final LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);
        return mimeTypeOf(file);
    }

    @Override
    public Cursor queryRecentDocuments(String rootId, String[] projection) throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "queryRecentDocuments: rootId=" + rootId + ", projection=" + projection);
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canRead(username, rootId)) {
            return null;
        }

        final String path = stripDirMarker(rootId);
        final boolean isFile = !rootId.endsWith(DIR_MARKER);
        final LogicalFile root = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);

        if (projection == null) {
            projection = DEFAULT_DOCUMENT_PROJECTION;
        }

        MatrixCursor result = new MatrixCursor(projection);
        // The comparator orders by lastModified ascending, and that sets the order in which
        // remove() returns files below.
        PriorityQueue<LogicalFile> recentFiles = new PriorityQueue<LogicalFile>(
                RECENT_QUEUE_SIZE,
                new Comparator<LogicalFile>() {
                    @Override
                    public int compare(LogicalFile a, LogicalFile b) {
                        return Long.compare(a.getFile().lastModified(), b.getFile().lastModified());
                    }
                }
        );

        // Every non-directory file under the root is added, so the queue holds the whole subtree's
        // files before any are taken out.
        LinkedList<LogicalFile> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            LogicalFile file = queue.removeFirst();
            if (file.getFile().isDirectory()) {
                for (LogicalFile kid : file.listChildren(null)) {
                    queue.add(kid);
                }
            } else {
                recentFiles.add(file);
            }
        }

        // With 10 files, min(6, 10) gives 6 rows; with 3 files, 3 rows.
        int count = Math.min(RECENT_QUEUE_SIZE + 1, recentFiles.size());
        for (int i = 0; i < count; ++i) {
            MatrixCursor.RowBuilder row = result.newRow();
            LogicalFile file = recentFiles.remove();
            includeDocumentRow(file, projection, row);
        }

        return result;
    }

    @Override
    public String createDocument(String documentId, String type, String displayName)
            throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "createDocument: parentDocumentId=" + documentId + ", mimeType=" + type + ", displayName=" + displayName);
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canWrite(username, documentId)) {
            return null;
        }

        final String path = stripDirMarker(documentId);
        // The display name is joined with exactly one slash: "/" + "a.txt" gives "/a.txt", and
        // "/docs" + "a.txt" gives "/docs/a.txt"; the requested MIME type is not used.
        String newPath = path;
        if (path.endsWith("/")) {
            newPath += displayName;
        } else {
            newPath += "/" + displayName;
        }
        Log2.info("SecureDocumentsProvider", "createDocument for " + newPath);
        // With autoCreate true, the constructor itself maps and creates the physical file (and any
        // missing ancestors), so createNewFile below usually finds the file already there.
        final LogicalFile newLogicalFile = new LogicalFile(context, rootManager.getRootDirectory(), false, newPath, true);
        File file = newLogicalFile.getFile();
        try {
            // createNewFile returns false when the file exists, and then the permission
            // adjustments are skipped.
            if (file.createNewFile()) {
                if (!file.setReadable(true)) {
                    Log2.warn("SecureDocumentsProvider", "could not set file " + file.getAbsolutePath() + " readable");
                }
                if (!file.setWritable(true)) {
                    Log2.warn("SecureDocumentsProvider", "could not set file " + file.getAbsolutePath() + " writable");
                }
            }
            // The returned id is the bare logical path with no marker appended.
            return newPath;
        } catch (IOException e) {
            Log2.error("SecureDocumentsProvider", "could not createDocument", e);
            throw new FileNotFoundException("Failed to create document with name " + displayName + " and parentDocumentId " + documentId);
        }
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        ensureServices();
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canWrite(username, documentId)) {
            return null;
        }
        final String path = stripDirMarker(documentId);
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        // Built without auto-creation, so an id with no mapping never reaches rename.
        final LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);

        if (file.getFile().exists()) {
            // The display name comes back only when the metadata store already has an entry under
            // it; nothing is moved on disk.
            return file.rename(displayName);
        } else {
            return null;
        }
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        ensureServices();
        final String parentPath = stripDirMarker(parentDocumentId);
        final String docId = stripDirMarker(documentId);
        // An id carrying the marker denotes a non-directory, which cannot contain anything.
        if (parentDocumentId.endsWith(DIR_MARKER)) {
            return false;
        }
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        LogicalFile parentFile = new LogicalFile(context, rootManager.getRootDirectory(), false, parentPath, false);
        LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, docId, false);

        // Membership relies on LogicalFile.equals, so directory flag, logical path, ancestor
        // chain, root and physical path must all match a listed child.
        return parentFile.listChildren(null).contains(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        ensureServices();
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canWrite(username, documentId)) {
            return;
        }
        Log2.debug("SecureDocumentsProvider", "deleteDocument: documentId=" + documentId);
        // The root document is never deleted, even with write permission.
        if (documentId.equals("/")) {
            return;
        }
        final String path = stripDirMarker(documentId);
        final boolean isFile = !documentId.endsWith(DIR_MARKER);
        LogicalFile file = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);
        file.delete2();
    }

    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection)
            throws FileNotFoundException {
        ensureServices();
        Log2.debug("SecureDocumentsProvider", "querySearchDocuments: rootId=" + rootId + ", query=" + query + ", projection=" + projection);
        final String username = SessionUtils.currentUser(context.getApplicationContext());
        if (!permissions.canRead(username, rootId)) {
            return null;
        }

        final String path = stripDirMarker(rootId);
        final boolean isFile = !rootId.endsWith(DIR_MARKER);
        final LogicalFile root = new LogicalFile(context, rootManager.getRootDirectory(), isFile, path, false);

        if (projection == null) {
            projection = DEFAULT_DOCUMENT_PROJECTION;
        }

        MatrixCursor result = new MatrixCursor(projection);

        LinkedList<LogicalFile> queue = new LinkedList<>();
        queue.add(root);

        // Breadth-first walk that stops once the cursor reaches SEARCH_LIMIT rows or the queue
        // empties.
        while (!queue.isEmpty() && result.getCount() < SEARCH_LIMIT) {
            LogicalFile file = queue.removeFirst();
            if (file.getFile().isDirectory()) {
                for (LogicalFile kid : file.listChildren(null)) {
                    queue.add(kid);
                }
            } else {
                // Case-insensitive substring match on names; only non-directories are tested, so
                // directory names never match.
                if (file.getName().toLowerCase().contains(query.toLowerCase())) {
                    MatrixCursor.RowBuilder row = result.newRow();
                    includeDocumentRow(file, projection, row);
                }
            }
        }

        return result;
    }

    public final String mimeTypeOf(LogicalFile logicalFile) {
        // Decided from the physical file on disk, not from the id marker or the LogicalFile's own
        // flags.
        if (logicalFile.getFile().isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        } else {
            return mimeTypeFromName(logicalFile.getName());
        }
    }

    public final void includeRootRow(LogicalFile file, String[] projection, MatrixCursor.RowBuilder row) {
        // Every storage-context lookup below assumes this check passed.
        if (StorageContexts.getStorageContext(context) == null) {
            throw new IllegalStateException("Storage context must implement " + AipLabelViewModel.class);
        }

        final String rootId = file.getLogicalPath();
        for (String column : projection) {
            if (DocumentsContract.Root.COLUMN_ROOT_ID.equals(column)) {
                row.add(column, rootId);
            } else if (DocumentsContract.Root.COLUMN_DOCUMENT_ID.equals(column)) {
                row.add(column, rootId);
            } else if (DocumentsContract.Root.COLUMN_FLAGS.equals(column)) {
                // Always advertises create, recents and search support for the root, whatever the
                // projection asks for.
                row.add(DocumentsContract.Root.COLUMN_FLAGS,
                        DocumentsContract.Root.FLAG_SUPPORTS_CREATE |
                                DocumentsContract.Root.FLAG_SUPPORTS_RECENTS |
                                DocumentsContract.Root.FLAG_SUPPORTS_SEARCH);
            } else if (DocumentsContract.Root.COLUMN_ICON.equals(column)) {
                // Icon, title and summary all come from the storage context's RootConfig; title
                // and summary are resource ids resolved to strings.
                row.add(column, StorageContexts.getStorageContext(context).getRootConfig(context).iconRes);
            } else if (DocumentsContract.Root.COLUMN_TITLE.equals(column)) {
                RootConfig root = StorageContexts.getStorageContext(context).getRootConfig(context);
                row.add(column, context.getString(root.titleRes));
            } else if (DocumentsContract.Root.COLUMN_AVAILABLE_BYTES.equals(column)) {
                row.add(column, rootManager.getRootDirectory().getFreeSpace());
            } else if (DocumentsContract.Root.COLUMN_SUMMARY.equals(column)) {
                RootConfig root = StorageContexts.getStorageContext(context).getRootConfig(context);
                row.add(column, context.getString(root.summaryRes));
            }

        }
    }

    public final void includeDocumentRow(LogicalFile logicalFile, String[] projection, MatrixCursor.RowBuilder row) {
        if (StorageContexts.getStorageContext(context) == null) {
            throw new IllegalStateException("DefaultStorageContext cannot be null.");
        }
        String documentId = logicalFile.getLogicalPath();
        // Appends the marker to non-directories, matching what stripDirMarker removes and the
        // isFile tests in each handler.
        if (!logicalFile.getFile().isDirectory()) {
            documentId += DIR_MARKER;
        }

        final String mimeType = mimeTypeOf(logicalFile);

        for (String column : projection) {
            if (DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(column)) {
                row.add(column, logicalFile.getName());
            } else if (DocumentsContract.Document.COLUMN_DOCUMENT_ID.equals(column)) {
                row.add(column, documentId);
            } else if (DocumentsContract.Document.COLUMN_FLAGS.equals(column)) {
                int flags = 0;
                File file = logicalFile.getFile();
                // Writable directories accept new children; writable non-directories allow write
                // and delete; any image type also gets thumbnail support.
                if (file.isDirectory() && file.canWrite()) {
                    flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                } else if (file.canWrite()) {
                    flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
                    flags |= DocumentsContract.Document.FLAG_SUPPORTS_DELETE;
                }
                if (mimeType.startsWith("image/")) {
                    flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
                }
                row.add(column, flags);
            } else if (DocumentsContract.Document.COLUMN_LAST_MODIFIED.equals(column)) {
                row.add(column, logicalFile.getFile().lastModified());
            } else if (DocumentsContract.Document.COLUMN_SIZE.equals(column)) {
                row.add(column, logicalFile.getFile().length());
            } else if (DocumentsContract.Document.COLUMN_MIME_TYPE.equals(column)) {
                row.add(column, mimeType);
            } else if (DocumentsContract.Document.COLUMN_ICON.equals(column)) {
                Integer iconRes = StorageContexts.getStorageContext(context).iconForMime(context, mimeType);
                // When the storage context has no icon for the type, the column is left unset, so
                // MatrixCursor reports null for it.
                if (iconRes != null) {
                    row.add(column, iconRes);
                }
            }
        }
    }

    @NonNull2
    public final String stripDirMarker(String documentId) {
        if (documentId.endsWith(DIR_MARKER)) {
            return documentId.substring(0, documentId.length() - 1);
        }
        return documentId;
    }

    /**
     * Unlike ensureServices, this also hands FileStorage the application context and replaces
     * services that are already set.
     */
    @Keep2
    public void initServices(Context context) {
        this.context = context;
        rootManager =  StorageContexts.getStorageContext(context).getFileStorage();
        rootManager.setContext(this.context.getApplicationContext());
        permissions = StorageContexts.getStorageContext(this.context).getPermissionChecker();
    }

    @Keep2
    public void ensureServices() {
        if (rootManager == null) {
            rootManager = StorageContexts.getStorageContext(context).getFileStorage();
        }
        if ( permissions == null ) {
            permissions = StorageContexts.getStorageContext(context).getPermissionChecker();
        }
    }

}
