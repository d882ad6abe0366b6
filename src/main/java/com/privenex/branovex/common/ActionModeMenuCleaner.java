/*
 * Removes the share and text-assist entries from a text-selection action menu according to
 * configuration flags. When external copy/paste is turned off, both entries go. Otherwise each
 * entry is removed only when its own flag is off. The callback adds no items and handles no
 * clicks.
 */
package com.privenex.branovex.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class ActionModeMenuCleaner implements ActionMode.Callback {

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        int share = Utils.getShareTextId();
        int assist = Utils.getTextAssistId();

        // The external copy/paste flag is checked first, and when it is off the two per-item flags
        // are never consulted.
        if (!B2BConfig.USE_ExternalCopyPaste()) {
            if (menu.findItem(share) != null) {
                menu.removeItem(share);
            }
            if (menu.findItem(assist) != null) {
                menu.removeItem(assist);
            }
            return true;
        }

        if (!B2BConfig.USE_ShareMenu() && menu.findItem(share) != null) {
            menu.removeItem(share);
        }

        if (!B2BConfig.USE_AssistMenu() && menu.findItem(assist) != null) {
            menu.removeItem(assist);
        }

        return true;
    }
}
