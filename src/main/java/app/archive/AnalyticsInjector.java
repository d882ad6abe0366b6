/*
 * Dagger members injector that sets the analyticsV2 field of an IcsFileAttachmentViewer to an
 * AnalyticsTracker. The provider is kept from construction. Each injectMembers call takes a
 * tracker from it and passes it to the static injectAnalytics, which can also be called directly
 * with a tracker. No other field of the viewer is touched.
 */
package app.archive;

import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;

import analytics.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AnalyticsInjector
implements
        MembersInjector<IcsFileAttachmentViewer>
{
    public final Provider<AnalyticsTracker> analyticsProvider;

    public AnalyticsInjector(
            Provider<AnalyticsTracker> analyticsProvider)
    {
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<IcsFileAttachmentViewer>
    create(Provider<AnalyticsTracker> analyticsProvider)
    {
        return new AnalyticsInjector(analyticsProvider);
    }

    @Override
    public void injectMembers(IcsFileAttachmentViewer instance)
    {
        // The provider is asked again on every injection; whether it returns the same tracker each
        // time is up to the provider.
        injectAnalytics(instance, analyticsProvider.get());
    }

    @InjectedFieldSignature("com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer.analyticsV2")
    public static void injectAnalytics(IcsFileAttachmentViewer instance, AnalyticsTracker analytics)
    {
        instance.analyticsV2 = analytics;
    }
}
