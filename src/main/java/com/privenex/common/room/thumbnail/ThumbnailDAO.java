/*
 * Room queries for the ThumbnailFiles table, shaped like the recent-files queries: exact and
 * prefix lookups by path, fileName substring search, single and folder deletes, and a prefix path
 * rewrite for moves.
 */
package com.privenex.common.room.thumbnail;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ThumbnailDAO {
    @Query("SELECT * FROM ThumbnailFiles")
    List<ThumbnailDBEntity> getAll();

    @Query("SELECT * FROM ThumbnailFiles WHERE path = :path")
    ThumbnailDBEntity getItem(String path);

    /**
     * The appended '%' makes this a prefix match, so passing a folder path returns the rows for
     * that folder and all of its descendants.
     */
    @Query("SELECT * FROM ThumbnailFiles WHERE path LIKE :path || '%'")
    List<ThumbnailDBEntity> getItems(String path);

    @Query("SELECT * FROM ThumbnailFiles WHERE fileName LIKE '%' || :keyword || '%'")
    List<ThumbnailDBEntity> searchItems(String keyword);

    @Query("DELETE FROM ThumbnailFiles WHERE path = :path")
    void delete(String path);

    @Query("DELETE FROM ThumbnailFiles WHERE path LIKE :path || '%'")
    void deleteFolder(String path);

    @Query("UPDATE ThumbnailFiles SET path = `REPLACE`(path, :path, :destPath) WHERE path LIKE :path || '%'")
    void move(String path, String destPath);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ThumbnailDBEntity item);

    @Delete
    void delete(ThumbnailDBEntity item);

    @Update
    void update(ThumbnailDBEntity item);
}
