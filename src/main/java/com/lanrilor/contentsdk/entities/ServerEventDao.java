/*
 * Maps ServerEvent objects to the SQLite table SERVER_EVENT through greenDAO's AbstractDao, keyed
 * by the Long id. The Properties ordinals, the column order in createTable, the bind indices
 * (ordinal plus one) and the cursor offsets (offset plus ordinal) all follow one seven-column
 * order, so adding or reordering a column means changing all of them together. Four converter
 * instances turn the enum fields into TEXT or INTEGER values on write and back on read. greenDAO
 * drives the calls: bindValues before an insert or update, updateKeyAfterInsert after an insert,
 * and readEntity or readKey when loading rows.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EventPriorityConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EventStatusConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EventTypeConverter;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventStatus;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SERVER_EVENT".
*/
public class ServerEventDao extends AbstractDao<ServerEvent, Long> {

    public static final String TABLENAME = "SERVER_EVENT";

    /**
     * Properties of entity ServerEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to _id, which createTable declares INTEGER PRIMARY KEY, so SQLite uses it as the
         * rowid. EntityType is stored as a String, while priority, status and eventType are stored
         * as Integer codes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntityId = new Property(1, Long.class, "entityId", false, "ENTITY_ID");
        public final static Property EntityType = new Property(2, String.class, "entityType", false, "ENTITY_TYPE");
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property VersionId = new Property(5, Long.class, "versionId", false, "VERSION_ID");
        public final static Property EventType = new Property(6, Integer.class, "eventType", false, "EVENT_TYPE");
    }

    /**
     * These converters are the only enum-to-column mapping that bindValues and readEntity use;
     * readEntity skips them when a column is NULL.
     */
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();
    private final EventPriorityConverter priorityConverter = new EventPriorityConverter();
    private final EventStatusConverter statusConverter = new EventStatusConverter();
    private final EventTypeConverter eventTypeConverter = new EventTypeConverter();

    public ServerEventDao(DaoConfig config) {
        super(config);
    }
    
    public ServerEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENTITY_ID\" INTEGER," + // 1: entityId
                "\"ENTITY_TYPE\" TEXT," + // 2: entityType
                "\"PRIORITY\" INTEGER," + // 3: priority
                "\"STATUS\" INTEGER," + // 4: status
                "\"VERSION_ID\" INTEGER," + // 5: versionId
                "\"EVENT_TYPE\" INTEGER);"); // 6: eventType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise adds IF EXISTS, so dropping a table that is absent does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ServerEvent entity) {
        // Clearing first means a null field that is skipped below is bound as NULL and does not
        // keep an earlier value. A null id leaves parameter 1 NULL, so SQLite assigns the rowid
        // itself.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // entityId and versionId are unboxed when bound, so a ServerEvent with either one null
        // throws NullPointerException during insert or update.
        stmt.bindLong(2, entity.getEntityId());
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(3, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        EventPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priorityConverter.convertToDatabaseValue(priority));
        }
 
        EventStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, statusConverter.convertToDatabaseValue(status));
        }
        stmt.bindLong(6, entity.getVersionId());
 
        EventType eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindLong(7, eventTypeConverter.convertToDatabaseValue(eventType));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ServerEvent entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the plain Android
        // SQLiteStatement; both overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEntityId());
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(3, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        EventPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priorityConverter.convertToDatabaseValue(priority));
        }
 
        EventStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, statusConverter.convertToDatabaseValue(status));
        }
        stmt.bindLong(6, entity.getVersionId());
 
        EventType eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindLong(7, eventTypeConverter.convertToDatabaseValue(eventType));
        }
    }

    @Override
    public Long getKey(ServerEvent entity) {
        // Returns null for a null entity, unlike hasKey below, which calls getId on the entity
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerEvent entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that instances may be changed in place, as the
        // three-argument readEntity and updateKeyAfterInsert do.
        return true;
    }
    
    @Override
    public ServerEvent readEntity(Cursor cursor, int offset) {
        // Each column goes through an isNull check, and a NULL column passes null into the
        // constructor, which then replaces that field's default. For example, a NULL PRIORITY
        // gives a null priority rather than NORMAL, and calling hashCode on that event later
        // throws.
        ServerEvent entity = new ServerEvent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // entityId
            cursor.isNull(offset + 2) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // entityType
            cursor.isNull(offset + 3) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // priority
            cursor.isNull(offset + 4) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // versionId
            cursor.isNull(offset + 6) ? null : eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)) // eventType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerEvent entity, int offset) {
        // Refreshes an existing instance using the same column order and null handling as the
        // constructor path. NULL columns still reach setters marked NonNull2 as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEntityType(cursor.isNull(offset + 2) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPriority(cursor.isNull(offset + 3) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setStatus(cursor.isNull(offset + 4) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setVersionId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEventType(cursor.isNull(offset + 6) ? null : eventTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ServerEvent entity, long rowId) {
        // Writes the rowid that SQLite assigned back into the object, so the object and its row
        // share one key, and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, which matches ordinal 0 in Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
