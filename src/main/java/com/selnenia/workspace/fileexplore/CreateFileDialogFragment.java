/*
 * Asks the user for a new file's name and destination folder. The argument bundle supplies a
 * source path whose folder, base name and extension prefill the dialog, plus a file list that is
 * passed through untouched. The folder button starts FileSelectionActivity for a result, and
 * onActivityResult takes the chosen folder. The positive button validates the name, checks for an
 * existing file, then calls every registered callback with the full path; the negative button
 * dismisses and calls onCancel on each. The entered name and picked folder survive recreation
 * through saved state, while callbacks live only on the instance.
 */
package com.selnenia.workspace.fileexplore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.activity.FileSelectionActivity;
import com.selnenia.workspace.files.DKFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateFileDialogFragment extends DialogFragment {
    /**
     * Null until the user picks a folder, either in the picker or through restored state; while it
     * is null, paths fall back to defaultFolder.
     */
    private String selectedFolder = null;
    private String defaultFolder;
    private String extension;
    private String fileName;

    private EditText nameInput;
    private TextView extensionView;
    private ImageView iconView;
    private Button folderButton;

    /**
     * When true, forces the extension to .pdf whatever the source name ends with.
     */
    private boolean pdfExport;
    private boolean createFile = false;
    private List<String> files;

    public interface CreateFileDialogCallback {
        void onFileSelected(String filename, boolean b, List<String> files);

        void onCancel();
    }

    /**
     * Callbacks are kept in the order they were added, and each is called on select or cancel;
     * adding the same one twice calls it twice.
     */
    private final List<CreateFileDialogCallback> callbacks = new ArrayList<>();

    public void addCallback(CreateFileDialogCallback cb) {
        callbacks.add(cb);
    }

    /**
     * The bundle must hold "fileName" with a full path whose name contains a dot, because
     * onCreateDialog reads it with no null check.
     */
    static CreateFileDialogFragment newInstance(Bundle bundle) {
        CreateFileDialogFragment frag = new CreateFileDialogFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker started from the folder button, which disabled that
        // button; it is re-enabled whatever the result.
        if (requestCode == 1) {
            folderButton.setEnabled(true);
            getActivity();

            if (resultCode == Activity.RESULT_OK) {
                // On success, data carries the chosen path, which becomes both the selected and
                // the default folder so the next picker starts there.
                String result = data.getStringExtra("extra_filename");
                if (result != null) {
                    selectedFolder = result;
                    defaultFolder = selectedFolder;
                    folderButton.setText(Util.getFolderDisplay(
                            new DKFile(selectedFolder), getActivity()));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // "files" is passed unchanged to each callback; "pdfexport" and "createfile" default
            // to false when absent.
            files = (ArrayList<String>) bundle.getSerializable("files");
            fileName = bundle.getString("fileName");
            pdfExport = bundle.getBoolean("pdfexport", false);
            createFile = bundle.getBoolean("createfile", false);
        }

        String title = getString(R.string.alert_pick_destination_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(getString(R.string.select_btn_text_alert), null) //Set to null. We override the onclick
                .setNegativeButton(getString(R.string.cancel_btn_text_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogSaveFileName, int which) {
                        // Dismisses first, then tells every registered callback in order.
                        dialogSaveFileName.dismiss();

                        for (CreateFileDialogCallback cb : callbacks) {
                            cb.onCancel();
                        }
                    }
                });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.savefile, null);

        extensionView = (TextView) dialogView.findViewById(R.id.fileextension);
        iconView = (ImageView) dialogView.findViewById(R.id.fileicon);
        nameInput = (EditText) dialogView.findViewById(R.id.inputFileName);
        folderButton = (Button) dialogView.findViewById(R.id.choosefolder);

        // Must run after the views are looked up, because it sets the icon and the extension
        // label.
        updateExtension(fileName);

        final DKFile d = new DKFile(fileName);
        defaultFolder = d.getParent();
        final String name = d.getName();

        if (savedInstanceState == null) {
            // Strips the last extension for the editable name, so "notes.v2.txt" becomes
            // "notes.v2". A name without a dot makes lastIndexOf return -1 and substring throw.
            // With pdfExport the label shows .pdf while the field still drops the source's own
            // extension.
            nameInput.setText(name.substring(0, name.lastIndexOf(".")));
            folderButton.setText(Util.getFolderDisplay(new DKFile(defaultFolder), getActivity()));
        } else {
            // After recreation, the typed text and any picked folder come from saved state, while
            // defaultFolder is again taken from the source path.
            nameInput.setText(savedInstanceState.getString("filename_entered", ""));
            selectedFolder = savedInstanceState.getString("file_dest_selected", null);
            if (selectedFolder != null) {
                folderButton.setText(Util.getFolderDisplay(new DKFile(selectedFolder), getActivity()));
            } else {
                folderButton.setText(Util.getFolderDisplay(new DKFile(defaultFolder), getActivity()));
            }
        }
        // Puts the cursor at the end of the prefilled or restored name.
        nameInput.setSelection(nameInput.getText().length());

        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderButton.setEnabled(false);
                // The picker is limited to a single folder chosen for saving, and starts in the
                // current default folder.
                final Bundle bundle = FileSelectionActivity.createArguments(new ArrayList<String>(), FileSelectionActivity.SelectionType.FOLDERS,
                        FileSelectionActivity.SelectionMode.SINGLE, FileSelectionActivity.SelectOperation.SAVE);
                Intent intent = new Intent(getActivity(), FileSelectionActivity.class);
                intent.putExtra("data_bundle", bundle);
                intent.putExtra("startPath", defaultFolder);
                startActivityForResult(intent, 1);
            }
        });


        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown, so show() must come before its
        // click listener is replaced. The replacement keeps the dialog open when validation fails.
        dialog.show();
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = nameInput.getText().toString();
                String trimInput = input.trim();
                // Rejects any of / : * % ? < > | or a double quote. For example, "a/b" shows the
                // name warning, while "   " fails the empty check first.
                Pattern pattern = Pattern.compile("[/:*%?<>|\"]");
                Matcher matcher = pattern.matcher(input);

                if (trimInput == null || trimInput.length() < 1) {
                    Toast.makeText(getActivity(), getString(R.string.field_validation), Toast.LENGTH_SHORT).show();
                } else {
                    if (matcher.find()) {
                        Toast.makeText(getActivity(), getString(R.string.file_folder_name_warning), Toast.LENGTH_SHORT).show();
                    } else {
                        String folder = (selectedFolder == null) ? defaultFolder : selectedFolder;

                        // extension already starts with a dot or is empty, so "report" plus ".pdf"
                        // gives "report.pdf", and with no extension the result is just "report".
                        String outputFile = trimInput + extension;
                        new DKFile(folder);
                        // An existing file of that name in the folder blocks the choice with a
                        // toast that names it.
                        boolean isDupFileExists = new File(folder, outputFile).exists();
                        if (isDupFileExists) {
                            Toast.makeText(getActivity(), getString(R.string.file_folder_duplicate, outputFile), Toast.LENGTH_SHORT).show();
                        } else {
                            for (CreateFileDialogCallback cb : callbacks) {
                                // The path is the same for every callback: the selected folder if
                                // there is one, else the default, joined to the name with "/". The
                                // flag passed is always false, and the original file list is
                                // passed along.
                                String path = selectedFolder + "/" + outputFile;
                                if (selectedFolder == null) {
                                    path = defaultFolder + "/" + outputFile;
                                }

                                cb.onFileSelected(path, false, files);
                            }
                        }
                    }
                }
            }
        });

        // A touch outside does not cancel, so only the buttons or back close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setShowsDialog(false);
        return dialog;
    }

    /**
     * Derives the extension from the text after the last dot, provided that dot is not the final
     * character. For example, "a.txt" gives "txt", while "a." and "a" give "". pdfExport overrides
     * this with "pdf".
     */
    private void updateExtension(String filename) {
        if(pdfExport) {
            extension = "pdf";
        } else {
            int idx = filename.lastIndexOf(".");
            if (idx > -1 && idx < filename.length() - 1) {
                extension = filename.substring(idx + 1);
            } else {
                extension = "";
            }
        }

        // The icon is chosen from the bare extension before the dot is added for the label.
        iconView.setImageResource(Util.getIconResource(extension));

        if (extension.length() > 0) {
            extension = "." + extension;
        }
        extensionView.setText(extension);
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        // The keys match those read back in onCreateDialog; selectedFolder may be null, which
        // restores as no folder picked.
        outState.putString("filename_entered", nameInput.getText().toString());
        outState.putString("file_dest_selected", selectedFolder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Detaches the dismiss listener before super.onDestroyView dismisses the dialog, so that
        // teardown is not reported to the fragment's onDismiss.
        if (getDialog() != null && isAdded()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }
}
