/*
 * Immutable pair of a function name and its definition text; FunctionPopup inserts the name.
 */
package unnamed;

public final class FunctionEntry {
    public final String name;
    public final String definition;

    public FunctionEntry(String name, String definition) {
        this.name = name;
        this.definition = definition;
    }
}
