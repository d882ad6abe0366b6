/*
 * Fetches pinned public-key trust data for the device-services host and persists it into the
 * PinningState. handle takes the host from the state's device service URI and builds an HMAC
 * header keyed with hmacKey. The header's group is the String returned by a no-argument method
 * invoked reflectively on the context, and its device UID comes from LanriLorDevice. It then gets
 * a message from ServiceLocator and sends it. A 200 response persists the trust response, 304
 * counts as success, and any other status is logged and yields false.
 */
package app.pinning;

import android.content.Context;

import annotations.NonNull;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.solleno.service.DSPinnedPublicKeyMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import app.loader.IntCodec2;
import loader.PrimarySeed;
import loader.SecondarySeed;
import app.loader.StringCursor2;
import loader.TertiarySeed;

import app.util2.Logger2;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;

public final class DsPinnedKeyHandler extends PinningHandler {
  @NonNull
  public final Context context;
  @NonNull
  public final byte[] hmacKey;

  public DsPinnedKeyHandler(@NonNull Context context, @NonNull byte[] hmacKey) {
    // No next handler is passed in, so this handler ends its chain and never delegates.
    super(null);
    this.context = context;
    this.hmacKey = hmacKey;
  }

  @Override
  public boolean handle(@NonNull PinningState pinningState) {
    try {
      boolean result = false;
      ServerAddress2 deviceServiceUri = pinningState.getDeviceServiceUri();
      // Without a device service URI or host, nothing is sent and handle returns the initial
      // false.
      if (deviceServiceUri != null) {
        String hostname = deviceServiceUri.getHost();
        if (hostname != null) {
          HMACHeader.Builder headerBuilder = new HMACHeader.Builder().setKey(this.hmacKey);
          Context context = this.context;
          // the header value is read reflectively; class and method names are stored encoded
          short classKeyFirst = (short) (PrimarySeed.value() ^ 0xfffff533);
          short classKeySecond = (short) (PrimarySeed.value() ^ 0xffffe3a5);
          int[] classChars = new int[23];
          StringCursor2 classCursor = new StringCursor2("");
          int classLength = 0;
          while (classCursor.hasNext()) {
            int encoded = classCursor.next();
            IntCodec2 codec = IntCodec2.of(encoded);
            // Each class-name character is computed from its encoded value plus two
            // PrimarySeed-derived keys and its index. classChars holds 23 entries, so a longer
            // sequence would throw ArrayIndexOutOfBoundsException.
            classChars[classLength] = codec.fromValue(classKeyFirst + classLength + codec.toValue(encoded) + classKeySecond);
            classLength++;
          }
          Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
          short methodKey = (short) (PrimarySeed.value() ^ 0xffff99c6);
          int[] methodChars = new int[14];
          StringCursor2 methodCursor = new StringCursor2("");
          int methodLength = 0;
          while (methodCursor.hasNext()) {
            int encoded = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(encoded);
            // Each method-name character adds the index XORed with a PrimarySeed-derived key to
            // the encoded value. It can hold up to 14 characters.
            methodChars[methodLength] = codec.fromValue((methodKey ^ methodLength) + codec.toValue(encoded));
            methodLength++;
          }
          // Passing null parameter types to getMethod looks up a public method with no parameters,
          // which is then invoked with the context as receiver.
          Method method = targetClass.getMethod(new String(methodChars, 0, methodLength), null);
          Object invocationResult;
          try {
            method.setAccessible(true);
            invocationResult = method.invoke(context, null);
          } catch (InvocationTargetException e) {
            // The wrapped cause is rethrown instead of the InvocationTargetException, and it
            // reaches the caller through sneakyThrow.
            throw e.getCause();
          }
          // The reflective result is cast to String for the group, so a non-String result throws
          // ClassCastException.
          HMACHeader headers = headerBuilder.setGroup((String) invocationResult)
            .setDeviceUID(LanriLorDevice.getAwDeviceUid(this.context))
            .build();
          DSPinnedPublicKeyMessage message = this.createMessage(hostname, headers);
          try {
            message.send();
            int statusCode = message.getResponseStatusCode();
            // The log tag is decoded before branching because both logging branches share it.
            short tagKey = (short) (SecondarySeed.value() ^ 0xfffff7a6);
            int[] tagChars = new int[11];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
              int encoded = tagCursor.next();
              IntCodec2 codec = IntCodec2.of(encoded);
              tagChars[tagLength] = codec.fromValue(codec.toValue(encoded) - (tagKey ^ tagLength));
              tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            if (statusCode == 200) {
              // A 200 response is a success only if a trust response is present and
              // persistResponse accepts it.
              result = message.getTrustResponse() != null && pinningState.persistResponse(message.getTrustResponse());
            } else if (statusCode == 304) {
              short textKey = (short) (TertiarySeed.value() ^ 0xffffc2c8);
              int[] textChars = new int[51];
              StringCursor2 textCursor = new StringCursor2("");
              int textLength = 0;
              while (textCursor.hasNext()) {
                int encoded = textCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                textChars[textLength] = codec.fromValue(codec.toValue(encoded) - (textKey + textLength));
                textLength++;
              }
              Logger2.info(tag, new String(textChars, 0, textLength));
              result = true;
            } else {
              // The status code is read again so it can be appended to the logged text, for
              // example a 500 produces the decoded text followed by 500.
              int responseCode = message.getResponseStatusCode();
              short textKeyFirst = (short) (SecondarySeed.value() ^ 0xfffff057);
              short textKeySecond = (short) (SecondarySeed.value() ^ 0xffff807d);
              int[] textChars = new int[32];
              StringCursor2 textCursor = new StringCursor2("");
              int textLength = 0;
              while (textCursor.hasNext()) {
                int encoded = textCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                textChars[textLength] = codec.fromValue((textLength * textKeySecond ^ textKeyFirst) + codec.toValue(encoded));
                textLength++;
              }
              Logger2.info(tag, new String(textChars, 0, textLength) + responseCode);
              result = false;
            }
          } catch (MalformedURLException e) {
            // A malformed URL from send becomes a RuntimeException, which the outer catch rethrows
            // unchanged.
            throw new RuntimeException(e);
          }
        }
      }
      return result;
    } catch (Throwable thrown) {
      // rethrows checked exceptions of the reflective call unchanged
      throw sneakyThrow(thrown);
    }
  }

  public final DSPinnedPublicKeyMessage createMessage(String hostname, HMACHeader headers) {
    // The message is resolved lazily from ServiceLocator, with hostname and headers as its
    // parameters.
    return (DSPinnedPublicKeyMessage) ServiceLocator.get(DSPinnedPublicKeyMessage.class, null, () -> createRequestInfo(hostname, headers), 2, null);
  }

  public static final ParametersHolder createRequestInfo(String hostname, HMACHeader hmacHeaders) {
    return ParametersHolderFactory.createOfValues(hostname, hmacHeaders);
  }

  /**
   * The unchecked cast lets any Throwable, including a checked one, escape handle without being
   * declared. Its return type lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
