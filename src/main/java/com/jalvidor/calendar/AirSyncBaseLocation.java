/*
 * Holds an event location as public fields that Gson turns to and from JSON, and joins the
 * non-empty text fields into one display string. Equality and hashing cover the same thirteen
 * fields, so equal locations hash alike.
 */
package com.jalvidor.calendar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.Objects;
import com.google.gson.Gson;

/*
 * Location of an event based on the AirSyncBase location fields. It is stored as JSON and can be
 * turned into a single display string.
 */
public class AirSyncBaseLocation {

    private static final String LOG_TAG = Logging.subTag("ASBlocation");
    /**
     * Separator for building display strings.
     */
    private static final String SEPARATOR = " - ";

    public double latitude;

    public double longitude;

    public double altitude;

    public String displayName;

    public String city;

    public String state;

    public String street;

    public double accuracy;

    public String source;

    public double altitudeAccuracy;

    public String postalCode;

    public String country;

    public String suite;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AirSyncBaseLocation)) {
            return false;
        }
        AirSyncBaseLocation location = (AirSyncBaseLocation)obj;

        // Doubles are compared with ==, so coordinates must match exactly to count as equal.
        return latitude == location.latitude
                && longitude == location.longitude
                && altitude == location.altitude
                && Objects.equal(displayName, location.displayName)
                && Objects.equal(city, location.city)
                && Objects.equal(state, location.state)
                && Objects.equal(street, location.street)
                && accuracy == location.accuracy
                && Objects.equal(source, location.source)
                && altitudeAccuracy == location.altitudeAccuracy
                && Objects.equal(postalCode, location.postalCode)
                && Objects.equal(country, location.country)
                && Objects.equal(suite, location.suite);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps the equals/hashCode contract.
        return Objects.hashCode(latitude, longitude, altitude, displayName,
                city, state, street, accuracy,
                source, altitudeAccuracy, postalCode, country, suite);
    }

    /**
     * Builds a readable address from the fields that are set. Empty fields are skipped.
     * <p>Display format:
     *  Street (Suite, City, Country PostalCode, State) - DisplayName</p>
     */
    @NonNull
    public String toDisplayString() {
        StringBuilder builder = new StringBuilder();

        // Street comes first, so it never gets a separator.
        appendIfNotEmpty(builder, street, "");


        // The address parts are built apart from the street so they can be wrapped in parentheses
        // as one group. For example, city "Town", country "US" and postalCode "9000" give "Town,
        // US 9000".
        StringBuilder subBuilder = new StringBuilder();
        appendIfNotEmpty(subBuilder, suite, "");
        appendIfNotEmpty(subBuilder, city, ", ");
        appendIfNotEmpty(subBuilder, country, ", ");
        appendIfNotEmpty(subBuilder, postalCode, " ");
        appendIfNotEmpty(subBuilder, state, ", ");
        // Parentheses are added only when at least one of suite, city, country, postal code or
        // state is non-empty.
        if (subBuilder.length() > 0) {
            builder.append(" (");
            builder.append(subBuilder);
            builder.append(") ");
        }

        appendIfNotEmpty(builder, displayName, SEPARATOR);

        return builder.toString();
    }

    /**
     * Appends {@code value} if it is not empty, preceded by {@code separator} when the builder
     * already has content.
     */
    private void appendIfNotEmpty(@NonNull StringBuilder builder, @Nullable String value,
            @NonNull String separator) {
        if (!TextUtils.isEmpty(value)) {
            // The separator goes only between values, so the first value written to a builder has
            // none in front of it.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
    }

    @Nullable
    public static AirSyncBaseLocation fromJson(@Nullable String json) {
        AirSyncBaseLocation out = null;
        // Null or empty input is not parsed and gives null.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any parse failure is caught and logged, and the method then returns null instead
                // of throwing.
                out = new Gson().fromJson(json, AirSyncBaseLocation.class);
            } catch (Exception e) {
                LogUtils.e(LOG_TAG, "Couldn't parse location: %s, with exception: %s");
            }
        }
        return out;
    }

    @NonNull
    public String toJson() {
        // Writes every public field, so the output reads back through fromJson into an equal
        // object.
        return new Gson().toJson(this);
    }
}
