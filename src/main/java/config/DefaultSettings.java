package config;

/**
 * The application's default settings (BoxerApplication.applyDefaultSettings calls apply(4)).
 */
public final class DefaultSettings {

    private DefaultSettings() {
    }

    /**
     * Nothing in this build says which settings are the defaults or what the argument selects
     * beyond this call, so it does nothing.
     */
    public static void apply(int value) {
    }
}
