package app.polaris;

import android.content.Context;

import annotations.NonNull;

/**
 * Defines a common interface for interacting with files opened by
 * {@link DocumentEditor}.
 */
public interface FileOpener
{
    /**
     * @param context the enclosing activity
     * @param filePath the absolute path of the file to open
     * @param fileName the name of the file for display purposes to the user
     * @param fileConfiguration the configuration of the file being opened
     */
    void openFile(@NonNull final Context context, @NonNull final String filePath, @NonNull final String fileName, @NonNull FileConfiguration fileConfiguration);
}
