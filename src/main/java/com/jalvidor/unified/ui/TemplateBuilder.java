package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Formatter;

import v.n0_2;
import v.u0_2;

/**
 * Obtain template content by resource id and to build  strings out of them.
 * Handles lifetime of {@link Formatter} and {@link StringBuilder} instances.
 * Appends strings from templates with {@link java.lang.String#format(String, Object...)}.
 */
public abstract class TemplateBuilder {

    public Context context;

    public Formatter formatter;

    public StringBuilder builder;

    /**
     * 64 * 1024 = 65,536 characters, so large templates can be built without repeated regrowth.
     */
    public static final int INITIAL_CAPACITY = 64 * 1024;

    public boolean initialized = false;



    public TemplateBuilder(Context context) {
        this.context = context;
    }


    /**
     * Read the contents of the specific raw resource, and return as a {@link String}.
     *
     * @param context context used to open the resource
     * @param resourceId id of the raw resource
     * @return the content of the resource
     * @throws Resources.NotFoundException if an error occurs loading the resource
     */
    public static String readRawResource(@n0_2 final Context context, @u0_2 int resourceId)
        throws Resources.NotFoundException {
        // Reads up to 4096 characters per call. The loop ends when read returns -1 at end of
        // stream.
        final char[] chars = new char[4096];
        StringBuilder buf = new StringBuilder(1024);
        int n;
        String substitutedData;

        Reader r = null;

        try {
            r = new InputStreamReader(context.getResources().openRawResource(resourceId), "UTF-8");

        while((n = r.read(chars)) > 0) {
            buf.append(chars, 0, n);
        }
        substitutedData = buf.toString();
        } catch (IOException e) {
            // I/O failures are turned into Resources.NotFoundException, so callers handle a single
            // exception type. The resource ID appears in hex.
            throw new Resources.NotFoundException("Unable to open template id="
                    + Integer.toHexString(resourceId) + " exception=" + e.getMessage());
        } finally {
            if (r != null)
                try {
                    r.close();
                } catch (IOException e1) {
                    throw(new Resources.NotFoundException("Unable to open template id="
                            + Integer.toHexString(resourceId) + " exception=" + e1.getMessage()) );
                }
        }

        return substitutedData;
    }

    /**
     * reset must have been called first, and again after finish. Otherwise formatter is null.
     */
    public void appendFormatted(String template, Object... args) {
        formatter.format(template, args);
    }

    /**
     * Return the final string, making it the caller's responsibility to manage its lifetime.
     * Invalidates the internal string builder and formatter.
     *
     * @return substituted, built template
     */
    @n0_2
    public String finish() {
        // The formatter writes into builder, so its text is the full built result.
        String str = formatter.toString();

        formatter = null;
        builder = null;

        return str;
    }

    @n0_2
    public String readTemplate(final int resId) throws Resources.NotFoundException {
        return readRawResource(context, resId);
    }

    /**
     * Prepare a fresh builder and formatter for the substitution step.
     */
    public void reset() {
        formatter = null;
        builder = null;

        // Every reset starts from an empty builder, so output from earlier templates is discarded.
        builder = new StringBuilder(INITIAL_CAPACITY);
        formatter = new Formatter(builder, null);
    }

}
