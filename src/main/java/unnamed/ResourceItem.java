/*
 * Marker interface that adds no members to CountProvider.
 */
package unnamed;

public interface ResourceItem extends CountProvider {
}
