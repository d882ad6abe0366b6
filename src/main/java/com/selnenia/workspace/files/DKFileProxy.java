/*
 * Base for the objects a DKFile forwards its behaviour to. Subclasses supply listing, opening,
 * moving, copying, labels and child creation, while this class gives defaults built from an
 * optional DKBaseFileModel and the file itself. It also caches values such as name, extension,
 * description, type and a ready flag, which assume one proxy per file.
 */
package com.selnenia.workspace.files;

import android.app.Activity;
import android.content.Context;

import com.selnenia.workspace.fileexplore.Util;
import com.squareup.picasso.Downloader;

import java.util.List;

public abstract class DKFileProxy {
    public abstract String getDisplayValue(Context context, DKFile file, String title);
    public abstract String getTitle(DKFile file, Context context);
    public abstract void refreshChildren(DKFile file, boolean refreshChildDetails);
    public abstract void setMarked(DKFile file, boolean flag);
    public abstract void loadChildren(DKFile file);
    public abstract String getUrl(DKFile file);
    public abstract boolean canOpen(Context activity, DKFile file);
    public abstract long getAccessedTime(DKFile file, Context context);
    public abstract String getOwner(Context activity, DKFile file);
    public abstract String getLabel(Context context, DKFile file, String defaultLabel);
    public abstract void moveTo (Context context, DKFile file, DKFile newParent, String newFilePath, DKOperationObserver observer);
    public abstract void copyTo (Context context, DKFile file, DKFile aNewParent, String aNewFilePath, DKOperationObserver observer);
    public abstract boolean isReadOnly(DKFile file);
    public abstract DKFile createChild(Context context, DKFile parent, String fname, boolean isFolder);
    public abstract void open(Activity activity, DKFile file);
    protected DKBaseFileModel model;
    protected String name = null;
    protected String extension = null;
    protected String description = null;
    protected FileType type = null;
    protected boolean ready = false;

    /**
     * Null or empty names are ignored; otherwise the extension returned by Util.getExtension is
     * stored upper-cased.
     */
    public void setFileName(String fileName) {
        if (fileName == null || fileName.length() == 0)
            return;
        name = fileName;
        extension = Util.getExtension(fileName, ".");
        if (extension != null)
            extension = extension.toUpperCase();
    }

    public boolean populateChildren(Context context, List<DKFile> childList) {
        return false;
    }

    /**
     * False when there is no model or the model is not a directory.
     */
    public boolean isDirectory(DKFile dkFile) {
        boolean result = false;
        try {
            if (model == null || !model.isDirectory())
                result = false;
            else
                result = true;
        } catch (Exception e) {
            result = dkFile.isFile();
        }
        return result;
    }

    public boolean isPresent(DKFile dkFile) {
        return dkFile.exists();
    }

    public boolean isVisible() {
        return true;
    }
    /**
     * Deletes nothing here; it only reports completion with a null result to the observer, if one
     * is given.
     */
    public void deleteFile(Context context, DKFile file, boolean all, DKOperationObserver observer) {
        if (observer != null)
            observer.onComplete((Object) null);
    }

    /**
     * Null tells DKFile.getChildren to fall back to the file's own list.
     */
    public List<DKFile> getChildren() {
        return null;
    }

    /**
     * The argument is the child: its parent path becomes a new DKFile that is stored as the
     * child's parent.
     */
    public void setParentFolder(DKFile parent) {
        parent.setParentFolder(new DKFile(parent.getParent()));
    }

    /**
     * ready starts false and nothing here sets it, so this stays false unless a subclass changes
     * it.
     */
    public boolean isLoaded() {
        return this.ready;
    }

    public boolean isRemote(DKFile file) {
        return false;
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Reloads the cached name on each call, from the model or else the file name, and never
     * returns null.
     */
    public String getDisplayName(DKFile file) {
        if (model != null) {
            name = model.getName();
        } else {
                name = file.getName();
        }
        return name == null ? "" : name;
    }

    /**
     * Replaces the name only once one has been set non-empty; earlier calls are ignored.
     */
    public void setDisplayName(String fileName) {
        if (this.name == null || this.name.isEmpty())
            return;
        this.name = fileName;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription(DKFile file) {
        return description;
    }

    /**
     * Null until a subclass assigns a type.
     */
    public FileType getFileType(DKFile file) {
        return this.type;
    }

    public String getFullPath(DKFile file) {
        return file.getAbsolutePath();
    }

    public long getSize(DKFile file) {
        return model != null ? model.getSize() : 0;
    }

    public boolean checkPermission(Context context, DKFile file, boolean isTopLevel) { return true; }

    public Downloader.Response getResponse(DKFile file) {
        return null;
    }

    public long getModifiedTime(DKFile file) {
        return model != null ? model.getModifiedTime() : 0;
    }

    public long getCreatedTime(DKFile file) {
        return model != null ? model.getCreatedTime() : 0;
    }

    public String getRelativeRoot(DKFile file) {
        return "";
    }

    public boolean isDownloadable() {
        return true;
    }

    public boolean isShortcut() {
        return false;
    }

    public boolean openInApp(final Activity activity, DKFile dkFile, boolean checkConstraints) {
        return true;
    }
}
