package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.util.SDKBroadcastUtility;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.Random2;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.SecureRandomSource2;

import app.channel.ChannelStore;

import component.AppComponent;
import component.NotificationStore;

public final class SessionHelper {

    public static void sendLaunchIntent(Context paramContext) {
        try {
            stopSession(paramContext);

            if (paramContext != null && (paramContext instanceof AppComponent) && ((ChannelStore) paramContext).isAvailable()) {
                short key1 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffdb98);
                short key2 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffbe01);
                int[] chars = new int[23];
                StringCursor2 cursor = new StringCursor2("");
                int index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(key1 + index + codec.decode(encoded) + key2);
                    index++;
                }
                Class cls = Class.forName(new String(chars, 0, index));

                short key3 = (short) (SeedMixer.getSeed() ^ 0xffffce55);
                chars = new int[21];
                cursor = new StringCursor2("");
                index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode((key3 ^ index) + codec.decode(encoded));
                    index++;
                }
                Method m = cls.getMethod(new String(chars, 0, index));
                Object o2;
                try {
                    m.setAccessible(true);
                    o2 = m.invoke(paramContext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                if (((AppComponent) ((Context) o2)).getConfig().isEnabled()) {
                    Logger2.debug(Launcher.decode("", (short) (RandomSource.nextInt() ^ 0xffffb5a3)),
                            SdkProbe.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0xffff92d9),
                                    (short) (RandomSource.nextInt() ^ 0xfffff678)));

                    short key4 = (short) (Random2.getValue() ^ 0xffff9303);
                    chars = new int[56];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int encoded = cursor.next();
                        IntCodec2 codec = IntCodec2.forChar(encoded);
                        chars[index] = codec.encode(codec.decode(encoded) - (key4 + index));
                        index++;
                    }
                    String action = new String(chars, 0, index);
                    Intent intent = new Intent(action);

                    Class cls3 = Class.forName(ReflectionHelper2.decodeWithKey("",
                            (short) (RuntimeSeeds.getHash() ^ 0x4d60), (short) (RuntimeSeeds.getHash() ^ 0x5a44)));
                    Method m3 = cls3.getMethod(CertUtils.decodeForward("",
                            (short) (RandomSource.nextInt() ^ 0xffffee5e), (short) (RandomSource.nextInt() ^ 0xffff8089)));
                    Object o3;
                    try {
                        m3.setAccessible(true);
                        o3 = m3.invoke(paramContext);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }

                    ComponentName c = ((AppComponent) ((Context) o3)).getAppSettings().resolveComponent(paramContext);

                    short key5 = (short) (SecureRandomSource.nextInt2() ^ 0xffffd1a4);
                    chars = new int[7];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int encoded = cursor.next();
                        IntCodec2 codec = IntCodec2.forChar(encoded);
                        chars[index] = codec.encode(key5 + key5 + index + codec.decode(encoded));
                        index++;
                    }
                    String extraName = new String(chars, 0, index);

                    SDKBroadcastUtility.sendToReceivingPackages(paramContext, intent.putExtra(extraName, c));
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void stopSession(Context paramContext) {
        NotificationStore store;
        if (paramContext != null && (paramContext instanceof AppComponent)) {
            if ((store = ((AppComponent) paramContext).getNotificationStore()) != null) {
                store.cancelNotification();
                Logger2.debug("", "");
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
