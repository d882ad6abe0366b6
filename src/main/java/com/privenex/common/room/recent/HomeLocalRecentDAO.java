/*
 * Room queries for the RecentFiles table, keyed by file path. They cover exact lookups, prefix
 * matches that take in a folder and everything under it, a newest-first listing by lastAccessed,
 * substring search on fileName, and deletes and path rewrites.
 */
package com.privenex.common.room.recent;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HomeLocalRecentDAO {
    @Query("SELECT * FROM RecentFiles")
    List<HomeRecentDBEntity> getAll();

    @Query("SELECT COUNT(*) FROM RecentFiles")
    int count();

    @Query("SELECT * FROM RecentFiles WHERE path = :path")
    HomeRecentDBEntity getItem(String path);

    @Query("SELECT * FROM RecentFiles WHERE path LIKE :path || '%'")
    List<HomeRecentDBEntity> getItems(String path);

    @Query("SELECT * FROM RecentFiles ORDER BY RecentFiles.lastAccessed DESC")
    List<HomeRecentDBEntity> getAllRecentItems();

    @Query("SELECT * FROM RecentFiles WHERE fileName LIKE '%' || :keyword || '%'")
    List<HomeRecentDBEntity> searchItems(String keyword);

    @Query("DELETE FROM RecentFiles")
    void deleteAll();

    @Query("DELETE FROM RecentFiles WHERE path = :path")
    void delete(String path);

    @Query("DELETE FROM RecentFiles WHERE path LIKE :path || '%'")
    void deleteFolder(String path);

    /**
     * Rewrites path on each row whose path starts with the argument. SQLite REPLACE swaps every
     * occurrence, so moving "/a" to "/b" turns "/a/x.doc" into "/b/x.doc".
     */
    @Query("UPDATE RecentFiles SET path = `REPLACE`(path, :path, :destPath) WHERE path LIKE :path || '%'")
    void move(String path, String destPath);

    /**
     * A row that clashes on a unique key is removed and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HomeRecentDBEntity item);

    @Delete
    void delete(HomeRecentDBEntity item);

    @Update
    void update(HomeRecentDBEntity item);
}
