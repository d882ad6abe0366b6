package com.jalvidor.common.restrictions;

import android.support.annotation.NonNull;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.api.RestrictionsUpdateHandler;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.action.ActionCache;

import restrictions.AccountSettings;

/**
 * A {@link RestrictionsUpdateHandler}, which must be registered with a {@link RestrictionsCache}, responsible for
 * Email to check if actions are restricted whenever a RestrictionsCache is reloaded.
 */
public class ActionsRestrictionHandler implements RestrictionsUpdateHandler {


    /**
     * Not used; the action restrictions are applied in {@link #refreshRestrictions()}.
     */
    @Override
    public void updateRestrictions(@NonNull final Restrictions restrictions) {
    }

    /**
     * Loads a snapshot of the current restriction set and applies it.
     */
    @Override
    public void refreshRestrictions() {
        // The snapshot is read at call time. updateRestrictions is left empty, so a set pushed
        // through it is never applied here.
        final AccountSettings restrictions = SecureApplication.instance.getRestrictions();

        // With no restriction set, the swipe preferences and the action cache keep their current
        // values.
        if (restrictions != null) {
            applyMailActionRestrictions(restrictions);
        }
    }

    /**
     * here we are assuming the Actions are to be restricted both left & right swipes.
     * @param restrictions cached restrictions
     */
    private void applyMailActionRestrictions(@NonNull final AccountSettings restrictions) {


        // Check for Archive Restrictions
        final MailPrefs mailPrefs = MailPrefs.getInstance(ObjectGraphController.getObjectGraph().context());
        // Each of the four swipe slots is checked on its own. Every slot holding "archive" becomes
        // "flag", and slots holding any other action keep their value.
        if (!restrictions.isArchiveAllowed()) {
            if ("archive".equals(mailPrefs.getLeftLongAction())) {
                // If left long is archive, but restrictions are OFF
                mailPrefs.setLeftLongAction("flag");
            }

            if ("archive".equals(mailPrefs.getLeftShortAction())) {
                // If left short is archive, but restrictions are OFF
                mailPrefs.setLeftShortAction("flag");
            }

            if ("archive".equals(mailPrefs.getRightLongAction())) {
                // If right long is archive, but restrictions are OFF
                mailPrefs.setRightLongAction("flag");
            }

            if ("archive".equals(mailPrefs.getRightShortAction())) {
                // If right short is archive, but restrictions are OFF
                mailPrefs.setRightShortAction("flag");
            }
        }

        //Check for Spam Restrictions.
        if (!restrictions.isSpamAllowed()) {
            // A slot holding "spam" becomes "action". The archive step only ever writes "flag",
            // which this check never matches, so the two steps can run in either order.
            if ("spam".equals(mailPrefs.getLeftLongAction())) {
                // If left long is spam, but restrictions are OFF
                mailPrefs.setLeftLongAction("action");
            }

            if ("spam".equals(mailPrefs.getLeftShortAction())) {
                // If left short is spam, but restrictions are OFF
                mailPrefs.setLeftShortAction("action");
            }

            if ("spam".equals(mailPrefs.getRightLongAction())) {
                // If right long is spam, but restrictions are OFF
                mailPrefs.setRightLongAction("action");
            }

            if ("spam".equals(mailPrefs.getRightShortAction())) {
                // If right short is spam, but restrictions are OFF
                mailPrefs.setRightShortAction("action");
            }
        }

        //filter the Action Cache with new restrictions
        ActionCache.getInstance().filterActions(restrictions);

    }
}
