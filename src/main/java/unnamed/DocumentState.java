/*
 * Groups a CaretBlinkTask, a last-touch time starting at zero, and a handler bound to this object.
 */
package unnamed;

public final class DocumentState {

   public CaretBlinkTask presenter;
   public long lastTouch = 0L;
   public final CaretBlinkHandler callback = new CaretBlinkHandler(this);
}
