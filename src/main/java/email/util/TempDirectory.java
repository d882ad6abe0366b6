package email.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.di4.AppComponent;

import annotation2.Keep2;

/**
 * Class to hold the path to where we store temporary files.
 */
public class TempDirectory {
    /**
     * Must be set through setTempDirectory before any getTempDirectory call.
     */
    @Keep2
    public static File tempDirectory;

    /**
     * @return the temp directory for email operations.
     */
    public static File getTempDirectory() throws IOException {
        // An unset directory is reported to the error reporter and then thrown as IOException.
        if (tempDirectory == null) {
            final IOException ioe = new IOException("TempDirectory not set.  If in a unit test, "
                    + "call TempDirectory.setTempDirectory(context) in setUp()."
            );
            AppComponent.getInstance().getErrorReporter().reportException(ioe);
            throw ioe;
        }
        return tempDirectory;
    }

    /**
     * Sets the temporary directory to the context's cache directory.
     */
    public static void setTempDirectory(final Context context) {
        // The cache directory can be cleared by the system, so files here must be recreatable.
        tempDirectory = context.getCacheDir();
    }
}
