package com.jalvidor.emailcommon.internet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The header fields of a MIME part, in the order they were added. Names are matched without
 * regard to case; a name may occur more than once.
 */
public class MimeHeader {

    private final List<Field> fields = new ArrayList<Field>();

    /**
     * @return the value of the first field of that name, or {@code null} if there is none.
     */
    public String getFirstHeader(String name) {
        String[] values = getHeaderValues(name);
        return (values == null) ? null : values[0];
    }

    /**
     * Adds a field after the ones already there.
     */
    public void addHeader(String name, String value) {
        fields.add(new Field(name, value));
    }

    /**
     * Replaces every field of that name with one field holding the value.
     */
    public void setHeader(String name, String value) {
        removeHeader(name);
        addHeader(name, value);
    }

    /**
     * @return the values of all fields of that name in order, or {@code null} if there is none.
     */
    public String[] getHeaderValues(String name) {
        List<String> values = new ArrayList<String>();
        for (Field field : fields) {
            if (field.name.equalsIgnoreCase(name)) {
                values.add(field.value);
            }
        }
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    /**
     * Removes every field of that name.
     */
    public void removeHeader(String name) {
        for (Iterator<Field> it = fields.iterator(); it.hasNext();) {
            if (it.next().name.equalsIgnoreCase(name)) {
                it.remove();
            }
        }
    }

    /**
     * Writes each field as "name: value" followed by CRLF. The stream is flushed, not closed.
     */
    public void writeTo(OutputStream out) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        for (Field field : fields) {
            writer.write(field.name + ": " + field.value + "\r\n");
        }
        writer.flush();
    }

    private static final class Field {
        final String name;
        final String value;

        Field(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
