package download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import org.greenrobot.eventbus.Subscribe;

import app.content3.FileHelper;
import common.delivery.ContentManager;
import common.delivery.StringResources;
import events.TransferStatusListener;

/**
 * Progress of a file's download, shown by FileHelper.showDownloadProgress while a repository file
 * is fetched before it is opened or saved (the content UI's FileDownloadProgressDialogFragment,
 * on the content layer of this tree). It follows the file's transfer on the content event bus;
 * when the download completes the listener is told with the file id and the action code (mode)
 * the dialog was shown for. Cancel cancels the file's transfer.
 */
public class DownloadProgressDialog extends DialogFragment implements TransferStatusListener, DialogInterface.OnClickListener {

    public static final String TAG = "DownloadProgressDialog";
    private static final String MODE_KEY = "mode";
    private static final String FILE_ID_KEY = "file_id";

    public ProgressDialog progressDialog;
    public int mode;
    public long fileId;
    public FileEntity fileEntity;
    public DownloadProgressListener listener;

    @NonNull
    public static DownloadProgressDialog newInstance(int mode, long fileId, @NonNull DownloadProgressListener listener) {
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        Bundle args = new Bundle(2);
        args.putInt(MODE_KEY, mode);
        args.putLong(FILE_ID_KEY, fileId);
        dialog.setArguments(args);
        // The listener is kept in a field: only the mode and the file id go through the arguments.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = args.getInt(MODE_KEY);
        fileId = args.getLong(FILE_ID_KEY);
        fileEntity = ContentManager.getInstance().getRepositoryStore().getFileById(fileId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ContentManager.getInstance().getEventBus().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.fetching_file);
        progressDialog.setMessage(fileEntity != null ? fileEntity.getName() : null);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMax(100);
        // A null format hides the "current/max" count text.
        progressDialog.setProgressNumberFormat(null);
        return progressDialog;
    }

    @Override
    @Subscribe
    public void handleTransferStatusChange(ITransferEntity transferEntity) {
        // Every transfer shares the bus: only the transfer of this dialog's file is followed.
        if (transferEntity == null || fileEntity == null
                || !transferEntity.getLocalId().compare(fileEntity.getLocalId())) {
            return;
        }
        switch (transferEntity.getStatus()) {
            case InProgress:
                if (progressDialog != null) {
                    // The first progress turns the indeterminate bar into a 0..100 one.
                    if (progressDialog.isIndeterminate()) {
                        progressDialog.setIndeterminate(false);
                    }
                    progressDialog.setProgress(transferEntity.getProgress());
                }
                break;
            case Completed:
                if (listener != null) {
                    listener.onDownloadFinished(fileId, mode);
                }
                dismissAllowingStateLoss();
                break;
            case Failed:
            case Cancelled:
                dismissAllowingStateLoss();
                showFailure(transferEntity);
                break;
            default:
                break;
        }
    }

    private void showFailure(@NonNull ITransferEntity transferEntity) {
        if (getActivity() == null) {
            return;
        }
        // An unauthorised download asks for a new sign-in; any other failure is a short toast.
        if (transferEntity.getStatusReason() == StatusReason.UN_AUTHORIZED) {
            FileHelper.showAlertDialog(getActivity(), StringResources.StringIds.authentication_failed,
                    StringResources.StringIds.authentication_failed_detail);
        } else {
            Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the Cancel button cancels the file's transfer.
        if (which == DialogInterface.BUTTON_NEGATIVE && fileEntity != null) {
            ContentManager.getInstance().cancelFile(fileEntity);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        progressDialog = null;
        super.onDismiss(dialog);
        // Pairs with the registration in onAttach.
        ContentManager.getInstance().getEventBus().unregister(this);
    }
}
