/*
 * A java.io.File subclass that hands its behaviour to a DKFileProxy: each constructor installs a
 * LocalFileProxy, and most queries and actions forward to it, returning a fixed default when the
 * proxy field is null. The file keeps its own parent link and child list, which a proxy can fill
 * through setParentFolder and setChildren. Static comparators sort lists by name, size, date or
 * recent access; each first ranks the two files by kind through compareFileKinds and compares its
 * own key only when that reports equal kinds.
 */
package com.selnenia.workspace.files;

import android.app.Activity;
import android.content.Context;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.LocalFileProxy;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DKFile extends File {

    /**
     * Equal kinds are ordered by display name ignoring case; a 0 from compareFileKinds (both names
     * null) stays equal.
     */
    public static final Comparator<DKFile> nameComparator = new Comparator<DKFile>() {
        public int compare(DKFile dkFile, DKFile dkFile1) {
            int ret = compareFileKinds(dkFile, dkFile1);
            if (ret == 2)
                ret = dkFile.getDisplayName().compareToIgnoreCase(dkFile1.getDisplayName());

            return ret;
        }
    };

    /**
     * After equal kinds, both files are folders or neither is, so folders are ordered by size,
     * largest first, and other files by name ignoring case; folders of 10 and 4 bytes give -1,
     * putting the 10-byte one first.
     */
    public static final Comparator<DKFile> sizeComparator = new Comparator<DKFile>() {
         public int compare(DKFile dkFile, DKFile dkFile1) {
            int ret = compareFileKinds(dkFile, dkFile1);
            if (ret == 2)
                if (dkFile.isFolder() || dkFile1.isFolder())
                {
                    // compare sizes
                    long size1 = dkFile.getSize();
                    long size2 = dkFile1.getSize();
                    if(size1 > size2)
                      ret = -1;
                    else
                    if(size1 < size2)
                      ret = 1;
                    else
                      ret = 0;
                }
                else {
                    ret = dkFile.getDisplayName().compareToIgnoreCase(dkFile1.getDisplayName());
                }
            return ret;
         }
    };

    /**
     * Equal kinds are ordered by creation time, newest first: times 200 and 100 give -1.
     */
    public static final Comparator<DKFile> dateComparator = new Comparator<DKFile>() {
        public int compare(DKFile dkFile, DKFile dkFile1) {
            int ret = compareFileKinds(dkFile, dkFile1);
            if (ret == 2) {
                // compare dates
                long date1 = dkFile.getCreatedTime();
                long date2 = dkFile1.getCreatedTime();
                if(date1 > date2)
                    ret = -1;
                else
                if(date1 < date2)
                    ret = 1;
                else
                    ret = 0;
            }

            return ret;
        }
    };

    /**
     * Holds a Context because the proxy reads accessed time with one; equal kinds are ordered most
     * recently accessed first.
     */
    public static class RecentlyViewedComparator implements Comparator<DKFile> {
        private Context context;

        public RecentlyViewedComparator(Context context) {
            this.context = context;
        }

        public int compare(DKFile dkFile, DKFile dkFile1) {
            int ret = compareFileKinds(dkFile, dkFile1);
            if (ret == 2) {
                long date1 = dkFile.getAccessedTime(context);
                long date2 = dkFile1.getAccessedTime(context);
                if (date1 > date2)
                    ret = -1;
                else if (date1 < date2)
                    ret = 1;
                else
                    ret = 0;
            }

            return ret;
        }

    }

    /**
     * Cached parent, filled through setParentFolder, which getParentFolder triggers via the proxy.
     */
    private DKFile parentFolder = null;
    /**
     * Stays null until setChildren or a load call; getChildren and the load methods replace null
     * with an empty list.
     */
    private List<DKFile> children = null;
    /**
     * Public and replaceable after construction; each delegating method checks it for null.
     */
    public DKFileProxy proxy = null;
    private String displayName = null;

    // returns -1 or 1 for a fixed order, 0 for two missing names, 2 when the kinds are equal
    private static int compareFileKinds(DKFile dkFile, DKFile dkFile1) {
        boolean isDir1 = dkFile.isFolder();
        boolean isDir2 = dkFile1.isFolder();
        
        int ret = -1;
        // A plain file against a folder gives -1, so files sort ahead of folders; the reverse
        // gives 1.
        if (!isDir1 && isDir2)
          ret = -1;
        else if (isDir1 && !isDir2)
            ret = 1;
        else {

            String extention1 = dkFile.getDisplayName();
            String extension2 = dkFile1.getDisplayName();

            // A null display name sorts first, and two null names count as equal.
            if (extention1 == null || extension2 == null) {
                if (extention1 == null && extension2 == null)
                    return 0;
                
                if(extention1 == null)
                    return -1;
                
                if(extension2 == null)
                    return 1;
            }
            
            // Two folders are equal kinds; the further ranking below applies only to non-folders.
            if (isDir1 && isDir2) return 2;
            
            boolean isweb1 = DKFileMgr.isWebFile(dkFile);
            boolean isweb2 = DKFileMgr.isWebFile(dkFile1);
            // Among non-folders a web file sorts ahead of a non-web one (-1 when only the first is
            // web, 1 when only the second is); two web files are equal kinds.
            if (!isweb1 || isweb2) {
                if (isweb1 || !isweb2) {
                    if (!isweb1 || !isweb2) {
                        // With neither web, read-only comes first: read-only against writable
                        // gives -1, writable against read-only gives 1, and matching flags give 2.
                        if (dkFile.isReadOnly())
                            if (!dkFile1.isReadOnly())
                                return -1;
                            else
                                return 2;
                        if (!dkFile.isReadOnly() && dkFile1.isReadOnly())
                            return 1;
                        return 2;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
        return ret;
    }

    public DKFile(DKFile parent, String child) {
            super(parent, child);
            initProxy();
    }

    public DKFile(String path) {
        super(path);
        initProxy();
    }

    public DKFile(String parent, String child) {
        super(parent, child);
        initProxy();
    }
    
    /**
     * Each constructor runs this, so a new DKFile starts with a LocalFileProxy bound to itself.
     */
    private void initProxy() {
        proxy = new LocalFileProxy(this);
    }

    /**
     * Asks the proxy only while no parent is cached; the proxy hands its result back through
     * setParentFolder, so the return is whatever that left in the field and can still be null.
     */
    public DKFile getParentFolder() {
        if (parentFolder == null) {
            if (proxy != null)
                proxy.setParentFolder(this);
        }
        return parentFolder;
    }

    public void setParentFolder(DKFile parent) {
        if (parent == null || parent.isFolder())
            return;
        this.parentFolder = parent;
    }

    /**
     * A list held by the proxy wins; otherwise the proxy loads this folder only while the local
     * list is null, and the result is never null since an empty list replaces a missing one.
     */
    public List<DKFile> getChildren() {
        List<DKFile> rlist = null;
        if (proxy != null) {
            rlist = proxy.getChildren();
            if (rlist != null)
                return rlist;

            if (children == null)
                proxy.loadChildren(this);
        }
        if (children == null)
            children = new ArrayList<DKFile>();
        return children;
    }

    /**
     * Points each child's parent link at this file before storing the list; null is stored and
     * later read back as an empty list.
     */
    public void setChildren(List<DKFile> children) {
        if (children != null) {
            for (DKFile file : children) {
                file.setParentFolder(this);
            }
        }

        this.children = children;
    }

    /**
     * Unlike getChildren, asks the proxy to load even when children are already held.
     */
    public List<DKFile> loadChildren(Context context) {
        if (proxy != null)
            proxy.loadChildren(this);
        if (children == null) {
            children = new ArrayList<DKFile>();
        }
        return children;
    }

    /**
     * Like loadChildren but through refreshChildren, passing on whether child details are
     * refreshed too.
     */
    public List<DKFile> loadChildrenRefreshed(Context context, boolean refreshChildDetails) {
        if (proxy != null)
            proxy.refreshChildren(this, refreshChildDetails);
        if (children == null) {
            children = new ArrayList<DKFile>();
        }
        return children;
    }

    public String getDisplayValue(Context context, String title) {
        if (proxy != null)
            return proxy.getDisplayValue(context, this, title);

        return "";
    }

    public boolean canOpen(Context context) {
        if (proxy != null)
            return proxy.canOpen(context, this);

        return false;
    }

    public void setMarked(boolean flag) {
        if (proxy != null && !isFolder()) {
            proxy.setMarked(this, flag);
        }
    }

    public String getLabel(Context context, String defaultLabel) {
        if (proxy != null)
            return proxy.getLabel(context, this, defaultLabel);

        return "";
    }

    public void moveTo(Context context, DKFile newParent, String newFilePath, DKOperationObserver observer) {
        if (proxy != null)
            proxy.moveTo(context, this, newParent, newFilePath, observer);
    }

    public void copyTo(Context context, DKFile aNewParent, String aNewFilePath, DKOperationObserver observer) {
        if (proxy != null)
            proxy.copyTo(context, this, aNewParent, aNewFilePath, observer);
    }

    /**
     * Without a proxy every file counts as a non-folder, which also decides its place in
     * compareFileKinds.
     */
    public boolean isFolder() {
        if (proxy != null)
            return proxy.isDirectory(this);

        return false;
    }

    public boolean isReadOnly() {
        if (proxy != null)
            return proxy.isReadOnly(this);

        return false;
    }

    public FileType getFileType() {
        if (proxy != null)
            return proxy.getFileType(this);

        return FileType.UNKNOWN;
    }

    public boolean isEditable() {
        if (proxy != null)
            return proxy.isEditable();

        return false;
    }

    public boolean isRemote() {
        if (proxy != null)
            return proxy.isRemote(this);

        return false;
    }

    public boolean isLoaded() {
        if (proxy != null)
            return proxy.isLoaded();

        return false;
    }

    public String getTitle(Context context) {
        if (proxy != null)
            return proxy.getTitle(this, context);

        return null;
    }

    public long getSize() {
        if (proxy != null)
            return proxy.getSize(this);

        return 0L;
    }

    public boolean isPresent() {
        if (proxy != null)
            return proxy.isPresent(this);

        return false;
    }

    public String getDescription() {
        if (proxy != null)
            return proxy.getDescription(this);

        return getAbsolutePath();
    }

    public String getUrl() {
        if (proxy != null)
            return proxy.getUrl(this);

        return null;
    }

    public String getDisplayName() {
        if (proxy != null)
            return proxy.getDisplayName(this);

        return "";
    }

    public void setName(String name) {
        if (proxy != null) {
            proxy.setDisplayName(name);
        }
    }

    public void setDescription(String description) {
        if (proxy != null) {
            proxy.setDescription(description);
        }
    }

    /**
     * The result ends in a slash: /data/docs becomes /data/docs/, while /data/docs/ is returned
     * unchanged.
     */
    public String getFullPath() {
        String sfullPath;
        if (proxy != null)
            sfullPath = proxy.getFullPath(this);
        else
            sfullPath = this.getAbsolutePath();
        if (!sfullPath.endsWith("/"))
            sfullPath += "/";
        return sfullPath;
    }

    public void delete(Context context, boolean all, DKOperationObserver observer) {
        if (proxy != null) {
            proxy.deleteFile(context, this, all, observer);
        }
    }

    public void open(Activity activity) {
        if (proxy != null) {
            proxy.open(activity, this);
        }
    }

    public boolean checkPermission(Context context, boolean isTopLevel) {
        if (proxy != null) {
            return proxy.checkPermission(context, this, isTopLevel);
        }
        return true;
    }

    /**
     * Exact string match against the manager's root path, so a differing trailing slash gives
     * false.
     */
    public boolean isRoot() {
        if (getAbsolutePath().equals(DKFileMgr.getInstance().getRootPath()))
            return true;
        return false;
    }

    /**
     * Appending a slash first lets the API root folder itself match a root path that ends in a
     * slash: /x/api becomes /x/api/ before the prefix test.
     */
    public boolean isInApiRoot() {
        String spathWithSlash = super.getAbsolutePath();
        if (spathWithSlash == null)
            return false;
        spathWithSlash = spathWithSlash + "/";

        String apiRoot = DKFileMgr.getInstance().getApiRootPath();
        if (spathWithSlash.startsWith(apiRoot))
            return true;

        return false;
    }

    public DKFile createChild(Context context, String fname, boolean isFolder) {
        if (proxy != null) {
            return proxy.createChild(context, this, fname, isFolder);
        }
        return null;
    }

    /**
     * Starts from the proxy's relative root, or getDescription when that is empty, swaps the
     * manager's root path for the localized root name, then drops the last segment and turns
     * slashes into " > ". With root /r named Home, /r/docs/a.txt becomes Home/docs/a.txt, then
     * Home > docs; with no slash past index 0 only the root swap applies.
     */
    public String getDisplayLocation(Context context) {
        String ownerPath = proxy != null? proxy.getRelativeRoot(this): "";
        if (ownerPath == null || ownerPath.length() == 0)
            ownerPath = getDescription();

        String rootFolderStart = DKFileMgr.getInstance().getRootPath();

        ownerPath = ownerPath.replace(rootFolderStart, context.getString(R.string.fileshare_root_folder_name));
        int lastSlash = ownerPath.lastIndexOf('/');
        if (lastSlash > 0) {
            String parentFolder = ownerPath.substring(0, lastSlash);
            ownerPath = parentFolder.replaceAll("/"," > ");
        }
        return ownerPath;
    }

    /**
     * Uses the first nonzero of accessed, modified and created time, treating 0 as unknown, and
     * formats it with the given pattern; gives an empty string without a proxy or when all three
     * are 0.
     */
    public String formatDate(String format, Context context) {
        long date = getAccessedTime(context);
        if (date == 0)
            date = getModifiedTime();
        if (date == 0)
            date = getCreatedTime();

        return proxy == null || date == 0 ? "" : new SimpleDateFormat(format).format(date);
    }

    public long getCreatedTime() {
        if (proxy != null) {
            return proxy.getCreatedTime(this);
        }
        return 0;
    }

    public long getModifiedTime() {
        if (proxy != null) {
            return proxy.getModifiedTime(this);
        }
        return 0;
    }

    public long getAccessedTime(Context context) {
        if (proxy != null) {
            return proxy.getAccessedTime(this, context);
        }
        return 0;
    }

    public String getOwner(Context context) {
        if (proxy != null) {
            return proxy.getOwner(context, this);
        }
        return "";
    }

    public Downloader.Response getResponse() {
        if (proxy != null) {
            return proxy.getResponse(this);
        }
        return null;
    }

    /**
     * Like checkPermission, openInApp and isVisible, this answers true without a proxy, while the
     * queries above answer false, zero, empty or null.
     */
    public boolean isDownloadable() {
        return proxy != null ? proxy.isDownloadable() : true;
    }

    public boolean isShortcut() {
        return (proxy != null) ? proxy.isShortcut() : false;
    }

    public boolean openInApp(final Activity activity, boolean checkConstraints) {
        if (proxy != null) {
            return proxy.openInApp(activity, this, checkConstraints);
        }

        return true;
    }

    public boolean isVisible() {
        if (proxy != null) {
            return proxy.isVisible();
        }
        return true;
    }

    interface NewFileCreator {

        public static NewFileCreator DEFAULT = new NewFileCreator() {

        };
    }
}
