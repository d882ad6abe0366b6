package app.channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * ChannelStore implementation that simply stores a map of the currently registered channels.
 * Registered channels have a lifetime equal to that of the channel store itself.
 */
public class MapChannelStore implements ChannelStore {
  public final Map<String, Channel> channels;

  public MapChannelStore() {
    channels = Collections.synchronizedMap(new HashMap<>());
  }

  @Override
  public Channel getChannel(@NonNull String dataType) {
    return channels.get(dataType);
  }

  @Override
  public boolean isAvailable() {
    // Always available
    return true;
  }

  @Override
  public void notifyChannelRemoved(String channelId) {

  }

  @Override
  public void registerChannel(@NonNull String dataType, Channel channel) {
    channels.put(dataType, channel);
  }

  @Override
  public void unregisterChannel(@NonNull String dataType) {
    channels.remove(dataType);
  }
}
