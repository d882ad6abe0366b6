package app.di2;

/**
 * Declares an empty, package-private final class with no fields or methods.
 */
final class SyntheticMarker {
}
