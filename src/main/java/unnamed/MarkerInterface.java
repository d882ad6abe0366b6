/*
 * Interface with no methods, usable only as a marker type.
 */
package unnamed;

public interface MarkerInterface {}
