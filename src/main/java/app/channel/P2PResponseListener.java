package app.channel;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * Listener of P2P data responses.
 */

public interface P2PResponseListener {

  /**
   * Notified when the P2P SDK responds with data from remote clients.
   * @param source The source component reference of the P2P response.
   * @param channel The active channel that was queried.
   * @param data The returned data bundle.
   * @param version P2P packet version used in returned data.
   */
  void onDataResponse(ComponentName source, Channel channel, Bundle data, int version);
}
