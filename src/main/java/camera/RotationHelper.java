package camera;

import android.util.Size;

import androidx.camera.core.impl.c0_2;
import androidx.camera.core.impl.t_2;

import camerautil.RotationUtil;

/**
 * Helper for applying a target rotation to a use case config builder.
 */
public final class RotationHelper {
    /**
     * Sets the target rotation on the builder when it differs from the current one, and swaps the
     * width and height of the configured resolution when the rotation changes by 90 degrees.
     */
    public static void applyRotation(c0_2.b_2<?, ?, ?> builder, int rotation) {
        t_2 config = (t_2) builder.v();
        int currentRotation = config.E(-1);
        // An unset current value (-1) always takes the new rotation.
        if (currentRotation == -1 || currentRotation != rotation) {
            ((t_2.a_2) builder).c(rotation);
        }

        if (currentRotation != -1 && rotation != -1 && currentRotation != rotation) {
            int currentDegrees = RotationUtil.toDegrees(currentRotation);
            int degrees = RotationUtil.toDegrees(rotation);
            // Only a quarter-turn change swaps the axes: 0 to 90 or 0 to 270 gives 90, while 0 to
            // 180 gives 0 and keeps width and height.
            if (Math.abs(degrees - currentDegrees) % 180 == 90) {
                Size resolution = config.M(null);
                if (resolution != null) {
                    ((t_2.a_2) builder).t(new Size(resolution.getHeight(), resolution.getWidth()));
                }
            }
        }

    }
}
