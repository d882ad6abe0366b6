package numbers;

/**
 * Conversions of values to the ints that flags and policy types are stored as.
 */
public final class IntConversions {

    private IntConversions() {
    }

    /** 1 for true, 0 for false. */
    public static int fromBoolean(boolean value) {
        return value ? 1 : 0;
    }
}
