/*
 * Single-method strategy that maps one int value to another.
 */
package unnamed;

public interface IntMapper {
    int mapIndex(int value);
}
