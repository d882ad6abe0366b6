package com.jalvidor.common.app.locked;

import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class PreferencesChangeAction extends AbstractAction {

    public PreferencesChangeAction(@NonNull Intent intent) {
        super(intent);
    }

    /**
     * For re-deserialization from our preferences.
     *
     * @param intentParcel the string representation of our {@link Intent}
     */
    PreferencesChangeAction(@NonNull String intentParcel) {
        super(intentParcel);
    }

    @Override
    public int getActionType() {
        // Every subclass is stored under this type, and ActionFactory always rebuilds it as an
        // EmailWidgetDeleteAction.
        return AbstractAction.TYPE_PREFERENCES_CHANGE;
    }
}
