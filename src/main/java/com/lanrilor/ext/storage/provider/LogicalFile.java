/*
 * Maps a slash-separated logical path onto a physical file under a root directory, with each
 * instance owning a MetadataStore that records and looks up logical-to-physical mappings. The
 * constructor builds the whole parent chain recursively up to "/" and then resolves the physical
 * path; when no mapping exists and autoCreate is set, that step creates a randomly named file or
 * directory on disk and records it in the parent's store. Listing, renaming and staleness checks
 * all read the metadata store, and isUnchanged walks the physical tree breadth-first, comparing
 * what is on disk with the stored entries. RefreshTask queues a mapping update on a TaskScheduler
 * queue and is handed to writes.
 */
package com.lanrilor.ext.storage.provider;

import android.content.Context;
import android.text.TextUtils;

import app.task.TaskScheduler;
import util.Log2;

import annotation.NonNull2;

import secure.content.CacheEntry;
import secure.content.MetadataStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LogicalFile {
    public final String name;
    public final String logicalPath;
    public final boolean directory;
    public final File root;
    public final WeakReference<Context> contextRef;
    public final boolean autoCreate;
    public final LogicalFile parent;
    public final MetadataStore metadataStore;
    public final String physicalPath;
    /**
     * Suffix that listChildren and listStoredChildren look for at the end of a stored physical
     * path: a path ending in it yields false as the isFile argument for the child they build.
     */
    public static final String DIR_MARKER_SUFFIX = "~";
    public static final String TAG = "LogicalFile";

    public LogicalFile(@NonNull2 Context context, @NonNull2 File root, boolean isFile, @NonNull2 String path, boolean autoCreate) {
        this.contextRef = new WeakReference<>(context);
        // The store is handed this instance before any of the fields below are assigned.
        this.metadataStore = new MetadataStore(context, this);
        this.root = root;
        // Example: "/docs/a.txt" splits into ["", "docs", "a.txt"], giving name "a.txt"; "/"
        // splits into an empty array, because String.split drops trailing empty strings, so its
        // name is "".
        String[] path_tokens = path.split("/");
        this.name = path_tokens.length > 0 ? path_tokens[path_tokens.length - 1] : "";
        this.logicalPath = path;
        this.directory = isFile;
        this.autoCreate = autoCreate;

        if (path_tokens.length > 1) {
            // Strips the name and its leading slash: "/docs/a.txt" (length 11, name length 5)
            // gives substring(0, 5) = "/docs", while "/docs" gives substring(0, 0) = "", which is
            // then mapped to "/".
            String parentPath = path.substring(0, path.length() - name.length() - 1);
            // allow implied roots to be children of /
            if (TextUtils.isEmpty(parentPath)) {
                parentPath = "/";
            }
            // Recursion builds one LogicalFile per ancestor, each with its own store and its own
            // resolved path, and each passes on autoCreate, so with autoCreate set, missing
            // ancestors are materialized first.
            parent = new LogicalFile(context, root, true, parentPath, autoCreate);
        } else if (!"/".equals(path)) {
            // A single-token path without a leading slash, such as "docs", is hung directly under
            // "/".
            parent = new LogicalFile(context, root, true, "/", autoCreate);

        } else {
            parent = null;
        }

        // Must run last, because resolution uses parent.getFile() and parent.recordPath, and the
        // "/" check needs logicalPath.
        this.physicalPath = resolvePhysicalPath();
    }

    /**
     * Removes the physical file, then calls remove on this instance's store; if the path never
     * resolved, new File(null) throws NullPointerException before the store is touched.
     */
    public void delete2() {
        getFile().delete();
        metadataStore.remove();
    }

    /**
     * physicalPath is final, so this answer is fixed at construction: true once lookup or
     * auto-creation produced a path.
     */
    public boolean isMaterialized() {
        return physicalPath != null;
    }

    /**
     * Returns a logical file for every entry persisted in the metadata store.
     *
     * @return the stored files, or an empty set if there are none
     */
    public Set<LogicalFile> listStoredChildren() {
        Map<String, CacheEntry> allEntries = metadataStore.allEntries();
        if (allEntries.size() == 0) {
            return Collections.emptySet();
        }

        Set<LogicalFile> result = new LinkedHashSet<LogicalFile>();

        // The prefix is empty, so each key is used unchanged both as the child's logical path and
        // to fetch its entry back from the same map.
        String logicalPrefix = "";
        for (Iterator<String> kid_paths = allEntries.keySet().iterator(); kid_paths.hasNext(); ) {
            String kid_logical_path = logicalPrefix + kid_paths.next();
            CacheEntry entry = allEntries.get(kid_logical_path);
            // Children are built with autoCreate false, so listing never creates anything on disk.
            LogicalFile kid = new LogicalFile(contextRef.get(), root, !entry.physicalPath.endsWith(DIR_MARKER_SUFFIX), kid_logical_path, false);
            result.add(kid);
        }

        return result;
    }

    /**
     * Returns the file object representation of this logical file
     *
     * @return {@link File}
     */
    public File getFile() {
        // A new File object is made on each call, and it throws NullPointerException when the path
        // never resolved.
        return new File(getPhysicalPath());
    }

    /**
     * Returns a physical path that represents this logical file
     *
     * @return The physical path
     */
    public String getPhysicalPath() {
        return physicalPath;
    }

    /**
     * Compares the whole ancestor chain recursively through parent.equals, plus root and physical
     * path; isChildDocument depends on this through Set.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogicalFile that = (LogicalFile) o;

        if (directory != that.directory) return false;
        if (!logicalPath.equals(that.logicalPath)) return false;
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) return false;
        if (!root.equals(that.root)) return false;
        return physicalPath.equals(that.physicalPath);
    }


    /**
     * Reads only this instance's own store and returns null when it holds no entry for the given
     * logical path.
     */
    public final String lookupPath(String logical_path) {
        String materialized_path = null;
        CacheEntry entry = metadataStore.entryFor(logical_path);
        if (entry != null) {
            materialized_path = entry.physicalPath;
        }

        return materialized_path;
    }

    public String getName() {
        return name;
    }

    public String getLogicalPath() {
        return logicalPath;
    }

    /**
     * Uses only logicalPath, which stays consistent with equals because equal instances always
     * share it.
     */
    @Override
    public int hashCode() {
        return logicalPath.hashCode();
    }

    /**
     * Derived from the root directory's parent, not from this file's logical parent.
     */
    @NonNull2
    public String getParentPath() {
        return root.getParent();
    }

    public boolean isStale() {
        // the root is never stale
        if (parent == null) {
            return false;
        }

        boolean unchanged = isUnchanged(getFile());

        return !unchanged;
    }


    /**
     * Entries are selected by this file's physical path but keyed by logical path; a null filter
     * accepts every child, and children inherit this instance's autoCreate.
     */
    public Set<LogicalFile> listChildren(ChildFilter filter) {
        Map<String, CacheEntry> children = metadataStore.entriesUnder(physicalPath);
        if (children.size() == 0) {
            return Collections.emptySet();
        }

        Set<LogicalFile> result = new LinkedHashSet<LogicalFile>();

        String logicalPrefix = "";
        for (Iterator<String> kid_paths = children.keySet().iterator(); kid_paths.hasNext(); ) {
            String kid_logical_path = logicalPrefix + kid_paths.next();
            CacheEntry entry = children.get(kid_logical_path);
            LogicalFile logicalFile = new LogicalFile(contextRef.get(), root, !entry.physicalPath.endsWith(DIR_MARKER_SUFFIX), kid_logical_path, autoCreate);
            if (filter == null || filter.accept(this, logicalFile)) {
                result.add(logicalFile);
            }
        }

        return result;
    }

    /**
     * Returns newName only when the store already holds an entry under that name, and null
     * otherwise; nothing on disk or in the store is changed here.
     */
    public String rename(String newName) {
        CacheEntry newEntry = metadataStore.entryByName(newName);
        if (newEntry != null) {
            return newName;
        }
        return null;
    }

    @Override
    public String toString() {
        return "LogicalFile{" +
                "logicalPath='" + logicalPath + '\'' +
                ", filePath='" + physicalPath + '\'' +
                ", directory=" + directory +
                '}';
    }

    /**
     * resolvePhysicalPath calls this on the parent, so a child's mapping lives in its parent's
     * store.
     */
    public final void recordPath(@NonNull2 String logical_path, @NonNull2 String materialized_path) {
        metadataStore.record(logical_path, materialized_path);
    }

    /**
     * Looks up the physical path first in this file's own metadata entry,
     * then among all persisted entries.
     * If neither has one and auto-creation is enabled, a new file or directory
     * with a random name is created and the mapping between logical path and
     * physical path is recorded in the parent's metadata store.
     *
     * @return The physical path
     */
    public final String resolvePhysicalPath() {

        // Always map "/" to root
        if (logicalPath.equals("/")) {
            return root.getAbsolutePath();
        }
        // First looks in this instance's own store; the loop below runs only when that lookup
        // finds nothing.
        String seg_path = lookupPath(logicalPath);
        // Each pass tries the full entry map, then stops if a path was found or autoCreate is off;
        // when a freshly generated name already exists on disk, the pass records nothing and the
        // loop retries with a new UUID.
        while (seg_path == null) {
            seg_path = lookupStoredPath();
            if (seg_path != null || !autoCreate) {
                break;
            }

            String resolved_name = UUID.randomUUID().toString();
            if (!directory) {
                // non-directories end in ~ so that a document can be told from a directory
                // without looking up the file system
                resolved_name += DIR_MARKER_SUFFIX;
            }
            // The parent is null only for "/", which has already returned, so this always resolves
            // to the parent's physical file.
            File parent_dir = parent == null ? root : parent.getFile();
            File to_create = new File(parent_dir, resolved_name);

            if (!to_create.exists()) {
                seg_path = to_create.getAbsolutePath();
                // The mapping is recorded before anything is created, so it stays recorded even
                // when creation below fails.
                this.parent.recordPath(logicalPath, seg_path);
                File create_file_or_dir = new File(seg_path);

                if (directory) {
                    // A mkdirs failure escapes as IllegalStateException and aborts the
                    // constructor.
                    if (!create_file_or_dir.mkdirs()) {
                        throw new IllegalStateException("unable to mkdir " + create_file_or_dir.getAbsolutePath());
                    }
                } else {
                    try {

                        final boolean created = create_file_or_dir.createNewFile();
                        if (!created) {
                            throw new IllegalStateException("unable to create " + create_file_or_dir.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Log2.error("logical file creation failed");
                    }
                }
            }
        }

        return seg_path;
    }

    /**
     * Unlike lookupPath, this searches the store's full entry map rather than a single-entry
     * lookup.
     */
    public final String lookupStoredPath() {
        String materialized_path = null;
        Map<String, CacheEntry> children = metadataStore.allEntries();
        CacheEntry entry = children.get(logicalPath);
        if (entry != null) {
            materialized_path = entry.physicalPath;
        }

        return materialized_path;
    }

    /**
     * Returns whatever the store reports for the update; RefreshTask passes the file's current
     * logical and physical paths.
     */
    public boolean updateMapping(String logical_path, String new_physical) {
        return metadataStore.update(logical_path, new_physical);
    }


    public final boolean isUnchanged(File f) {
        // Breadth-first queue of physical directories, seeded with the file under test.
        LinkedList<File> queue = new LinkedList<>();
        queue.add(f);

        while (!queue.isEmpty()) {
            File stored_dir = queue.removeFirst();
            // read the files on disk
            File[] materialized_files = stored_dir.listFiles();
            // read the stored entries
            Map<String, CacheEntry> allEntries = metadataStore.entriesUnder(stored_dir.getPath());
            // Re-keys the stored entries by physical path so that disk children can be matched by
            // absolute path.
            Map<String, CacheEntry> pathCache = new HashMap<>(allEntries.size());
            for (Iterator<String> kid_paths = allEntries.keySet().iterator(); kid_paths.hasNext(); ) {
                CacheEntry entry = allEntries.get("" + kid_paths.next());
                pathCache.put(entry.physicalPath, entry);
            }
            // When both sides are empty, this returns true at once, without visiting directories
            // still waiting in the queue.
            if (pathCache.size() == 0 && (materialized_files == null || materialized_files.length == 0)) {
                return true;
            }
            int cacheCount = materialized_files.length;


            // Discounts at most one ".mdata" name, because the loop stops at the first match; for
            // example, three disk entries including one metadata file against two stored entries
            // gives 3 - 1 = 2, which matches.
            for (File materialized_child : materialized_files) {
                // ignore the metadata file
                if (materialized_child.getName().contains(".mdata")) {
                    cacheCount -= 1;
                    break;
                }
            }

            if (cacheCount != pathCache.size()) {
                return false;
            }

            // For each non-metadata child, a missing entry fails; subdirectories are queued; files
            // must match the stored size, modification time and checksum, and the first mismatch
            // returns false.
            for (File materialized_child : materialized_files) {
                if (!materialized_child.getName().contains(".mdata")) {
                    // we have to compare the materialized version with cached version
                    CacheEntry entry = pathCache.get(materialized_child.getAbsolutePath());
                    if (entry == null) {
                        return false;
                    }

                    if (materialized_child.isDirectory()) {
                        queue.add(materialized_child);
                    } else {
                        // compare file size
                        if (materialized_child.length() != entry.size) {
                            return false;
                        }

                        // compare modification time
                        if (entry.modified != materialized_child.lastModified()) {
                            return false;
                        }

                        // compare checksum
                        String new_persisted_checksum = metadataStore.checksum(materialized_child);
                        if (!new_persisted_checksum.equals(entry.checksum)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Receives the listing parent and the candidate child; returning false drops the child from
     * listChildren's result.
     */
    public interface ChildFilter {
        boolean accept(LogicalFile parent, LogicalFile kid);
    }

    /**
     * Passed to FileStorage.openForWrite by the provider; running it does not update the mapping
     * directly but posts the update onto the scheduler queue named by queueKey.
     */
    public static class RefreshTask implements Runnable {
        public final LogicalFile file;
        public final String queueKey;

        public RefreshTask(String queueKey, LogicalFile file) {
            this.file = file;
            this.queueKey = queueKey;
        }

        @Override
        public void run() {
            TaskScheduler.getInstance().post(queueKey, new Runnable() {
                @Override
                public void run() {
                    file.updateMapping(file.getLogicalPath(), file.getPhysicalPath());
                }
            });
        }
    }
}
