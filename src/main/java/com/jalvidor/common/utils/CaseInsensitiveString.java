package com.jalvidor.common.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

import v.n0_2;
import v.p0_2;

/**
 * Wraps a string that compares, equates and hashes by its lower-case form in the given locale. The
 * original may be null and is never changed; the lower-case form is cached on first use.
 */
public class CaseInsensitiveString implements Serializable, Comparable<CharSequence>, CharSequence {
    /**
     * The encapsulated string.
     */
    @SerializedName("original")
    @p0_2
    private final String original;

    /**
     * The lower-case form of the encapsulated string, computed lazily.
     */
    @p0_2
    @SerializedName("lower")
    private transient String lower;

    /**
     * The locale used to resolve case.
     */
    @SerializedName("locale")
    @n0_2
    private final Locale locale;

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -2433766524294858029L;

    /**
     * Constructor to ensure a case-insensitive string using
     * the current VM locale to resolve case.
     *
     * @param string to encapsulate
     */
    public CaseInsensitiveString(@p0_2 final String string) {
        original = string;
        locale = Locale.getDefault();
    }

    /**
     * Constructor to ensure a case-insensitive string using
     * the specified locale to resolve case.
     *
     * @param string to encapsulate
     * @param locale to operate with
     */
    public CaseInsensitiveString(@p0_2 final String string, @n0_2 final Locale locale) {
        original = string;
        this.locale = locale;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(@p0_2 final CharSequence another) {

        // any instance is greater than a null argument

        if (another == null) {
            return 1;
        }

        // otherwise, ensure that the argument is a case-insensitive
        // string (and in particular, a CaseInsensitiveString)

        if (getClass() != another.getClass()) {
            // Only this exact class is accepted. Subclasses and any other CharSequence, including
            // String, throw instead of comparing.
            throw new IllegalArgumentException("argument must be a " + "CaseInsensitiveString");
        }

        CaseInsensitiveString ci_string = (CaseInsensitiveString) another;

        // a null encapsulated string is less than any non-null one,
        // and two null encapsulated strings are equal.

        if (original == null) {
            if (ci_string.original == null) {
                return 0;
            } else {
                return -1;
            }
        }
        if (ci_string.original == null) {
            return 1;
        }
        // The argument is lowered with this instance's locale, not its own, so the result depends
        // on which side the call is made from when the two locales differ.
        String lower_case = ci_string.original.toLowerCase(locale);
        return getLower().compareTo(lower_case);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.CharSequence#charAt(int)
     */
    @Override
    public char charAt(final int index) {
        if (original == null) {
            throw new NullPointerException("mString is null");
        }
        return original.charAt(index);
    }

    /**
     * Getter for the encapsulated string in lower-case.  Stores a lower-case version of the string if there isn't one.
     *
     * @return the encapsulated string in lower-case
     */
    @p0_2
    public final String getLower() {
        // The field is transient, so after Java deserialization it is null and is rebuilt here on
        // first use.
        if (lower == null && original != null) {
            lower = original.toLowerCase(locale);
        }

        return lower;
    }

    /**
     * Accessor method for original
     */
    @p0_2
    public String getOriginal() {
        return original;
    }

    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CaseInsensitiveString other = (CaseInsensitiveString) obj;

        // The same reference, or two null originals, count as equal without computing lower-case
        // forms.
        if ((original == other.original)) {
            return true;
        }

        if (original == null || other.original == null) {
            return false;
        }

        if (!getLower().equals(other.getLower())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String lower = getLower();
        // A null original hashes to 0, which agrees with equals treating two null originals as
        // equal.
        return lower != null ? lower.hashCode() : 0;
    }

    @Override
    public int length() {
        // A null original reports length 0, while charAt and subSequence throw for it.
        return original != null ? original.length() : 0;
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        if (original == null) {
            throw new NullPointerException("mString is null");
        }
        return original.subSequence(start, end);
    }

    @Override
    @n0_2
    public String toString() {
        if (original != null) {
            return original;
        }
        return "(null)";
    }

    /**
     * Deserializer for parsing JSON to {@link CaseInsensitiveString}
     */
    public static class CaseInsensitiveStringDeserializer implements JsonDeserializer<CaseInsensitiveString> {
        @Override
        public CaseInsensitiveString deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Always uses the VM default locale, whatever locale the JSON holds.
            return new CaseInsensitiveString(json.getAsString());
        }
    }
}
