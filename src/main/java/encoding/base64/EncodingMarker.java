/*
 * Declares an empty interface whose only content is its annotation.
 */
package encoding.base64;

@x1c.b_2
public interface EncodingMarker {
}
