package app.polaris;

import android.content.Context;

import annotations.NonNull;

/**
 * Interact with the file viewer.
 */
public class ViewerLoader {
    public final FileViewer viewer;

    /**
     * Returns a new instance.
     */
    public static @NonNull ViewerLoader getInstance() {
        // Not cached, so each call repeats the reflective class load in the constructor.
        return new ViewerLoader();
    }

    public ViewerLoader()
    {
        // The viewer class is loaded by name, so it need not be on the compile-time classpath; any
        // failure becomes IllegalStateException.
        try {
            Class<?> viewerLoaderClass = Class.forName("cc0.e");
            Object object = viewerLoaderClass.newInstance();
            Class<FileViewer> iface = FileViewer.class;
            viewer = iface.isInstance(object) ? iface.cast(object) : null;
        } catch (Exception e) {
            throw new IllegalStateException("Polaris library is not available");
        }
    }

    /**
     * Checks if the given file type is viewable.
     *
     * @param filename the file to be opened
     * @return true if the file type is viewable, false otherwise
     */
    public boolean isViewable(@NonNull String filename)
    {
        return viewer.isViewable(filename);
    }

    /**
     * Open the specified file using embedded Polaris Office application.
     *
     * @param context the enclosing activity
     * @param filename the name of the file for display purposes to the user
     * @param absolutePath the absolute path of the file to open
     * @param fileConfiguration the configuration of the file being opened
     */
    public void openFile(@NonNull final Context context, @NonNull final String filename,
                         @NonNull final String absolutePath, @NonNull FileConfiguration fileConfiguration) {
        viewer.openFile(context, filename, absolutePath, fileConfiguration);
    }
}
