package com.lanrilor.contentuiframework.common;

import java.io.Serializable;
import java.util.Locale;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Used to compare (sort) and check equality of strings without regard to case.
 * This string provides a locale-based case insensitive string comparison.
 */
public class LocaleBasedCaseInsensitiveString implements Serializable, Comparable<CharSequence>, CharSequence
{
    /**
     * Fixed so that instances serialized before a class change can still be read.
     */
    private static final long serialVersionUID = -2433766524294858029L;
    @Nullable
    public final String value;
    @NonNull
    public final Locale locale;
    @Nullable
    public transient String lowerCaseCache;

    /**
     * Constructs LocaleBasedCaseInsensitiveString from the String.  Uses the default locale.
     *
     * @param value the String
     */
    public LocaleBasedCaseInsensitiveString(@Nullable final String value)
    {
        this.value = value;
        locale = Locale.getDefault();
    }

    /**
     * Constructs LocaleBasedCaseInsensitiveString from the String.
     *
     * @param value  the String
     * @param locale the locale to compare the strings with
     */
    public LocaleBasedCaseInsensitiveString(@Nullable final String value, @NonNull final Locale locale)
    {
        this.value = value;
        this.locale = locale;
    }

    /**
     * Compares this String to another LocaleBasedCaseInsensitiveString. The two strings
     * are compared after converting them to lower case in this string's locale.
     *
     * @param other an object to compare this String with.
     * @return a negative value if this string is less than the specified string, 0 if they are equal, and a
     * positive value if this string is greater.
     * @throws IllegalArgumentException if the specified String is not a LocaleBasedCaseInsensitiveString.
     */
    @Override
    public int compareTo(@Nullable final CharSequence other)
    {
        // A null argument sorts before every instance, including one whose value is null.
        if (other == null)
        {
            return 1;
        }

        // Any other CharSequence, even a plain String, throws here rather than being compared.
        if (getClass() != other.getClass())
        {
            throw new IllegalArgumentException("argument must be a CaseInsensitiveString");
        }

        LocaleBasedCaseInsensitiveString cistrThat = (LocaleBasedCaseInsensitiveString) other;
        // A null value sorts before any non-null value; two nulls compare equal.
        if (value == null)
        {
            return cistrThat.value == null ? 0 : -1;
        }
        else if (cistrThat.value == null)
        {
            return 1;
        }

        // The other value is lowercased in this string's locale, not its own.
        String thatLowerCase = ((LocaleBasedCaseInsensitiveString) other).value.toLowerCase(locale);
        return getLowerCase().compareTo(thatLowerCase);
    }

    @Override
    public char charAt(final int index)
    {
        if (value == null)
        {
            throw new NullPointerException("mString is null");
        }
        return value.charAt(index);
    }

    /**
     * Computes the lowercase form once and caches it; returns null only when value is null.
     */
    @Nullable
    public final String getLowerCase()
    {
        if (lowerCaseCache == null && value != null)
        {
            lowerCaseCache = value.toLowerCase(locale);
        }
        return lowerCaseCache;
    }

    @Override
    public boolean equals(final Object that)
    {
        if (this == that)
        {
            return true;
        }

        if (that == null || getClass() != that.getClass())
        {
            return false;
        }

        LocaleBasedCaseInsensitiveString cistrThat = (LocaleBasedCaseInsensitiveString) that;
        // Also covers both values being null, which count as equal.
        if (value == cistrThat.value)
        {
            return true;
        }
        if (value == null || cistrThat.value == null)
        {
            return false;
        }

        return getLowerCase().equals(cistrThat.getLowerCase());
    }

    @Override
    public int hashCode()
    {
        // Hashes the lowercase form, so strings that are equal ignoring case share a hash; a null
        // value hashes to 0.
        final String s = getLowerCase();
        return s != null ? s.hashCode() : 0;
    }

    @Override
    public int length()
    {
        // A null value reports length 0, although charAt and subSequence throw for it.
        return value != null ? value.length() : 0;
    }

    @Override
    public CharSequence subSequence(final int start, final int end)
    {
        if (value == null)
        {
            throw new NullPointerException("mString is null");
        }
        return value.subSequence(start, end);
    }

    @NonNull
    @Override
    public String toString()
    {
        // Returns the literal "(null)" instead of null, as required by the @NonNull contract.
        return value != null ? value : "(null)";
    }
}
