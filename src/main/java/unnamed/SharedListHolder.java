/*
 * A static instance slot plus a synchronized ArrayList. Each single call on the list is locked,
 * but iterating over it still needs the caller to hold the list's lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharedListHolder {
    public static SharedListHolder instance;
    public final List items = Collections.synchronizedList(new ArrayList<>());
}
