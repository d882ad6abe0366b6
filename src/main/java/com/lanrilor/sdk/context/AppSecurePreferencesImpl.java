/*
 * Stores settings as rows in a content provider, and every read, insert, update and delete is
 * scoped to one category column next to the key. Several categories can therefore share one table
 * without their keys colliding. The inherited uri, projection and context come from
 * SecurePreferencesImpl, which builds the batch operations these overrides return.
 */
package com.lanrilor.sdk.context;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.storage.BaseContent;
import com.lanrilor.util.Logger;

class AppSecurePreferencesImpl extends SecurePreferencesImpl
{
    private final static String LOG_TAG = "AppSharedPreferences";
    /**
     * Passed to the superclass constructor; the credential store passes 3 instead.
     */
    private final static int storageType = 2;
    private final String category;

    public AppSecurePreferencesImpl(Context context)
    {
        // Uses the category "app" when the caller gives none.
        this(context, "app");
    }

    public AppSecurePreferencesImpl(Context context, @NonNull String category)
    {
        super(storageType, context);
        this.category = category;
    }

    @VisibleForTesting
    protected AppSecurePreferencesImpl()
    {
        super();
        // The final field has to be assigned, so the test constructor sets category to null.
        this.category = null;
    }

    @Override
    protected Cursor queryKeyCursor(String key) {
        // The selection arguments are the category, then the key, the same order used by the
        // delete and update builders below.
        return context.getContentResolver().query(uri, projection, BaseContent.CATEGORY_AND_KEY_SELECTION, new String[]{category, key}, null);
    }

    @Override
    protected Cursor queryAllCursor() {
        // Matches every row of this category and no other category.
        return context.getContentResolver().query(uri, projection, "settingsCategory = ?", new String[]{category}, null);
    }

    @NonNull
    @Override
    protected ContentProviderOperation.Builder newDeleteOperation(String key) {
        return ContentProviderOperation.newDelete(uri).withSelection(BaseContent.CATEGORY_AND_KEY_SELECTION, new String[]{category, key});
    }

    @NonNull
    @Override
    protected ContentProviderOperation.Builder newInsertOperation(String key, String value) {
        return ContentProviderOperation.newInsert(uri)
                .withValue("settingsCategory", category)
                .withValue(BaseContent.SETTINGS_KEY_COLUMN, key)
                .withValue(BaseContent.SETTINGS_VALUE_COLUMN, value);
    }

    @NonNull
    @Override
    protected ContentProviderOperation.Builder newUpdateOperation(String key, String value) {
        return ContentProviderOperation.newUpdate(uri)
                .withSelection(BaseContent.CATEGORY_AND_KEY_SELECTION, new String[]{category, key})
                .withValue(BaseContent.SETTINGS_VALUE_COLUMN, value).withExpectedCount(1);
    }

    @Override
    protected int clearDb() {
        Logger.info(LOG_TAG, "delete all settings for category " + category);
        // Returns the number of deleted rows; rows in other categories stay in place.
        return context.getContentResolver().delete(uri, "settingsCategory = ?", new String[]{category});
    }
}
