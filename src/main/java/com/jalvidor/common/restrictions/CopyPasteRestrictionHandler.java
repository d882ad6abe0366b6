package com.jalvidor.common.restrictions;

import android.support.annotation.NonNull;

import com.lanrilor.clipboard.CopyPasteManager;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.api.RestrictionsUpdateHandler;
import restrictions.AccountSettings;

/**
 * A {@link RestrictionsUpdateHandler}, which must be registered with a {@link RestrictionsCache}, responsible for
 * applying the copy/paste restriction to the {@link CopyPasteManager} whenever a RestrictionsCache is reloaded.
 *
 * @see RestrictionsCache
 * @see RestrictionsUpdateHandler
 * @see com.jalvidor.common.restrictions.api.Restrictions#isCopyPasteAllowed()
 */
public class CopyPasteRestrictionHandler implements RestrictionsUpdateHandler {

    /**
     * The caller supplies the clipboard manager, and every applied mode is sent to it.
     */
    private final CopyPasteManager manager;

    public CopyPasteRestrictionHandler(CopyPasteManager manager) {
        this.manager = manager;
    }

    @Override
    public void updateRestrictions(@NonNull final Restrictions restrictions) {
        // Unlike the actions handler, a pushed restriction set is applied here too, the same way
        // as a refresh.
        applyRestrictions(restrictions);
    }

    @Override
    public void refreshRestrictions() {
        final AccountSettings restrictions = SecureApplication.instance.getRestrictions();
        // A missing restriction set is treated as unrestricted, so copy/paste is enabled again
        // rather than left in its last mode.
        if (restrictions != null) {
            manager.setMode(restrictions.isCopyPasteAllowed() ? 1 : 2);
        } else {
            // If the reference is null, we should go ahead an enable copy/paste.
            manager.setMode(1);
        }
    }

    /**
     * Applies the copy/paste restriction of the given restriction set.
     */
    public void applyRestrictions(@NonNull final Restrictions restrictions) {
        // mode 1 allows copy/paste, mode 2 restricts it
        int mode = restrictions.isCopyPasteAllowed() ? 1 : 2;
        manager.setMode(mode);
    }
}
