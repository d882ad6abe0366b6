package unnamed;

/**
 * Interface for color change listener
 */
public interface ColorChangeListener {
    /**
     * Called once per change with the new color value.
     */
    void onColorChanged(int color);
}
