package app.model

import com.lanrilor.contentsdk.entities.RepositoryLocalId
import com.lanrilor.contentsdk.enums.EntityType

/**
 * Wraps a repository local id and always reports the Repository entity type.
 */
open class RepositoryRef(localId: RepositoryLocalId) : EntityTyped {
    open val localId = localId
    override fun getEntityType() = EntityType.Repository
}
