/*
 * Pairs one upload entity with the task that uploads it; getRequest exposes the task, and execute
 * starts it on AsyncTask's shared thread pool, passing the entity as the single doInBackground
 * argument.
 */
package app.upload;

import android.os.AsyncTask;

import com.lanrilor.contentsdk.transfers.models.UploadEntity;

import content.TransferTask;

import tasks.BaseTransferTask;

public class UploadTaskRunner implements TransferTask {

    public final UploadEntity entity;
    public final BaseUploadTask task;

    public UploadTaskRunner(UploadEntity entity, BaseUploadTask task) {
        this.entity = entity;
        this.task = task;
    }

    @Override
    public BaseTransferTask getRequest() {
        return task;
    }

    @Override
    public void execute() {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UploadEntity[]{entity});
    }
}
