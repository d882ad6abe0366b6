/*
 * Holds an account's email classification policy as read from JSON under the Gson field keys, and
 * exposes it through two interfaces whose methods mostly map onto the same few fields.
 * Package-private setters and the copy constructor fill it, while the public methods only read it.
 * Several accessors derive their values instead of returning a field: nullable numbers and flags
 * fall back to defaults, and the default classification is looked up by name in the classification
 * list. Equality and hashing cover every field.
 */
package com.jalvidor.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.model.api.EmailClassificationSettings;
import account.policy.EmailClassifier;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Represents Email Classification Settings.
 * Provides getters and setters to be used internally.
 * Most interaction should be done via the {@link EmailClassificationSettings}
 * interface; it also serves as the account's {@link EmailClassifier}, with the same JSON keys as
 * com.jalvidor.model.BackPressCallback, the other copy of this policy.
 */
public class ImmutableEmailClassificationSettings implements EmailClassificationSettings, EmailClassifier {

    /**
     * Boxed, so a missing key stays null; isClassificationEnabled treats null the same as false.
     */
    @SerializedName("ENABLED")
    private Boolean enabled;

    @SerializedName("DEFAULT_CLASS")
    private String defaultClass;

    @SerializedName("XHEADER")
    private String xHeaderKey;

    @SerializedName("VERSION")
    private String version;

    /**
     * Only 2 counts as descending in getSortOrder; null, 0, 3 or any other stored value reads as
     * 1.
     */
    @SerializedName("SORT_ORDER")
    private Integer sortOrder;

    /**
     * equals compares this list in order, so the same entries in a different order make two
     * objects unequal.
     */
    @SerializedName("CLASSIFICATIONS")
    private List<EmailClassification> classifications;

    /**
     * Boxed and may be null; getRequired hands back the stored value unchanged, null included.
     */
    @SerializedName("REQUIRED")
    private Integer required;

    /**
     * Primitive, so a missing key leaves it false; isLocked returns it as is.
     */
    @SerializedName("DISABLED_FOR_EVENTS")
    private boolean disabledForEvents;

    ImmutableEmailClassificationSettings() {}

    // copy constructor.
    ImmutableEmailClassificationSettings(ImmutableEmailClassificationSettings copy) {
        enabled = copy.enabled;
        defaultClass = copy.defaultClass;
        xHeaderKey = copy.xHeaderKey;
        version = copy.version;
        sortOrder = copy.sortOrder;
        // Only the reference is copied, so both objects point at the same list object, and a
        // change made to that list shows in both.
        classifications = copy.classifications;
        required = copy.required;
        disabledForEvents = copy.disabledForEvents;
    }

    @Override
    public boolean isClassificationEnabled() {
        return enabled != null && enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    @Override
    public String getDefaultClassificationName() {
        return defaultClass;
    }

    void setDefaultClass(@Nullable String defaultClass) {
        this.defaultClass = defaultClass;
    }

    @Nullable
    @Override
    public EmailClassification getDefaultClassification() {

        // check for no default defined
        if (TextUtils.isEmpty(getDefaultClassificationName()) || !isSortDescending()) {
            // Taken when the name is null or empty, or when the list is null or empty
            // (isSortDescending is then false); the list test also keeps
            // classifications.iterator() from running on a null list.
            return null;
        }

        // find the default class in the list of classifications.
        Iterator<EmailClassification> iterator = classifications.iterator();
        // Example: with the name "B" and entries named A, B and C, the loop returns the second
        // entry; with the name "D" it runs past the end to the null below.
        while (iterator.hasNext()) {
            EmailClassification classification = iterator.next();
            // The first entry whose display name equals the name wins. With duplicates, the earliest in
            // list order is returned.
            if (getDefaultClassificationName().equals(classification.getDisplayName())) {
                return classification;
            }
        }

        // No display name matched, so a name that names no listed entry still comes back from
        // getDefaultClassificationName while this returns null.
        return null;
    }

    void setDefaultClassification(@Nullable EmailClassification defaultClassification) {
        // Only the display name is kept; getDefaultClassification later finds an entry by that
        // name, which may be another object with the same name, or none at all.
        final String defaultClass = (defaultClassification != null ? defaultClassification.getDisplayName() : null);
        setDefaultClass(defaultClass);
    }

    @Nullable
    @Override
    public String getInboxName() {
        // Returns the XHEADER value; getIdentifier returns the same field.
        return xHeaderKey;
    }

    void setXHeaderKey(@Nullable String xHeaderKey) {
        this.xHeaderKey = xHeaderKey;
    }

    @Nullable
    @Override
    public String getSpamName() {
        // Returns the VERSION value, the same field getVersion returns.
        return version;
    }

    void setVersion(@Nullable String version) {
        this.version = version;
    }

    // 2 is descending, anything else is ascending (1)
    @Override
    public int getSortOrder() {
        // Example: a stored null gives 1, 2 gives 2, and 5 gives 1.
        return sortOrder != null && sortOrder == 2 ? 2 : 1;
    }

    void setSortOrder(boolean descending) {
        // Through this setter only 1 or 2 can be stored; any other value can only arrive through
        // deserialized data.
        this.sortOrder = descending ? 2 : 1;
    }

    @Nullable
    @Override
    public List<EmailClassification> getClassifications() {
        // Each call returns a new list, so a caller that changes the result leaves the stored list
        // untouched; the entries inside are the same objects.
        return classifications != null ? new ArrayList<>(classifications) : null;
    }

    void setClassifications(@Nullable List<EmailClassification> classifications) {
        this.classifications = classifications;
    }

    @Override
    public boolean isSortDescending() {
        // True exactly when the list is non-null and non-empty; the stored sortOrder plays no
        // part.
        return classifications != null && !classifications.isEmpty() ;
    }

    @Override
    public boolean matchesClassification(@NonNull EmailClassification classification) {
        // The non-empty check runs first, so contains is never called on a null list; contains
        // matches through the entries' equals.
        return isSortDescending() && classifications.contains(classification);
    }

    /** The required level of the profile; null (unset) reads as priority 0. */
    public Integer getRequired() {
        return required;
    }

    void setRequired(Integer required) {
        this.required = required;
    }

    public boolean getDisabledForEvents() {
        return disabledForEvents;
    }

    void setDisabledForEvents(boolean disabledForEvents) {
        this.disabledForEvents = disabledForEvents;
    }

    @Nullable
    @Override
    public String getCategory() {
        // Reads the same field as getDefaultClassificationName.
        return defaultClass;
    }

    @Override
    public int getPriorityLevel() {
        // Unboxes the stored value, so a stored 3 returns 3.
        return required == null ? 0 : required;
    }

    @Override
    public boolean isDefault() {
        // Same result as isSortDescending: true when there is at least one classification.
        return isSortDescending();
    }

    @Override
    public boolean isClassificationApplied(@NonNull EmailClassification classification) {
        // Delegates to matchesClassification, so it is false whenever the list is null or empty.
        return matchesClassification(classification);
    }

    @Override
    public boolean isLocked() {
        return disabledForEvents;
    }

    @Nullable
    @Override
    public String getIdentifier() {
        return xHeaderKey;
    }

    @Nullable
    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int getOrder() {
        // Follows getSortOrder, so the result is 1 or 2.
        return getSortOrder();
    }

    @Override
    public boolean isEnabled() {
        return isClassificationEnabled();
    }

    @Override
    public String toString() {
        // Null and empty classification lists both print as [], so this output cannot tell them
        // apart although equals does; any other list is rendered through org.json JSONArray. Null
        // scalar fields print as null through string concatenation.
        return "--------------------------------------------------------------" + "\n" +
                "\t" + "EMAIL CLASSIFICATION SETTINGS" + "\n" +
                "--------------------------------------------------------------" + "\n" +
                "ENABLED"         + " = " + enabled           + "\n" +
                "DEFAULT CLASS"   + " = " + defaultClass    + "\n" +
                "X-HEADER KEY"    + " = " + xHeaderKey    + "\n" +
                "VERSION"         + " = " + version + "\n" +
                "SORT ORDER"      + " = " + sortOrder + "\n" +
                "CLASSIFICATIONS" + " = " +
            ((classifications == null || classifications.isEmpty()) ?
                    "[]" : new JSONArray(classifications).toString()) + "\n" +
                "REQUIRED"        + " = " + required + "\n" +
                "DISABLED_FOR_EVENTS" + " = " + disabledForEvents;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is also false for a null argument, so no separate null check is needed.
        if (!(o instanceof ImmutableEmailClassificationSettings)) {
            return false;
        }

        final ImmutableEmailClassificationSettings that = (ImmutableEmailClassificationSettings)o;
        if (!Objects.equal(this.enabled, that.enabled)) {
            return false;
        }

        if (!TextUtils.equals(this.defaultClass, that.defaultClass)) {
            return false;
        }

        if (!TextUtils.equals(this.xHeaderKey, that.xHeaderKey)) {
            return false;
        }

        if (!TextUtils.equals(this.version , that.version )) {
            return false;
        }

        if (!Objects.equal(this.sortOrder, that.sortOrder)) {
            return false;
        }

        if (!Objects.equal(this.required, that.required) || this.disabledForEvents != that.disabledForEvents) {
            return false;
        }

        // A null list equals only another null list, so an empty list and a null list make the
        // objects unequal.
        if ((this.classifications == null && that.classifications != null) ||
                (this.classifications != null && that.classifications == null)) {
            return false;
        }

        if (this.classifications == null) { // both are null
            // Reached only when both lists are null and every other field already matched.
            return true;
        }

        if (this.classifications.size() != that.classifications.size()) {
            return false;
        }
        int count = this.classifications.size();
        for (int i = 0; i < count; i++) {
            // Position-by-position check: [A, B] against [B, A] fails at index 0.
            if (!this.classifications.get(i).equals(that.classifications.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields equals compares, with the list passed as an array and a
        // null list passed as 0.
        return Objects.hash(enabled,
                         defaultClass,
                         xHeaderKey,
                         version,
                         sortOrder,
                         classifications == null ? 0 :
                            classifications.toArray(new EmailClassification[classifications.size()]),
                         required,
                         disabledForEvents
        );
    }
}
