/*
 * Runs repository sync through an injected use case, which is filled in when the object is built.
 */
package app.sync5

import app.di2.SessionHolder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

open class RepositorySyncManager(override val coroutineScope: CoroutineScope) :
    ContentRepository {
    @Inject
    open lateinit var repositorySyncUseCase: RepositorySyncUseCase

    /**
     * Injecting in init sets repositorySyncUseCase before sync can use it; without this step,
     * reading that lateinit field would throw.
     */
    init {
        val component = SessionHolder.getInstance()
        component.inject(this)
    }

    override fun sync() {
        repositorySyncUseCase.syncAllRepositories()
    }

    override fun dispose() {
        super.dispose()
    }
}
