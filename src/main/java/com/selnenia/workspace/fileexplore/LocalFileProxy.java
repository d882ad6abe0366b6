/*
 * Adapts DKFileProxy to files stored on the device. The file type is computed once and cached, and
 * children are listed through Util.listFilePaths. Asking for a new folder name's display value
 * creates that folder, populateChildren deletes files and directory trees, and last-viewed times
 * are stored and read through LastViewedInfo. description, name and type are inherited fields that
 * several methods read whatever file they are given, so one proxy stands for one path.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.content.Context;

import com.jalvidor.R;
import com.selnenia.workspace.app.DKAppLauncher;
import com.selnenia.workspace.fileexplore.model.DirectoryInfo;
import com.selnenia.workspace.fileexplore.model.LastViewedInfo;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.DKFileProxy;
import com.selnenia.workspace.files.DKOperationObserver;
import com.selnenia.workspace.files.FileType;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * LocalFileProxy specializes the DKFileProxy for the local device filesystem.
 */
public class LocalFileProxy extends DKFileProxy {

    /**
     * Instantiates a new LocalFileProxy.
     *
     * @param file DKFile default folder of which proxy will proxy.
     */
    public LocalFileProxy(DKFile file) {
        // The name is cut from description, with "/" as separator, after setPath has run, and is
        // also set as the file name.
        setPath(file.getAbsolutePath());
        name = Util.getNameFromPath(description, "/");
        setFileName(name);
    }

    @Override
    public FileType getFileType(DKFile file) {
        // The type is computed on the first call and cached; later calls return it whatever file
        // is passed. Non-files become FOLDER, and files get a type from the cached name.
        if (type == null) {
            if (!file.isFile()) {
                type = FileType.FOLDER;
            } else {
                type = FileType.fromFileName(name);
            }
        }
        return type;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public String getDisplayValue(Context context, DKFile file, String name) {
        // Returns a message when the name cannot be used, or "" once the folder has been created.
        // An exact match fails first. Otherwise a child folder whose name matches ignoring case
        // fails too, so an existing "Docs" blocks a request for "docs". Only then is the folder
        // made with mkdirs.
        File folderPath = new File(file.getAbsolutePath(), name);
        if (folderPath.exists()) {
            return context.getString(R.string.file_folder_duplicate, name);
        } else {
            File[] list = file.listFiles();
            if (list.length > 0) {
                for (File item : list) {
                    if (!item.isFile()) {
                        String folderName = item.getName();
                        if (folderName.equalsIgnoreCase(name))
                            return context.getString(R.string.file_folder_duplicate_different_case);
                    }
                }
            }
            folderPath.mkdirs();
            return "";
        }
    }

    @Override
    public Downloader.Response getResponse(DKFile file) {
        return null;
    }

    /**
     * Deletes every file given and returns false if any deletion failed; the loop carries on after
     * a failure, so the remaining files are still attempted.
     */
    @Override
    public boolean populateChildren(Context context, List<DKFile> files) {
        boolean result = true;
        for (DKFile file : files) {
            result = deleteFile(file) ? result : false;
        }
        return result;
    }

    /**
     * Plain files are deleted directly and directories are handed to FileUtils and reported as
     * true. An IOException gives false, as does anything that is neither a file nor a directory.
     */
    private boolean deleteFile(DKFile file) {
        try {
            boolean result = false;
            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                FileUtils.a(file);
                return true;
            }
            return result;
        } catch (IOException e) {
            return false;
        }

    }

    @Override
    public String getLabel(Context context, DKFile file, String bid) {
        return null;
    }

    @Override
    public void moveTo(Context context, DKFile current, DKFile newParent, String
            newname, DKOperationObserver observer) {

    }

    @Override
    public void copyTo(Context context, DKFile current, DKFile newParent, String
            newname, DKOperationObserver observer) {

    }

    @Override
    public boolean isDirectory(DKFile file) {
        return getFileType(file) != FileType.FOLDER;
    }

    @Override
    public String getTitle(DKFile file, Context context) {
        // Here a missing or unreadable file reports "0.0MB" instead of reading its length; the
        // other branch summarises the children through getDirectoryInfo.
        if (isDirectory(file))
            return file.isPresent() && file.canRead() ? Util.formatSize(file.length(), true) : "0.0MB";

        DirectoryInfo info = getDirectoryInfo(file);
        return info.getDescription(context);
    }

    @Override
    public long getSize(DKFile file) {
        // Measures the path in description, not the file argument, and returns 0 when that branch
        // does not apply.
        if (isDirectory(file) && description != null) {
            File folderPath = new File(description);
            if (folderPath.exists() || folderPath.canRead()) {
                return folderPath.length();
            }
        }
        return 0;
    }

    @Override
    public void setMarked(DKFile file, boolean mark) {

    }

    @Override
    public boolean canOpen(Context context, DKFile file) {
        return true;
    }

    @Override
    public void loadChildren(DKFile file) {
        // Loading children delegates to setFlagged, which rebuilds the child list from disk.
        setFlagged(file, true);
    }

    @Override
    public void setFlagged(DKFile file, boolean isFlagged) {
        // Lists the paths under getDescription(file) and replaces the file's children with new
        // DKFile objects; a null listing leaves the children unchanged.
        String[] paths = Util.listFilePaths(getDescription(file));
        if (paths != null) {
            List<DKFile> files = new ArrayList<DKFile>();
            for (String path : paths) {
                files.add(new DKFile(path));
            }
            file.setChildren(files);
        }
    }

    @Override
    public boolean isReadOnly(DKFile file) {
        return false;
    }

    @Override
    public void open(Activity activity, DKFile file) {
        // The file is marked viewed before it is launched, so getAccessedTime reflects this open.
        markViewed(activity, file);

        DKAppLauncher.openFile(activity, Util.getRelativePath(file.getAbsolutePath(),
                DKFileMgr.getInstance()), file.getDisplayName());
    }

    @Override
    public DKFile createChild(Context context, DKFile parent, String name, boolean isFlagged) {
        DKFile file = new DKFile(parent.getAbsolutePath(), name);
        // An existing file is returned as it is. A missing one is created only directly under the
        // root path, through createDefaultFolder; anywhere else, or if creation fails, the result
        // is null.
        boolean result = file.isPresent() || (parent.getAbsolutePath().equals
                (DKFileMgr.getInstance().getRootPath()) && DKFileMgr.createDefaultFolder(file));
        return result ? file : null;
    }

    @Override
    public long getModifiedTime(DKFile file) {
        return file.lastModified();
    }

    @Override
    public long getCreatedTime(DKFile file) {
        // The modification time also serves as the creation time.
        return file.lastModified();
    }

    @Override
    public long getAccessedTime(DKFile file, Context context) {
        return LastViewedInfo.getLastViewed(file.getAbsolutePath(), context);
    }

    @Override
    public String getOwner(Context context, DKFile file) {
        return Util.getOwnerName();
    }

    public void markViewed(Context context, DKFile file) {
        LastViewedInfo.markViewed(context, file.getAbsolutePath());
    }

    public DirectoryInfo getDirectoryInfo(DKFile file) {
        DirectoryInfo info = new DirectoryInfo();
        List<DKFile> children = file.getChildren();
        // Every child adds to itemCount and each non-folder also adds to fileCount; for example, 2
        // folders and 3 files give 5 and 3.
        for (int i = children.size() - 1; i >= 0; i--) {
            info.itemCount++;
            if (!children.get(i).isFolder()) {
                info.fileCount++;
            }
        }
        return info;
    }

    @Override
    public String getUrl(DKFile dkFile) {
        // Returns description for any argument.
        return description;
    }
}
