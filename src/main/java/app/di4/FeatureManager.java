package app.di4;

/**
 * The graph's getFeatureManager(): the configuration of the message view's features
 * (ConversationMessageFragment.updateFabar). No feature id, setting or console key of the tree
 * names the floating action bar, so it is off and the bar is left as inflated.
 */
public final class FeatureManager {

    public Config getConfig() {
        return new Config();
    }

    /** The message view's feature switches. */
    public static final class Config {

        public boolean isFabarEnabled() {
            return false;
        }
    }
}
