/*
 * Requests pinned keys from the trust service at tsUrl for the state's current hostname. It
 * persists the first returned pinned host with PinSource.AUTODISCOVERY. On failure it falls back
 * to isPinningActive, and it never calls nextHandler.
 */
package app.pinning;

import android.util.Log;

import annotations.NonNull;
import annotations.Nullable;

import kotlin.collections.CollectionsKt;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.solleno.service.TSPinnedPublicKeyMessage;
import com.lanrilor.storage.entity.PinSource;

import sec.ServiceLocator;

import java.net.MalformedURLException;
import java.util.List;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;

import support.Keep;

public final class TsPinnedKeyHandler extends PinningHandler {
  @NonNull
  public final String tsUrl;

  public TsPinnedKeyHandler(@NonNull String tsUrl, @Nullable PinningHandler nextHandler) {
    super(nextHandler);
    this.tsUrl = tsUrl;
  }

  @Override
  public boolean handle(@NonNull PinningState pinningState) {
    boolean result;
    try {
      TSPinnedPublicKeyMessage message = this.createMessage(this.tsUrl, pinningState);
      message.send();
      // Only a 200 response with non-null settings leads to persisting.
      if (message.getResponseStatusCode() == 200 && message.getSettings() != null) {
        String tsUrl = this.tsUrl;
        PinnedKeysResponse settings = message.getSettings();
        PinnedKeysResponse.PinnedHost firstPin = null;
        if (settings != null) {
          List<PinnedKeysResponse.PinnedHost> pins = settings.getPinnedHosts();
          if (pins != null) {
            // An empty host list leaves firstPin null, and persist is still called with that null.
            firstPin = CollectionsKt.firstOrNull(pins);
          }
        }
        result = pinningState.persist(tsUrl, firstPin, PinSource.AUTODISCOVERY);
      } else {
        result = false;
      }
    } catch (MalformedURLException e) {
      // A malformed TS URL is logged and treated as a failed fetch.
      Log.e(PinningConstants.TAG, "handle: invalid TS url", e);
      result = false;
    }
    // If persisting fails but pinning is already active, the result is still true.
    return result ? true : pinningState.isPinningActive();
  }

  public static final ParametersHolder createRequestInfo(PinningState pinningState, String tsUrl) {
    // The parameters are passed in this order: current hostname first, then tsUrl.
    return ParametersHolderFactory.createOfValues(pinningState.getCurrentHostname(), tsUrl);
  }

  @Keep
  public final TSPinnedPublicKeyMessage createMessage(String tsUrl, PinningState pinningState) {
    return (TSPinnedPublicKeyMessage) ServiceLocator.get(TSPinnedPublicKeyMessage.class, null, () -> createRequestInfo(pinningState, tsUrl), 2, null);
  }
}
