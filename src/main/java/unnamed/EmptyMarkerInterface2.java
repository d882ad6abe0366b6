/*
 * Declares an interface with no methods or constants; implementing it adds no obligations.
 */
package unnamed;

public interface EmptyMarkerInterface2 {
}
