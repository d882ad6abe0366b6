package app.email.download

/**
 * States of a download.
 */
sealed class DownloadState {
    /**
     * Singleton with no payload, so every idle state compares equal.
     */
    object Idle : DownloadState()

    /** Actively transferring; [progressPercentage] is the current percentage. */
    data class Downloading(val progressPercentage: Int) : DownloadState()

    /**
     * Singleton success state that carries no payload.
     */
    object Completed : DownloadState()

    /** Transfer aborted due to an error. */
    data class DownloadFailed(val error: Throwable) : DownloadState()

    /** The request cannot be supported; [reason] tells why. */
    data class NotSupported(val reason: String) : DownloadState()
}
