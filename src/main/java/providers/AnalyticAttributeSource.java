package providers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ws1.telemetrysdk.data.analytics.Analytic;

/**
 * A source of telemetry attributes: it says which attribute names it serves and hands the
 * value of one. Written from its callers (PullProviderContainer, PredefinedProviders) and its
 * implementors (TimeInfoProvider, SecurityInfoProvider, the battery/device/network providers).
 */
public interface AnalyticAttributeSource {

    boolean servesAttribute(@NonNull String attributeName);

    @Nullable
    Analytic get(@NonNull String attributeName);
}
