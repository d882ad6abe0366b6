/*
 * Declares a final class with no fields or methods, so it cannot be subclassed.
 */
package app.util2;

public final class EmptyMarker {}
