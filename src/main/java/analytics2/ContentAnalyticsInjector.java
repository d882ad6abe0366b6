/*
 * Dagger members injector that sets the analyticsV2 field of a ContentAnalyticsTracker from an
 * AnalyticsTracker provider.
 */
package analytics2;

import analytics.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ContentAnalyticsInjector
implements MembersInjector<ContentAnalyticsTracker> {
    public final Provider<AnalyticsTracker> analyticsProvider;

    /**
     * The parameter name differs from the field name; both refer to the same provider.
     */
    public ContentAnalyticsInjector(Provider<AnalyticsTracker> analyticsV2Provider) {
        this.analyticsProvider = analyticsV2Provider;
    }

    public static MembersInjector<ContentAnalyticsTracker> createInjector(Provider<AnalyticsTracker> analyticsV2Provider) {
        return new ContentAnalyticsInjector(analyticsV2Provider);
    }

    @InjectedFieldSignature(value="com.jalvidor.analytics.ContentAnalytics.analyticsV2")
    public static void injectAnalytics(ContentAnalyticsTracker contentAnalytics, AnalyticsTracker analyticsV2) {
        // Writes the field directly, so it must stay visible to this package and must not be
        // final.
        contentAnalytics.analyticsV2 = analyticsV2;
    }

    @Override
    public void injectMembers(ContentAnalyticsTracker contentAnalyticsTracker) {
        // Calls get() once per injection and passes the result to injectAnalytics.
        injectAnalytics(contentAnalyticsTracker, this.analyticsProvider.get());
    }
}
