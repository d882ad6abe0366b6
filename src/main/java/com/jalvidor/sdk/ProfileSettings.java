/*
 * Value holder for a settings profile with a type, a uuid and a list of settings, compared field
 * by field.
 */
package com.jalvidor.sdk;

import java.util.List;

public class ProfileSettings {

    public String type;

    public String uuid;

    public List<Setting> settings;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileSettings that = (ProfileSettings) o;

        // A null field equals only null. Settings compare with List.equals, so the same settings
        // in another order make the objects unequal.
        if (settings != null ? !settings.equals(that.settings) : that.settings != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike. With all fields null
        // the result is 0.
        int result = settings != null ? settings.hashCode() : 0;
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
