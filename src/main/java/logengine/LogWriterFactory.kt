package logengine

import app.logging7.LogEngine
import app.logging7.LogcatWriter

/** Creates the log engine's writer (the logcat writer, its one implementation) for di's bindings. */
object LogWriterFactory {
    fun create(): LogEngine.LogWriter = LogcatWriter()
}
