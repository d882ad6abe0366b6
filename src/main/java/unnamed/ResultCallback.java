/*
 * Reports either a raw list of results or an error code with a message.
 */
package unnamed;

import java.util.ArrayList;

public interface ResultCallback {
	void onResult(ArrayList list);

	void onError(int code, String message);
}
