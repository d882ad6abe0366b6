/*
 * Parses a JSON object whose keys are host names and whose values are arrays of pin strings. The
 * result is a list with one PinnedHost per key, in the order JSONObject.keys yields them.
 */
package app.pinning;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PinnedKeysResponse {
  public final List<PinnedHost> pinnedHosts;

  public PinnedKeysResponse(JSONObject jsonObject) throws JSONException {
    List<PinnedHost> hosts = new ArrayList<>();
    Iterator<String> keys = jsonObject.keys();
    while (keys.hasNext()) {
      String hostName = keys.next();
      // A value that is not an array, or an element that is not a string, throws JSONException and
      // aborts the whole parse.
      JSONArray hashes = jsonObject.getJSONArray(hostName);
      int hashCount = hashes.length();
      List<String> pins = new ArrayList<>(hashCount);
      // The host holds the same list that is filled below, so the pins added afterwards are
      // visible through it.
      PinnedHost host = new PinnedHost(hostName, pins);
      for (int i = 0; i < hashCount; i++) {
        pins.add(hashes.getString(i));
      }
      hosts.add(host);
    }
    this.pinnedHosts = hosts;
  }

  public List<PinnedHost> getPinnedHosts() {
    return this.pinnedHosts;
  }

  public static class PinnedHost {
    public final String hostName;
    public final List<String> pins;

    public PinnedHost(final String hostName, final List<String> pins) {
      this.hostName = hostName;
      this.pins = pins;
    }
  }
}
