/*
 * Serves repository entities from an injected DAO, either as a list or as a Flow2. The init block
 * requests field injection from SessionHolder, and both getters read the lateinit DAO that this
 * injection sets.
 */
package repository2

import app.file.dao.RepositoryEntityDao2
import app.data.RepositoryEntity2
import app.di2.SessionHolder
import app.flow.Flow2
import javax.inject.Inject

open class EntityRepositoryImpl : DataSource2 {

    @Inject open lateinit var repositoryEntityDao: RepositoryEntityDao2

    init {
        SessionHolder.getInstance().inject(this)
    }

    override fun getEntities(): List<RepositoryEntity2> {
        return repositoryEntityDao.entities
    }

    override fun getEntitiesFlow(): Flow2<List<RepositoryEntity2>> {
        return repositoryEntityDao.entitiesFlow
    }
}
