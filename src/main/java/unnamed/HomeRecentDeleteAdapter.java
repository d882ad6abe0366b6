/*
 * Room delete adapter for the RecentFiles table: b supplies the DELETE statement keyed on id, and
 * a binds an entity's id to its single placeholder.
 */
package unnamed;

import com.privenex.common.room.recent.HomeRecentDBEntity;

import le.f_2;

public final class HomeRecentDeleteAdapter extends androidx.room.w_2 {
    @Override
    public final void a(f_2 statement, Object o) {
        HomeRecentDBEntity homeRecentDBEntity = (HomeRecentDBEntity) o;
        Long l = homeRecentDBEntity.getId();
        // A null id binds SQL NULL, and id = NULL never matches a row, so nothing is deleted.
        if (l == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, l.longValue());
        }
    }

    @Override
    public final String b() {
        return "DELETE FROM `RecentFiles` WHERE `id` = ?";
    }
}
