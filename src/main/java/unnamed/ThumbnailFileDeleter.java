/*
 * Room helper that deletes a row from ThumbnailFiles by the entity's id. Method b supplies the
 * SQL, and method a binds the id into its one placeholder.
 */
package unnamed;

import com.privenex.common.room.thumbnail.ThumbnailDBEntity;

import sqlite.SQLiteStatement2;

public final class ThumbnailFileDeleter extends androidx.room.w_2 {
    @Override
    public final void a(SQLiteStatement2 statement, Object obj) {
        Long id = ((ThumbnailDBEntity) obj).getId();
        // A null id binds SQL NULL. Because `id` = NULL never matches in SQL, no row is deleted.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, id.longValue());
        }
    }

    @Override
    public final String b() {
        return "DELETE FROM `ThumbnailFiles` WHERE `id` = ?";
    }
}
