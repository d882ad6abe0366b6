/*
 * Describes a mail classification configuration: its category, priority, order, lock and enabled
 * state, the list of classifications with a default one, and a test of whether a given
 * classification applies.
 */
package account.policy;

import com.jalvidor.sdk.api.profile.EmailClassification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import v.n0_2;
import v.p0_2;

public interface EmailClassifier {
    @Retention(RetentionPolicy.SOURCE)
    @interface ClassificationHint {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ClassificationNote {
    }

    @p0_2 String getCategory();
    int getPriorityLevel();
    @p0_2 List<EmailClassification> getClassifications();
    boolean isDefault();
    boolean isClassificationApplied(@n0_2 final EmailClassification classification);
    
    boolean isLocked();
    @p0_2 String getIdentifier();
    @p0_2 String getVersion();
    @p0_2 EmailClassification getDefaultClassification();
    int getOrder();
    boolean isEnabled();

    /** Whether the configuration lists any classification. */
    default boolean hasClassifications() {
        // Null and an empty list both count as no classifications, so callers need no null check
        // of their own.
        final List<EmailClassification> classifications = getClassifications();
        return classifications != null && !classifications.isEmpty();
    }
}
