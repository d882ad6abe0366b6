/*
 * Callback that reports a certificate event for an alias, with an int event code such as
 * EVENT_ZERO or EVENT_ONE and the milliseconds remaining until expiration.
 */
package app.tls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lint.NonNull;

public interface CertificateEventListener {
    int EVENT_ONE = 1;
    int EVENT_ZERO = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {
    }
    void onEvent(@NonNull String alias, int event, long millisUntilExpiration);
}
