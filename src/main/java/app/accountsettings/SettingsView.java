/*
 * Lets the presenter reach its screen: a context for lookups, a progress dialog and
 * string-resource messages.
 */
package app.accountsettings;

import android.content.Context;

import annotations.StringRes;
import annotations.NonNull;

public interface SettingsView {
    @NonNull Context getContext();

    void showProgressDialog() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
    void showMessage(@StringRes int stringRes);
}
