package exchange.ews.command

import app.di4.AppComponent
import app.ralbenix.EwsCommandExecutor
import javax.inject.Inject

/**
 * Base of the EWS handlers: gives them the app's [EwsCommandExecutor], through which they run
 * their commands. The executor comes from the application graph when the handler is made.
 */
open class BaseSyncHandler {

    @Inject
    lateinit var ewsCommandMgr: EwsCommandExecutor

    init {
        AppComponent.inject(this)
    }

    /**
     * The executor that runs this handler's EWS commands.
     */
    val commandExecutor: EwsCommandExecutor
        get() = ewsCommandMgr

    fun executor(): EwsCommandExecutor = ewsCommandMgr
}
