/*
 * Drives the copy, move and favourite actions chosen in FileExploreMain. pickDestination checks
 * the selection and starts FileSelectionActivity with this object as its static callback.
 * onSelected stores the chosen paths, destination and mode, then startOperation turns them into a
 * queue of pending files. runNextItem and finishItem work through that queue one file at a time: a
 * background step takes the head file and asks for a free name in the destination, then the UI
 * step either asks about a name clash or starts the transfer, whose observer leads back into
 * finishItem. When the queue is empty a summary is shown and the registered Callback is notified.
 */
package com.selnenia.workspace.fileexplore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jalvidor.R;
import com.selnenia.workspace.controls.CMAlertDialogFragment;
import com.selnenia.workspace.fileexplore.activity.FileSelectionActivity;
import com.selnenia.workspace.files.DKCloudAPIResponse;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.DKOperationObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * FileMenuController handles integration between Object view actionbar buttons and functional
 * actions like favorite and move, and acts as a delegate to FileExploreMain.
 */
public class FileMenuController implements FileSelectionActivity.Callback {

    /**
     * Used as the request tag of the name-clash dialog shown from runNextItem.
     */
    private final String TAG = FileMenuController.class.getSimpleName();

    /**
     * Supplies the context for toasts, dialogs, strings and transfers, and the fragment manager
     * that hosts dialogs.
     */
    private final FileExploreMain fileExplore;
    /**
     * Absolute source paths, set by onSelected and read by startOperation; the field is null until
     * a selection arrives, so startOperation must not run before onSelected.
     */
    private List<String> selectedPaths;
    /**
     * Destination chosen in the picker; runNextItem and performCopyOrMove read it for every item
     * of a run.
     */
    private DKFile destinationFolder;
    /**
     * True for a move, false for a copy; it selects the progress, error and completion strings and
     * the transfer branch.
     */
    private boolean isMove;
    private Callback callback;
    private boolean cancelled = false;
    /**
     * Queue of files still to process. prepareOperation replaces it with the caller's own list,
     * and each background step removes index 0, so that list empties as the run advances.
     */
    private List<DKFile> pendingFiles = new ArrayList<>();
    /**
     * Failed or declined items in the current run. It is reset in prepareOperation and raised by
     * finishItem on an unsuccessful response and by the clash dialog's negative button; any
     * non-zero value turns the final message into an alert.
     */
    private int errorCount;

    /**
     * FileMenuController constructor.
     * @param fileExplore FileExploreMain that this controller operates on.
     */
    FileMenuController(FileExploreMain fileExplore) {
        this.fileExplore = fileExplore;
    }

    /**
     * Callback to be notified when the action should terminate.
     */
    public interface Callback {
        /**
         * Called when the action is finished.
         */
        void onFinished();
    }

    /**
     * Sets the callback to notify when finished with an action.
     * @param callback Callback to operate on.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notify registered callback that the operation is complete.
     */
    public void notifyCallback() {
        // With no callback registered, the notification is dropped.
        if (null != callback) {
            callback.onFinished();
        }
    }

    /**
     * Set the operation to cancelled.
     *
     * TODO implement
     * @param cancelled Whether operation should be cancelled.
     */
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Displays a toast indicating favourite action has been performed on selected DKFile objects.
     * @param files Selected DKFile objects.
     * @param isFavorite Whether file(s) have been marked or unmarked as favourite.
     */
    public void showFavoriteToast(List<DKFile> files, boolean isFavorite) {
        final String toastMsg;
        if (isFavorite) {
            toastMsg = fileExplore.getString(R.string.filemanager_marked_fav_message);
        } else {
            toastMsg = fileExplore.getString(R.string.filemanager_removed_fav_message);
        }

        Toast.makeText(fileExplore,
                toastMsg, Toast.LENGTH_LONG).show();
        // The toast is the whole action, so the caller is told straight away that it has finished.
        notifyCallback();
    }

    /**
     * Starts a FileSelectionActivity to allow user to select a destination for either copy or
     * move actions.
     * @param isMove Whether or not this destination picking is part of a move action. If false,
     *               then it's copy.
     * @param selectedFiles Files to operate on.
     */
    public void pickDestination(final boolean isMove, final List<DKFile> selectedFiles) {
        // A null or empty selection does nothing and does not notify the callback.
        if (null != selectedFiles && selectedFiles.size() >= 1) {
            // For a move, any default folder in the selection aborts the whole action with a toast
            // before the picker opens. For a copy, only a default folder that also reports
            // isSelectable aborts it.
            if (isMove) {
                List<DKFile> files = selectedFiles;
                for (DKFile file : files) {
                    if (DKFileMgr.isDefaultFolder(file)) {
                        Toast.makeText(fileExplore,
                                fileExplore.getResources().getString(R.string.file_default_folder_move_error),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else {
                for (DKFile file : selectedFiles) {
                    if (DKFileMgr.isDefaultFolder(file) && file.isSelectable()) {
                        Toast.makeText(fileExplore,
                                fileExplore.getResources().getString(R.string.file_default_remote_folder_copy_error),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
            // Cancel all existing dialogs by clearing previous transaction.
            FragmentTransaction fragTransaction = fileExplore.getSupportFragmentManager().beginTransaction();
            final Fragment prevDialog =
                    fileExplore.getSupportFragmentManager().findFragmentByTag("dialog");

            if (prevDialog != null) {
                fragTransaction.a(prevDialog);
            }
            fragTransaction.addToBackStack(null);

            // Create the arguments
            ArrayList<String> paths = new ArrayList<String>();
            for (DKFile file : selectedFiles) {
                paths.add(file.getAbsolutePath());
            }

            FileSelectionActivity.SelectOperation op = isMove ?
                    FileSelectionActivity.SelectOperation.MOVE : FileSelectionActivity.SelectOperation.COPY;
            Bundle args = FileSelectionActivity.createArguments(paths, FileSelectionActivity.SelectionType.FOLDERS,
                    FileSelectionActivity.SelectionMode.SINGLE, op);

            Intent intent = new Intent(fileExplore, FileSelectionActivity.class);
            intent.putExtra("data_bundle", args);
            // The picker reports through a static callback, so this controller must be registered
            // before the activity starts; the result arrives in onSelected or onCancelled.
            FileSelectionActivity.setCallback(this);
            fileExplore.startActivity(intent);

        }
    }

    /**
     * Execute or kick-off the process.
     */
    public void startOperation() {
        final List<DKFile> filesToAction = new ArrayList<DKFile>();

        for (String fromPath : selectedPaths) {
            DKFile sourceFile = new DKFile(fromPath);
            filesToAction.add(sourceFile);
        }

        // An empty path list ends here without notifying the callback.
        if (!filesToAction.isEmpty()) {
            // A move into the folder the files already sit in counts as done: the completion
            // message appears and nothing is transferred. Copies always go through the queue,
            // because allInSameFolder returns false whenever isMove is false.
            if (allInSameFolder(destinationFolder,filesToAction)) {
                Util.showMessage(fileExplore.getString(R.string.move_complete), fileExplore);
                notifyCallback();
            } else {
                // The first runNextItem step dismisses this dialog; it is handed there through
                // prepareOperation.
                ProgressDialog progressBar = new ProgressDialog(fileExplore);
                progressBar.setCancelable(false);
                progressBar.setTitle(fileExplore
                        .getString(R.string.download_wait_title));
                progressBar
                        .setMessage(fileExplore.getString(isMove ? R.string.message_warning_move
                                : R.string.message_warning_copy));
                progressBar.show();
                prepareOperation(filesToAction, progressBar, destinationFolder, isMove);
            }
        }
    }

    private void prepareOperation(List<DKFile> sourceFiles, ProgressDialog dialog,
                                  DKFile destination, boolean isMove) {
        // The caller's list becomes the queue itself, and errorCount is reset so that failures
        // from an earlier run do not carry into this one.
        pendingFiles = sourceFiles;
        errorCount = 0;
        runNextItem(dialog, null);
    }

    @Override
    public void onSelected(final FileSelectionActivity.SelectOperation selectOp, final String folderName, final Bundle bundle)
    {
        // Other operations, such as SELECT, are ignored here.
        if(selectOp.equals(FileSelectionActivity.SelectOperation.MOVE)
            || selectOp.equals(FileSelectionActivity.SelectOperation.COPY)){
            selectedPaths = (List<String>) bundle.getSerializable("files");
            destinationFolder = new DKFile(folderName);
            isMove = selectOp.equals(FileSelectionActivity.SelectOperation.MOVE);
            startOperation();
        }
    }
    @Override
    public void onCancelled()
    {

    }

    /**
     * Handles one queue item per call. The next call comes only from the clash dialog's negative
     * button or from finishItem, so items run strictly one after another even though the
     * background step uses the shared thread pool. response holds the previous item's result and
     * is read only once the queue is empty.
     */
    private void runNextItem(final ProgressDialog dialog, final DKCloudAPIResponse response) {
        new AsyncTask<Void,Void,String>() {
            private DKFile currentFile;
            private boolean currentIsFolder;
            private String currentName = null;
            @Override
            protected String doInBackground(Void... params) {
                if (pendingFiles.size() == 0) {
                    // This fixed marker string, not a file name, tells onPostExecute that the
                    // queue is exhausted.
                    return "finish_copy_move_operation";
                } else {
                    currentFile = pendingFiles.remove(0);
                    currentName = currentFile.getDisplayName();
                    currentIsFolder = currentFile.isFolder();
                    // The name returned is free in the destination; onPostExecute compares it with
                    // currentName to detect a clash.
                    return Util.getAvailableName(fileExplore,destinationFolder,currentName,currentIsFolder);
                }
            }

            @Override
            protected void onPostExecute(final String sucessstring) {
                // check if the activity is still running, dismiss if it is
                if (fileExplore.isStarted() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (sucessstring != null) {
                    if (sucessstring.equals("finish_copy_move_operation")) {
                        // Example: of three items, one transfer fails and one clash is declined,
                        // so errorCount is 2 and the error alert appears. With errorCount 0 a
                        // plain completion message is shown instead.
                        if (errorCount  > 0) {
                            String message = "";
                            // Only the last item's response can add an error prefix, and only when
                            // its code has an entry in errorStrings.
                            if (response != null && DKCloudAPIResponse.errorStrings.containsKey(response.getCode()))
                                message = fileExplore.getString(DKCloudAPIResponse.errorStrings.get(response.getCode())) + " ";
                            String sucessMessage = "";
                            if (isMove)
                                sucessMessage = fileExplore.getString(R.string.error_in_move_message, errorCount);
                            else
                                sucessMessage = fileExplore.getString(R.string.error_in_copy_message, errorCount);
                            message += sucessMessage;
                            AlertDialog alertbox = new AlertDialog.Builder(fileExplore).create();
                            alertbox.setMessage(message);
                            alertbox.setButton(DialogInterface.BUTTON_POSITIVE,
                                    fileExplore.getString(R.string.filemanager_settings_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                            alertbox.show();
                        } else {
                            int id = isMove ? R.string.move_complete : R.string.copy_complete;
                            Util.showMessage(fileExplore.getString(id), fileExplore);
                        }
                        notifyCallback();
                    } else if (currentName != null && !currentName.equalsIgnoreCase(sucessstring)) {
                        CMAlertDialogFragment.CMDialogListener dialogListener = new CMAlertDialogFragment.CMDialogListener() {
                            @Override
                            public void onPositiveClick(final CMAlertDialogFragment fragment, final String sharedLink,
                                                        final String requestTag) {
                                // With force true, performCopyOrMove passes the suggested name on
                                // whenever it differs from the display name.
                                performCopyOrMove(currentFile, sucessstring, true);// force if overwrite
                            }

                            @Override
                            public void onNegativeClick(final CMAlertDialogFragment fragment, final String sharedLink,
                                                        final String requestTag){
                                errorCount++;
                                // A skipped item must still continue the queue; otherwise the run
                                // would stop with no completion message and no callback.
                                runNextItem(dialog, null);
                            }
                        };
                        fileExplore.showAlertDialog(dialogListener, currentIsFolder ? R.string.duplicate_filename_title
                                : R.string.duplicate_folder_title,
                                currentIsFolder ? fileExplore.getString(R.string.duplicate_filename_message, currentName, sucessstring)
                                        : fileExplore.getString(R.string.duplicate_folder_message), TAG, true);
                    } else { // no conflict
                        // No clash, so the file is transferred under its current name.
                        performCopyOrMove(currentFile, sucessstring, false);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a progress dialog for one item, starts its transfer on destinationFolder and routes
     * the observer's outcome to finishItem, which dismisses this dialog and continues the queue.
     */
    private void performCopyOrMove(DKFile currentFile, String commonname, boolean force) {
        final ProgressDialog progressBar = new ProgressDialog(fileExplore);
        progressBar.setCancelable(false);
        progressBar.setTitle(fileExplore.getString(R.string.download_wait_title));
        progressBar.setMessage(fileExplore.getString(isMove ? R.string.message_warning_move : R.string.message_warning_copy));
        progressBar.show();
        DKOperationObserver operationObserver;
        // newName stays null unless force is set and the suggested name differs from the display
        // name. Example: with display name "a.txt" and commonname "b.txt", force false gives null
        // and force true gives "b.txt"; a commonname of "a.txt" gives null either way.
        String newName = (!force || currentFile.getDisplayName().equals(commonname)) ? null : commonname;
        if (isMove) {
            operationObserver = new DKOperationObserver() {
                @Override
                public void onComplete(Object... results) {
                    // A first result that is not a DKCloudAPIResponse is replaced by a new
                    // response built with code 5000, so finishItem always receives a response
                    // object to check.
                    finishItem(results[0] instanceof DKCloudAPIResponse ? (DKCloudAPIResponse) results[0]
                            : new DKCloudAPIResponse(5000), progressBar);
                }

                @Override
                public void onError(String error) {
                    // An error becomes a response built from false and the error text, which
                    // finishItem then counts as a failure.
                    finishItem(new DKCloudAPIResponse(false, error), progressBar);
                }
            };
            destinationFolder.copyTo(fileExplore, currentFile, newName, operationObserver);
        } else {
            operationObserver = new DKOperationObserver() {
                @Override
                public void onComplete(Object... results) {
                    finishItem(results[0] instanceof DKCloudAPIResponse ? (DKCloudAPIResponse) results[0]
                            : new DKCloudAPIResponse(5000), progressBar);
                }

                @Override
                public void onError(String error) {
                    finishItem(new DKCloudAPIResponse(false, error), progressBar);
                }
            };
            destinationFolder.moveTo(fileExplore, currentFile, newName, operationObserver);
        }
    }

    private void finishItem(final DKCloudAPIResponse response, final ProgressDialog dialog) {
        // Runs on the UI thread whatever thread the observer calls from, so errorCount, the
        // dialogs and the start of the next AsyncTask are all handled on the main thread.
        fileExplore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!response.isSuccess())
                    ++errorCount;
                // check if the activity is still running, dismiss if it is
                if (fileExplore.isStarted() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Forwards this response so the final summary can use its error code; no dialog is
                // passed because this item's dialog was just dismissed.
                runNextItem(null,response);
            }
        });
    }

    /**
     * Returns true only for a move in which every file's getParent equals the destination's URL;
     * once one file differs, b stays false. Example: destination "/x" with parents "/x" and "/y"
     * gives false.
     */
    private boolean allInSameFolder(DKFile destination, List<DKFile> selectedFiles){
        boolean b = isMove;
        String parent =  destination.getUrl();
        List <DKFile> files = selectedFiles;
        for(DKFile file : files){
            if(b){
                b = parent.equals(file.getParent());
            }
        }

        return b;

    }
}
