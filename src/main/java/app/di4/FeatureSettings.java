package app.di4;

/**
 * The graph's featureSettings(): the settings of optional features. Only the content SDK's teaser
 * (BaseTeaserView.shouldShowTeaser) is asked.
 */
public final class FeatureSettings {

    public CsdkSettings csdkSettings() {
        return new CsdkSettings();
    }

    /** The content SDK's settings. */
    public static final class CsdkSettings {

        /** Nothing in the tree turns the teaser on (no setting, profile key or preference): no. */
        public boolean isTeaserEnabled() {
            return false;
        }
    }
}
