/*
 * Applies user preference restrictions only on a forced refresh, reading the current settings from
 * the application, while the restrictions passed to the update callback are ignored. Only
 * forbidden capabilities are written: screen capture and local backup are switched off when
 * disallowed, and nothing is written when they are allowed, so an earlier disallow stays in place.
 */
package com.jalvidor.common.restrictions

import com.jalvidor.common.app.SecureApplication
import com.jalvidor.common.calendar.CalendarUtils
import com.jalvidor.common.restrictions.api.Restrictions
import com.jalvidor.common.restrictions.api.RestrictionsUpdateHandler
import com.jalvidor.contacts.list.ContactsPreferences
import com.jalvidor.injection.ObjectGraphController
import restrictions.AccountSettings

/**
 * Updates user related preferences when EMM restrictions change.
 *
 */
class UserPreferenceRestrictionHandler : RestrictionsUpdateHandler {

    override fun updateRestrictions(restrictions: Restrictions) {

    }

    /**
     * Force update the restrictions.
     */
    override fun refreshRestrictions() {
        val restrictions = SecureApplication.instance.getRestrictions()

        if (restrictions != null) {
            applyRestrictions(restrictions)
        }
    }

    private fun applyRestrictions(restrictions: AccountSettings) {
        val graph = ObjectGraphController.getObjectGraph()
        val context = graph.context

        if (!restrictions.isScreenCaptureAllowed()) {
            // The value passed here is always false, since this branch runs only when capture is
            // disallowed.
            CalendarUtils.setScreenCaptureAllowed(context, restrictions.isScreenCaptureAllowed())
        }

        if (!restrictions.isLocalBackupAllowed()) {
            ContactsPreferences(context).setBackupAllowed(restrictions.isLocalBackupAllowed())
        }
    }
}
