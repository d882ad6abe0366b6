package com.jalvidor.emailcommon.mail;

import java.util.Comparator;

/**
 * Comparator to sort Message by sent date, newest to oldest
 */
public class MessageDateComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSentDates((Message) lhs, (Message) rhs);
    }

    public int compareSentDates(Message lhs, Message rhs) {
        // The sent date can be null; messages without one are sorted last
        int compareResult = 0;
        try {
            if (lhs.getSentDate() == null) {
                compareResult = 1;
            } else {
                // Arguments reversed so newer dates come first: rhs later than lhs gives a
                // positive result, which places lhs after rhs.
                compareResult = rhs.getSentDate() == null ? -1 : rhs.getSentDate().compareTo(lhs.getSentDate());
            }
        } catch (Exception e) {
            // treated as equal
        }
        return compareResult;
    }
}
