package filter;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.enums.EntityPropertiesFilterOptions;

/**
 * A filter on the files of the content store by a time property: the files whose property (last
 * opened, last modified) lies within the given number of days before now.
 */
public class EntityFilter {

    @NonNull
    private final EntityPropertiesFilterOptions filterOption;

    private final int timeConstraint;

    /**
     * @param filterOption   the time property the filter looks at
     * @param timeConstraint how many days back from now the property may lie
     */
    public EntityFilter(@NonNull final EntityPropertiesFilterOptions filterOption, final int timeConstraint) {
        this.filterOption = filterOption;
        this.timeConstraint = timeConstraint;
    }

    @NonNull
    public EntityPropertiesFilterOptions getFilterOption() {
        return filterOption;
    }

    /** @return the number of days back from now */
    public int getTimeConstraint() {
        return timeConstraint;
    }
}
