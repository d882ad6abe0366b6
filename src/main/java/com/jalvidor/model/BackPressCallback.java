package com.jalvidor.model;

import android.text.TextUtils;

import com.jalvidor.sdk.api.profile.EmailClassification;

import account.policy.EmailClassifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.google.gson.annotations.SerializedName;
import app.prefs.HashUtils;
import v.n0_2;
import v.p0_2;

/**
 * Implementation of {@link EmailClassifier} that will help construct
 * an Email Classification policy.
 */
public class BackPressCallback implements EmailClassifier
{
    /**
     * Boxed fields may be null, and each reader picks its own fallback. A null enabled reads as
     * false, a null required as priority 0, and a null sortOrder as order 1.
     */
    @SerializedName("ENABLED")
    private Boolean enabled;
    @SerializedName("DEFAULT_CLASS")
    private String defaultClass;
    @SerializedName("XHEADER")
    private String xHeaderKey;
    @SerializedName("VERSION")
    private String version;
    @SerializedName("SORT_ORDER")
    private Integer sortOrder;
    @SerializedName("CLASSIFICATIONS")
    private List<EmailClassification> classifications;
    @SerializedName("REQUIRED")
    private Integer required;
    @SerializedName("DISABLED_FOR_EVENTS")
    private boolean disabledForEvents;

    /**
     * Constructs a new, empty {@link BackPressCallback} instance.
     */
    public BackPressCallback()
    {
    }

    /**
     * Copy constructor that will construct a new instance from the specified instance.
     *
     * @param other the instance that will be copied.
     */
    public BackPressCallback(BackPressCallback other)
    {
        enabled = other.enabled;
        defaultClass = other.defaultClass;
        xHeaderKey = other.xHeaderKey;
        version = other.version;
        sortOrder = other.sortOrder;
        // The list reference is shared, not copied, so the copy and the source hold the same
        // classifications list.
        classifications = other.classifications;
        required = other.required;
        disabledForEvents = other.disabledForEvents;
    }

    @Override
    @p0_2
    public String getCategory()
    {
        return defaultClass;
    }

    @Override
    public int getPriorityLevel()
    {
        // Unboxing a null Integer would throw a NullPointerException, so a missing required value
        // maps to 0 instead.
        return required == null ? 0 : required;
    }

    @Override
    @p0_2
    public List<EmailClassification> getClassifications()
    {
        if( classifications != null)
        {
            // Returns a new shallow list, so callers can add or remove entries without touching
            // the stored one, though the elements themselves are shared. A null list stays null
            // rather than becoming empty.
            return new ArrayList<>(classifications);
        }
        return null;
    }

    @Override
    public boolean isDefault()
    {
        // True only for a non-null, non-empty list, and the other list readers use it to avoid
        // touching a null list.
        return classifications != null && !classifications.isEmpty();
    }

    @Override
    public boolean isClassificationApplied(@n0_2 final EmailClassification classification)
    {
        // isDefault() runs first, so contains() is never called on a null list.
        return isDefault() && classifications.contains(classification);
    }

    @Override
    public boolean equals(Object o)
    {
        // There is no identity shortcut, so an object compared with itself still checks every
        // field.
        if (!(o instanceof BackPressCallback)) {
            return false;
        }


        BackPressCallback config = (BackPressCallback) o;

        boolean isEqual = HashUtils.equal(enabled, config.enabled);
        isEqual = isEqual && TextUtils.equals(defaultClass, config.defaultClass);
        isEqual = isEqual && TextUtils.equals(xHeaderKey, config.xHeaderKey);
        isEqual = isEqual && TextUtils.equals(version, config.version);
        isEqual = isEqual && HashUtils.equal(sortOrder, config.sortOrder);
        isEqual = isEqual && HashUtils.equal(required, config.required);
        isEqual = isEqual && HashUtils.equal(disabledForEvents, config.disabledForEvents);

        // If exactly one list is null, the objects are unequal, so a null list and an empty list
        // count as different.
        if(classifications == null && config.classifications != null || classifications != null && config.classifications == null)
        {
            isEqual = false;
        } else if(isEqual && classifications != null)
        {
            // Entries are compared by position, so the same classifications in another order make
            // the objects unequal.
            if (classifications.size() != config.classifications.size()) {
                return false;
            }

            final int size = classifications.size();
            for (int i = 0; i < size; i++) {
                if (!classifications.get(i).equals(config.classifications.get(i))) {
                    isEqual = false;
                    break;
                }
            }
        }

        return isEqual;
    }

    @Override
    public boolean isLocked()
    {
        return disabledForEvents;
    }

    @Override
    @p0_2
    public String getIdentifier()
    {
        return xHeaderKey;
    }

    @Override
    @p0_2
    public String getVersion()
    {
        return version;
    }

    @Override
    @p0_2
    public EmailClassification getDefaultClassification()
    {
        // Returns the first classification whose display name equals defaultClass exactly, with
        // case significant. It returns null when no default class is set, the list is null or
        // empty, or nothing matches.
        if(!TextUtils.isEmpty(getCategory()) && isDefault())
        {
            for(EmailClassification classification : classifications)
            {
                if(getCategory().equals(classification.getDisplayName()))
                {
                    return classification;
                }
            }
        }
        return null;
    }

    @Override
    public int hashCode()
    {
        // A null list contributes 0 in place of the element array.
        return HashUtils.hash(enabled, defaultClass, xHeaderKey, version, sortOrder, classifications != null ? classifications.toArray(
                new EmailClassification[classifications.size()]) : 0, required, disabledForEvents);
    }

    @Override
    public int getOrder()
    {
        // Only a stored 2 reads as order 2. Null or any other value, such as 0 or 3, reads as 1.
        return sortOrder == null ? 1 : (sortOrder != 2 ? 1 : 2);
    }

    @Override
    public boolean isEnabled()
    {
        return enabled != null && enabled;
    }

    /**
     * Sets the list of classifications that will be used with this policy.
     *
     * @param classifications the classifications. Null is valid to clear  the list of classifications.
     */
    public void setClassifications(@p0_2 final List<EmailClassification> classifications)
    {
        this.classifications = classifications;
    }

    /**
     * Sets the default class name (Category).
     *
     * @param defaultClass the new category name. Null is valid to clear the default category.
     */
    public void setDefaultClass(@p0_2 final String defaultClass)
    {
        this.defaultClass = defaultClass;
    }

    /**
     * Sets the default classification.
     *
     * @param classification the new default classification.
     */
    public void setDefaultClassification(@p0_2 final EmailClassification classification)
    {
        // Only the display name is kept, and getDefaultClassification() later finds the entry by
        // that name in the list. A null classification clears the default class.
        String category = null;

        if(classification != null)
        {
            category = classification.getDisplayName();
        }

        setDefaultClass(category);
    }

    /**
     * Sets this policy locked state.
     *
     * @param disabled {@code true} if locked, {@code false} if unlocked.
     */
    public void setDisabledForEvents(final boolean disabled)
    {
        disabledForEvents = disabled;
    }

    /**
     * Sets the enabled state of this policy.
     *
     * @param enabled {@code true} if enabled, {@code false} otherwise.
     */
    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Set the sort order of the classifications as they appear in the list of classifications.
     *
     * @param rankEnabled {@code true} if rank enabled, {@code false} otherwise.
     */
    public void setRankEnabled(final boolean rankEnabled)
    {
        // Stores 2 when ranked and 1 otherwise, the two values getOrder() tells apart.
        sortOrder = rankEnabled ? 2 : 1;
    }

    /**
     * Sets the required level for this classification policy.
     *
     * @param required the required level.
     */
    public void setRequired(final Integer required)
    {
        this.required = required;
    }

    /**
     * Sets the version name.
     *
     * @param version the version name of this policy.
     */
    public void setVersion(@p0_2 final String version)
    {
        this.version = version;
    }

    /**
     * Sets the X-Header key of this policy.
     *
     * @param xHeaderKey the X-Header key of this policy.
     */
    public void setXHeaderKey(@p0_2 final String xHeaderKey)
    {
        this.xHeaderKey = xHeaderKey;
    }

    @Override
    public String toString()
    {
        // Both a null and an empty classification list print as "[]".
        return "--------------------------------------------------------------\n" +
                "\tEMAIL CLASSIFICATION SETTINGS\n" +
                "--------------------------------------------------------------\n" +
                "ENABLED = " + enabled + '\n' +
                "DEFAULT CLASS = " + defaultClass + '\n' +
                "X-HEADER KEY = " + xHeaderKey + '\n' +
                "VERSION = " + version + '\n' +
                "SORT ORDER = " + sortOrder + '\n' +
                "CLASSIFICATIONS = " + ((classifications == null || classifications.isEmpty()) ? "[]" : new JSONArray(classifications).toString()) + '\n' +
                "REQUIRED = " + required + '\n' +
                "DISABLED_FOR_EVENTS = " + disabledForEvents;
    }
}
