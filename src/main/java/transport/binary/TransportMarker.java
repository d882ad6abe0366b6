/*
 * Empty marker interface that declares no members and only carries an annotation.
 */
package transport.binary;

@x1c.b_2
public interface TransportMarker {
}
