package com.lanrilor.sdk.profile;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * This class defines SDK profile groups defined in the console
 */
public class ProfileGroups {

    @SerializedName("type")
    private String type;
    @SerializedName("settings")
    private ProfileGroupSettings[] settings;
    @SerializedName("uuid")
    private String uuid;

    /**
     * Returns the list of settings defined in the profile group defined in the console
     * @return list of profile settings
     */
    public List<ProfileGroupSettings> getSettings() {

        // A fixed-size view over the Gson-filled array. It throws NullPointerException when the
        // JSON had no settings field.
        return Arrays.asList(settings);
    }

    /**
     * Returns name of a group to which settings are defined
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * Returns group identifier
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "ProfileGroup{" +
                "Id=" + uuid +
                ", Type='" + type + '\'' +
                ", Settings={"
                + Arrays.toString(settings) +
                '}' +
                '}';
    }

    /**
     * uuid is ignored. Groups match when type is equal and settings are equal element by element
     * in the same order, using ProfileGroupSettings.equals. o must be a ProfileGroups.
     */
    @Override
    public boolean equals(Object o) {

        return Arrays.equals(this.settings, ((ProfileGroups)o).getSettings().toArray()) && this.type.equals(((ProfileGroups)o).getType());
    }
}
