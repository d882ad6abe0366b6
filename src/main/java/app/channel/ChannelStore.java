package app.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Interface for a store used for looking up channel implementations
 * of registered data types.
 */
public interface ChannelStore {
  /**
   * Returns the channel for the specified data type, or null if there is no
   * channel registered.
   * @param dataType Data type to get a channel for.
   * @return Channel to use for the data type.
   */
  @Nullable Channel getChannel(@NonNull String dataType);

  /**
   * Adds the channel for the specified channel id.
   * @param channelId The id of the channel to add and make available for getChannel calls.
   * @param channel Channel to register.
   */
  void registerChannel(@NonNull String channelId, Channel channel);

  /**
   * Removes the channel for the specified channel id, if there is one currently registered.
   * @param channelId The id of the channel to remove.
   */
  void unregisterChannel(@NonNull String channelId);

  /**
   * Returns true if channels are available and can be used for getChannel calls.
   * @return True if the ChannelStore is fully initialized.
   */
  boolean isAvailable();

  /**
   * Notifies this channel store that the given channel should be removed.
   *
   * @param channelId The id of the channel to notify for removal.
   */
  void notifyChannelRemoved(String channelId);
}
