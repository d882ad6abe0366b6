/*
 * Declares no members, so it acts only as a type marker.
 */
package unnamed;

public interface SharedMarker {
}
