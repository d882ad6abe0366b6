package app.model

import com.lanrilor.contentsdk.entities.RepositoryLocalId
import com.lanrilor.contentsdk.enums.EntityType

/**
 * Wraps a repository local id and always reports the Repository entity type.
 */
open class RepositoryRef(localId: RepositoryLocalId) : EntityTyped {
    open val localId = localId

    /** The same id, under the name the repository list reads a logout's by. */
    val repositoryLocalId: RepositoryLocalId get() = localId
    override fun getEntityType() = EntityType.Repository
}
