package com.jalvidor.unified.ui;

import android.net.Uri;

import com.jalvidor.unified.providers.Folder;

import app.prefs.HashUtils;

import com.jalvidor.unified.utils.FolderUri;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import annotation.NonNull2;
import annotation.Nullable;

/**
 * A folder paired with whether it is being added (add=true) or removed (add=false).
 */
public class FolderOperation {

    public static final Collection<FolderOperation> EMPTY_OPERATIONS = Collections.emptyList();

    public Folder folder;
    public boolean add;

    /**
     * The Boolean is unboxed here, so a null value throws NullPointerException.
     */
    public FolderOperation(Folder f, Boolean a) {
        add = a;
        folder = f;
    }

    /**
     * True if any add targets a removable folder. An empty collection gives false. Every operation
     * must have a non-null folder.
     */
    public static boolean hasAddOperationOnRemovableFolder(final Collection<FolderOperation> operations) {

        for (final FolderOperation operation : operations) {
            if(operation.add && operation.folder.isRemovable()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Takes a list of added/removed FolderOperations and determines if it
     * affects a given folder
     *
     * @param ops the operations to check
     * @param f   the folder to check against
     * @return true if the folder would be affected by the given fops
     */
    public static boolean affectsFolder(Collection<FolderOperation> ops, Folder f) {
        for (FolderOperation op : ops) {
            // ops affects f if either
            // 1) f was removed
            if (HashUtils.equal(op.folder, f) && !op.add) {
                return true;
            }

            // 2) f is removable and the operation's folder is a system folder
            if (f.isRemovable() && op.folder.isSystemFolder()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determine if the set of FolderOperations contains any of a list of {@link Uri}s passed in.
     * This will check against remove folder operations only.
     */
    public static boolean containsAnyFolderUri(@NonNull2 final Collection<FolderOperation> ops,
                                               @Nullable final List<Uri> folderUris) {

        // A null or empty list gives false without scanning ops.
        if (folderUris == null || folderUris.isEmpty()) {
            return false;
        }

        for (final FolderOperation fop : ops) {

            if (fop.add) {
                continue;
            }
            final FolderUri folderUri = fop.folder.folderUri;
            // Matches on folderUri.uri; operations whose folder has no folderUri are skipped.
            if (folderUri != null && folderUris.contains(folderUri.uri)) {
                return true;
            }
        }

        return false;
    }
}
