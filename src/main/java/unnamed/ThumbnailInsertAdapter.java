/*
 * Binds one ThumbnailDBEntity into an INSERT OR REPLACE statement for the ThumbnailFiles table. b
 * supplies the SQL with twelve placeholders, and a fills them in column order. Because of OR
 * REPLACE, a row that breaks a uniqueness constraint replaces the conflicting stored row instead
 * of failing.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.room.y_2;

import com.privenex.common.room.thumbnail.ThumbnailDBEntity;

import sqlite.SQLiteStatement2;

public final class ThumbnailInsertAdapter extends y_2 {
    public final ThumbnailDaoImpl converters;

    public ThumbnailInsertAdapter(ThumbnailDaoImpl converters) {
        super();
        this.converters = converters;
    }

    @Override
    public final void a(SQLiteStatement2 statement, Object item) {
        ThumbnailDBEntity entity = (ThumbnailDBEntity) item;
        statement.getClass();
        entity.getClass();
        Long id = entity.getId();
        // A null id is bound as SQL NULL rather than unboxed, which would throw.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, id);
        }

        // Placeholder indexes start at 1 and follow the column list in b, so any change to that
        // list needs these indexes changed too.
        statement.bindString(2, entity.getFileName());
        statement.bindString(3, entity.getPath());
        statement.bindString(4, entity.getStorageId());
        statement.bindString(5, entity.getStorageName());
        statement.bindString(6, entity.getTitle());
        statement.bindString(7, entity.getWriter());
        statement.bindString(8, entity.getLastEditor());
        statement.bindLong(9, entity.getPage());
        statement.bindLong(10, entity.getWord());
        statement.bindLong(11, entity.getLastModified());

        Bitmap bitmap = entity.getBitmapThumbnail();
        byte[] value = this.converters.converter.toByteArray(bitmap);
        // A null converter result is stored as NULL in the last column.
        if (value == null) {
            statement.bindNull(12);
        } else {
            statement.bindBlob(12, value);
        }
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `ThumbnailFiles` (`id`,`fileName`,`path`,`storageId`,`storageName`,`title`,`writer`,`lastEditor`,`page`,`word`,`lastModified`,`bitmapThumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
