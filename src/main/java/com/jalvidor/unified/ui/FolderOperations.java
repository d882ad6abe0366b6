/*
 * Keeps a set of pending folder changes, each an add or a remove, in a map keyed by the folder's
 * canonical name. A folder has at most one entry, and a later put for the same name replaces the
 * earlier one. Callers fill it through the constructors or put, then query single folders by
 * object or by name, list every entry, or derive an inverted copy. The map is public and is not
 * synchronized.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging11.Logger2;

public class FolderOperations {
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailFolder";

    /**
     * Maps each canonical folder name to its operation; it is a HashMap, so iteration order is
     * unspecified.
     */
    public final Map<String, Operation> operations;


    public FolderOperations() {
        operations = new HashMap<>();
    }

    /**
     * A null folder is only logged, which leaves the instance empty instead of failing in put.
     */
    public FolderOperations(final Folder targetFolder, boolean add) {
        this();
        if (targetFolder != null) {
            put(targetFolder, add);
        } else {
           Logger2.error(LOG_TAG, "FolderOperation created with null Folder object");
        }
    }


    public static String encode(final FolderOperations fops){

        return "";

    }

    /**
     * Decodes an encoded list of folders
     */
    public static FolderOperations decode(final String encodedFolderOps) {
        return null;
    }

    /**
     * Reads canonicalName first, so a null folder throws NullPointerException. For example, put(f,
     * true) then put(f, false) leaves size 1 with isRemovedByName true.
     */
    public void put(final Folder targetFolder, boolean add) {
        final Operation operation = new Operation(targetFolder, add);
        operations.put(targetFolder.canonicalName, operation);
    }

    public void clear() {
        operations.clear();
    }

    public int size() {
        return operations.size();
    }

    /**
     * Copies the values into a fresh list, so callers can change it without touching the map; its
     * order follows the HashMap.
     */
    public List<Operation> getOperations() {
        final List<Operation> operations = new ArrayList<>();
        for(Map.Entry<String, Operation> opEntry : this.operations.entrySet()) {
            operations.add(opEntry.getValue());
        }
        return operations;
    }

    public boolean isAdded(Folder targetFolder) {
        return isAddedByName(targetFolder.canonicalName);
    }

    /**
     * False both when the name is absent and when its entry is a remove.
     */
    public boolean isAddedByName(String targetFolderName) {
        if (containsName(targetFolderName)) {
            return operations.get(targetFolderName).add;
        }
        return false;
    }

    public boolean isRemoved(Folder targetFolder) {
        return containsName(targetFolder.canonicalName);
    }

    public boolean containsName(String folderName) {
        return operations.containsKey(folderName);
    }

    public boolean isRemovedFolder(Folder targetFolder) {
        return isRemovedByName(targetFolder.canonicalName);
    }

    /**
     * Mirror of isAddedByName: false when the name is absent or when its entry is an add.
     */
    public boolean isRemovedByName(String targetFolderName) {
        if (containsName(targetFolderName)) {
            return !operations.get(targetFolderName).add;
        }
        return false;
    }

    /**
     * @return a new FolderOperations object with all operations inverted (adds->removes,
     * removes->adds).
     */
    public FolderOperations invertOperations() {
        // Builds into a new instance, so this one is left unchanged; the Folder objects are shared
        // between the two.
        final FolderOperations inverse = new FolderOperations();
        for (Map.Entry<String, Operation> operation : operations.entrySet()) {
            final Operation value = operation.getValue();
            inverse.put(value.folder, !value.add);
        }
        return inverse;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing
     * FolderOperations.
     */
    public class Operation {
        public final Folder folder;
        public final boolean add;
        public Operation(final Folder targetFolder, boolean add) {
            this.folder = targetFolder;
            this.add = add;
        }
    }
}
