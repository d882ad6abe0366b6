package transferfactory;

import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.transfers.models.DownloadEntity;
import com.lanrilor.contentsdk.transfers.models.UploadEntity;

import app.upload.UploadTaskRunner;
import content.TransferTask;
import download.DownloadTaskExecutor;
import transfer.TransferStatusCallback;

/**
 * The TransferManager's operation factory: an upload entity gets an upload task, a download entity
 * (TransferManager rebuilds stored transfers as download entities) a download task.
 */
public class TransferOperationFactoryImpl implements TransferOperationFactory {

    public final TransferTaskFactoryContract taskFactory;

    public TransferOperationFactoryImpl(TransferTaskFactoryContract taskFactory) {
        this.taskFactory = taskFactory;
    }

    @Override
    public TransferTask create(TransferEntity transferEntity, TransferStatusCallback callback) {
        if (transferEntity instanceof UploadEntity) {
            UploadEntity upload = (UploadEntity) transferEntity;
            return new UploadTaskRunner(upload, taskFactory.createUploadTask(upload, callback));
        }
        DownloadEntity download = (DownloadEntity) transferEntity;
        return new DownloadTaskExecutor(download, taskFactory.createDownloadTask(download, callback));
    }
}
