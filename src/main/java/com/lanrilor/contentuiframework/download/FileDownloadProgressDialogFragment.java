/*
 * Shows a horizontal progress dialog while one file downloads and reacts to transfer status events
 * from the ContentManager event bus. newInstance packs the mode and file id into the arguments,
 * onCreate reads them back and loads the FileEntity from the file DAO, and onCreateDialog builds
 * the ProgressDialog from that entity. The fragment registers on the bus in onAttach and
 * unregisters in onDismiss. Between those two calls, handleTransferStatusChange moves the bar
 * forward, reports completion to the listener, or closes the dialog and shows why the download
 * failed.
 */
package com.lanrilor.contentuiframework.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;

import com.lanrilor.content.ContentManager;
import com.lanrilor.content.transfer.listener.TransferStatusListener;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;
import com.lanrilor.contentui.R;
import com.lanrilor.contentui.listener.FileDownloadListener;
import com.lanrilor.contentui.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class FileDownloadProgressDialogFragment extends DialogFragment implements TransferStatusListener, DialogInterface.OnClickListener  {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String MODE_KEY = "mode";
    public static final String FILE_ID_KEY = "fileID";

    public  final String tag = FileDownloadProgressDialogFragment.class.getSimpleName();
    public ProgressDialog progressDialog;
    public int mode;
    public long fileId;
    public FileEntity fileEntity;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance the framework
     * recreates through the default constructor has a null listener, which the Completed branch
     * checks for.
     */
    public FileDownloadListener listener;

    @NonNull
    public static FileDownloadProgressDialogFragment newInstance(int mode, long fileID, @NonNull FileDownloadListener listener) {
        FileDownloadProgressDialogFragment fileDownloadProgressDialogFragment = new FileDownloadProgressDialogFragment();
        // Capacity 2 matches the two entries put below.
        Bundle args = new Bundle(2);
        args.putInt(MODE_KEY, mode);
        args.putLong(FILE_ID_KEY, fileID);
        fileDownloadProgressDialogFragment.setArguments(args);
        fileDownloadProgressDialogFragment.listener=listener;
        return fileDownloadProgressDialogFragment;
    }

    @VisibleForTesting
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Subscribe
    public void handleTransferStatusChange(@NonNull ITransferEntity transferEntity) {
        // Events for every transfer share the bus, so any entity whose local id does not compare
        // as equal to this file's local id is ignored.
        if(!transferEntity.getLocalId().compare(fileEntity.getLocalId())) return;
        switch(transferEntity.getStatus()) {
            case InProgress:
                // The dialog starts indeterminate, and the first InProgress event switches it to a
                // determinate bar so that the progress value, on the 0 to 100 scale set by
                // setMax(100), becomes visible.
                if(progressDialog.isIndeterminate())
                    progressDialog.setIndeterminate(false);
                progressDialog.setProgress(transferEntity.getProgress());
                break;
            case Completed:
                if (listener != null)
                    listener.onDownloadCompleted(fileId, mode);
                progressDialog.dismiss();
                break;
            case Failed:
            case Cancelled:
                // Failed and Cancelled both close the dialog and then show a message. Any other
                // status matches no case and changes nothing.
                progressDialog.dismiss();
                showFailure(transferEntity);
                break;
        }
    }

    private void showFailure(@NonNull ITransferEntity transferEntity) {
        // An unauthorized reason gets an alert asking the user to sign in, and every other reason
        // gets a short toast.
        if (transferEntity.getStatusReason() == (StatusReason.UN_AUTHORIZED)) {
            UIUtils.showAlertDialog(getActivity(), R.string.authentication_required, R.string.sign_in_alert_message);
        } else {
            Toast.makeText(getContext(), R.string.download_failed_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with the unregister call in onDismiss, so events reach this fragment only between
        // attach and dismiss.
        ContentManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative (Cancel) button is wired to this listener, through setButton in
        // onCreateDialog. If the entity is not found, the cancel request is logged and then
        // dropped.
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            try {
                ContentManager.getInstance().cancelDownload(fileEntity);
            } catch (EntityNotFoundException e) {
                ContentManager.getInstance().getLogger().error(tag, "Entity not found, cancel request failed");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = args.getInt(MODE_KEY);
        fileId = args.getLong(FILE_ID_KEY);
        // The loaded entity is used by the dialog message, by the event filter and by the cancel
        // request.
        fileEntity = ContentManager.getInstance().getFileDao().getFileById(fileId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.fetching_file);
        progressDialog.setMessage(fileEntity.getName());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.cancel), this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        // A null format hides the "current/max" number text and leaves only the percentage.
        progressDialog.setProgressNumberFormat(null);
        return progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog reference is dropped and the bus registration ends once the dialog is
        // dismissed.
        progressDialog = null;
        super.onDismiss(dialog);
        ContentManager.getInstance().getEventBus().unregister(this);
    }

    @VisibleForTesting
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
}
