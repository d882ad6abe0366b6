package app.restrictions;

import com.google.common.collect.ImmutableList;

import java.util.List;

import v.l1_2;

/**
 * Validates a given string or list of strings.
 */
public interface StringFilter {


    /**
     * Checks whether the given value is allowed/valid
     * @param value the value to check
     * @return true if it is allowed/valid, otherwise false
     */
    @l1_2
    boolean isAllowed(String value);

    /**
     * Returns an immutable list with the allowed items
     * @param list the list containing the items to check
     * @return the filtered list. Never returns null. If all items are filtered
     * it returns an empty list.
     */
    @l1_2
    ImmutableList<String> filterAllowed(List<String> list);
}
