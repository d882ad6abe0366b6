/*
 * Supplies the Room schema callbacks for a database with two tables, ThumbnailFiles and
 * RecentFiles, at schema version 2. The overrides create the tables and record the schema hash,
 * drop both data tables, pass the connection to the invalidation tracker of db, drop FTS sync
 * triggers, and check the tables on disk against the expected columns.
 */
package unnamed;

import androidx.room.RoomOpenDelegate;

import com.privenex.common.room.OfficeRoomDataBase_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import roomutil.RoomDbUtils;
import roomutil.RoomTableInfo;
import sqlite.SQLiteConnection2;
import sqlite.SqlHelper;

public final class OfficeDbOpenCallback extends RoomOpenDelegate {

    public final OfficeRoomDataBase_Impl db;

    public OfficeDbOpenCallback(OfficeRoomDataBase_Impl officeRoomDataBase_Impl) {
        // The first hash is the same string that a writes into room_master_table.
        super(2, "8fc57cd552964e4810395b266846cb01", "a77ae7eed23cdcf616f021bbde7b2d7f");
        this.db = officeRoomDataBase_Impl;
    }

    @Override
    public void a(SQLiteConnection2 connection) {
        // IF NOT EXISTS leaves existing tables and their rows untouched.
        SqlHelper.execSql(connection, "CREATE TABLE IF NOT EXISTS `ThumbnailFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT NOT NULL, `path` TEXT NOT NULL, `storageId` TEXT NOT NULL, `storageName` TEXT NOT NULL, `title` TEXT NOT NULL, `writer` TEXT NOT NULL, `lastEditor` TEXT NOT NULL, `page` INTEGER NOT NULL, `word` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, `bitmapThumbnail` BLOB)");
        SqlHelper.execSql(connection, "CREATE TABLE IF NOT EXISTS `RecentFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `lastAccessed` INTEGER NOT NULL, `thumbnailDrawableId` INTEGER NOT NULL, `isDirectory` TEXT NOT NULL, `isFavorite` TEXT NOT NULL)");
        SqlHelper.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single hash row, overwritten
        // rather than duplicated.
        SqlHelper.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fc57cd552964e4810395b266846cb01')");
    }

    @Override
    public void b(SQLiteConnection2 connection) {
        // room_master_table and its hash row are not dropped.
        SqlHelper.execSql(connection, "DROP TABLE IF EXISTS `ThumbnailFiles`");
        SqlHelper.execSql(connection, "DROP TABLE IF EXISTS `RecentFiles`");
    }

    @Override
    public void f(SQLiteConnection2 connection) {
    }

    @Override
    public void g(SQLiteConnection2 connection) {
        OfficeRoomDataBase_Impl.initInvalidationTracker(db, connection);
    }

    @Override
    public void h(SQLiteConnection2 connection) {
    }

    @Override
    public void i(SQLiteConnection2 connection) {
        RoomDbUtils.dropFtsSyncTriggers(connection);
    }

    @Override
    public RoomOpenDelegate.ValidationResult j(SQLiteConnection2 connection) {
        // Each Column gives name, SQL type, not-null flag and primary key position, so id is the
        // only key column and id and bitmapThumbnail are the only nullable ones, matching the
        // CREATE statement; the empty sets expect no foreign keys and no indices.
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("id", new RoomTableInfo.Column("id", "INTEGER", false, 1, null, 1));
        linkedHashMap.put("fileName", new RoomTableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        linkedHashMap.put("path", new RoomTableInfo.Column("path", "TEXT", true, 0, null, 1));
        linkedHashMap.put("storageId", new RoomTableInfo.Column("storageId", "TEXT", true, 0, null, 1));
        linkedHashMap.put("storageName", new RoomTableInfo.Column("storageName", "TEXT", true, 0, null, 1));
        linkedHashMap.put("title", new RoomTableInfo.Column("title", "TEXT", true, 0, null, 1));
        linkedHashMap.put("writer", new RoomTableInfo.Column("writer", "TEXT", true, 0, null, 1));
        linkedHashMap.put("lastEditor", new RoomTableInfo.Column("lastEditor", "TEXT", true, 0, null, 1));
        linkedHashMap.put("page", new RoomTableInfo.Column("page", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("word", new RoomTableInfo.Column("word", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("lastModified", new RoomTableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("bitmapThumbnail", new RoomTableInfo.Column("bitmapThumbnail", "BLOB", false, 0, null, 1));
        RoomTableInfo roomTableInfo = new RoomTableInfo("ThumbnailFiles", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        // Any difference in columns, types, nullability or keys returns a failure showing the
        // expected and found layouts, and RecentFiles is then not checked.
        RoomTableInfo roomTableInfoB = RoomTableInfo.Companion.read(connection, "ThumbnailFiles");
        if (!roomTableInfo.equals(roomTableInfoB)) {
            return new RoomOpenDelegate.ValidationResult(false, "ThumbnailFiles(com.privenex.common.room.thumbnail.ThumbnailDBEntity).\n Expected:\n" + roomTableInfo + "\n Found:\n" + roomTableInfoB);
        }
        // RecentFiles is checked the same way; isDirectory and isFavorite are TEXT columns, as in
        // its CREATE statement.
        Map linkedHashMap2 = new LinkedHashMap();
        linkedHashMap2.put("id", new RoomTableInfo.Column("id", "INTEGER", false, 1, null, 1));
        linkedHashMap2.put("fileName", new RoomTableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("path", new RoomTableInfo.Column("path", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("size", new RoomTableInfo.Column("size", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("lastAccessed", new RoomTableInfo.Column("lastAccessed", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("thumbnailDrawableId", new RoomTableInfo.Column("thumbnailDrawableId", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("isDirectory", new RoomTableInfo.Column("isDirectory", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("isFavorite", new RoomTableInfo.Column("isFavorite", "TEXT", true, 0, null, 1));
        RoomTableInfo roomTableInfo2 = new RoomTableInfo("RecentFiles", linkedHashMap2, new LinkedHashSet(), new LinkedHashSet());
        RoomTableInfo roomTableInfoB2 = RoomTableInfo.Companion.read(connection, "RecentFiles");
        if (!roomTableInfo2.equals(roomTableInfoB2)) {
            return new RoomOpenDelegate.ValidationResult(false, "RecentFiles(com.privenex.common.room.recent.HomeRecentDBEntity).\n Expected:\n" + roomTableInfo2 + "\n Found:\n" + roomTableInfoB2);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
