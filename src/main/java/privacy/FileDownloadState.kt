/*
 * Completed and Failed are the only outcomes a download can report.
 */
package privacy

sealed class FileDownloadState {

    data object Completed : FileDownloadState()

    data object Failed : FileDownloadState()
}
