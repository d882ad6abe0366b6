package com.lanrilor.sdk.profile;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 *This class defines an SDK profile received from the console
 */
public class Profile {

    @SerializedName("name")
    private String name;

    @SerializedName("uuid")
    private String identifier;

    /**
     * Gson fills this array. If the JSON has no groups field it stays null and getGroups throws
     * NullPointerException.
     */
    @SerializedName("groups")
    private ProfileGroups[] groups;

    /**
     * Returns a list of groups defined for this profile
     * @return list of ProfileGroup
     */
    public List<ProfileGroups> getGroups() {
        // Arrays.asList wraps the array without copying. The list has fixed size, and set() writes
        // through to the profile.
        return Arrays.asList(groups);
    }

    /**
     * Returns the name of profile
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the unique identifier of profile
     * @return identifier
     */
    public String getIdentifier() {
        return identifier;
    }


    @Override
    public String toString() {
        return "Profile{" +
                "Name='" + name + '\'' +
                ", Identifier='" + identifier + '\'' +
                ", Groups=" + Arrays.toString(groups) +
                 '}';
    }
}
