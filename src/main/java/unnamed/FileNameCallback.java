/*
 * Handles the name typed into the folder-name dialog during export. An empty name shows an error
 * toast. Otherwise, when the fragment has a folder helper and a folder of that name is created
 * under the export path, the directory is reloaded into the folder adapter.
 */
package unnamed;

import android.text.TextUtils;

import app.dialog.FolderNameDialog;
import app.export.ExportDialogFragment;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class FileNameCallback implements FolderNameDialog.OnNameEnteredListener {
    public final ExportDialogFragment fragment;

    public FileNameCallback(ExportDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNameEntered(String str) {
        if (TextUtils.isEmpty(str)) {
            ToastManager.INSTANCE.onMessage(this.fragment.getActivity(), R.string.filemanager_file_fine_name_error);
        } else if (ExportDialogFragment.getFolderHelper(this.fragment) != null && FileBrowserUtils.createFolder(this.fragment.getActivity(), str, ExportDialogFragment.getExportInfo(this.fragment).path)) {
            // List visibility follows the reload result, and is false if no folder helper is
            // present.
            ExportDialogFragment.setListVisibility(this.fragment, ExportDialogFragment.getFolderHelper(this.fragment) != null ? FileBrowserUtils.loadDirectory(this.fragment.getActivity(), ExportDialogFragment.getExportInfo(this.fragment).path, ExportDialogFragment.getFolderAdapter(this.fragment), null) : false);
        }
    }
}
