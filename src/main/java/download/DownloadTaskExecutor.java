package download;

import android.os.AsyncTask;

import com.lanrilor.contentsdk.transfers.models.DownloadEntity;

import content.TransferTask;
import annotation2.Keep2;
import tasks.BaseTransferTask;

/**
 * This class executes the task on separate thread.
 */
@Keep2(otherwise = 3)
public class DownloadTaskExecutor implements TransferTask {

    public final DownloadEntity downloadEntity;
    public final DownloadTask downloadTask;

    /**
     * class that executes download request and returns {@link Boolean} result asynchronously.
     *
     * @param downloadEntity to use for download
     * @param downloadTask   the task that performs the download
     */
    public DownloadTaskExecutor(final DownloadEntity downloadEntity, final DownloadTask downloadTask) {
        this.downloadEntity = downloadEntity;
        this.downloadTask = downloadTask;
    }

    /**
     * @return DownloadTask
     */
    @Override
    public BaseTransferTask getRequest() {
        return downloadTask;
    }

    /**
     * Asynchronously executes the download task on {@link AsyncTask#THREAD_POOL_EXECUTOR}.
     */
    @Override
    public void execute() {
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadEntity);

    }
}
