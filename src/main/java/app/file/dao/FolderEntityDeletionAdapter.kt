package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import app.data.FolderEntity2
import le.f_2

/**
 * Room deletion adapter that removes a FOLDER_ENTITY row by _id. bind puts rowId into the only
 * placeholder. A null rowId binds NULL, and the comparison "_id = NULL" then deletes nothing.
 */
class FolderEntityDeletionAdapter : EntityDeleteOrUpdateAdapter<FolderEntity2>() {
    public override fun createQuery(): String {
        return "DELETE FROM `FOLDER_ENTITY` WHERE `_id` = ?"
    }

    public override fun bind(statement: f_2, entity: FolderEntity2) {
        val rowId: Long? = entity.rowId
        if (rowId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, rowId)
        }
    }
}
