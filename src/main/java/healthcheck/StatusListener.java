package healthcheck;

import app.model2.Item2;

/**
 * A callback that receives an int index and the non-null Item2 whose status changed.
 */
public interface StatusListener {

   void onStatusChanged(int index, @annotations.NonNull2 Item2 item);

}
