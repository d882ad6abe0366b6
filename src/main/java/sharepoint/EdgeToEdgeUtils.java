package sharepoint;

import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Draws a screen edge to edge (behind the status and navigation bars) while keeping its content
 * clear of them: the window's content frame is padded by the system bar and cutout insets.
 * Called with the activity's window before setContentView.
 */
public final class EdgeToEdgeUtils {

    private EdgeToEdgeUtils() {
    }

    public static void enableEdgeToEdge(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View content = window.getDecorView().findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /** The same as {@link #enableEdgeToEdge(Window)}. */
    public static void apply(Window window) {
        enableEdgeToEdge(window);
    }

    /** The same as {@link #enableEdgeToEdge(Window)}. */
    public static void applyWindowInset(Window window) {
        enableEdgeToEdge(window);
    }
}
