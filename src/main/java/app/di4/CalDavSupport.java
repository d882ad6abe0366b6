package app.di4;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Whether CalDAV calendars are enabled for accounts that are neither managed nor CalDAV accounts
 * (CalendarTypeMapper, DavUtils). Nothing in the tree turns it on (no setting, profile key or
 * preference holds it), so it answers no: such calendars take the branch without CalDAV.
 */
public final class CalDavSupport {

    public boolean isCalDavEnabled(@NonNull final Context context) {
        return false;
    }
}
