/*
 * Small working replacement for the time zone picker library's shrunk zone entry jt.c_2 (the
 * library the event editor was built with; no registry serves it). Written from the tree's one
 * caller (TimeZonePickerFragment, which reads the picked zone's id from b): a zone of the picker's
 * list, its id and the text the list shows for it.
 */
package jt;

public class c_2 {

    /** The zone's id (an Olson id such as "Europe/Paris"), as java.util.TimeZone takes it. */
    public final String b;

    /** The text the picker's list shows for the zone. */
    public final String c;

    public c_2(String id, String displayName) {
        this.b = id;
        this.c = displayName;
    }

    @Override
    public String toString() {
        return c != null ? c : String.valueOf(b);
    }
}
