/*
 * Immutable record of one pending database change to a preference: a key, an operation code and an
 * optional value.
 */
package app.preferences.secure;

public class PreferenceDBOperation {

    public static final int OPERATION_SET = 1;
    public static final int OPERATION_DELETE = 2;
    public final String key;
    public final int operation;
    public final String value;

    public PreferenceDBOperation(final String key, final int operation, String value) {
        this.key = key;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public String toString() {
        // Codes other than OPERATION_SET and OPERATION_DELETE print an empty operation. The value
        // is left out, so new PreferenceDBOperation("k", 1, "v") prints
        // PreferenceDBOperation{key=k, operation=SET}.
        String operationTag = "";
        switch (operation) {
            case OPERATION_DELETE:
                operationTag = "DELETE";
                break;
            case OPERATION_SET:
                operationTag = "SET";
                break;
        }
        return "PreferenceDBOperation{" +
                "key=" + key +
                ", operation=" + operationTag +
                '}';
    }
}
