package app.logging5;

import java.util.Collections;
import java.util.List;

/**
 * The SDK profile (parsed from its JSON by {@link ProfileApi#parseProfile}): its profile groups.
 * Its text form lists the groups, so two profiles with the same groups print alike.
 */
public class BackPressCallback {

    private List<FolderAdapter> profileGroups;

    /** The profile's groups; empty when the JSON names none. */
    public List<FolderAdapter> getProfileGroups() {
        return profileGroups != null ? profileGroups : Collections.emptyList();
    }

    @Override
    public String toString() {
        return "BackPressCallback{profileGroups=" + getProfileGroups() + "}";
    }
}
