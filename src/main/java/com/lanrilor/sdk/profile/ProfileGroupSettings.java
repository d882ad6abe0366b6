package com.lanrilor.sdk.profile;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class defines a single configuration setting of a profile group
 *
 */
public class ProfileGroupSettings {

    @SerializedName("value")
     private String value;
    @SerializedName("name")
     private String name;

    /**
     * Returns the value of a configuration setting defined in the console
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the name of a configuration setting defined in the console
     * @return name
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ProfileGroupSettings{" +
                "value='" + value + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Two settings are equal only when both name and value match. o must be a
     * ProfileGroupSettings, and both names and values must be non-null, or a cast or null
     * exception is thrown.
     */
    @Override
    public boolean equals(Object o) {
        return this.name.equals(((ProfileGroupSettings)o).getName()) && this.value.equals(((ProfileGroupSettings)o).getValue());
    }

    /**
     * Duplicate names collapse to one entry, for example [a=1, a=2, b=3] gives {a, b}. A null list
     * throws NullPointerException.
     */
    public static Set<String> collectNames(List<ProfileGroupSettings> value) {
        Set<String> names = new HashSet<>();
        for(ProfileGroupSettings names1 : value) {
            names.add(names1.getName());
        }
        return names;
    }
}
