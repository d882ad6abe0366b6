/*
 * Shows a single-choice folder picker in an AlertDialog and reports the chosen folder, or a
 * cancellation, to a FolderPickerCallback. The constructor queries folders from folderUri into one
 * FolderPickerAdapter section inside a SectionedAdapter. show must be called next, because it
 * installs the list click listener and sets the OK button's starting state. Row taps go through
 * selectRow, which keeps at most one entry in checkedFolders, and pressing OK reads that entry
 * back in onClick.
 */
package app.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.FolderListAdapter.FolderItem;
import com.jalvidor.unified.ui.SectionedAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class FolderPickerDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    /**
     * Maps the chosen folder to true. selectRow and the three-argument onClick both clear the map
     * before adding to it, so it holds at most one entry.
     */
    public final HashMap<Folder, Boolean> checkedFolders;
    public final SectionedAdapter folderAdapter;
    public final AlertDialog dialog;
    public final FolderPickerCallback callback;

    public FolderPickerDialog (final Context context, final Uri folderUri, final FolderPickerCallback cb,
            final String dialogTitle, final boolean cancelable) {
        callback = cb;
        checkedFolders = new HashMap<>();

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(dialogTitle);
        // The dialog object is its own listener, so OK reaches onClick with BUTTON_POSITIVE.
        builder.setPositiveButton(R.string.ok, this);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(this);

        final Cursor folderCursor =
                context.getContentResolver().query(folderUri, AccountColumns.PROJECTION, null, null, null);
        try {
            folderAdapter = new SectionedAdapter();
            final String[] sectionNames = context.getResources().getStringArray(R.array.moveto_folder_sections);
            // Only one section is added. Its title is the third entry of the section-name array,
            // and it starts with no folders selected.
            folderAdapter.addSection(new FolderPickerAdapter(context, folderCursor,
                    new HashSet<>(), sectionNames[2]));

            builder.setAdapter(folderAdapter, this);
        } finally {
            if (folderCursor != null) {
                folderCursor.close();
            }
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
        // The list view and buttons exist only after dialog.show, so this listener and the button
        // lookup must come after it. This listener replaces the one set through
        // builder.setAdapter.
        dialog.getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Object item = getAdapter(FolderPickerDialog.this).getItem(i);
                if (item instanceof FolderItem) {
                    selectRow((FolderItem) item);
                }
            }
        });
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        /* If there are no check items, the OK button should be disabled */
        if (checkedFolders.size() == 0) {
            ok.setEnabled(false);
        }
    }

    public static SectionedAdapter getAdapter(FolderPickerDialog picker) {
        return picker.folderAdapter;
    }

    public void selectRow(final FolderItem item) {
        final boolean oldValue = item.isSelected();
        boolean newValue = !oldValue;
        // Tapping the row that is already selected changes nothing, so the selection can be moved
        // to another row but never cleared by tapping.
        if (oldValue == true) {
            return;
        }

        int size = folderAdapter.getCount();
        // Clears the selected flag on every folder row across all sections before marking the new
        // one, which keeps the selection single.
        for (int i = 0; i < folderAdapter.getCount(); i++) {
            final Object o = folderAdapter.getItem(i);
            if (o instanceof FolderItem) {
                ((FolderItem) o).setSelected(false);
            }
        }

        checkedFolders.clear();

        item.setSelected(true);

        // Redraws the list so that the old and new selection states are shown.
        folderAdapter.notifyDataSetChanged();

        checkedFolders.put(item.getFolder(), newValue);

        /* Enable OK button if there's a valid selection */
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Folder folder = null;

            // Takes the first folder mapped to true. If nothing was chosen, folder stays null and
            // the callback receives null.
            for (Map.Entry<Folder, Boolean> e : checkedFolders.entrySet()) {
                if (e.getValue()) {
                    folder = e.getKey();
                    break;
                }
            }
            // Now we have the result.  Call back with the chosen folder.
            callback.onFolderSelected(folder);
        } else {
            // A list item was clicked; handle it like a multi-choice click.
            onClick(dialog, which, true);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Replaces the current choice with the folder at position which, then unchecks that list
        // row so the list view's own check state is not shown.
        FolderItem item = (FolderItem)folderAdapter.getItem(which);
        checkedFolders.clear();
        checkedFolders.put(item.getFolder(), Boolean.TRUE);
        this.dialog.getListView().setItemChecked(which, false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled by back or an outside touch, which is only possible
        // when cancelable was true.
        callback.cancel();
    }
}
