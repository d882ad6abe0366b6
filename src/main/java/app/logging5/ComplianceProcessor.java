package app.logging5;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One profile of an SDK profile group (read from the profile's JSON), known by its id.
 */
public class ComplianceProcessor {

    private String id;

    public String getId() {
        return id;
    }

    /** The ids of the given profiles, in a new set the caller may change. */
    public static Set<String> collectIds(List<ComplianceProcessor> profiles) {
        final Set<String> ids = new HashSet<>();
        if (profiles != null) {
            for (final ComplianceProcessor profile : profiles) {
                ids.add(profile.getId());
            }
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComplianceProcessor && Objects.equals(id, ((ComplianceProcessor) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "ComplianceProcessor{id=" + id + "}";
    }
}
