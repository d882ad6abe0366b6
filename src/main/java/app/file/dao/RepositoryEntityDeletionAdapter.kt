package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import app.data.RepositoryEntity2
import le.f_2

/**
 * Room deletion adapter that deletes a REPOSITORY_ENTITY row whose _id equals rowIdentifier, bound
 * to placeholder 1. A null rowIdentifier binds NULL, and because "_id = NULL" is never true in
 * SQL, no row is deleted.
 */
class RepositoryEntityDeletionAdapter : EntityDeleteOrUpdateAdapter<RepositoryEntity2>() {
    public override fun createQuery(): String {
        return "DELETE FROM `REPOSITORY_ENTITY` WHERE `_id` = ?"
    }

    public override fun bind(statement: f_2, entity: RepositoryEntity2) {
        val rowIdentifier: Long? = entity.rowIdentifier
        if (rowIdentifier == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, rowIdentifier)
        }
    }
}
