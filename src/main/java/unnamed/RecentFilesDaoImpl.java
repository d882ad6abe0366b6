/*
 * Reads and writes the RecentFiles table. Each public method fixes its SQL text and passes __db,
 * two flags and a lambda to ae.c_2.h. The lambda, given a connection, calls one of the static
 * helpers below. Reads pass true, false and writes pass false, true. Helpers that return rows
 * share one mapping into HomeRecentDBEntity with a nullable id. Entity-level insert, update and
 * delete go through the three adapter fields. The other writes pass path values to Z3 at positions
 * that match the ? marks in their SQL.
 */
package unnamed;

import androidx.room.RoomDatabase;

import com.privenex.common.room.OfficeRoomDataBase_Impl;
import com.privenex.common.room.recent.HomeLocalRecentDAO;
import com.privenex.common.room.recent.HomeRecentDBEntity;

import java.util.ArrayList;
import java.util.List;

import le.f_2;

public final class RecentFilesDaoImpl implements HomeLocalRecentDAO {
    /**
     * Database handle that every public method passes to ae.c_2.h.
     */
    public final RoomDatabase __db;
    /**
     * The three adapters are created once in the constructor and reused for every entity write.
     * Each receives the connection and the entity together.
     */
    public final RecentFileInsertAdapter __insertAdapterOfHomeRecentDBEntity;
    public final HomeRecentDeleteAdapter __deleteAdapterOfHomeRecentDBEntity;
    public final RecentFileUpdater __updateAdapterOfHomeRecentDBEntity;

    public RecentFilesDaoImpl(OfficeRoomDataBase_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfHomeRecentDBEntity = new RecentFileInsertAdapter();
        this.__deleteAdapterOfHomeRecentDBEntity = new HomeRecentDeleteAdapter();
        this.__updateAdapterOfHomeRecentDBEntity = new RecentFileUpdater();
    }

    @Override
    public int count() {
        // COUNT(*) yields one row; queryCount reads column 0 of it.
        final String _sql = "SELECT COUNT(*) FROM RecentFiles";
        return ae.c_2.h(__db, true, false, connection ->
                queryCount(_sql, connection));
    }

    @Override
    public List<HomeRecentDBEntity> getAllRecentItems() {
        // Newest first by lastAccessed. getAll below has no ORDER BY, so its row order is whatever
        // SQLite returns.
        final String _sql = "SELECT * FROM RecentFiles ORDER BY RecentFiles.lastAccessed DESC";
        return ae.c_2.h(__db, true, false, connection ->
                queryAllRecentItems(_sql, connection));
    }

    @Override
    public List<HomeRecentDBEntity> getAll() {
        final String _sql = "SELECT * FROM RecentFiles";
        return ae.c_2.h(__db, true, false, connection ->
                queryAllFiles(_sql, connection));
    }

    @Override
    public HomeRecentDBEntity getItem(String path) {
        // Exact match on path. queryItemByPath keeps only the first row if several share the path
        // and returns null when none match.
        final String _sql = "SELECT * FROM RecentFiles WHERE path = ?";
        return ae.c_2.h(__db, true, false, connection ->
                queryItemByPath(_sql, path, connection));
    }

    @Override
    public List<HomeRecentDBEntity> getItems(String path) {
        // Prefix match. Example: /docs matches /docs and /docs/a.txt, and also /docsOld/b.txt. In
        // SQLite LIKE, % and _ inside path act as wildcards, and ASCII letters match regardless of
        // case.
        final String _sql = "SELECT * FROM RecentFiles WHERE path LIKE ? || '%'";
        return ae.c_2.h(__db, true, false, connection ->
                queryItemsByPathPrefix(_sql, path, connection));
    }

    @Override
    public void insert(HomeRecentDBEntity entity) {
        // The lambda hands this DAO and the entity to insertEntity, which passes them on to the
        // insert adapter.
        ae.c_2.h(__db, false, true, connection ->
                insertEntity(this, entity, connection));
    }

    @Override
    public void update(HomeRecentDBEntity entity) {
        ae.c_2.h(__db, false, true, connection ->
                updateEntity(this, entity, connection));
    }

    @Override
    public void delete(HomeRecentDBEntity entity) {
        ae.c_2.h(__db, false, true, connection ->
                deleteEntity(this, entity, connection));
    }

    @Override
    public void delete(String path) {
        final String _sql = "DELETE FROM RecentFiles WHERE path = ?";
        ae.c_2.h(__db, false, true, connection ->
                deleteByPath(_sql, path, connection));
    }

    @Override
    public void deleteAll() {
        final String _sql = "DELETE FROM RecentFiles";
        ae.c_2.h(__db, false, true, connection ->
                deleteAllFiles(_sql, connection));
    }

    @Override
    public void deleteFolder(String path) {
        // Uses the same prefix rule, with the same wildcard and case behavior, as getItems.
        final String _sql = "DELETE FROM RecentFiles WHERE path LIKE ? || '%'";
        ae.c_2.h(__db, false, true, connection ->
                deleteFolderByPath(_sql, path, connection));
    }

    @Override
    public List<HomeRecentDBEntity> searchItems(String fileName) {
        // Substring match on fileName: rep finds report.docx and Q3 rep.xlsx. An empty string
        // gives %% and so matches every row with a non-null fileName.
        final String _sql = "SELECT * FROM RecentFiles WHERE fileName LIKE '%' || ? || '%'";
        return ae.c_2.h(__db, true, false, connection ->
                querySearchItems(_sql, fileName, connection));
    }

    @Override
    public void move(String fromPath, String toPath) {
        // For every path starting with fromPath, REPLACE puts toPath in place of fromPath.
        // Example: from /a to /b turns /a/x.doc into /b/x.doc. REPLACE works on each occurrence in
        // the string, not only the leading one.
        final String _sql = "UPDATE RecentFiles SET path = `REPLACE`(path, ?, ?) WHERE path LIKE ? || '%'";
        ae.c_2.h(__db, false, true, connection ->
                moveFiles(_sql, fromPath, toPath, connection));
    }

    public static int queryCount(String sql, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            // Returns column 0 as int when p3 yields true, otherwise 0. finally closes the
            // statement on both paths and on an exception.
            return statement.p3() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    public static List<HomeRecentDBEntity> queryAllRecentItems(String sql, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            // The eight indices are computed once, before the loop, and reused for every row.
            int idIdx = ae.p_2.d(statement, "id");
            int fileNameIdx = ae.p_2.d(statement, "fileName");
            int pathIdx = ae.p_2.d(statement, "path");
            int sizeIdx = ae.p_2.d(statement, "size");
            int lastAccessedIdx = ae.p_2.d(statement, "lastAccessed");
            int thumbIdx = ae.p_2.d(statement, "thumbnailDrawableId");
            int isDirIdx = ae.p_2.d(statement, "isDirectory");
            int isFavIdx = ae.p_2.d(statement, "isFavorite");

            List<HomeRecentDBEntity> result = new ArrayList<>();
            while (statement.p3()) {
                // A NULL id becomes a null Long rather than 0. The other columns are read without
                // a NULL check.
                Long id = statement.isNull(idIdx) ? null : statement.getLong(idIdx);

                String fileName = statement.e6(fileNameIdx);
                String path = statement.e6(pathIdx);
                long size = statement.getLong(sizeIdx);
                long lastAccessed = statement.getLong(lastAccessedIdx);
                // thumbnailDrawableId is read as long and narrowed to int, so values outside int
                // range wrap.
                int thumbId = (int) statement.getLong(thumbIdx);
                // isDirectory and isFavorite reach the entity as String values, not booleans.
                String isDir = statement.e6(isDirIdx);
                String isFav = statement.e6(isFavIdx);
                result.add(new HomeRecentDBEntity(id, fileName, path, size, lastAccessed, thumbId, isDir, isFav));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Same row mapping as queryAllRecentItems; only the SQL given by the caller differs.
     */
    public static List<HomeRecentDBEntity> queryAllFiles(String sql, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            int idIdx = ae.p_2.d(statement, "id");
            int fileNameIdx = ae.p_2.d(statement, "fileName");
            int pathIdx = ae.p_2.d(statement, "path");
            int sizeIdx = ae.p_2.d(statement, "size");
            int lastAccessedIdx = ae.p_2.d(statement, "lastAccessed");
            int thumbIdx = ae.p_2.d(statement, "thumbnailDrawableId");
            int isDirIdx = ae.p_2.d(statement, "isDirectory");
            int isFavIdx = ae.p_2.d(statement, "isFavorite");

            List<HomeRecentDBEntity> result = new ArrayList<>();
            while (statement.p3()) {
                Long id = statement.isNull(idIdx) ? null : statement.getLong(idIdx);
                String fileName = statement.e6(fileNameIdx);
                String path = statement.e6(pathIdx);
                long size = statement.getLong(sizeIdx);
                long lastAccessed = statement.getLong(lastAccessedIdx);
                int thumbId = (int) statement.getLong(thumbIdx);
                String isDir = statement.e6(isDirIdx);
                String isFav = statement.e6(isFavIdx);
                result.add(new HomeRecentDBEntity(id, fileName, path, size, lastAccessed, thumbId, isDir, isFav));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Position 1 fills the single ? in the search SQL before any row is read. The mapping then
     * matches queryAllRecentItems.
     */
    public static List<HomeRecentDBEntity> querySearchItems(String sql, String query, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, query);
            int idx = ae.p_2.d(statement, "id");
            int fileIdx = ae.p_2.d(statement, "fileName");
            int pathIdx = ae.p_2.d(statement, "path");
            int sizeIdx = ae.p_2.d(statement, "size");
            int lastIdx = ae.p_2.d(statement, "lastAccessed");
            int thumbIdx = ae.p_2.d(statement, "thumbnailDrawableId");
            int dirIdx = ae.p_2.d(statement, "isDirectory");
            int favIdx = ae.p_2.d(statement, "isFavorite");
            List<HomeRecentDBEntity> out = new ArrayList<>();
            while (statement.p3()) {
                Long id = statement.isNull(idx) ? null : statement.getLong(idx);
                String file = statement.e6(fileIdx);
                String path = statement.e6(pathIdx);
                long size = statement.getLong(sizeIdx);
                long last = statement.getLong(lastIdx);
                int thumb = (int) statement.getLong(thumbIdx);
                String dir = statement.e6(dirIdx);
                String fav = statement.e6(favIdx);
                out.add(new HomeRecentDBEntity(id, file, path, size, last, thumb, dir, fav));
            }
            return out;
        } finally {
            statement.close();
        }
    }

    /**
     * Position 1 takes the prefix that the SQL joins with % for the LIKE test.
     */
    public static List<HomeRecentDBEntity> queryItemsByPathPrefix(String sql, String prefix, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, prefix);

            int idxId = ae.p_2.d(statement, "id");
            int idxFn = ae.p_2.d(statement, "fileName");
            int idxPath = ae.p_2.d(statement, "path");
            int idxSize = ae.p_2.d(statement, "size");
            int idxLast = ae.p_2.d(statement, "lastAccessed");
            int idxThumb = ae.p_2.d(statement, "thumbnailDrawableId");
            int idxIsDir = ae.p_2.d(statement, "isDirectory");
            int idxIsFav = ae.p_2.d(statement, "isFavorite");

            List<HomeRecentDBEntity> result = new ArrayList<>();
            while (statement.p3()) {
                Long id = statement.isNull(idxId) ? null : statement.getLong(idxId);
                String name = statement.e6(idxFn);
                String path = statement.e6(idxPath);
                long size = statement.getLong(idxSize);
                long last = statement.getLong(idxLast);
                int thumb = (int) statement.getLong(idxThumb);
                String dir = statement.e6(idxIsDir);
                String fav = statement.e6(idxIsFav);

                result.add(new HomeRecentDBEntity(id, name, path, size, last, thumb, dir, fav));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    /**
     * Reads at most one row: an if stands where the other queries loop with while. item stays null
     * when p3 first yields false.
     */
    public static HomeRecentDBEntity queryItemByPath(String sql, String path, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, path);
            int idxId = ae.p_2.d(statement, "id");
            int idxFn = ae.p_2.d(statement, "fileName");
            int idxPath = ae.p_2.d(statement, "path");
            int idxSize = ae.p_2.d(statement, "size");
            int idxLast = ae.p_2.d(statement, "lastAccessed");
            int idxThumb = ae.p_2.d(statement, "thumbnailDrawableId");
            int idxIsDir = ae.p_2.d(statement, "isDirectory");
            int idxIsFav = ae.p_2.d(statement, "isFavorite");

            HomeRecentDBEntity item = null;
            if (statement.p3()) {
                Long id = statement.isNull(idxId) ? null : statement.getLong(idxId);
                String fn = statement.e6(idxFn);
                String p = statement.e6(idxPath);
                long size = statement.getLong(idxSize);
                long last = statement.getLong(idxLast);
                int thumb = (int) statement.getLong(idxThumb);
                String isDir = statement.e6(idxIsDir);
                String isFav = statement.e6(idxIsFav);
                item = new HomeRecentDBEntity(id, fn, p, size, last, thumb, isDir, isFav);
            }
            return item;
        } finally {
            statement.close();
        }
    }

    /**
     * Each entity write hands the connection and item to its adapter and returns h5c.c2_2.a
     * whatever the adapter did.
     */
    public static h5c.c2_2 insertEntity(RecentFilesDaoImpl dao, HomeRecentDBEntity item, le.c_2 connection) {
        dao.__insertAdapterOfHomeRecentDBEntity.d(connection, item);
        return h5c.c2_2.a;
    }

    public static h5c.c2_2 updateEntity(RecentFilesDaoImpl dao, HomeRecentDBEntity item, le.c_2 connection) {
        dao.__updateAdapterOfHomeRecentDBEntity.c(connection, item);
        return h5c.c2_2.a;
    }

    public static h5c.c2_2 deleteEntity(RecentFilesDaoImpl dao, HomeRecentDBEntity item, le.c_2 connection) {
        dao.__deleteAdapterOfHomeRecentDBEntity.c(connection, item);
        return h5c.c2_2.a;
    }

    /**
     * p3 is called once and its boolean result is ignored. The statement is closed even if that
     * call throws.
     */
    public static h5c.c2_2 deleteByPath(String sql, String path, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, path);
            statement.p3();
        } finally {
            statement.close();
        }
        return h5c.c2_2.a;
    }

    /**
     * Nothing is passed to Z3 here, so p3 follows right after w3.
     */
    public static h5c.c2_2 deleteAllFiles(String sql, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.p3();
        } finally {
            statement.close();
        }
        return h5c.c2_2.a;
    }

    public static h5c.c2_2 deleteFolderByPath(String sql, String path, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, path);
            statement.p3();
        } finally {
            statement.close();
        }
        return h5c.c2_2.a;
    }

    /**
     * from goes to positions 1 and 3 and to goes to position 2. This follows the order of the ?
     * marks: the text REPLACE searches for, its replacement, then the LIKE prefix.
     */
    public static h5c.c2_2 moveFiles(String sql, String from, String to, le.c_2 connection) {
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, from);
            statement.Z3(2, to);
            statement.Z3(3, from);
            statement.p3();
        } finally {
            statement.close();
        }
        return h5c.c2_2.a;
    }
}
