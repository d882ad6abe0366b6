package com.lanrilor.gateway;

import app.util2.ObjectUtils;

import app.network.ErrorThrower;

/**
 * This class provides the ability to parse a console version.
 * The constants provide some major/minor version.
 * This allows to compare between console versions.
 */
public class ConsoleVersion implements Comparable<ConsoleVersion> {
    /**
     * Built with tryParse, so a malformed literal becomes null instead of failing class
     * initialisation.
     */
    public static final ConsoleVersion SIX_DOT_FIVE = ConsoleVersion.tryParse("6.5");
    public static final ConsoleVersion SEVEN_DOT_ONE = ConsoleVersion.tryParse("7.1");
    public static final ConsoleVersion SEVEN_DOT_TWO = ConsoleVersion.tryParse("7.2");
    public static final ConsoleVersion SEVEN_DOT_TWO_HOTFIX2 = ConsoleVersion.tryParse("7.2.2.0");
    public static final ConsoleVersion SEVEN_DOT_THREE = ConsoleVersion.tryParse("7.3");
    public static final ConsoleVersion EIGHT_DOT_ZERO = ConsoleVersion.tryParse("8.0");
    public static final ConsoleVersion EIGHT_DOT_FIVE = ConsoleVersion.tryParse("8.5");
    public static final ConsoleVersion NINE_DOT_TWO_ZERO = ConsoleVersion.tryParse("9.2.0");
    /** The first console version that signs its policies (RensaLiaHelper fetches the signing certificate from it on). */
    public static final ConsoleVersion POLICY_SIGNING_MINIMUM_VERSION = EIGHT_DOT_FIVE;
    /** The lowest version: what a console whose version is not known counts as. */
    public static final ConsoleVersion DEFAULT = ConsoleVersion.tryParse("0.0.0.0");
    public static final ConsoleVersion DEFAULT_VERSION = DEFAULT;
    /**
     * The console versions these features start at are stated nowhere in the tree: each is the
     * highest version this type holds, so a feature gated on them is not reached and the older path runs.
     */
    private static final ConsoleVersion HIGHEST = ConsoleVersion.tryParse(
            Integer.MAX_VALUE + "." + Integer.MAX_VALUE + "." + Integer.MAX_VALUE + "." + Integer.MAX_VALUE);
    public static final ConsoleVersion PKCS12_CERT_VERSION = HIGHEST;
    public static final ConsoleVersion PRESCRIBED_URL_VERSION = HIGHEST;
    public static final ConsoleVersion KERBEROS_MINIMUM = HIGHEST;
    public static final ConsoleVersion PASSCODE_MODE_VERSION = HIGHEST;

    public Integer major;
    public Integer minor;
    public Integer patch;
    public Integer build;

    public ConsoleVersion(String consoleVersion) {
        major = minor = patch = build = 0;
        parseParts(consoleVersion);
    }

    /**
     * Returns null on any failure, including null input, non-numeric parts and more than four
     * parts.
     */
    public static ConsoleVersion tryParse(String consoleVersion) {
        try {
            return new ConsoleVersion(consoleVersion);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates a {@link ConsoleVersion} from a String representing the console version.
     *
     * @param consoleVersion Console version reported by the console
     * @return ConsoleVersion that will compare with other versions
     * @throws Exception if there was an issue parsing the console version String
     */
    public static ConsoleVersion fromString(String consoleVersion) throws Exception {
        return new ConsoleVersion(consoleVersion);
    }

    /**
     * Breaks the console version into its parts and assigns them to the major, minor, patch, and build
     * integers. If the console version string is not in a familiar format (we don't know how it would need to be
     * compared to other versions) an exception is thrown so we don't take any action based on its value.
     *
     * @param consoleVersion Console version reported by the console
     */
    public final void parseParts(String consoleVersion) {
        if (consoleVersion == null) {
            ErrorThrower.fail("Console version cannot be null.");
            // If fail returns instead of throwing, the version stays 0.0.0.0.
            return;
        }

        // split drops trailing empty strings. "7." becomes ["7"] (major 7), "..." becomes [] (case
        // 0), "" becomes [""] and fails parseInt, and ".5" fails on its empty first part.
        String[] parts = consoleVersion.trim().split("\\.");

        try {
            switch (parts.length) {
                case 0:
                    throw new IllegalArgumentException("Invalid console version: " + consoleVersion);
                case 1:
                    major = Integer.parseInt(parts[0]);
                    break;
                case 2:
                    major = Integer.parseInt(parts[0]);
                    minor = Integer.parseInt(parts[1]);
                    break;
                case 3:
                    major = Integer.parseInt(parts[0]);
                    minor = Integer.parseInt(parts[1]);
                    patch = Integer.parseInt(parts[2]);
                    break;
                case 4:
                    major = Integer.parseInt(parts[0]);
                    minor = Integer.parseInt(parts[1]);
                    patch = Integer.parseInt(parts[2]);
                    build = Integer.parseInt(parts[3]);
                    break;
                default:
                    throw new IllegalArgumentException("Console version has more than 4 parts: " + consoleVersion);
            }
        } catch (NumberFormatException nfe) {
            // Also covers parts beyond the int range, such as "9999999999", which fail here as
            // well.
            throw new IllegalArgumentException("Unable to parse console version: " + consoleVersion + " " + nfe.getMessage());
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ConsoleVersion that = (ConsoleVersion) object;

        // Agrees with compareTo returning 0 as long as no public field has been set to null.
        return (ObjectUtils.equalsNullSafe(major, that.major)
                && ObjectUtils.equalsNullSafe(minor, that.minor)
                && ObjectUtils.equalsNullSafe(patch, that.patch)
                && ObjectUtils.equalsNullSafe(build, that.build));
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(major, minor, patch, build);
    }

    /**
     * Checks if this {@link ConsoleVersion} is greater than or equal to the given {@link ConsoleVersion}.
     *
     * @param comparisonVersion      Version that this version should be compared to
     * @return True if this version is >= the comparisonVersion
     */
    public boolean isGreaterThanOrEqualTo(ConsoleVersion comparisonVersion) {
        return compareTo(comparisonVersion) >= 0;
    }

    /** Same as {@link #isGreaterThanOrEqualTo}. */
    public boolean isAtLeast(ConsoleVersion comparisonVersion) {
        return isGreaterThanOrEqualTo(comparisonVersion);
    }

    /**
     * Checks if this {@link ConsoleVersion} is lesser than the
     * given {@link ConsoleVersion}.
     *
     * @param comparisonVersion      Version that this version should be compared to
     * @return True if this version is < the comparisonVersion
     */
    public boolean isLesserThan(ConsoleVersion comparisonVersion) {
        return compareTo(comparisonVersion) < 0;
    }

    /**
     * Checks if this {@link ConsoleVersion} is lesser than or equal to the given {@link ConsoleVersion}.
     *
     * @param comparisonVersion      Version that this version should be compared to
     * @return True if this version is <= the comparisonVersion
     */
    public boolean isLesserThanOrEqualTo(ConsoleVersion comparisonVersion) {
        return compareTo(comparisonVersion) <= 0;
    }

    @Override
    public String toString() {
        return this.major + "."
                + this.minor + "."
                + this.patch + "."
                + this.build;

    }

    /**
     * Compares this version to a given one.
     *
     * @param another The version to compare to
     * @return < 0 if this version is lesser than the provided one
     * > 0 if this version is greater than the provided one
     * 0 if the versions are equal
     */
    @Override
    public int compareTo(ConsoleVersion another) {
        // Fields compare numerically, so "7.10" is greater than "7.9"; a plain string comparison
        // would give the reverse. A null argument throws NullPointerException.
        int comparisonResult = major.compareTo(another.major);
        if (comparisonResult != 0) {
            return comparisonResult;
        }

        comparisonResult = minor.compareTo(another.minor);
        if (comparisonResult != 0) {
            return comparisonResult;
        }

        comparisonResult = patch.compareTo(another.patch);
        if (comparisonResult != 0) {
            return comparisonResult;
        }

        return build.compareTo(another.build);
    }
}
