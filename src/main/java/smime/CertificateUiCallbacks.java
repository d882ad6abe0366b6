package smime;

import annotation2.NonNull2;
import annotation2.StringRes;

/**
 * Callbacks to show messages or run code on the UI thread, outside the scope of an
 * {@link android.app.Activity}.
 */
public interface CertificateUiCallbacks {
    /**
     * Show a message in the UI.
     * @param title The title to show
     * @param message The message to show
     */
    void showMessage(@NonNull2 String title, @NonNull2 String message);

    /**
     * A utility method to wrap {@link android.app.Activity#runOnUiThread(Runnable)}
     * @param runnable The runnable to run on the main UI thread.
     */
    void runOnUiThread2(@NonNull2 Runnable runnable);

    /**
     * A utility method to wrap {@link android.app.Activity#getString(int)}
     * @param resourceId The ID of a resource
     * @return A string, as defined by the resource ID provided
     */
    @NonNull2 String getString3(@StringRes int resourceId);

}
