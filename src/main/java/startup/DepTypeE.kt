package startup

/**
 * A start-up step of the application: AWSDKApplicationDelegate creates it once and calls
 * [initialize] at application create, right after compliance is started.
 *
 * This build knows nothing of the step beyond that call (nothing else in the tree names it), so
 * it holds no behaviour.
 */
class DepTypeE {

    /**
     * Runs the step at application create. This build knows nothing of what the step does beyond
     * its call, so it holds no behaviour.
     */
    fun initialize() {
    }
}
