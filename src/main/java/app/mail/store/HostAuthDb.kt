package app.mail.store

import com.jalvidor.emailcommon.provider.HostAuth
import app.dbkey.SqlDatabase
import v.k1_2

object HostAuthDb {

    /**
     * Reads the HostAuth record corresponding to [id] from [fromDatabase], inserts it into
     * [toDatabase], and returns the new id in [toDatabase]. Returns 0 if [id] is not positive
     * or no such record exists.
     */
    fun copyHostAuth(
        fromDatabase: SqlDatabase,
        toDatabase: SqlDatabase,
        id: Long
    ): Long {
        // Ids of 0 or below return 0 at once, without reading or writing either database.
        if (id <= 0) return 0
        val hostAuth = loadHostAuth(fromDatabase, id) ?: return 0
        return insertHostAuth(toDatabase, hostAuth)
    }

    /**
     * Deletes all the HostAuth records in the database.
     */
    fun clearAll(db: SqlDatabase) {
        // A null where clause matches every row, so the whole HostAuth table is emptied.
        db.delete("HostAuth", null, null)
    }

    @k1_2
    fun insertHostAuth(db: SqlDatabase, hostAuth: HostAuth): Long =
        db.insert("HostAuth", null, hostAuth.toContentValues())

    fun loadHostAuth(db: SqlDatabase, id: Long): HostAuth? = db.query(
        "HostAuth",
        HostAuth.CONTENT_PROJECTION,
        "_id=?",
        arrayOf(id.toString()),
        null,
        null,
        null
    )?.use {
        // Only the first matching row is read; an empty cursor yields null.
        if (it.moveToFirst()) {
            HostAuth().apply { restore(it) }
        } else {
            null
        }
    }

}
