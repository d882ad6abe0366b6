package actionmode;

import android.content.ClipData;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.clipboard.CopyPasteManager;

/**
 * The text selection callback of the managed text views: the view's own callback does the work,
 * and the menu gets a Paste item whenever the managed clipboard holds text, also when the system
 * clipboard (which the managed copy does not fill) is empty. A click on Paste reaches the view's
 * onTextContextMenuItem, which hands it to the copy-paste manager.
 */
public class PasteActionCallback implements ActionMode.Callback {

    private final CopyPasteManager pasteHandler;
    private final ActionMode.Callback callback;

    /**
     * @param pasteHandler the copy-paste manager of the view; null when the app has none, then the
     *                     menu is left as the view's callback makes it
     * @param callback     the callback the view was started with
     */
    public PasteActionCallback(CopyPasteManager pasteHandler, ActionMode.Callback callback) {
        this.pasteHandler = pasteHandler;
        this.callback = callback;
    }

    /** The callback the view was started with. */
    public ActionMode.Callback getCallback() {
        return callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean created = callback.onCreateActionMode(mode, menu);
        if (created) {
            addPasteItem(menu);
        }
        return created;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean changed = callback.onPrepareActionMode(mode, menu);
        return addPasteItem(menu) || changed;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }

    /**
     * Adds the Paste item when the managed clipboard holds text and the menu has none.
     *
     * @return true when the item was added
     */
    private boolean addPasteItem(Menu menu) {
        if (pasteHandler == null || menu.findItem(android.R.id.paste) != null) {
            return false;
        }
        ClipData clip = pasteHandler.getClipData();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return false;
        }
        menu.add(Menu.NONE, android.R.id.paste, Menu.CATEGORY_SECONDARY, android.R.string.paste)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }
}
