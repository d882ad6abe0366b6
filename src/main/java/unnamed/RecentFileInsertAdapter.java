/*
 * Binds one recent-file entity to an eight-placeholder insert statement. The SQL that b returns
 * replaces any existing row that conflicts on the same key in the RecentFiles table.
 */
package unnamed;

import com.privenex.common.room.recent.HomeRecentDBEntity;

import sqlite.SQLiteStatement2;

/**
 * [목적] 최근 파일 정보를 기기 내부 데이터베이스에 저장하는 어댑터 클래스
 */
public final class RecentFileInsertAdapter
        extends androidx.room.y_2 {

    @Override
    public final void a(SQLiteStatement2 stmt, Object object) {
        HomeRecentDBEntity entity = (HomeRecentDBEntity) object;

        Long key = entity.getId();
        if (key == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, key);
        }
        stmt.bindValue(2, entity.getFileName());
        stmt.bindValue(3, entity.getPath());
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getLastAccessed());
        stmt.bindLong(6, entity.getThumbnailDrawableId());
        stmt.bindValue(7, entity.isDirectory());
        stmt.bindValue(8, entity.isFavorite());
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `RecentFiles` (`id`,`fileName`,`path`,`size`,`lastAccessed`,`thumbnailDrawableId`,`isDirectory`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
