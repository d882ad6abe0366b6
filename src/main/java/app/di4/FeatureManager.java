package app.di4;

/**
 * The graph's getFeatureManager(): the configuration of the message view's features
 * (ConversationMessageFragment.updateFabar). No feature id, setting or console key of the tree
 * names the floating action bar; the tree's conversation view shows its bar without a switch
 * (ConversationViewFragment), so the message view's bar is on as well.
 */
public final class FeatureManager {

    public Config getConfig() {
        return new Config();
    }

    /** The message view's feature switches. */
    public static final class Config {

        public boolean isFabarEnabled() {
            return true;
        }
    }
}
