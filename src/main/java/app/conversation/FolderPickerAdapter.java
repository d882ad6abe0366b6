package app.conversation;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.FolderListAdapter;

import java.util.Set;

/**
 * A {@link FolderListAdapter} for the folder picker that only displays folders of type 8
 * and pickable folders.
 */
public class FolderPickerAdapter extends FolderListAdapter {
    /**
     * @param context Activity that owns the adapter.
     * @param cursor cursor over which the adapter should operate.
     */
    public FolderPickerAdapter(Context context, Cursor cursor, Set<String> initiallySelected, String header) {
        // The super constructor takes header before initiallySelected, the reverse of this
        // constructor's order.
        super(context, cursor, header, initiallySelected, null);
    }

    @Override
    public boolean isDisplayable(Folder folder) {
        // A folder is shown if either condition holds.
        return folder.isType(8) || folder.isPickable();
    }
}
