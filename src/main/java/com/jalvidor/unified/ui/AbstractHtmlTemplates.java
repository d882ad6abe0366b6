/*
 * Builds HTML output from raw-resource templates. Subclasses call reset to get a fresh
 * 64K-character buffer with a Formatter writing into it, add formatted pieces with appendFormat,
 * and take the text with finishOutput, which also drops both objects. loadTemplate reads a raw
 * resource as UTF-8 text and turns read failures into Resources.NotFoundException.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Formatter;

/**
 * Base class for building HTML content from raw resource templates.
 */
public abstract class AbstractHtmlTemplates {
    protected StringBuilder buffer;
    private Formatter formatter;
    /**
     * Initial size of the {@link #buffer} used for producing HTML content.
     */
    private static final int INITIAL_BUFFER_SIZE = 65536;
    protected Context context;

    protected boolean enabled = false;

    public AbstractHtmlTemplates(Context context) {
        this.context = context;
    }

    @NonNull
    protected String finishOutput() {
        // Formatter's toString returns its destination's text, which here is the buffer's content;
        // both fields are then cleared, so appendFormat needs another reset first.
        final String out = formatter.toString();
        formatter = null;
        buffer = null;
        return out;
    }

    public void reset() {
        formatter = null;
        buffer = null;
        buffer = new StringBuilder(INITIAL_BUFFER_SIZE);
        // With a null locale, Formatter applies no localization to the output.
        formatter = new Formatter(buffer, null);
    }

    public static String loadTemplate(@NonNull Context context, @RawRes int resid) throws Resources.NotFoundException {
        final Resources r = context.getResources();
        final StringBuilder sb = new StringBuilder(1024);
        InputStreamReader ir = null;
        try {
            try {
                ir = new InputStreamReader(r.openRawResource(resid), "UTF-8");
                final char[] buf = new char[4096];
                int count;
                // read returns -1 at end of stream; a zero count would also end the loop.
                while ((count = ir.read(buf)) > 0) {
                    sb.append(buf, 0, count);
                }
                return sb.toString();
            } finally {
                if (ir != null) {
                    ir.close();
                }
            }
        } catch (IOException e) {
            // We can't proceed without a body template.
            final String errorText = "Unable to open template id=" + Integer.toHexString(resid)
                    + " exception=" + e.getMessage();
            // Failures while reading or closing reach callers as the same unchecked exception that
            // the resource lookup itself throws.
            throw new Resources.NotFoundException(errorText);
        }
    }

    @NonNull
    protected String loadTemplate(int resid) throws Resources.NotFoundException {
        return loadTemplate(this.context, resid);
    }

    protected void appendFormat(String format, Object... args) {
        formatter.format(format, args);
    }
}
