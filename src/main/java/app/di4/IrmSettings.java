package app.di4;

/**
 * The mail's IRM settings as the graph hands them out (ConversationMessageViewModel asks
 * getIrmSettings().getSettings().isEnabled() before it shows a signed message's images). Nothing
 * in the tree writes these settings, so they answer the closed default: not enabled.
 */
public final class IrmSettings {

    /** The settings' values. */
    public static final class Settings {

        /** Whether IRM is enabled: nothing sets it, so no. */
        public boolean isEnabled() {
            return false;
        }
    }

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }
}
