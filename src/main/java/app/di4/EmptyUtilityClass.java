/*
 * Declares a final class with no fields, methods or constructors.
 */
package app.di4;

public final class EmptyUtilityClass {
}
