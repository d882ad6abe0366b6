package smime;

/**
 * Class to hold constants related to SMIME.
 */
public final class SmimeConstants {
}
