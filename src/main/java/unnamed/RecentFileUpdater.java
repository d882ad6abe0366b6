/*
 * Room update adapter for RecentFiles rows: b supplies the UPDATE statement and a binds one
 * HomeRecentDBEntity into its nine placeholders, eight SET columns followed by the id used in
 * WHERE.
 */
package unnamed;

import com.privenex.common.room.recent.HomeRecentDBEntity;

import database.SQLiteStatement2;

public final class RecentFileUpdater extends androidx.room.w_2 {
    @Override
    public final void a(SQLiteStatement2 statement, Object obj) {
        HomeRecentDBEntity entity = (HomeRecentDBEntity) obj;
        // The getClass calls fail fast with a NullPointerException on a null statement or entity.
        statement.getClass();
        entity.getClass();
        Long id = entity.getId();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, id.longValue());
        }
        statement.bindText(2, entity.getFileName());
        statement.bindText(3, entity.getPath());
        statement.bindLong(4, entity.getSize());
        statement.bindLong(5, entity.getLastAccessed());
        statement.bindLong(6, entity.getThumbnailDrawableId());
        statement.bindBoolean(7, entity.isDirectory());
        statement.bindBoolean(8, entity.isFavorite());
        Long whereId = entity.getId();
        // A null id binds NULL in the WHERE clause, and since = NULL is never true in SQL, no row
        // is updated.
        if (whereId == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, whereId.longValue());
        }
    }

    @Override
    public final String b() {
        return "UPDATE OR ABORT `RecentFiles` SET `id` = ?,`fileName` = ?,`path` = ?,`size` = ?,`lastAccessed` = ?,`thumbnailDrawableId` = ?,`isDirectory` = ?,`isFavorite` = ? WHERE `id` = ?";
    }
}
