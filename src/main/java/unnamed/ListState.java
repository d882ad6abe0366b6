/*
 * Holds a single public enabled flag, which starts out true.
 */
package unnamed;

import java.util.LinkedList;

public final class ListState {
	public boolean enabled = true;

	public ListState() {
		new LinkedList<>();
	}
}
