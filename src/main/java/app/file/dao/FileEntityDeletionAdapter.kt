/*
 * Room deletion adapter that removes a FILE_ENTITY row by _id. bind fills the single placeholder
 * from idAlt, widened to Long. A null idAlt binds NULL, and "_id = NULL" matches no row.
 */
package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import app.data.FileEntity2
import le.f_2

class FileEntityDeletionAdapter : EntityDeleteOrUpdateAdapter<FileEntity2>() {
    public override fun createQuery(): String {
        return "DELETE FROM `FILE_ENTITY` WHERE `_id` = ?"
    }

    public override fun bind(statement: f_2, entity: FileEntity2) {
        val idAlt: Int? = entity.idAlt
        if (idAlt == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, idAlt.toLong())
        }
    }
}
