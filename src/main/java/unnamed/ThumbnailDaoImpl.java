/*
 * Stores and reads thumbnail records in the ThumbnailFiles table of a Room database. Each public
 * DAO method null-checks its arguments, then hands ae.c_2.h the database, two flags and a lambda:
 * reads pass (true, false) and cast the returned value to a list or entity, writes pass (false,
 * true) and return nothing. The lambdas call static helpers that either delegate to the insert,
 * update and delete adapters or run literal SQL with bound path or file-name arguments. Row
 * readers rebuild ThumbnailDBEntity objects one per row, turning the stored blob into a Bitmap
 * through the shared converter, and every helper closes its statement in a finally block.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.room.RoomDatabase;

import ae.p_2;

import com.privenex.common.room.OfficeRoomDataBase_Impl;
import com.privenex.common.room.thumbnail.ThumbnailDAO;
import com.privenex.common.room.thumbnail.ThumbnailDBEntity;
import com.privenex.util.PolarisConverter;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import le.f_2;

public final class ThumbnailDaoImpl implements ThumbnailDAO {
    /**
     * Shared by every row-reading helper to turn the bitmapThumbnail blob into a Bitmap; one
     * instance per DAO.
     */
    public final PolarisConverter converter;
    /**
     * Handed to ae.c_2.h by every public method; the only database reference this DAO keeps.
     */
    public final RoomDatabase database;
    /**
     * The insert and update adapters are built with this DAO as argument, the delete adapter with
     * none; the three are used only by the entity-based write helpers.
     */
    public final ThumbnailInsertAdapter insertAdapter;
    public final ThumbnailDeleteAdapter deleteAdapter;
    public final ThumbnailUpdateAdapter updateAdapter;

    public ThumbnailDaoImpl(OfficeRoomDataBase_Impl database) {
        // Calling getClass on the argument throws NullPointerException for null before any field
        // is set; every public method guards its arguments the same way.
        database.getClass();
        this.converter = new PolarisConverter();
        this.database = database;
        this.insertAdapter = new ThumbnailInsertAdapter(this);
        this.deleteAdapter = new ThumbnailDeleteAdapter();
        this.updateAdapter = new ThumbnailUpdateAdapter(this);
    }

    @Override
    public void delete(ThumbnailDBEntity thumbnailDBEntity) {
        thumbnailDBEntity.getClass();
        // Removes the row for this entity through the delete adapter, by running deleteEntity on
        // the connection given to the lambda.
        ae.c_2.h(this.database, false, true, connection -> {
            return deleteEntity(this, thumbnailDBEntity, connection);
        });
    }

    @Override
    public void delete(String path) {
        path.getClass();
        // Exact match: only rows whose path equals the argument are removed.
        ae.c_2.h(this.database, false, true, connection -> {
            return deleteByPath("DELETE FROM ThumbnailFiles WHERE path = ?", path, connection);
        });
    }

    @Override
    public void deleteFolder(String path) {
        path.getClass();
        ae.c_2.h(this.database, false, true, connection -> {
            // Prefix match: the SQL appends '%' to the bound path, so "/docs" removes
            // "/docs/a.pdf" and also "/docs2/b.pdf" because no separator is required; a '%' or '_'
            // inside the path also acts as a LIKE wildcard.
            return deleteByPathPrefix("DELETE FROM ThumbnailFiles WHERE path LIKE ? || '%'", path, connection);
        });
    }

    @Override
    public List<ThumbnailDBEntity> getAll() {
        // No arguments are bound; the value ae.c_2.h returns is the list built in queryAll, cast
        // back to List.
        return (List) ae.c_2.h(this.database, true, false, connection -> {
            return queryAll("SELECT * FROM ThumbnailFiles", this, connection);
        });
    }

    @Override
    public ThumbnailDBEntity getItem(String path) {
        path.getClass();
        // Yields null when no row has this path; if several rows match, only the first one read is
        // returned.
        return (ThumbnailDBEntity) ae.c_2.h(this.database, true, false, connection -> {
            return queryItem("SELECT * FROM ThumbnailFiles WHERE path = ?", path, this, connection);
        });
    }

    @Override
    public List<ThumbnailDBEntity> getItems(String path) {
        path.getClass();
        return (List) ae.c_2.h(this.database, true, false, connection -> {
            // Same prefix rule as deleteFolder: returns every row whose path begins with the
            // argument.
            return queryItemsByPathPrefix("SELECT * FROM ThumbnailFiles WHERE path LIKE ? || '%'", path, this, connection);
        });
    }

    @Override
    public void insert(ThumbnailDBEntity thumbnailDBEntity) {
        thumbnailDBEntity.getClass();
        ae.c_2.h(this.database, false, true, connection -> {
            return insertEntity(this, thumbnailDBEntity, connection);
        });
    }

    @Override
    public void move(String oldPath, String newPath) {
        oldPath.getClass();
        newPath.getClass();
        ae.c_2.h(this.database, false, true, connection -> {
            // REPLACE rewrites every occurrence of oldPath inside a selected path, not only the
            // leading one: moving "/a" to "/b" turns "/a/x" into "/b/x" and "/a/x/a/y" into
            // "/b/x/b/y". Rows are selected by the same LIKE prefix rule as deleteFolder.
            return updatePaths("UPDATE ThumbnailFiles SET path = `REPLACE`(path, ?, ?) WHERE path LIKE ? || '%'", oldPath, newPath, connection);
        });
    }

    @Override
    public List<ThumbnailDBEntity> searchItems(String fileName) {
        fileName.getClass();
        return (List) ae.c_2.h(this.database, true, false, connection -> {
            // Substring match: the argument is wrapped in '%' on both sides, so "rep" finds
            // "report.docx" and "prep.pptx"; an empty argument matches every row whose fileName is
            // not null.
            return queryItemsByFileName("SELECT * FROM ThumbnailFiles WHERE fileName LIKE '%' || ? || '%'", fileName, this, connection);
        });
    }

    @Override
    public void update(ThumbnailDBEntity thumbnailDBEntity) {
        thumbnailDBEntity.getClass();
        ae.c_2.h(this.database, false, true, connection -> {
            // Runs updateEntity, which passes the entity to the update adapter.
            return updateEntity(this, thumbnailDBEntity, connection);
        });
    }

    /**
     * Lambda body for insert: passes the connection and entity to the insert adapter, then returns
     * Unit.INSTANCE so the lambda has a value; updateEntity and deleteEntity follow the same shape
     * with their own adapters.
     */
    public static final Unit insertEntity(ThumbnailDaoImpl thumbnailDaoImpl, ThumbnailDBEntity thumbnailDBEntity, le.c_2 connection) {
        connection.getClass();
        thumbnailDaoImpl.insertAdapter.d(connection, thumbnailDBEntity);
        return Unit.INSTANCE;
    }

    /**
     * Builds one ThumbnailDBEntity per result row. Column indexes are looked up once by column
     * name before the loop and reused for every row; the statement is closed in finally, so it is
     * released even if reading a row or converting a bitmap throws.
     */
    public static final List queryAll(String sql, ThumbnailDaoImpl thumbnailDaoImpl, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            int idIndex = p_2.d(statement, "id");
            int fileNameIndex = p_2.d(statement, "fileName");
            int pathIndex = p_2.d(statement, "path");
            int storageIdIndex = p_2.d(statement, "storageId");
            int storageNameIndex = p_2.d(statement, "storageName");
            int titleIndex = p_2.d(statement, "title");
            int writerIndex = p_2.d(statement, "writer");
            int lastEditorIndex = p_2.d(statement, "lastEditor");
            int pageIndex = p_2.d(statement, "page");
            int wordIndex = p_2.d(statement, "word");
            int lastModifiedIndex = p_2.d(statement, "lastModified");
            int thumbnailIndex = p_2.d(statement, "bitmapThumbnail");
            ArrayList arrayList = new ArrayList();
            while (statement.p3()) {
                // The isNull check keeps a NULL id as null instead of reading it as a number.
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String fileName = statement.e6(fileNameIndex);
                String path = statement.e6(pathIndex);
                String storageId = statement.e6(storageIdIndex);
                String storageName = statement.e6(storageNameIndex);
                String title = statement.e6(titleIndex);
                String writer = statement.e6(writerIndex);
                String lastEditor = statement.e6(lastEditorIndex);
                // page and word are read as long and narrowed to int by cast, so a stored
                // 2147483648 would come back as -2147483648; lastModified keeps the full long.
                int page = (int) statement.getLong(pageIndex);
                int word = (int) statement.getLong(wordIndex);
                long lastModified = statement.getLong(lastModifiedIndex);
                // A NULL blob reaches the converter as null rather than as an empty array.
                byte[] blob = statement.isNull(thumbnailIndex) ? null : statement.getBlob(thumbnailIndex);
                Bitmap bitmap = thumbnailDaoImpl.converter.toBitmap(blob);
                arrayList.add(new ThumbnailDBEntity(id, fileName, path, storageId, storageName, title, writer, lastEditor, page, word, lastModified, bitmap));
            }
            // An empty table gives an empty list, never null.
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Same column mapping as queryAll, but the path is bound to the single placeholder first and
     * at most one row is read: the first one if there is any, otherwise null is returned.
     */
    public static final ThumbnailDBEntity queryItem(String sql, String pathArg, ThumbnailDaoImpl thumbnailDaoImpl, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, pathArg);
            int idIndex = p_2.d(statement, "id");
            int fileNameIndex = p_2.d(statement, "fileName");
            int pathIndex = p_2.d(statement, "path");
            int storageIdIndex = p_2.d(statement, "storageId");
            int storageNameIndex = p_2.d(statement, "storageName");
            int titleIndex = p_2.d(statement, "title");
            int writerIndex = p_2.d(statement, "writer");
            int lastEditorIndex = p_2.d(statement, "lastEditor");
            int pageIndex = p_2.d(statement, "page");
            int wordIndex = p_2.d(statement, "word");
            int lastModifiedIndex = p_2.d(statement, "lastModified");
            int thumbnailIndex = p_2.d(statement, "bitmapThumbnail");
            ThumbnailDBEntity thumbnailDBEntity = null;
            if (statement.p3()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String fileName = statement.e6(fileNameIndex);
                String path = statement.e6(pathIndex);
                String storageId = statement.e6(storageIdIndex);
                String storageName = statement.e6(storageNameIndex);
                String title = statement.e6(titleIndex);
                String writer = statement.e6(writerIndex);
                String lastEditor = statement.e6(lastEditorIndex);
                int page = (int) statement.getLong(pageIndex);
                int word = (int) statement.getLong(wordIndex);
                long lastModified = statement.getLong(lastModifiedIndex);
                byte[] blob = statement.isNull(thumbnailIndex) ? null : statement.getBlob(thumbnailIndex);
                Bitmap bitmap = thumbnailDaoImpl.converter.toBitmap(blob);
                thumbnailDBEntity = new ThumbnailDBEntity(id, fileName, path, storageId, storageName, title, writer, lastEditor, page, word, lastModified, bitmap);
            }
            return thumbnailDBEntity;
        } finally {
            statement.close();
        }
    }

    /**
     * Same row mapping as queryAll, with the file-name fragment bound to the one placeholder in
     * the substring pattern; no match gives an empty list.
     */
    public static final List queryItemsByFileName(String sql, String fileNameArg, ThumbnailDaoImpl thumbnailDaoImpl, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, fileNameArg);
            int idIndex = p_2.d(statement, "id");
            int fileNameIndex = p_2.d(statement, "fileName");
            int pathIndex = p_2.d(statement, "path");
            int storageIdIndex = p_2.d(statement, "storageId");
            int storageNameIndex = p_2.d(statement, "storageName");
            int titleIndex = p_2.d(statement, "title");
            int writerIndex = p_2.d(statement, "writer");
            int lastEditorIndex = p_2.d(statement, "lastEditor");
            int pageIndex = p_2.d(statement, "page");
            int wordIndex = p_2.d(statement, "word");
            int lastModifiedIndex = p_2.d(statement, "lastModified");
            int thumbnailIndex = p_2.d(statement, "bitmapThumbnail");
            ArrayList arrayList = new ArrayList();
            while (statement.p3()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String fileName = statement.e6(fileNameIndex);
                String path = statement.e6(pathIndex);
                String storageId = statement.e6(storageIdIndex);
                String storageName = statement.e6(storageNameIndex);
                String title = statement.e6(titleIndex);
                String writer = statement.e6(writerIndex);
                String lastEditor = statement.e6(lastEditorIndex);
                int page = (int) statement.getLong(pageIndex);
                int word = (int) statement.getLong(wordIndex);
                long lastModified = statement.getLong(lastModifiedIndex);
                byte[] blob = statement.isNull(thumbnailIndex) ? null : statement.getBlob(thumbnailIndex);
                Bitmap bitmap = thumbnailDaoImpl.converter.toBitmap(blob);
                arrayList.add(new ThumbnailDBEntity(id, fileName, path, storageId, storageName, title, writer, lastEditor, page, word, lastModified, bitmap));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Same row mapping as queryAll, with the path bound to the placeholder of the prefix pattern;
     * used by getItems.
     */
    public static final List queryItemsByPathPrefix(String sql, String pathArg, ThumbnailDaoImpl thumbnailDaoImpl, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, pathArg);
            int idIndex = p_2.d(statement, "id");
            int fileNameIndex = p_2.d(statement, "fileName");
            int pathIndex = p_2.d(statement, "path");
            int storageIdIndex = p_2.d(statement, "storageId");
            int storageNameIndex = p_2.d(statement, "storageName");
            int titleIndex = p_2.d(statement, "title");
            int writerIndex = p_2.d(statement, "writer");
            int lastEditorIndex = p_2.d(statement, "lastEditor");
            int pageIndex = p_2.d(statement, "page");
            int wordIndex = p_2.d(statement, "word");
            int lastModifiedIndex = p_2.d(statement, "lastModified");
            int thumbnailIndex = p_2.d(statement, "bitmapThumbnail");
            ArrayList arrayList = new ArrayList();
            while (statement.p3()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String fileName = statement.e6(fileNameIndex);
                String path = statement.e6(pathIndex);
                String storageId = statement.e6(storageIdIndex);
                String storageName = statement.e6(storageNameIndex);
                String title = statement.e6(titleIndex);
                String writer = statement.e6(writerIndex);
                String lastEditor = statement.e6(lastEditorIndex);
                int page = (int) statement.getLong(pageIndex);
                int word = (int) statement.getLong(wordIndex);
                long lastModified = statement.getLong(lastModifiedIndex);
                byte[] blob = statement.isNull(thumbnailIndex) ? null : statement.getBlob(thumbnailIndex);
                Bitmap bitmap = thumbnailDaoImpl.converter.toBitmap(blob);
                arrayList.add(new ThumbnailDBEntity(id, fileName, path, storageId, storageName, title, writer, lastEditor, page, word, lastModified, bitmap));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Bind positions follow the placeholders of the move statement: 1 is the text REPLACE searches
     * for, 2 its replacement, 3 the LIKE prefix; oldPath goes to both 1 and 3, so the text being
     * replaced is the same prefix that picked the rows.
     */
    public static final Unit updatePaths(String sql, String oldPath, String newPath, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, oldPath);
            statement.Z3(2, newPath);
            statement.Z3(3, oldPath);
            // Called once, with its result ignored; the statement is closed in finally either way.
            statement.p3();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    public static final Unit updateEntity(ThumbnailDaoImpl thumbnailDaoImpl, ThumbnailDBEntity thumbnailDBEntity, le.c_2 connection) {
        connection.getClass();
        thumbnailDaoImpl.updateAdapter.c(connection, thumbnailDBEntity);
        return Unit.INSTANCE;
    }

    public static final Unit deleteEntity(ThumbnailDaoImpl thumbnailDaoImpl, ThumbnailDBEntity thumbnailDBEntity, le.c_2 connection) {
        connection.getClass();
        thumbnailDaoImpl.deleteAdapter.c(connection, thumbnailDBEntity);
        return Unit.INSTANCE;
    }

    /**
     * Binds the path at position 1 and calls p3 once; the caller's SQL decides exact match, and
     * the statement is closed in finally.
     */
    public static final Unit deleteByPath(String sql, String path, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, path);
            statement.p3();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Same body as deleteByPath; only the SQL passed in by deleteFolder turns this into a prefix
     * delete.
     */
    public static final Unit deleteByPathPrefix(String sql, String path, le.c_2 connection) {
        connection.getClass();
        f_2 statement = connection.w3(sql);
        try {
            statement.Z3(1, path);
            statement.p3();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }
}
