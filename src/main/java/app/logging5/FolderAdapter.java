package app.logging5;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A group of the SDK profile (read from the profile's JSON): its type, its uuid and its profiles.
 * Two groups are equal when all three are.
 */
public class FolderAdapter {

    private String groupType;
    private String groupUuid;
    private List<ComplianceProcessor> profiles;

    public String getGroupType() {
        return groupType;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    /** The group's profiles; empty when the JSON names none. */
    public List<ComplianceProcessor> getProfiles() {
        return profiles != null ? profiles : Collections.emptyList();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderAdapter)) {
            return false;
        }
        final FolderAdapter other = (FolderAdapter) o;
        return Objects.equals(groupType, other.groupType) && Objects.equals(groupUuid, other.groupUuid)
                && getProfiles().equals(other.getProfiles());
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupType, groupUuid, getProfiles());
    }

    @Override
    public String toString() {
        return "FolderAdapter{groupType=" + groupType + ", groupUuid=" + groupUuid + ", profiles=" + getProfiles() + "}";
    }
}
