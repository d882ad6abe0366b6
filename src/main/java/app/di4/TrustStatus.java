package app.di4;

/**
 * How far ahead the certificate expiry check looks (ExpiryChecker): the offset check (a 30-day
 * window) when enabled or forced, else the 5-day warning window. Nothing in the tree enables or
 * forces the offset check (no setting, profile key or preference holds it), so both answer no.
 */
public final class TrustStatus {

    public boolean isOffsetCheckEnabled() {
        return false;
    }

    public boolean isOffsetCheckForced() {
        return false;
    }
}
