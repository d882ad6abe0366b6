/*
 * Renders a text such as "Point[a=1, b=2]" from a class, a semicolon-separated list of field names
 * and a parallel array of values.
 */
package app.resolve;

public final class FieldFormatter {

    public static String formatFields(Object[] values, Class className, String fieldNames) {
        String[] fields = new String[0];
        // An empty name list yields no fields and "Name[]"; values must have at least as many
        // entries as there are names, or values[i] throws.
        if (fieldNames.length()!=0) {
            fields = fieldNames.split(";");
        }

        StringBuilder ret = new StringBuilder();
        ret.append(className.getSimpleName());
        ret.append("[");
        for (int i = 0; i < fields.length; i++) {
            ret.append(fields[i]);
            ret.append("=");
            ret.append(values[i]);
            // The separator is left out after the last field.
            if (i != fields.length - 1) {
                ret.append(", ");
            }
        }
        ret.append("]");
        return ret.toString();
    }

}
