/*
 * A sealed set of scan states whose only case is ShowRunScanFirst.
 */
package app.diagnostic.compose

sealed class ScanState {
    data object ShowRunScanFirst : ScanState()
}
