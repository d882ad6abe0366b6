package logengine

import app.logging7.LogEngine
import app.logging7.LogEngineImpl

/** Creates the app's log engine (its one implementation) for di's bindings. */
object LogEngineFactory {
    fun create(): LogEngine = LogEngineImpl()
}
