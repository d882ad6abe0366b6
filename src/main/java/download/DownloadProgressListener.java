package download;

/**
 * Told by the download progress dialog when the download of a file has finished.
 */
public interface DownloadProgressListener {

    /**
     * @param fileId the id of the downloaded file
     * @param mode   the action code the dialog was shown for (what to do with the file now)
     */
    void onDownloadFinished(long fileId, int mode);
}
