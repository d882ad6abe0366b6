package app.polaris;

import android.content.Context;

import annotations.NonNull;

/**
 * Defines a common interface for interacting with the file viewers.
 */
public interface FileViewer
{
    /**
     * Checks if the given file type is viewable.
     *
     * @param filename the file to be opened
     * @return true if the file type is viewable, false otherwise
     */
    boolean isViewable(@NonNull String filename);

    /**
     * Open the specified file using embedded Polaris Office application.
     *
     * @param context the enclosing activity
     * @param filename the name of the file for display purposes to the user
     * @param absolutePath the absolute path of the file to open
     * @param fileConfiguration the configuration of the file being opened
     */
    void openFile(@NonNull final Context context, @NonNull final String filename, @NonNull final String absolutePath, @NonNull FileConfiguration fileConfiguration);
}
