/*
 * Runs the file explorer's file operations: creating documents and folders, picking or capturing
 * photos, renaming, deleting, copying, zipping, extracting and sending files. Rename, delete, new
 * folder and zip open a dialog on the FileExploreMain activity, check the entered name, then do
 * the disk work on an AsyncTask and report back with a toast. Operations that change the listing
 * end in notifyListener, which tells the registered Callback to refresh. Zipping is a chain of
 * calls that share fields: promptZipName stores the selection and target folder, zipListener sets
 * zipFile, zipFilesInBackground writes it, and emailListener sends it through sendSelectedFiles in
 * Zip mode.
 */
package com.selnenia.workspace.fileexplore.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.injection.ObjectGraphController;
import com.selnenia.workspace.controls.CMAlertDialogFragment;
import com.selnenia.workspace.fileexplore.FileExploreMain;
import com.selnenia.workspace.fileexplore.FileStructure;
import com.selnenia.workspace.fileexplore.MixedFileProxy;
import com.selnenia.workspace.fileexplore.Util;
import com.selnenia.workspace.fileexplore.ZipHelper;
import com.selnenia.workspace.files.DKCloudAPIResponse;
import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.DKFileMgr;
import com.selnenia.workspace.files.DKOperationObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * One instance keeps the selection, zip target, zip file and send mode in fields that later dialog
 * callbacks read, so the call that sets a field must come before the callback that uses it.
 */
public class FileActionsController
{
    /* The object used as a temporary location to store placeholder path information, for camera captured photos */
    private static String capturedPhotoPath = null;

    /* The object used for logging */
    private static final String tag = FileActionsController.class.getSimpleName();

    /* The object used to listen for file changes */
    private Callback callback;

    /**
     * Implemented by whoever shows the listing; onFilesChanged fires after a send, a rename, a
     * successful zip, a delete or a folder creation finishes.
     */
    public interface Callback
    {
        public void onFilesChanged();
    }

    /**
     * Chooses the list sendSelectedFiles hands to the sender: File sends selectedFiles, Zip sends
     * a one-element list built from zipFile.
     */
    public enum SendEmailMode
    {
        Zip,
        File
    }

    /* The file explorer activity object */
    FileExploreMain fileExploreMain;

    /* The model object */
    DKFileMgr fileMgr = null;

    /* Used for renaming files */
    AlertDialog.Builder renameDialogBuilder;

    /* Used for creating zip files */
    CMAlertDialogFragment zipDialogFragment = null;

    /* A list of the files that were selected for different actions */
    private List<DKFile> selectedFiles = null;

    /* The target zip file to be created */
    private DKFile zipFile = null;

    /* The directory in which the zip file is created */
    private String zipTargetPath;

    private boolean busy = false;

    /* Used for sending email from zip menu options */
    private SendEmailMode sendEmailMode;

    /**
     * Keeps the activity for dialogs, toasts and resources, and prepares the file manager before
     * any operation runs.
     */
    public FileActionsController(final FileExploreMain fileExploreMain)
    {
        this.fileExploreMain = fileExploreMain;

        // DKFileMgr is a shared instance, so every new controller calls initialize on it again
        // with the activity's context.
        fileMgr = DKFileMgr.getInstance();
        fileMgr.initialize(FileStructure.attachContext(this.fileExploreMain));
    }

    public void setCallback(final Callback callback)
    {
        this.callback = callback;
    }

    /**
     * The type is a resource id from the add menu. Folder opens the name dialog, the three
     * document types create an empty file, and the photo ids hand off to the picker or the camera.
     * Any other id leaves extension null and does nothing.
     */
    public void createNewItem(final int type, final String path)
    {
        if (type == R.string.folder)
        {
            createNewFolder(path);
        }
        else
        {
            String extension = null;

            if (type == R.string.document)
            {
                extension = "docx";
            }
            else if (type == R.string.spreadsheet)
            {
                extension = "xlsx";
            }
            else if(type == R.string.presentation)
            {
                extension = "pptx";
            }
            else if (type == R.id.add_photo_action ||
                    type == R.string.photo) {
                launchImagePicker();
                return;

            }
            else if(type == R.id.take_photo_action) {
                launchCamera();
                return;

            }

            // Reached only for the three document types, since the photo branches return and
            // folders take the first branch.
            if (extension != null)
            {
                String timestamp = Util.getTimestamp();
                // A missing trailing slash is added, so path "/docs" gives "/docs/Doc_" +
                // timestamp + ".docx", and "/docs/" gives the same result with no doubled slash.
                String newFile = path + (path.endsWith("/") ? "" : "/") + "Doc_" + timestamp + "." + extension;

                Util.createNewDocument(fileExploreMain, newFile, fileMgr);
            }
        }
    }

    /**
     * Opens the system chooser for images with multi-select allowed; the picked items come back to
     * the activity's onActivityResult under request code 257.
     */
    private void launchImagePicker() {
        Intent intent = new Intent();

        intent.setType("image/*");
        // EXTRA_ALLOW_MULTIPLE lets the result carry several images instead of one.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);

        fileExploreMain.startActivityForResult(
                Intent.createChooser(
                        intent, fileExploreMain.getResources().getString(R.string.filemanager_select_picture_video)),
                257);
    }

    /**
     * Creates an empty target file first and asks the camera app to write the photo into it, so
     * the image ends up at a known path and not only in the camera's own storage.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // createTempFile adds random characters after the timestamp prefix, so two captures in
            // the same instant still get different names.
            File photo = File.createTempFile(Util.getTimestamp(), ".jpeg",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

            // Saved before the camera starts, because the activity's result callback (request code
            // 258) has no other way to learn where the photo was written.
            capturedPhotoPath = photo.getAbsolutePath();

            // EXTRA_OUTPUT tells the camera to save the full image to this file URI rather than
            // return a thumbnail.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

            fileExploreMain.startActivityForResult(takePictureIntent, 258);

        } catch (IOException e) {
            // If the file can't be created, the error is only logged and the camera is never
            // started, so no result arrives and capturedPhotoPath keeps its earlier value.
            Log.e(tag, "Failed to take picture: " + e.getMessage());
        }
    }

    /**
     * Read after the camera returns to find the file it wrote; returns null if no capture was ever
     * started.
     */
    public String getCapturedPhotoPath() {
        return capturedPhotoPath;
    }

    /**
     * A null or empty list is ignored and keeps the earlier selection. Otherwise the list is
     * stored, File mode is set and the files are sent at once, not initiated by the customer.
     */
    public void setSelectedFiles(final List<DKFile> selectedFiles)
    {
        if (selectedFiles == null || selectedFiles.isEmpty())
        {
            return;
        }

        this.selectedFiles = selectedFiles;

        if (this.selectedFiles != null)
        {
            sendEmailMode = SendEmailMode.File;

            sendSelectedFiles(false);
        }
    }

    /**
     * Sends through the injected file sender, then notifies the listener right away, not when the
     * send completes.
     */
    public void sendSelectedFiles(final boolean isCustomerInitiated)
    {
        // Any mode other than File, including a still-null sendEmailMode, sends the zip list,
        // which holds whatever zipFile currently is.
        List<DKFile> files = sendEmailMode == SendEmailMode.File ? selectedFiles : getZipFileList();

        ObjectGraphController.getInstance()
                .getFileSender()
                .sendFiles(fileExploreMain, files, isCustomerInitiated);

        notifyListener();
    }

    /**
     * Opens a rename dialog that shows the base name for editing and the suffix as fixed text,
     * then checks the new name and moves the file on a background task. A null file is only
     * logged, and default folders are refused with a toast.
     */
    public void renameFile(final DKFile file)
    {
        if (file == null)
        {
            Log.e(tag, "Can't rename file, because the file object is null");
        }
        else
        {
            // Default folders can't be renamed; the user gets a toast and no dialog opens.
            if (DKFileMgr.getInstance().isDefaultFolder(file))
            {
                showToast(fileExploreMain.getResources().getString(
                        R.string.file_default_folder_error));
            }
            else
            {
                // The Holo light dialog theme is applied through a ContextThemeWrapper, so this
                // dialog looks the same whatever theme the activity uses.
                renameDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(fileExploreMain, android.R.style.Theme_Holo_Light_Dialog));
                LayoutInflater inflater = LayoutInflater.from(fileExploreMain);
                View dialogView = inflater.inflate(R.layout.edittext_dlg, null);

                final EditText editText = (EditText) dialogView
                        .findViewById(R.id.file_edt_dialog);
                final TextView extView = (TextView) dialogView.findViewById(R.id.file_ext_text);

                String name = file.getDisplayName();
                // When isFolder() is true the name is split at its last dot, so "report.v2"
                // becomes editable "report" and fixed suffix ".v2"; otherwise the index is -1 and
                // the whole name is editable.
                int index = file.isFolder() ? name.lastIndexOf(".") : -1;
                String extension = "";

                if (index != -1)
                {
                    extension = name.substring(index);
                    name = name.substring(0, index);
                }

                editText.setText(name);
                // Places the cursor at the end of the prefilled name so typing adds to it.
                editText.setSelection(editText.getText().length());

                if(!extension.isEmpty()) {
                    extView.setText(extension);

                } else {
                    // With no suffix the suffix view is hidden and the edit box is given the full
                    // row width.
                    extView.setVisibility(View.GONE);
                    editText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                }

                // Captured as final so the click listener can add the suffix back after editing.
                final String extensionFinal = extension;

                renameDialogBuilder
                        .setTitle(fileExploreMain.getResources().getString(
                                R.string.file_title_rename_file))
                        .setMessage(
                                fileExploreMain.getResources().getString(
                                        R.string.file_message_rename_file,
                                        file.getDisplayName()))
                        .setView(dialogView)
                        .setPositiveButton(fileExploreMain.getResources().getString(R.string.rename),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        // Trimmed first, so a name of only spaces counts as empty.
                                        String name = editText.getText().toString().trim();
                                        // Rejects any of / : * ? < > | and the double quote; for
                                        // example "a:b" shows the warning dialog and renames
                                        // nothing.
                                        Pattern pattern = Pattern.compile("[/:*?<>|\"]");
                                        Matcher matcher = pattern.matcher(name);

                                        if (name == null || name.length() < 1)
                                        {
                                            showToast(fileExploreMain.getResources()
                                                    .getString(R.string.file_rename_empty));
                                        }
                                        else if (matcher.find())
                                        {
                                            String message = fileExploreMain
                                                    .getString(R.string.file_folder_name_warning);

                                            fileExploreMain.showAlertDialog(null,
                                                    R.string.error, message, tag, false);
                                        }
                                        else if (name != null)
                                        {
                                            // The fixed suffix is added back, so editing "report"
                                            // with suffix ".v2" into "final" gives "final.v2".
                                            name = name + extensionFinal;

                                            // An exact, case-sensitive match with the current name
                                            // shows the no-change toast and starts no work.
                                            if (file.getDisplayName().compareTo(name) == 0)
                                            {
                                                showToast(fileExploreMain.getResources().getString(
                                                        R.string.file_rename_nochange, name));
                                            }
                                            else
                                            {
                                                // The parent is needed to check for name clashes;
                                                // without one the rename is only logged.
                                                final DKFile parent = file.getParentFolder();

                                                if (parent == null)
                                                {
                                                    Log.e(tag, "Can't rename , because the parent directory is null");
                                                }
                                                else
                                                {
                                                    boolean isFolder = file.isFolder();
                                                    // getUniqueName returns the name unchanged if it is
                                                    // free in the parent, or a changed one if it is
                                                    // taken.
                                                    String uniqueName = Util.getUniqueName(fileExploreMain, parent, name, isFolder);

                                                    // When the name was changed to avoid a clash, the
                                                    // user must confirm the suggested name before the
                                                    // move runs; cancelling only closes the prompt.
                                                    if (!name.equals(uniqueName)) {
                                                        /* Ask the user to confirm renaming to the generated unique name */
                                                        fileExploreMain.showAlertDialog(
                                                                new CMAlertDialogFragment.CMDialogListener() {
                                                                    @Override
                                                                    public void onPositiveClick(CMAlertDialogFragment dialogFragment, String tag, String metaData) {
                                                                        // Closes the confirmation before the move starts, so
                                                                        // the progress and result toast appear without it.
                                                                        fileExploreMain.dismissDialog();

                                                                        moveFileInBackground(file, uniqueName);
                                                                    }

                                                                    @Override
                                                                    public void onNegativeClick(CMAlertDialogFragment dialogFragment, String tag, String metaData) {
                                                                        fileExploreMain.dismissDialog();
                                                                    }
                                                                },
                                                                isFolder ? R.string.duplicate_filename_title : R.string.duplicate_folder_title,
                                                                isFolder ? fileExploreMain.getString(R.string.duplicate_filename_message, name, uniqueName) :
                                                                        fileExploreMain.getString(R.string.duplicate_folder_message), tag, true);
                                                    }
                                                    else {
                                                        // No clash, so the typed name is used as it stands.
                                                        moveFileInBackground(file, name);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(fileExploreMain.getResources().getString(android.R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog renameDialog = renameDialogBuilder.create();

                renameDialog.show();
                // Opens the soft keyboard together with the dialog, so the user can type the name
                // at once.
                renameDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * Runs the rename on a pool thread so disk work stays off the UI thread; the string it returns
     * is shown as a toast, and the listener is notified once it finishes.
     */
    private void moveFileInBackground(final DKFile file, final String destination)
    {
        final ProgressDialog progress = new ProgressDialog(fileExploreMain);

        new AsyncTask<Void, Void, String>()
        {
            protected String moveFile(Void... dontcare)
            {
                // Runs on the background thread; the string it returns becomes the toast text, and
                // showToast drops a null or empty result without a message.
                return file.getLabel(fileExploreMain, destination);
            }

            protected void showResult(String message)
            {
                // Runs on the UI thread from onPostExecute, so toasts and the listener call are
                // allowed here.
                showToast(message);

                if (progress != null && progress.isShowing())
                {
                    progress.dismiss();
                }

                notifyListener();
            }

            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial executor.
            @Override
            protected String doInBackground(Void... params)
            {
                return moveFile(params);
            }

            @Override
            protected void onPostExecute(String result)
            {
                showResult(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Null or empty messages are dropped, so callers may pass a result string straight through.
     */
    private void showToast(final String message)
    {
        // Uses the application context, so the toast does not depend on the activity's window.
        if (message != null && message.length() >= 1)
        {
            Toast.makeText(fileExploreMain.getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new list sorted by DKFile.nameComparator. A null folder gives an empty list, and
     * children are added only when the folder is the root or isSelectable() returns false;
     * otherwise the list comes back empty.
     */
    public List<DKFile> listFilesSorted(final Context context, final DKFile folder)
    {
        List<DKFile> files = new ArrayList<DKFile>();

        if (folder != null)
        {
            boolean isRoot = folder.isRootFolder();
            String path = folder.getAbsolutePath() + "/";

            if (isRoot ||
                    !folder.isSelectable())
            {
                files.addAll(Util.listChildren(folder));
            }

            // Sorting happens after the children are added, so the caller always gets name order;
            // an empty list sorts to itself.
            Collections.sort(files, DKFile.nameComparator);
        }

        return files;
    }

    /**
     * Builds a new DKFile for the file manager's root path on each call, so callers get the root,
     * not any folder the user has browsed into.
     */
    public DKFile getCurrentDirectory()
    {
        return new DKFile(DKFileMgr.getInstance().getRootPath());
    }

    /**
     * Builds the file structure again from the storage root path on each call.
     */
    public DKFile getStorageRoot() {
        return FileStructure.buildFileStructure(Util.getStorageRootPath(fileExploreMain.getApplicationContext()));
    }

    /**
     * The full destination path is joined here only to check it; Util.copyFile receives the folder
     * and file name separately. For example "/a" and "b.txt" give "/a/b.txt", and "/a/" gives the
     * same.
     */
    public void copyFile(String source, String destPath, String destFileName)
    {
        String dest = destPath.endsWith(File.separator) ? destPath
                + destFileName : destPath + File.separator + destFileName;

        if (source == null || source.length() < 1)
        {
            Log.e(tag, "Failed to copy file, source file is empty");
        }
        else if (dest == null || dest.length() < 1)
        {
            Log.e(tag, "Failed to copy file, destination filename is empty");
        }
        else
        {
            try
            {
                // An empty source is only logged, and no copy is tried.
                Util.copyFile(source, fileMgr, destPath, destFileName);
            }
            catch (IOException e)
            {
                // A copy failure is caught and its stack trace printed, so the method returns
                // normally either way and the caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the given files on a pool thread behind a progress
     * dialog that can't be cancelled. A null or empty list returns at once.
     */
    public void deleteFiles(final List<DKFile> files)
    {
        if (files == null || files.size() < 1)
        {
            return;
        }

        // One default folder anywhere in the list stops the whole delete before any dialog, so no
        // file is removed in that case.
        for (DKFile file : files)
        {
            if (DKFileMgr.isDefaultFolder(file))
            {
                showToast(fileExploreMain.getResources().getString(
                        R.string.file_default_folder_error));

                return;
            }
        }

        // Themed the same way as the rename dialog so the confirmation looks alike in every
        // activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(fileExploreMain, android.R.style.Theme_Holo_Light_Dialog));

        dialog.setTitle(fileExploreMain.getResources().getString(R.string.file_delete_title));

        dialog.setMessage(buildDeleteMessage(files))
                .setPositiveButton(fileExploreMain.getResources().getString(R.string.filemanager_settings_ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Copied into a final local so the AsyncTask below can use the same list
                        // in both the background and the UI phase.
                        final List<DKFile> files2Delete = files;
                        List<String> fileList = new ArrayList<String>(files2Delete.size());

                        for (DKFile file : files2Delete)
                        {
                            fileList.add(file.getName());
                        }

                        // Created and shown on the UI thread before the task starts;
                        // setCancelable(false) keeps the user from dismissing it while files are
                        // being removed.
                        final ProgressDialog progress = new ProgressDialog(fileExploreMain);

                        progress.setTitle(fileExploreMain.getString(R.string.download_wait_title));
                        progress.setMessage(fileExploreMain.getString(R.string.folder_and_file_deleting_message));
                        progress.setIndeterminate(true);
                        progress.setCancelable(false);
                        progress.setCanceledOnTouchOutside(false);
                        progress.show();

                        new AsyncTask<Void, Void, Boolean>()
                        {

                            @Override
                            protected Boolean doInBackground(Void... deleteInBackground)
                            {
                                // Runs off the UI thread; the Boolean result chooses between the
                                // success and failure toast.
                                return MixedFileProxy.deleteLocalFiles(fileExploreMain, files2Delete);
                            }

                            @Override
                            protected void onPostExecute(Boolean success)
                            {
                                onDeleteFinished(success);
                            }

                            protected void onDeleteFinished(Boolean success)
                            {
                                // Counts folders and files separately so the toast can name what
                                // kind of item was deleted, with its own string when both kinds
                                // were in the list.
                                int folderCount = 0;
                                int fileCount = 0;

                                for (DKFile file : files2Delete)
                                {
                                    if (file.isFolder())
                                    {
                                        folderCount++;
                                    }
                                    else
                                    {
                                        fileCount++;
                                    }
                                }

                                // Dismissed only while the activity's started flag is set, which
                                // avoids touching a dialog after the activity has stopped.
                                if (progress != null && progress.isShowing()
                                        && fileExploreMain.started)
                                {
                                    progress.dismiss();
                                }

                                if (folderCount > 0 && fileCount > 0)
                                {
                                    showToast(fileExploreMain.getResources().getString(success ? R.string.folder_and_file_delete_complete : R.string.folder_and_file_delete_failure));
                                }
                                else if (fileCount > 0)
                                {
                                    showToast(fileExploreMain.getResources().getString(success ? R.string.folder_delete_folder_complete : R.string.folder_delete_folder_failure));

                                } else if (folderCount > 0) {
                                    showToast(fileExploreMain.getResources().getString(success ? R.string.file_delete_file_complete : R.string.file_delete_file_failure));
                                }

                                // Notifies the listener after success or failure, so the listing
                                // refreshes to show whatever was actually removed.
                                notifyListener();
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(fileExploreMain.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog2 = dialog.create();
        // A tap outside closes the confirmation and nothing is deleted.
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.show();
    }

    /**
     * For example three files give file_delete_multiple_message filled with "3", one file gives
     * file_delete_message with "1", and a null or empty list gives unknown_error.
     */
    private String buildDeleteMessage(List<DKFile> files)
    {
        String message = fileExploreMain.getResources().getString(R.string.unknown_error);

        if (files != null && files.size() >= 1)
        {
            // The count is passed as a String, so the resource's placeholder gets text rather than
            // a number.
            message =
                    fileExploreMain.getResources().getString(
                            files.size() > 1 ? R.string.file_delete_multiple_message
                                    : R.string.file_delete_message, files.size() + "");
        }

        return message;
    }

    /**
     * Shows a name dialog for a new folder under currentPath, checks the name, then creates the
     * folder on a pool thread. A null currentPath falls back to the file manager's root.
     */
    public void createNewFolder(final String currentPath)
    {
        // The root prefix is removed and a leading slash added, giving a path relative to the root
        // that is joined back onto the root later.
        String existingFolder = currentPath == null ? DKFileMgr.getInstance().getRootPath() : currentPath;
        existingFolder = "/" + existingFolder.replace(DKFileMgr.getInstance().getRootPath(), "");
        final String path = existingFolder.indexOf("//") == 0 ? existingFolder.substring(1, existingFolder.length() - 1) : existingFolder;

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fileExploreMain,
                android.R.style.Theme_Holo_Light_Dialog));
        LayoutInflater inflater = LayoutInflater.from(fileExploreMain);
        View dialogView = inflater.inflate(R.layout.edittext_dlg, null);

        final EditText editText = (EditText) dialogView
                .findViewById(R.id.file_edt_dialog);
        final TextView txtExt = (TextView) dialogView
                .findViewById(R.id.file_ext_text);

        // The shared edit-text layout is reused: the hint asks for a folder name, and the suffix
        // view is hidden because folders have no fixed suffix.
        editText.setHint(R.string.file_hint_new_folder);

        txtExt.setVisibility(View.GONE);

        editText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        // Trailing slash so that root path + finalPath names the folder the new one goes into.
        final String finalPath = path + "/";

        builder.setTitle(
                fileExploreMain.getResources().getString(
                        R.string.file_title_new_folder)).setView(dialogView)
                .setPositiveButton(fileExploreMain.getResources().getString(R.string.file_create),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                int i) {
                            String name = editText.getText().toString()
                                    .trim();
                            Pattern pattern = Pattern
                                    .compile("[/:*?<>|\"]");
                            Matcher matcher = pattern.matcher(name);
                            // The clash check uses currentPath as given, while the creation below
                            // uses the path rebuilt from the root.
                            DKFile dkFile = new DKFile(currentPath);
                            // A non-null result from createChild is taken to mean the name is
                            // already in use.
                            boolean alreadyExist = dkFile.createChild(
                                    fileExploreMain, name, false) != null;

                            if (name == null || name.length() < 1) {
                                showToast(fileExploreMain.getResources()
                                        .getString(
                                                R.string.file_folder_name_empty));
                            } else if (matcher.find()) {
                                String message = fileExploreMain
                                        .getString(R.string.file_folder_name_warning);

                                fileExploreMain.showAlertDialog(null,
                                        R.string.error, message, tag, false);
                            } else if (alreadyExist) {
                                showToast(fileExploreMain
                                        .getResources()
                                        .getString(
                                                R.string.file_folder_duplicate,
                                                name));
                            } else {
                                // Points at the folder the new one goes into, built from the file
                                // manager's root and the relative path.
                                final DKFile dkFile2 = new DKFile(DKFileMgr
                                        .getInstance().getRootPath()
                                        + finalPath);

                                new AsyncTask<Void, Void, String>() {
                                    private String doCreate(Void... dontcare) {
                                        // Runs on the background thread; the string it returns is
                                        // shown as the result toast.
                                        return dkFile2.getDisplayValue(
                                                fileExploreMain, name);
                                    }

                                    private void showResult(String result) {
                                        showToast(result);
                                        // Notifies the listener after each attempt, so the listing
                                        // refreshes even when the returned text reports a failure.
                                        notifyListener();
                                    }

                                    @Override
                                    protected String doInBackground(
                                            Void... params) {
                                        return doCreate(params);
                                    }

                                    @Override
                                    protected void onPostExecute(String result) {
                                        showResult(result);
                                    }
                                }
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    })
                .setNegativeButton(fileExploreMain.getResources().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int id) {
                            dialog.cancel();
                        }
                    });

        AlertDialog folderDialog = builder.create();

        folderDialog.show();
        // Opens the soft keyboard with the dialog so the folder name can be typed at once.
        folderDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The one place listeners are told about changes; with no callback set it does nothing.
     */
    private void notifyListener()
    {
        if (callback != null)
        {
            callback.onFilesChanged();
        }
    }

    /**
     * Picks an extraction folder next to the archive, or in the temp area when that folder is
     * selectable, then hands off to runExtraction. On a successful extraction into a folder that
     * is not empty and a selectable archive, the result moves through the parent folder's moveTo,
     * which reports to the caller's observer.
     */
    public void extractFile(final DKFile file, final DKOperationObserver observer)
    {
        // Returns null when the folder can't be created.
        final DKFile extractDirectory = createExtractionDirectory(file);

        if (extractDirectory == null)
        {
            observer.onError("");
        }

        runExtraction(file, extractDirectory, new DKOperationObserver() {
            @Override
            public void onComplete(Object... results) {
                DKCloudAPIResponse response = (DKCloudAPIResponse)results[0];

                if (response.isSuccess()) {
                    // A successful extraction that produced no entries, or one from a
                    // non-selectable archive, reports success straight away with no move.
                    if (extractDirectory.listFiles().length > 0 && file.isSelectable()) {
                        file.getParentFolder().moveTo(fileExploreMain, extractDirectory, null, observer);

                    } else {
                        // Reports success with no payload, since the extracted files already sit
                        // in their final folder.
                        observer.onComplete(new DKCloudAPIResponse(true, null));
                    }

                }
            }

            @Override
            public void onError(String error) {
                observer.onError("");
            }
        });
    }

    /**
     * Names the folder after the archive with its last extension removed, made unique within the
     * archive's parent, so "/sd/docs/a.zip" starts from "/sd/docs/a". Returns the folder, or null
     * when it can't be created.
     */
    private DKFile createExtractionDirectory(final DKFile file) {
        DKFile dir;
        String extractName = file.getAbsolutePath();
        // Only the text after the last dot is removed, so "a.tar.zip" becomes "a.tar".
        extractName = extractName.substring(0, extractName.lastIndexOf('.'));
        DKFile extractDir = new DKFile(extractName);
        extractName = extractDir.getDisplayName();
        // The unique name is checked against the archive's parent even when the folder ends up in
        // the temp area.
        String nameToUse = Util.getUniqueName(fileExploreMain, file.getParentFolder(), extractName, false);

        dir = new DKFile(file.getParentFolder(), nameToUse);

        // A folder that isSelectable() reports false for is created directly in the parent; a
        // selectable one is replaced by a temp folder of the same name.
        if (!dir.isSelectable()) {
            if (!dir.mkdirs()) {
                dir = null;
            }

        } else {
            // Create a temp directory to extract to
            dir = new DKFile(DKFileMgr.getInstance().getTempPath() + File.separator
                    + nameToUse);

            // A leftover temp folder with the same name is passed to FileUtils.a before mkdirs, so
            // old contents don't mix with the new extraction.
            if (dir.exists())
            {
                try
                {
                    FileUtils.a(dir);
                }
                catch (IOException e)
                {
                    e.printStackTrace();

                    // If that step throws, the method returns null at once and no folder is
                    // created.
                    return null;
                }
            }

            // mkdirs also returns false when the folder already exists, and either way the method
            // then returns null.
            if (!dir.mkdirs())
            {
                dir = null;
            }
        }

        return dir;
    }

    private void runExtraction(final DKFile file, final DKFile extractDirectory, final DKOperationObserver observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Stores the selection and target folder for zipListener, then shows the name dialog with a
     * default name. The list must hold at least one file, because the single-file branch reads
     * index 0.
     */
    public void promptZipName(List<DKFile> selectedFiles, String zipTargetPath)
    {
        this.selectedFiles = selectedFiles;
        this.zipTargetPath = zipTargetPath;
        String defaultZipName;

        // Several files get the resource's fixed default name; a single file starts from its own
        // display name.
        if (selectedFiles.size() > 1)
        {
            defaultZipName = fileExploreMain.getResources().getString(R.string.filemanager_default_zip_file_name);
        }
        else
        {
            defaultZipName = selectedFiles.get(0).getDisplayName();

            // When isFolder() is true the name is cut at its last dot, so "photos.2020" becomes
            // "photos"; the dialog adds ".zip" after the name as fixed text.
            if (selectedFiles.get(0).isFolder())
            {
                int dotIndex = defaultZipName.lastIndexOf(".");

                if (dotIndex != -1)
                {
                    defaultZipName = defaultZipName.substring(0, dotIndex);
                }
            }
        }

        // A null tagName makes showZipDialog register the fragment under the class name, which is
        // the tag dismissZipDialog looks up.
        showZipDialog(zipListener, R.string.filemanager_zip_title, fileExploreMain.getResources().getString(R.string.filemanager_zip_message), true,
                defaultZipName, fileExploreMain.getResources().getString(R.string.filemanager_zip_hint_message), "", null);
    }

    /**
     * Handles the zip name dialog. An empty name gives a toast and leaves the dialog open, a name
     * that already exists gives a toast and also leaves it open, and a free name closes the dialog
     * and starts zipping.
     */
    CMAlertDialogFragment.CMDialogListener zipListener = new CMAlertDialogFragment.CMDialogListener()
    {
        @Override
        public void onPositiveClick(CMAlertDialogFragment dialogFragment, String tag, String metaData)
        {
            String zipName = null;

            if (dialogFragment != null)
            {
                EditText editText = (EditText)dialogFragment.getDialogView().findViewById(R.id.dk_alert_edit_text);
                zipName = editText.getText().toString().trim();

                // Returning here keeps the dialog open so the user can correct the name.
                if ((zipName == null || zipName.isEmpty()))
                {
                    Toast.makeText(fileExploreMain, fileExploreMain.getResources().getString(R.string.field_validation), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            DKFile zipdirFile = new DKFile(zipTargetPath);

            // ".zip" is added before the check, so the clash test matches the file that will be
            // written.
            if (zipdirFile.createChild(fileExploreMain, zipName + ".zip", false) != null)
            {
                showToast(fileExploreMain.getResources().getString(R.string.filemanager_zip_name_already_exist));

            } else {
                // Dismissed before the task starts so the progress dialog does not stack on top of
                // it.
                dismissZipDialog();

                // Must be set before zipFilesInBackground, because the background task and
                // getZipFileList both read this field instead of a parameter.
                zipFile = new DKFile(zipdirFile.getAbsolutePath(), zipName + ".zip");

                // No progress dialog is passed, so a new one is created for the task.
                zipFilesInBackground(fileExploreMain, selectedFiles, null);
            }
        }

        @Override
        public void onNegativeClick(CMAlertDialogFragment dialogFragment, String tag, String metaData)
        {
            dismissZipDialog();
        }
    };


    /**
     * Zips the files into zipFile on a pool thread behind a progress dialog. A dialog passed in is
     * reused, and a null one is replaced with a new one. On success the listener is notified and
     * the user is offered to email the archive.
     */
    private void zipFilesInBackground(final Activity activity, final List<DKFile> files, ProgressDialog dialog) {
        // Reusing the caller's dialog lets one progress window span several steps; onPreExecute
        // then changes only its message.
        final ProgressDialog progress = dialog == null ? new ProgressDialog(activity) : dialog;

        new AsyncTask<Void, Void, Boolean>()
        {
            protected Boolean zipInBackground(Void... zipBackground) {
                try
                {
                    // A null zipFile skips zipping and returns false, the same as an IOException,
                    // so both show the failure toast.
                    if (zipFile != null)
                    {
                        ZipHelper.zipFiles(fileExploreMain, files, zipFile.getFullPath());

                        return true;
                    }
                }
                catch (IOException e)
                {

                }

                // Reached when zipFile is null or zipping threw, so the task reports failure.
                return false;
            }

            protected void onZipFinished(Boolean success)
            {
                // True for any activity that is not a FileExploreMain, and for a FileExploreMain
                // only while its started flag is set; when false, the dialog, toast and email
                // offer are all skipped.
                boolean isShowing = !FileExploreMain.class.isInstance(activity) ||
                        (FileExploreMain.class.isInstance(activity) && ((FileExploreMain)activity).started);

                if (isShowing)
                {
                    if (progress != null && progress.isShowing())
                    {
                        progress.dismiss();
                    }

                    showToast(activity.getString(success ? R.string.zip_complete : R.string.zip_failure));

                    // The email offer appears only after a successful zip; accepting it goes to
                    // emailListener, which sends zipFile.
                    if (success)
                    {
                        notifyListener();

                        ((FileExploreMain)activity).showAlertDialog(emailListener, R.string.filemanager_email_zip_title,
                                fileExploreMain.getResources().getString(R.string.filemanager_email_zip_message), "", true);
                    }
                }
            }

            @Override
            protected void onPreExecute()
            {
                // A dialog that is already showing only gets the zip message; a new one is set up
                // fully and shown with cancel turned off.
                if (progress.isShowing())
                {
                    progress.setMessage(activity.getString(R.string.filemanager_zip_wait_msg));
                }
                else
                {
                    progress.setTitle(activity.getString(R.string.download_wait_title));
                    progress.setMessage(activity.getString(R.string.filemanager_zip_wait_msg));
                    progress.setIndeterminate(true);
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);
                    progress.show();
                }
            }

            @Override
            protected Boolean doInBackground(Void... selfieZip)
            {
                return zipInBackground(selfieZip);
            }

            @Override
            protected void onPostExecute(Boolean success)
            {
                onZipFinished(success);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Accepting switches to Zip mode before sending, so sendSelectedFiles sends the new archive
     * rather than the selection that went into it.
     */
    CMAlertDialogFragment.CMDialogListener emailListener = new CMAlertDialogFragment.CMDialogListener()
    {
        @Override
        public void onPositiveClick(CMAlertDialogFragment dialogFragment, String tag, String metaData)
        {
            fileExploreMain.dismissDialog();

            // Order matters: the mode must be set before sendSelectedFiles reads it.
            sendEmailMode = SendEmailMode.Zip;
            sendSelectedFiles(false);
        }

        @Override
        public void onNegativeClick(CMAlertDialogFragment dialogFragment, String tag, String metaData)
        {
            fileExploreMain.dismissDialog();
        }
    };

    /**
     * Always returns a new one-element list; the element is null if no zip name has been accepted
     * yet.
     */
    public List<DKFile> getZipFileList()
    {
        List<DKFile> files = new ArrayList<DKFile>();
        files.add(zipFile);

        return files;
    }

    /**
     * Shows the zip name dialog as a fragment with a fixed ".zip" suffix and Create and Cancel
     * buttons, keeping a reference in zipDialogFragment.
     */
    public void showZipDialog(CMAlertDialogFragment.CMDialogListener caller, int titleId, String message, boolean deletable,
                              String userInput, String hint, String userTag, String tagName) {
        FragmentManager fm = fileExploreMain.getSupportFragmentManager();
        FragmentTransaction ft = fm.a();

        // The zipDialogFragment reference is replaced on each call, so only the newest dialog is
        // kept.
        zipDialogFragment = CMAlertDialogFragment.newInstance(caller, titleId, message, deletable, userInput, ".zip", hint, userTag, R.string.create, R.string.cancel);

        try {
            // With an empty tagName the fragment gets the class's canonical name as its tag, which
            // is what dismissZipDialog searches for; otherwise it is registered under userTag.
            ft.a(0, zipDialogFragment, TextUtils.isEmpty(tagName) ? CMAlertDialogFragment.class.getCanonicalName() : userTag);

            ft.c();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. It finds the zip dialog by the
     * class-name tag and does nothing if that fragment is not there.
     */
    public void dismissZipDialog() {
        fileExploreMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = fileExploreMain.getSupportFragmentManager();
                // Only a fragment added under the class-name tag is found; one registered under a
                // userTag stays open.
                Fragment dg = fm.findFragmentByTag(CMAlertDialogFragment.class.getCanonicalName());

                if (dg != null) {
                    try {
                        FragmentTransaction ft = fm.a();

                        ft.a(dg);

                        ft.c();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
