/*
 * Asks the device-services host's trust-service discovery endpoint for a service URI. If the call
 * succeeds with a usable URI, it stores that URI as the current hostname and lets the next handler
 * decide. In every other case it returns whether pinning is already active.
 */
package app.pinning;

import android.text.TextUtils;

import annotations.NonNull;
import annotations.Nullable;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.solleno.service.TrustServiceDSMessage;
import com.lanrilor.net.ServerAddress2;

import sec.ServiceLocator;

import java.net.MalformedURLException;
import java.util.Objects;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;


public final class TrustServiceDsHandler extends PinningHandler {
  public TrustServiceDsHandler(@Nullable PinningHandler nextHandler) {
    super(nextHandler);
  }

  @Override
  public boolean handle(@NonNull PinningState pinningState) {
    TrustServiceDSMessage message = this.createMessage(pinningState);
    try {
      message.send();
      if (message.isSucceeded()) {
        String serviceUri = message.getServiceUri();
        // An empty URI, or the literal text "null" in any letter case, counts as no URI.
        if (!TextUtils.isEmpty(serviceUri) && !"null".equalsIgnoreCase(serviceUri)) {
          pinningState.setCurrentHostname(serviceUri);
          // nextHandler must be non-null when this branch runs, or a NullPointerException is
          // thrown.
          return this.nextHandler.handle(pinningState);
        }
      }
      return pinningState.isPinningActive();
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  public final TrustServiceDSMessage createMessage(PinningState pinningState) {
    ServerAddress2 deviceUri = pinningState.getDeviceServiceUri();
    // createMessage throws NullPointerException when the state has no device service URI.
    Objects.requireNonNull(deviceUri);
    return (TrustServiceDSMessage) ServiceLocator.get(TrustServiceDSMessage.class, null, () -> createRequestInfo(deviceUri), 2, null);
  }

  public static final ParametersHolder createRequestInfo(ServerAddress2 serverUri) {
    // Only the host part of the URI is passed to the message.
    return ParametersHolderFactory.createOfValues(serverUri.getHost());
  }
}
