/*
 * Keeps one shared default runner and builds ThreadStates by running the producer on a runner.
 */
package statethread

private val defaultRunner = BackgroundRunner()

fun <T : Any> newState(runner: DocumentHandler?, producer: () -> T): ThreadState<T> {
    val r = runner ?: defaultRunner
    return r.run {
        ThreadState(producer(), r)
    }
}

fun getDefaultRunner(): BackgroundRunner = defaultRunner

/**
 * Calling this loads the file, which creates the default runner.
 */
fun init() {
    // Instantiates the default runner.
}

fun stopDefaultRunner() {
    defaultRunner.stop()
}
