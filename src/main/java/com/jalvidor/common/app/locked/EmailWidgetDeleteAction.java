package com.jalvidor.common.app.locked;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.preferences.MailPrefs;

/**
 * Clear persisted named accounts per the indicated IDs.
 */
public class EmailWidgetDeleteAction extends PreferencesChangeAction {

    /**
     * Extra key for the int array of widget IDs whose saved accounts are cleared.
     */
    public static final String EXTRA_APP_WIDGET_IDS = "appWidgetIds";

    public EmailWidgetDeleteAction(@NonNull Intent intent) {
        super(intent);
    }

    /**
     * For re-deserialization from our preferences.
     *
     * @param intentParcel the string representation of our {@link Intent}
     */
    EmailWidgetDeleteAction(@NonNull String intentParcel) {
        super(intentParcel);
    }

    @Override
    public void execute() {
        final Context context = ObjectGraphController.getObjectGraph().getContext();
        final Intent intent = getIntent();
        // The IDs come from the intent's extras, which survive the parcel round trip. If the extra
        // is absent, null is passed on as is.
        final int[] appWidgetIds = intent.getIntArrayExtra(EXTRA_APP_WIDGET_IDS);

        final MailPrefs mailPrefs = MailPrefs.getInstance(context);
        mailPrefs.clearWidgetAccounts(appWidgetIds);
    }
}
