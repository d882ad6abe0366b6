package app.calendar.ui;

import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;

import com.google.gson.Gson;

import app.prefs.DoubleCompare;
import app.prefs.HashUtils;

import app.logging11.Logger2;

import support.NonNull;
import support.Nullable;

/**
 * Contains information about a location.
 */
public class LocationData {
    /** The log tag */
    public static final String LOG_TAG = LogTags.prefixTag("ASBlocation");

    /**
     * Gson maps JSON keys to these field names, so renaming a field changes the stored JSON format
     * and stops older strings from filling it.
     */
    public String description;
    public String city;
    public String country;
    public String street;
    public String building;
    public String state;
    public String zipCode;
    public String provider;
    public double latitude;
    public double longitude;
    public double accuracy;
    public double altitude;
    public double heading;

    /**
     * Construct an instance of the {@link LocationData} class from its JSON representation.
     * @param fromJson The JSON string to use to create the instance. A null or empty String will cause
     *                 this method to return null.
     * @return An instantiated {@link LocationData} object or null if the JSON String could not be parsed into
     * an object.
     */
    @Nullable
    public static LocationData fromJson(@Nullable final String fromJson) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(fromJson)) {
            return null;
        }

        LocationData returnData = null;
        try {
            Gson gson = new Gson();
            returnData = gson.fromJson(fromJson, LocationData.class);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Couldn't parse location: %s, with exception: %s");
            returnData = null;
        }

        return returnData;
    }

    /**
     * Append a part of the location to a string while taking null and empty Strings into account.
     * @param builder The {@link StringBuilder} to append to
     * @param stringPart The String part to append
     * @param separator The separator to append to the StringBuilder before the part.
     */
    public final void appendPart(@NonNull final StringBuilder builder, @Nullable final String stringPart, @NonNull String separator) {
        // Null or empty parts are skipped entirely, including their separator.
        if (TextUtils.isEmpty(stringPart)) {
            return;
        }

        // The separator only goes between parts and never leads the string.
        if (builder.length() > 0) {
            builder.append(separator);
        }

        builder.append(stringPart);
    }

    /**
     * Convert to a string for display to the user.
     * @return The string for display to the user.
     */
    @NonNull
    public String toDisplayString() {
        final StringBuilder builder = new StringBuilder();
        // Example: street S, city C, state ST, zip Z, country K and description D give "S (C, ST
        // Z, K)  - D". The two spaces come from ") " followed by " - ".
        appendPart(builder, street, "");

        StringBuilder cityStateZipCountryBuilder = new StringBuilder();
        appendPart(cityStateZipCountryBuilder, building, "");
        appendPart(cityStateZipCountryBuilder, city, ", ");
        appendPart(cityStateZipCountryBuilder, state, ", ");
        appendPart(cityStateZipCountryBuilder, zipCode, " ");
        appendPart(cityStateZipCountryBuilder, country, ", ");

         // With no street, the result starts with " (".
         if (cityStateZipCountryBuilder.length() > 0) {
             builder.append(" (");
             builder.append(cityStateZipCountryBuilder);
             builder.append(") ");
         }

        appendPart(builder, description, " - ");
        return builder.toString();
    }

    /**
     * Convert to a JSON string.
     * @return The JSON string representation of the location data
     */
    @NonNull
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Compares all 13 fields, doubles through DoubleCompare. hashCode hashes the same 13 fields,
     * so a field added to one must be added to the other. A null argument fails instanceof and
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationData)) {
            return false;
        }

        LocationData that = (LocationData) o;
        return DoubleCompare.equal(latitude, that.latitude)
                && DoubleCompare.equal(longitude, that.longitude)
                && DoubleCompare.equal(accuracy, that.accuracy)
                && HashUtils.equal(description, that.description)
                && HashUtils.equal(city, that.city)
                && HashUtils.equal(country, that.country)
                && HashUtils.equal(street, that.street)
                && DoubleCompare.equal(altitude, that.altitude)
                && HashUtils.equal(provider, that.provider)
                && DoubleCompare.equal(heading, that.heading)
                && HashUtils.equal(zipCode, that.zipCode)
                && HashUtils.equal(state, that.state)
                && HashUtils.equal(building, that.building);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(latitude, longitude, accuracy, description, city, country, street, altitude, provider, heading,
                zipCode, state, building);
    }

}
