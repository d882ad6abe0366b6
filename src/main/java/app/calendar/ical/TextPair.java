/*
 * Holds two public, mutable strings, first and second, without any checks.
 */
package app.calendar.ical;

public class TextPair {

    public String first;
    public String second;
}
