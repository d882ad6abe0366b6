package secure.content;

import android.content.Context;

import com.lanrilor.ext.storage.provider.LogicalFile;

import org.json.JSONException;
import org.json.JSONObject;

import util.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of a secure file tree: for each logical path, its physical path, the directory
 * holding it, and the size, last-modified time and checksum of the file when it was recorded
 * ({@link CacheEntry}). The entries of a tree are kept in one file, {@value #METADATA_FILE_NAME},
 * in the tree's root directory (LogicalFile leaves that file out when it compares a directory
 * with its entries). The file is read lazily, since a LogicalFile builds its store before its
 * own fields are set.
 */
public class MetadataStore {

    public static final String METADATA_FILE_NAME = ".mdata";

    private static final Object LOCK = new Object();

    private static final String KEY_PARENT = "parent";
    private static final String KEY_PHYSICAL = "physical";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MODIFIED = "modified";
    private static final String KEY_CHECKSUM = "checksum";

    private final LogicalFile file;

    public MetadataStore(Context context, LogicalFile file) {
        this.file = file;
    }

    /** Removes this store's file's entry. */
    public void remove() {
        synchronized (LOCK) {
            final Map<String, CacheEntry> entries = read();
            if (entries.remove(file.logicalPath) != null) {
                write(entries);
            }
        }
    }

    /** Every entry of the tree, keyed by logical path. */
    public Map<String, CacheEntry> allEntries() {
        synchronized (LOCK) {
            return read();
        }
    }

    /** The entry of the logical path, or null. */
    public CacheEntry entryFor(String logicalPath) {
        synchronized (LOCK) {
            return read().get(logicalPath);
        }
    }

    /** The entries whose file lies directly in the given physical directory, keyed by logical path. */
    public Map<String, CacheEntry> entriesUnder(String physicalDirectory) {
        final Map<String, CacheEntry> result = new LinkedHashMap<>();
        if (physicalDirectory == null) {
            return result;
        }
        final String directory = new File(physicalDirectory).getAbsolutePath();
        synchronized (LOCK) {
            for (Map.Entry<String, CacheEntry> entry : read().entrySet()) {
                if (directory.equals(entry.getValue().parentPath)) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /** The first entry whose logical name (last path segment) is the given name, or null. */
    public CacheEntry entryByName(String name) {
        synchronized (LOCK) {
            for (CacheEntry entry : read().values()) {
                final String logicalPath = entry.logicalPath;
                if (logicalPath != null
                        && logicalPath.substring(logicalPath.lastIndexOf('/') + 1).equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** Records (or replaces) the entry of the logical path, stating the file now at the physical path. */
    public void record(String logicalPath, String physicalPath) {
        synchronized (LOCK) {
            final Map<String, CacheEntry> entries = read();
            entries.put(logicalPath, describe(logicalPath, physicalPath));
            write(entries);
        }
    }

    /**
     * Restates the entry of the logical path with the file now at the physical path. False when
     * the path has no entry or the store could not be written.
     */
    public boolean update(String logicalPath, String physicalPath) {
        synchronized (LOCK) {
            final Map<String, CacheEntry> entries = read();
            if (!entries.containsKey(logicalPath)) {
                return false;
            }
            entries.put(logicalPath, describe(logicalPath, physicalPath));
            return write(entries);
        }
    }

    /** The SHA-256 of the file's content, in hex; empty for a directory or an unreadable file. */
    public String checksum(File f) {
        if (f == null || !f.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log2.error("metadata checksum failed");
            return "";
        }
    }

    private CacheEntry describe(String logicalPath, String physicalPath) {
        final File physical = new File(physicalPath);
        final CacheEntry entry = new CacheEntry();
        entry.logicalPath = logicalPath;
        entry.physicalPath = physicalPath;
        entry.parentPath = physical.getAbsoluteFile().getParent();
        entry.size = physical.length();
        entry.modified = physical.lastModified();
        entry.checksum = checksum(physical);
        return entry;
    }

    private File storeFile() {
        return new File(file.root, METADATA_FILE_NAME);
    }

    private Map<String, CacheEntry> read() {
        final Map<String, CacheEntry> entries = new LinkedHashMap<>();
        final File store = storeFile();
        if (!store.isFile()) {
            return entries;
        }
        try (InputStream in = new FileInputStream(store)) {
            final byte[] data = new byte[(int) store.length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            final JSONObject json = new JSONObject(new String(data, 0, offset, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                final String logicalPath = keys.next();
                final JSONObject row = json.getJSONObject(logicalPath);
                final CacheEntry entry = new CacheEntry();
                entry.logicalPath = logicalPath;
                entry.parentPath = row.optString(KEY_PARENT, null);
                entry.physicalPath = row.optString(KEY_PHYSICAL, null);
                entry.size = row.optLong(KEY_SIZE);
                entry.modified = row.optLong(KEY_MODIFIED);
                entry.checksum = row.optString(KEY_CHECKSUM, "");
                entries.put(logicalPath, entry);
            }
        } catch (IOException | JSONException e) {
            Log2.error("metadata read failed");
        }
        return entries;
    }

    private boolean write(Map<String, CacheEntry> entries) {
        try {
            final JSONObject json = new JSONObject();
            for (Map.Entry<String, CacheEntry> entry : entries.entrySet()) {
                final CacheEntry value = entry.getValue();
                final JSONObject row = new JSONObject();
                row.put(KEY_PARENT, value.parentPath);
                row.put(KEY_PHYSICAL, value.physicalPath);
                row.put(KEY_SIZE, value.size);
                row.put(KEY_MODIFIED, value.modified);
                row.put(KEY_CHECKSUM, value.checksum);
                json.put(entry.getKey(), row);
            }
            try (OutputStream out = new FileOutputStream(storeFile())) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | JSONException e) {
            Log2.error("metadata write failed");
            return false;
        }
    }
}
