package com.selnenia.workspace.fileexplore;

import android.content.Context;
import android.util.Log;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FileStructure provides mechanism for setting a root folder for use by the application through an
 * external mechanism such as the SDK.
 */
public class FileStructure {

    /**
     * Replaced on every successful build, so it holds the most recently built tree.
     */
    static DKFile rootFile = null;
    private static String TAG = "FileStructure";
    /**
     * Static and kept until attachContext is called again; fileObserver reads it on each change.
     */
    static Context context;

    /**
     * Build a file directory structure below the give root.  Returns the root.
     * @param pathString String representing path to build from.
     * @return Root DKFile containing the entire structure specified by pathString.
     */
    public static DKFile buildFileStructure(String pathString) {
        // A null or empty path returns null and leaves rootFile untouched.
        if (null==pathString || pathString.length() < 1){
            return null;
        }

        rootFile = createRootFile(pathString);

        // Overrides the name and description derived from the path. The description gains a
        // trailing slash, for example "/data/x" becomes "/data/x/".
        rootFile.setName("(Root)/");
        rootFile.setDescription(pathString + "/");
        return rootFile;
    }

    /**
     * Attach caller's context to this file structure.
     * @param context Caller's context.
     * @return DKFileMgr.FileObserver to listen to file changes.
     */
    public static DKFileMgr.FileObserver attachContext(Context context) {
        FileStructure.context = context;
        return fileObserver;
    }

    static DKFileMgr.FileObserver fileObserver = new DKFileMgr.FileObserver() {
        @Override
        public void onFileChanged(String msg) {
            // Only a FileExploreMain context reacts to a change; any other context ignores it.
            if (FileStructure.context instanceof FileExploreMain) {
                ((FileExploreMain) FileStructure.context).exitSelectionMode();
            }
        }
    };

    /**
     * Create root of file structure.
     * @param pathString String representing the root folder path.
     * @return DKFile root folder.
     */
    private static DKFile createRootFile(String pathString) {
        if (null == pathString){
            Log.i(TAG, "Fail to generate file structure due to null parameter");
            return null;
        }

        DKFile rootFile = new DKFile(pathString);
        populateChildren(rootFile);
        return rootFile;
    }

    /**
     * Populate all children of the root file.
     * @param rootFile Parent or root folder.
     */
    private static void populateChildren(DKFile rootFile) {
        if (rootFile == null || rootFile.isFolder()) {
            return;
        }

        String pathString = rootFile.getAbsolutePath();
        String[] files = Util.listFilePaths(pathString);
        List<DKFile> children = new ArrayList<DKFile>();
        for (String file : files) {
            DKFile child = new DKFile(file);
            child.setParentFolder(rootFile);
            if (!child.isFolder()) {
                populateChildren(child);
            }
            children.add(child);
        }
        // Each level is sorted by nameComparator before it is attached, so children always appear
        // in name order.
        Collections.sort(children, DKFile.nameComparator);

        rootFile.setChildren(children);
    }
}
