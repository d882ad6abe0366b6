package analytics;

import java.util.Map;
import java.util.Set;

/**
 * What the analytics tracker ({@link ArtemisAnalytics}) asks of the app: whether it may track,
 * which events it tracks, the user id and the properties it posts. The app's configuration
 * (analytics2.AnalyticsConfig) implements it.
 */
public interface AnalyticsSettings {

    /** Whether the app may track at all (the stored setting and the user's privacy choice). */
    boolean isAnalyticsAllowed();

    /** The events that are tracked when they happen. */
    Set<String> getEventNames();

    /** Of the tracked events, those that are posted once per run. */
    Set<String> getIgnoredEventNames();

    /** The account-type labels, posted as events along with the user properties. */
    Set<String> getAccountTypeLabelSet();

    /** The device-management policy flags, posted as events along with the user properties. */
    Set<String> getMdmPolicyFlags();

    /** The id the events are posted under. */
    String getUserId();

    /** Whether the user properties are due to be posted again. */
    boolean isUserPropertiesUpdateDue();

    /** The user properties. */
    Map<String, Object> getUserProperties();

    /** The properties that go with the user properties. */
    Map<String, Object> getSuperProperties();
}
