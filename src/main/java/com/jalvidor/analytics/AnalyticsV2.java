/*
 * Receives finished analytics contexts, and sets a named property value and a list of tags.
 */
package com.jalvidor.analytics;

import android.support.annotation.NonNull;

import java.util.List;

public interface AnalyticsV2 {

    void track(@NonNull AnalyticsContext context);

    void setProperty(@NonNull String property, @NonNull Object value);

    void setTags(@NonNull List<String> tags);
}
