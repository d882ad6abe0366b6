package formatting;

/**
 * Builds the text of a {@code toString()}: the name, then the added fields in the order they were
 * added, as {@code Name{Key=value, Key=value}}.
 */
public final class ToStringFormatter {

    private final StringBuilder text;
    private boolean hasFields;

    private ToStringFormatter(final String name) {
        text = new StringBuilder(name).append('{');
    }

    /** Starts the text of the object called {@code name}. */
    public static ToStringFormatter of(final String name) {
        return new ToStringFormatter(name);
    }

    public ToStringFormatter addInt(final String key, final int value) {
        return add(key, String.valueOf(value));
    }

    public ToStringFormatter addLong(final String key, final long value) {
        return add(key, String.valueOf(value));
    }

    public ToStringFormatter addDouble(final String key, final double value) {
        return add(key, String.valueOf(value));
    }

    public ToStringFormatter addObject(final String key, final Object value) {
        return add(key, String.valueOf(value));
    }

    private ToStringFormatter add(final String key, final String value) {
        if (hasFields) {
            text.append(", ");
        }
        text.append(key).append('=').append(value);
        hasFields = true;
        return this;
    }

    @Override
    public String toString() {
        return text.toString() + '}';
    }
}
