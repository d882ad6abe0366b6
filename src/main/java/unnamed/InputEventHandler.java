/*
 * Renderer subclass whose only query tells whether a key event came from a mouse.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.core.view.InputDeviceCompat;

import java.util.ArrayList;
import java.util.HashMap;

public final class InputEventHandler extends BaseRenderer {

    public HashMap handlers = null;

    public InputEventHandler() {
        new ArrayList<>();
        new PressResetHandler(this);
    }

    public final boolean isMouseEvent(KeyEvent event) {
        // The whole source value must equal SOURCE_MOUSE; a source that combines mouse with other
        // flags returns false.
        return event.getSource() == InputDeviceCompat.SOURCE_MOUSE;
    }
}
