/*
 * Keeps a set of favorite path strings in memory and mirrors it as JSON in fav_index.json under
 * the base directory. Reads go through getFavorites, which loads the file lazily. Every change
 * goes through saveFavorites, which swaps the in-memory set and rewrites the whole file.
 * removeOrMoveEntry keeps favorites in step with deletes and renames, matching folder contents by
 * path prefix.
 */
package com.selnenia.workspace.fileexplore.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class CloudCache {
    private Set<String> favorites;
    private final static String KEY_LAST_UPDATE = "lastUpdate";
    private final Object lock = new Object();
    private String keyPrefix;
    private File indexFile;
    private String cacheDir;
    private String lastUpdateKey;


    /**
     * If the base directory cannot be created, the constructor returns early and indexFile stays
     * null. Favorites then live only in memory, and saves skip the file.
     */
    public CloudCache(String prefix, String baseDir) {
        File cacheFolder = new File(baseDir);

        if (!cacheFolder.exists()) {
            try {
                FileUtils.forceMkdir(cacheFolder);
            } catch (IOException e) {

                e.printStackTrace();

                return;
            }
        }

        indexFile = new File(cacheFolder, "fav_index.json");
        cacheDir = baseDir;
        keyPrefix = prefix;
        lastUpdateKey = keyPrefix + KEY_LAST_UPDATE;
    }

    public void removeOrMoveEntry(String oldPathname, String newPathname, boolean isFile, String toName) {
        // newPathname != null : remove it; otherwise move oldPathname to toName
        Set<String> favs = getFavorites();

        // A file path is removed exactly. For a folder, every entry under "path/" is removed,
        // while an entry equal to the folder path itself does not match the prefix and stays.
        if (newPathname != null) {
            int oldSize = favs.size();

            if (isFile) {
                favs.remove(newPathname);
            } else {
                String prefix = newPathname + "/";

                for (Iterator<String> it = favs.iterator(); it.hasNext();) {
                    if (it.next().startsWith(prefix)) {
                        it.remove();
                    }
                }
            }

            // The file is rewritten only when the size shows that something was removed.
            if (oldSize != favs.size()) {
                saveFavorites(favs);
            }
        } else if (oldPathname != null && toName != null) {
            if (isFile) {
                if (favs.contains(oldPathname)) {

                    // The rename is done as two setFavorite calls, each of which saves the file
                    // when it changes the set.
                    setFavorite(oldPathname, false);
                    setFavorite(toName, true);
                }
            } else {
                if (renamePrefix(favs, oldPathname, toName)) {
                    saveFavorites(favs);
                }
            }
        }
    }

    /**
     * Rewrites in place each entry equal to oldPrefix or under oldPrefix + "/", swapping that
     * prefix for newPrefix. For example, "/a" to "/b" turns "/a/x" into "/b/x" and "/a" into "/b",
     * but leaves "/ab" alone because "/ab/" does not start with "/a/". Returns whether any entry
     * changed.
     */
    private boolean renamePrefix(Set<String> c, String oldPrefix, String newPrefix) {
        boolean hasChanged = false;

        if (c != null) {
            String edOldPrefix = oldPrefix + "/";

            // Iterates over a copy so that c can be changed inside the loop.
            for (Iterator<String> it = new HashSet<String>(c).iterator(); it.hasNext();) {
                String cur = it.next();
                String edCur = cur + "/";

                if (edCur.startsWith(edOldPrefix)) {
                    hasChanged = true;
                    c.remove(cur);
                    c.add(newPrefix + ((cur.length() > oldPrefix.length()) ? cur.substring(oldPrefix.length()) : ""));
                }
            }
        }

        return hasChanged;
    }

    public boolean isFavorite(String pathname) {
        return getFavorites().contains(pathname);
    }

    public boolean setFavorite(String pathname, boolean isFavorite) {
        boolean isChanged = false;

        if (pathname != null) {
            Set<String> favs = getFavorites();

            if (isFavorite) {
                // add and remove report whether the set changed, so a no-op call writes nothing.
                isChanged = favs.add(pathname);
            } else {
                isChanged = favs.remove(pathname);
            }

            if (isChanged) {
                saveFavorites(favs);
            }
        }

        return isChanged;
    }

    private Set<String> getFavorites() {
        // The file is read again whenever the cached set is empty, not only on first use. A read
        // or parse failure is printed and leaves the set as it was, and a null set then becomes an
        // empty one.
        if ((favorites == null || favorites.isEmpty()) && indexFile != null && indexFile.exists()) {
            try {
                String js = FileUtils.readFileToString(indexFile);
                Gson gson = new Gson();
                Type collectionType = new TypeToken<Set<String>>() {}.getType();

                favorites = gson.fromJson(js, collectionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (favorites == null) {
            favorites = new HashSet<String>();
        }

        return favorites;
    }

    /**
     * Serializes the new set first, then swaps the cached set under the lock and rewrites the
     * file. Write errors are printed, not thrown, so memory and file can then differ.
     */
    private void saveFavorites(Set<String> newFavorites) {
        Gson gson = new Gson();
        String js = gson.toJson(newFavorites);

        try {
            synchronized (lock) {
                favorites = newFavorites;
            }

            if (indexFile != null) {
                FileUtils.writeStringToFile(indexFile, js, false);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
