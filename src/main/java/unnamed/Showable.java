/*
 * Single-method contract for objects that can report whether they are currently shown.
 */
package unnamed;

public interface Showable {
   boolean isShowing();
}
