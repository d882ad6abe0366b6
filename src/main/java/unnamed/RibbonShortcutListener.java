package unnamed;

/**
 * Callbacks for an Alt key press and for a ribbon shortcut given by key code, the latter returning
 * a boolean.
 */
public interface RibbonShortcutListener {
    void onAltKeyPressed();

    boolean onProcessRibbonShortcut(int keyCode);
}
