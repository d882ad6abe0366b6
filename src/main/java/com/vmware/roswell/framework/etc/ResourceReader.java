package com.vmware.roswell.framework.etc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Provides utility methods for the retrieval and processing of resources used by the Roswell
 * library.
 */
public final class ResourceReader {

    // -------------------------------------------------------------------------------------------
    // region Members
    // -------------------------------------------------------------------------------------------

    /**
     * The default character set to use when reading raw resources (if not otherwise specified)
     */
    private static final String DEFAULT_CHARSET = "UTF-8";

    // -------------------------------------------------------------------------------------------
    // region Construction
    // -------------------------------------------------------------------------------------------

    private ResourceReader() {
    }

    // -------------------------------------------------------------------------------------------
    // region Public Methods
    // -------------------------------------------------------------------------------------------

    /**
     * Reads a raw file at the given resource ID and converts it to a String using the specified
     * character set.
     *
     * @param context   the context using which to access resources
     * @param id        the ID of the resource to read
     * @param charsetName   the name of the character set to use when converting the file's bytes
     *                  into a String
     * @return the file that was read, in string form
     * @throws IOException if an error occurs reading the file
     */

    @NonNull
    public static String readRawResource(@NonNull Context context,
                                         @RawRes int id,
                                         @Nullable String charsetName) throws IOException {

        // A null or empty charset name falls back to UTF-8. An unrecognized name makes the
        // InputStreamReader constructor throw UnsupportedEncodingException, which is an
        // IOException.
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = DEFAULT_CHARSET;
        }
        StringBuilder builder = new StringBuilder();

        // An unknown resource ID throws Resources.NotFoundException, which is unchecked and not
        // covered by the throws clause.
        InputStream inputStream = context.getResources().openRawResource(id);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));

        String line;
        // readLine drops line terminators and none are added back, so the lines are concatenated:
        // a file holding "a", a newline, then "b" reads as "ab".
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        inputStream.close();

        return builder.toString();
    }

    /**
     * Reads a raw file at the given resource ID and converts it to a String using the default
     * character set.
     *
     * @param context   the context using which to access resources
     * @param id        the ID of the resource to read
     * @return the file that was read, in string form
     * @throws IOException if an error occurs reading the file
     */

    @NonNull
    public static String readRawResource(@NonNull Context context, @RawRes int id) throws IOException {
        // Same as passing DEFAULT_CHARSET explicitly.
        return readRawResource(context, id, DEFAULT_CHARSET);
    }

    // endregion
}
