package app.logging5;

import java.util.Map;
import java.util.Set;

/**
 * Told by {@link ProfileApi} when a refresh of the SDK profile changes profile groups.
 */
public interface FileSelectListener {

    /**
     * @param profile       the profile applied now
     * @param changedGroups the ids of the changed profiles, by group uuid
     */
    void onProfileChanged(BackPressCallback profile, Map<String, Set<String>> changedGroups);
}
