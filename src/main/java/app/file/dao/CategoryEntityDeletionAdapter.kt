/*
 * Deletes the CATEGORY_ENTITY row whose _id equals a given CategoryEntity2's id.
 */
package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.data.CategoryEntity2

/**
 * Deletion Adapter for [CategoryEntity2]
 */
public class CategoryEntityDeletionAdapter : EntityDeleteOrUpdateAdapter<CategoryEntity2>() {
  protected override fun createQuery(): String =
      "DELETE FROM `CATEGORY_ENTITY` WHERE `_id` = ?"

  /**
   * A null id binds NULL, which equals no _id, so nothing is deleted.
   */
  protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity2) {
    val _id: Long? = entity.id
    if (_id == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, _id)
    }
  }
}
