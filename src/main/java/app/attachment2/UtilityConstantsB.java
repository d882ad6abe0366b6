/*
 * Empty final class with no members; it declares only a type.
 */
package app.attachment2;

public final class UtilityConstantsB {}
