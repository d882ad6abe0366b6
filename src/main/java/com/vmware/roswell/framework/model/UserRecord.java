/*
 * Holds a user's name and email as Gson-mapped fields and splits the single name string into given
 * and family parts. A name containing a comma is read as "Family, Given", one containing a space
 * as "Given … Family", and any other non-null name is returned whole by both getters.
 */
package com.vmware.roswell.framework.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class UserRecord {
    @SerializedName ("name") private String name;
    @SerializedName ("email") private String email;

    public UserRecord () {
        this (null, null);
    }

    public UserRecord (@Nullable String name) {
        this (name, null);
    }

    public UserRecord (@Nullable String name, @Nullable String email) {
        this.name = name;
        this.email = email;
    }

    /**
     * Returns the name (if any)
     *
     * @return The name
     */
    @Nullable
    public String getName () {
        return name;
    }

    /**
     * Returns the given name
     *
     * @return The trimmed given name
     */
    @Nullable
    public String getFirstName () {
        String firstName = name;

        if (name == null) {
            firstName = null;
        } else if (name.contains (",")) {
            // Splits at the last comma, so "Doe, John" gives "John" and "Doe, John, Jr" gives
            // "Jr".
            firstName = name.substring (name.lastIndexOf (',') + 1,  name.length ()).trim ();
        } else if (name.contains (" ")) {
            // Takes the text before the first space: "John Paul Smith" gives "John"; a leading
            // space, as in " John", gives an empty string.
            firstName = name.substring (0, name.indexOf (' ')).trim ();
        }

        return firstName;
    }

    /**
     * Returns the family name
     *
     * @return The trimmed family name
     */
    @Nullable
    public String getLastName () {
        String lastName = name;

        if (name == null) {
            lastName = null;
        } else if (name.contains (",")) {
            lastName = name.substring (0, name.lastIndexOf (',')).trim ();
        } else if (name.contains (" ")) {
            // Takes the text after the last space: "John Paul Smith" gives "Smith", so middle
            // names are dropped by both getters.
            lastName = name.substring (name.lastIndexOf (' ') + 1).trim ();
        }

        return lastName;
    }

    public void setName (@Nullable String name) {
        this.name = name;
    }

    /**
     * Returns the email (if any)
     *
     * @return The email
     */
    @Nullable
    public String getEmail () {
        return email;
    }

    public void setEmail (@Nullable String email) {
        this.email = email;
    }
}
