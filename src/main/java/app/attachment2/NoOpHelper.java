/*
 * Declares a final class that has no fields, constructors or methods.
 */
package app.attachment2;

public final class NoOpHelper {}
