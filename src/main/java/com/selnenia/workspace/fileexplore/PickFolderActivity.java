/*
 * Asks the user for a save location and returns it as the activity result. Intent extras choose
 * the path. For a new file or a Save As it shows CreateFileDialogFragment, reusing one already
 * tagged "dialog". Otherwise it starts FileSelectionActivity in single-folder SELECT mode, with
 * this activity as its static callback. Each success path stores the choice in selectedFileName
 * and ends in returnResult, while a cancelled picker ends with RESULT_CANCELED.
 */
package com.selnenia.workspace.fileexplore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalvidor.R;
import com.jalvidor.common.activity.SecureActivity;
import com.selnenia.workspace.fileexplore.activity.FileSelectionActivity;
import com.selnenia.workspace.files.DKFileMgr;

import java.util.ArrayList;
import java.util.List;

public class PickFolderActivity extends SecureActivity implements CreateFileDialogFragment.CreateFileDialogCallback,
            FileSelectionActivity.Callback {

    /**
     * The name offered in the dialog: it comes from "key_saveas_file" for a Save As, otherwise
     * from "key_new_file_name".
     */
    private String initialFileName = "";
    private boolean pdfExport = false;
    private boolean fromXenAttachment;
    private boolean createNewFile;
    private String selectedFileName;
    private boolean saveAsClicked;
    CreateFileDialogFragment dialogFragment;
    View offlineNotice;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSecureCreate(final Bundle savedInstanceState)
    {
        super.onSecureCreate(savedInstanceState);

        setContentView(R.layout.file_main);

        createNewFile = this.getIntent().getBooleanExtra("create_new_file", false);
        pdfExport = this.getIntent().getBooleanExtra("pdfexport", false);
        fromXenAttachment = this.getIntent().getBooleanExtra("xen_attachment", false);
        saveAsClicked = this.getIntent().getBooleanExtra("save_as_clicked", false);
        // When both flags are set, Save As decides which extra supplies the initial name.
        initialFileName = saveAsClicked ? this.getIntent().getStringExtra("key_saveas_file") : this.getIntent().getStringExtra("key_new_file_name");
        offlineNotice  = findViewById(R.id.offline_notice);
        offlineNotice.setVisibility(View.GONE);

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        final Fragment prevDialog =
                getSupportFragmentManager().findFragmentByTag("dialog");

        fragTransaction.addToBackStack(null);
        // Either flag leads to the name dialog; with neither flag set, the folder picker opens
        // instead.
        if (createNewFile || saveAsClicked) {
            // Create the arguments for Create/Save As File Dialog.
            if (prevDialog == null)
            {
                final Bundle args = new Bundle();
                final ArrayList<String> files = new ArrayList<String>();
                args.putSerializable("files", files);
                args.putString("fileName", initialFileName);
                args.putBoolean("pdfexport", pdfExport);
                args.putBoolean("createfile", createNewFile);
                dialogFragment = CreateFileDialogFragment.newInstance(args);
                dialogFragment.show(fragTransaction, "dialog");
            }
            else
            {
                dialogFragment  =  (CreateFileDialogFragment) prevDialog;
            }
            dialogFragment.setCallback((CreateFileDialogFragment.CreateFileDialogCallback) this);
        } else {
            // Create the arguments for File Selection activity.
            ArrayList<String> paths = new ArrayList<String>();
            Bundle args = FileSelectionActivity.createArguments(paths, FileSelectionActivity.SelectionType.FOLDERS,
                    FileSelectionActivity.SelectionMode.SINGLE, FileSelectionActivity.SelectOperation.SELECT);

            Intent intent = new Intent(this, FileSelectionActivity.class);
            intent.putExtra("data_bundle", args);

            // The account id is passed through unchanged and is -1 when the extra is absent.
            long accountId = getIntent().getLongExtra("key_save_file_for_account_id", -1L);
            intent.putExtra("key_save_file_for_account_id", accountId);
            // The picker reports through a static callback, so it must be set before the activity
            // starts; the answer arrives in onSelected or onCancelled.
            FileSelectionActivity.setCallback(this);
            startActivity(intent);
        }
    }

    /**
     * Returns both the path relative to DKFileMgr's root and the full selected path;
     * selectedFileName must be set before this is called.
     */
    public void returnResult()
    {
        final Intent file = new Intent();
        final String fileName = Util.getRelativePath(selectedFileName, DKFileMgr.getInstance());
        file.putExtra("extra_filename", fileName);
        file.putExtra("key_new_file", selectedFileName);
        setResult(RESULT_OK, file);
        finish();
    }

    @Override
    public void onFileNameChosen(final String fileName, final boolean pdfexport, List<String> availableFiles) {
        selectedFileName = fileName;
        returnResult();
    }

    //callback
    @Override
    public void onSelected(final FileSelectionActivity.SelectOperation selectOp, final String folderName, final Bundle bundle)
    {

        // Only SELECT results are accepted; any other operation leaves the activity open.
        if(selectOp.equals(FileSelectionActivity.SelectOperation.SELECT)){
            selectedFileName = folderName;
            returnResult();
        }

    }

    //callback
    @Override
    public void onCancelled()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Only request codes 111 and 112 are handled. RESULT_OK returns whatever selectedFileName
        // holds at that point, and any other result closes the activity without setting a result.
        if (requestCode == 111 || requestCode == 112)
        {
            if (resultCode == RESULT_OK)
            {
                returnResult();
            }
            else
            {
                finish();
            }
        }
    }
  }
