package detection

/**
 * The device-compromise detection that CompromiseChecker runs on its detector thread: the codes of
 * the compromise checks that failed (empty when none did).
 */
interface RootDetector {
    fun detect(): List<Int>
}
