/*
 * Handles a name entered in a save-as fragment's folder-name dialog. An empty name gets an error
 * toast. Any other name creates a folder under the current save path, and on success that
 * directory is reloaded into the fragment's file adapter and the list visibility is updated.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.dialog.FolderNameDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import pdf.dialog.SaveAsDialogFragment;

import java.io.FilenameFilter;

public final class FileRenameCallback implements FolderNameDialog.OnNameEnteredListener {
    public final SaveAsDialogFragment fragment;

    public FileRenameCallback(SaveAsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNameEntered(String name) {
        // TextUtils.isEmpty treats null and an empty string alike, so both show the toast and
        // stop.
        if (TextUtils.isEmpty(name)) {
            ToastManager.INSTANCE.onMessage(fragment.getActivity(), R.string.filemanager_file_fine_name_error);
            return;
        }
        FileBrowserUtils fileLoader = fragment.getFileLoader();
        FragmentActivity activity = fragment.getActivity();
        String path = fragment.getSavePath().path;
        fileLoader.getClass();
        // createFolder is static, so the getClass call before it only fails fast when the fragment
        // returns no file loader.
        if (FileBrowserUtils.createFolder(activity, name, path)) {
            SaveAsDialogFragment sd = fragment;
            fileLoader = fragment.getFileLoader();
            activity = fragment.getActivity();
            path = fragment.getSavePath().path;
            FileBrowserAdapter fileAdapter = fragment.getFileAdapter();
            FilenameFilter fileFilter = fragment.createFileFilter();
            fileLoader.getClass();
            // The boolean that loadDirectory returns decides whether the file list is shown.
            sd.setListVisible(FileBrowserUtils.loadDirectory(activity, path, fileAdapter, fileFilter));
        }
    }
}
