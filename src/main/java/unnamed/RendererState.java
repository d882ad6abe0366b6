package unnamed;

import java.util.ArrayList;

/**
 * Renderer state with two shared static flags, two instance flags and a gesture handler.
 *
 * @see BaseRenderer
 */
public final class RendererState extends BaseRenderer {

    /**
     * Static, so shared by every instance and kept across instances.
     */
    public static boolean sRunning = false;

    public static boolean sPaused = false;

    public boolean shown = false;

    public boolean hidden = false;

    /** Gesture handler bound to this state. */
    public final GestureHandler handler;

    /**
     * Creates a RendererState with cleared flags.
     */
    public RendererState() {
        new ArrayList<>();
        // This is passed before the constructor returns; the handler field is not yet assigned at
        // that point.
        this.handler = new GestureHandler(this);
    }
}
