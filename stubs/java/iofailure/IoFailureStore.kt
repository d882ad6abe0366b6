// Stand-in for the network-detection library (not in the tree nor on a registry): where the
// library keeps the per-account counts of failed connections (the application's EmailPreferences
// implements it and is handed to NetworkDetector.startSampling).
package iofailure

/** Loads and saves the failure counts of each account, keyed by the account's email address. */
interface IoFailureStore {
    fun loadIoFailedCounts(): HashMap<String, IoFailureInfo>

    fun saveIoFailedCounts(failedMap: HashMap<String, IoFailureInfo>)
}
