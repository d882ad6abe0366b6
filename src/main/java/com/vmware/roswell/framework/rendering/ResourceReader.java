package com.vmware.roswell.framework.rendering;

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
 * Helper class for reading resource data
 */
public final class ResourceReader {
    private static final String DEFAULT_ENCODING = "UTF-8";

    private ResourceReader() {
    }

    /**
     * Reads a raw resource and returns the data as a string using the given encoding.
     *
     * @param context   Context used to access resources
     * @param id        ID of the resource to read
     * @param encoding  Encoding used to read the data
     * @return Not-{@code null} string of data
     * @throws IOException Any I/O exception that occurs reading the data
     */
    public static
    @NonNull
    String readRawResourceWithEncoding(@NonNull Context context,
                                            @RawRes int id,
                                            @Nullable String encoding) throws IOException {
        // A null or empty encoding falls back to UTF-8. An unsupported name throws
        // UnsupportedEncodingException, which is an IOException, when the reader is built.
        if (TextUtils.isEmpty(encoding)) {
            encoding = DEFAULT_ENCODING;
        }

        StringBuilder builder = new StringBuilder();
        // An unknown id throws Resources.NotFoundException, which is unchecked and not an
        // IOException.
        InputStream in = context.getResources().openRawResource(id);

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
        String data;
        // readLine strips line terminators and lines are appended without a separator. For
        // example, "a\nb" is returned as "ab".
        while ((data = reader.readLine()) != null) {
            builder.append(data);
        }

        in.close();
        return builder.toString();
    }

    /**
     * Reads a raw resource and returns the data as a string.
     *
     * @param context   Context used to access resources
     * @param id        ID of the resource to read
     * @return Not-{@code null} string of data
     * @throws IOException Any I/O exception that occurs reading the data
     */
    public static
    @NonNull
    String readRawResource(@NonNull Context context,
                                @RawRes int id) throws IOException {
        return readRawResourceWithEncoding(context, id, DEFAULT_ENCODING);
    }

}
