package app.polaris;

import android.content.Context;

import java.io.File;

import annotations.NonNull;

/**
 * Handles links, phone numbers and files opened from the document viewer.
 */
public interface WebLinkLauncher {
    /**
     * Passed as the SDK license key by DocumentEditor.SdkFileOpener.configureUserConfig.
     */
    String LICENSE_KEY = "POLARIS_LICENSE_KEY";
    String LICENSE_KEY_BACKUP = "POLARIS_LICENSE_KEY";
    String EXTRA_FILENAME = "extra_filename";
    String KEY_NEW_FILE = "key_new_file";
    String KEY_NEW_FILE_NAME = "key_new_file_name";
    /**
     * These must stay equal to DocumentEditor.EXTRA_EDIT_FILE_PATH and EXTRA_EDIT_FILE_NAME, which
     * use the same strings as editor intent extras.
     */
    String KEY_EDIT_FILE_PATH = "key_edit_file_path";
    String KEY_EDIT_FILE_NAME = "key_edit_file_name";
    String ACTION_CREATE_NEW_FILE = "create_new_file";

    /**
     * Takes the specified URL and determines how the activity should handle it.
     *
     * @param context the enclosing activity
     * @param url the url to be processed
     */
    void handleUrl(@NonNull final Context context, @NonNull final String url);

    /**
     * Opens the specified URL.
     *
     * @param context the enclosing activity
     * @param url the url to be opened
     */
    void openWebLink(@NonNull final Context context, @NonNull final String url);

    /**
     * @return The file root path where files should be read/written
     */
    @NonNull String getRootPath();

    /**
     * Dials the specified phone number.
     *
     * @param context the enclosing activity
     * @param url the phone number to be dialed
     */
    void dialNumber(final @NonNull Context context, final @NonNull String url);

    /**
     * Get file handler for a file path
     */
    @NonNull File toFile(final @NonNull String filePath);
}
