/*
 * Defines the Room row for the CATEGORY_ENTITY table, holding a category's name, parent id,
 * sub-category flag, etag, logical path and entity type.
 */
package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.contentsdk.entities.CategoryLocalId
import com.lanrilor.contentsdk.enums.EntityType
import java.util.UUID

/**
 * A null id lets Room generate the key on insert, and each instance built without a localId gets
 * its own random UUID; hasSubCategories is an Int flag that defaults to 0.
 */
@Entity(tableName = "CATEGORY_ENTITY")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long? = null,
    @ColumnInfo(name = "LOCAL_ID") val localId: CategoryLocalId? = CategoryLocalId(UUID.randomUUID()),
    @ColumnInfo(name = "PARENT_CATEGORY_ID") val parentCategoryId: Long? = 0,
    @ColumnInfo(name = "NAME") val name: String? = null,
    @ColumnInfo(name = "HAS_SUB_CATEGORIES") val hasSubCategories: Int? = 0,
    @ColumnInfo(name = "ETAG") val etag: String? = null,
    @ColumnInfo(name = "LOGICAL_PATH") val logicalPath: String? = null,
    @ColumnInfo(name = "ENTITY_TYPE") val entityType: EntityType? = EntityType.Category
)
