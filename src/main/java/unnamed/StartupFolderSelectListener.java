/*
 * Reacts to the location spinner in a save-as dialog. Position 0 points the dialog at the user's
 * startup folder. It stores and shows the path, loads that directory's filtered entries into the
 * file adapter, sets the device icon, then reattaches and refreshes the file list. Position 1
 * hands over to the dialog's USB refresh, and other positions do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;

import resources.DrawableLoader;
import pdf.dialog.SaveAsDialogFragment;

public final class StartupFolderSelectListener implements AdapterView.OnItemSelectedListener {
    public final SaveAsDialogFragment dialog;

    public StartupFolderSelectListener(SaveAsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                AdapterView locationSpinner1 = dialog.getLocationSpinner();
                if (locationSpinner1 != null) {
                    locationSpinner1.setSelection(0);
                }
                // The path is written into the shared savePath object first, because the display
                // and directory-loading steps both read it back.
                dialog.getSavePath().path = B2BConfig.GET_UserStartupFolderPath(dialog.getContext());
                dialog.updateFolderPathText(dialog.getSavePath().path);
                dialog.setFileItems(dialog.getFileLoader().loadDirectory(dialog.getActivity(),
                        dialog.getSavePath().path, dialog.getFileAdapter(), dialog.createFileFilter()));

                ImageView ico_path = dialog.getUsbIcon();
                if (ico_path != null) {
                    Context context = dialog.getContext();
                    // Without a context, the icon is cleared to null.
                    ico_path.setImageDrawable(context != null ? DrawableLoader.load(context, R.drawable.browser_ico_path_device) : null);
                }

                RecyclerView fileList = dialog.getFileList();
                if (fileList != null) {
                    // Setting the adapter and then notifying it makes the list show the entries
                    // loaded above, even when the adapter was already attached.
                    fileList.setAdapter(dialog.getFileAdapter());
                }

                RecyclerView fileList2 = dialog.getFileList();
                if (fileList2 != null) {
                    RecyclerView.Adapter adapter = fileList2.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                AdapterView locationSpinner2 = dialog.getLocationSpinner();
                if (locationSpinner2 != null) {
                    locationSpinner2.setSelection(1);
                }
                // The dialog's static helper handles the whole USB branch.
                SaveAsDialogFragment.onUsbRefresh(dialog);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

}
