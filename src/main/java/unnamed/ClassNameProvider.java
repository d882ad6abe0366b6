/*
 * Supplies a target class and an associated string to its callers.
 */
package unnamed;

public interface ClassNameProvider {

	Class<?> getTargetClass();

	String getString();
}
