/*
 * Binds a ThumbnailDBEntity to an UPDATE of the ThumbnailFiles table. b() returns the SQL with 13
 * placeholders, and a() fills them from the entity, using dao.converter to turn the bitmap
 * thumbnail into bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.room.w_2;

import com.privenex.common.room.thumbnail.ThumbnailDBEntity;

import sqlite.SQLiteStatement2;

public final class ThumbnailFileUpdateAdapter extends w_2 {
    public final ThumbnailDaoImpl dao;

    public ThumbnailFileUpdateAdapter(ThumbnailDaoImpl owner) {
        super();
        this.dao = owner;
    }

    @Override
    public final String b() {
        // OR ABORT makes SQLite abort this statement on a constraint conflict. Since the id fills
        // both SET and WHERE, a row's id is rewritten with its own value.
        return "UPDATE OR ABORT `ThumbnailFiles` SET `id` = ?,`fileName` = ?,`path` = ?,`storageId` = ?,`storageName` = ?,`title` = ?,`writer` = ?,`lastEditor` = ?,`page` = ?,`word` = ?,`lastModified` = ?,`bitmapThumbnail` = ? WHERE `id` = ?";
    }

    @Override
    public final void a(SQLiteStatement2 stmt, Object _entity) {
        SQLiteStatement2 statement = stmt;
        ThumbnailDBEntity entity = (ThumbnailDBEntity)_entity;
        Long entityId = entity.getId();
        // A null id binds NULL, and with NULL also in the WHERE slot the comparison is never true,
        // so no row is updated.
        if (entityId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, (long)entityId);
        }
        statement.bindString(2, entity.getFileName());
        statement.bindString(3, entity.getPath());
        statement.bindString(4, entity.getStorageId());
        statement.bindString(5, entity.getStorageName());
        statement.bindString(6, entity.getTitle());
        statement.bindString(7, entity.getWriter());
        statement.bindString(8, entity.getLastEditor());
        statement.bindLong(9, (long)entity.getPage());
        statement.bindLong(10, (long)entity.getWord());
        statement.bindLong(11, entity.getLastModified());
        Bitmap thumbnail = entity.getBitmapThumbnail();
        // A null result from the converter stores NULL in bitmapThumbnail.
        byte[] thumbnailBytes = this.dao.converter.toByteArray(thumbnail);
        if (thumbnailBytes == null) {
            statement.bindNull(12);
        } else {
            statement.bindBlob(12, thumbnailBytes);
        }

        // WHERE `id` = ?
        Long whereId = entity.getId();
        if (whereId == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, (long)whereId);
        }

    }
}
