package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.sdk.context.SDKContext;

import app.util2.NotificationUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import androidx.core.app.NotificationCompat;
import component.AppSettings;
import component.AppComponent;
import app.preferences.secure.SDKContextHolder;

import app.network.ErrorThrower;
import app.network.ResourceIds;

public class NotificationController implements component.NotificationStore, SDKContext.State.StateListener {

    public static final String CHANNEL_ID = "";
    public static final String LOG_TAG = "";
    public static final int PENDING_REQUEST_CODE = 1;
    public final Context context;

    public NotificationController(Context context) {
        this.context = context;
        SDKContextHolder.getSDKContext().getStateManager().registerListener(this);
    }

    public static int randomBetween(int start, int end) {
        if (start < end)
            return (new Random()).nextInt((end - start) + 1) + start;
        ErrorThrower.report(LOG_TAG);
        return 0;
    }

    private AppSettings resolveSettings() throws Throwable {
        short key1 = (short) (RandomSource.nextInt() ^ 0xffffa508);
        short key2 = (short) (RandomSource.nextInt() ^ 0xffffc678);
        int[] chars = new int[23];
        StringCursor2 cursor = new StringCursor2("");
        int index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            int value = codec.decode(encoded);
            short[] keys = StringDecoder2.KEYS;
            chars[index] = codec.encode((keys[index % keys.length] ^ key1 + key1 + index * key2) + value);
            index++;
        }

        Class cls = Class.forName(new String(chars, 0, index));
        String methodName = SdkProbe.decode("", (short) (RuntimeSeeds.getHash() ^ 0x4a2e));
        Method m = cls.getMethod(methodName);
        Object obj;
        try {
            m.setAccessible(true);
            obj = m.invoke(context);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        return ((AppComponent) ((Context) obj)).getAppSettings();
    }

    @Override
    public int showNotification() {
        try {
            int notificationId;
            synchronized (this) {
                short key1 = (short) (MersenneRandom.nextInt() ^ 0xffffc510);
                int[] chars = new int[12];
                StringCursor2 cursor = new StringCursor2("");
                int index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(codec.decode(encoded) - (key1 + key1 + index));
                    index++;
                }
                String argument = new String(chars, 0, index);

                Class cls = Class.forName(StringDecoder3.decodeName("",
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffa228)));

                short key2 = (short) (MersenneRandom.nextInt() ^ 0xffffd0c7);
                chars = new int[16];
                cursor = new StringCursor2("");
                index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(codec.decode(encoded) - (key2 + key2 + key2 + index));
                    index++;
                }
                Class[] paramTypes = {Class.forName(new String(chars, 0, index))};
                Object[] args = {argument};

                Method m = cls.getMethod(SharedUtils.decodeWithKey("",
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffca1e),
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffb53e)), paramTypes);
                Object o;
                try {
                    m.setAccessible(true);
                    o = m.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                NotificationManager notificationManager = (NotificationManager) o;

                cancelNotification();
                if (!resolveSettings().showNotification()) {
                    notificationId = randomBetween(5000, 150000);
                    storeNotificationId(notificationId);
                    return notificationId;
                }

                notificationId = randomBetween(150000, 200000);
                notificationManager.notify(notificationId, buildNotification());
                storeNotificationId(notificationId);
                return notificationId;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void cancelNotification() {
        try {
            synchronized (this) {
                short key1 = (short) (SeedMixer.getSeed() ^ 0xffffa1e8);
                short key2 = (short) (SeedMixer.getSeed() ^ 0xffffddae);
                int[] chars = new int[12];
                StringCursor2 cursor = new StringCursor2("");
                int index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(codec.decode(encoded) - (key1 + index) + key2);
                    index++;
                }
                String argument = new String(chars, 0, index);

                short key3 = (short) (Random2.getValue() ^ 0xffffdd28);
                chars = new int[23];
                cursor = new StringCursor2("");
                index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(key3 + key3 + key3 + index + codec.decode(encoded));
                    index++;
                }
                Class cls = Class.forName(new String(chars, 0, index));

                short key4 = (short) (RuntimeSeeds.getHash() ^ 0x42e4);
                chars = new int[16];
                cursor = new StringCursor2("");
                index = 0;
                while (cursor.hasNext()) {
                    int encoded = cursor.next();
                    IntCodec2 codec = IntCodec2.forChar(encoded);
                    chars[index] = codec.encode(key4 + index + codec.decode(encoded));
                    index++;
                }
                Class[] paramTypes = {Class.forName(new String(chars, 0, index))};
                Object[] args = {argument};

                Method m = cls.getMethod(ReflectUtil.decodeWithKey("",
                        (short) (SecureRandomSource2.nextInt4() ^ 0xffff991a),
                        (short) (SecureRandomSource2.nextInt4() ^ 0xffff9707)), paramTypes);
                Object o;
                try {
                    m.setAccessible(true);
                    o = m.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                NotificationManager notificationManager = (NotificationManager) o;

                Integer notificationId = getStoredNotificationId();
                if (notificationId != null && notificationId > 0) {
                    Logger2.debug(ReflectUtils.decode("", (short) (RuntimeSeeds.getHash() ^ 0x4927)),
                            CertUtils.decodeBackward("",
                                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffa1a7),
                                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffc392)) + notificationId);
                    notificationManager.cancel(notificationId);
                    clearStoredNotificationId();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public Integer getStoredNotificationId() {
        synchronized (this) {
            int storedNotificationId = getPrefs().getInt(CHANNEL_ID, 0);
            if (storedNotificationId == 0) {
                return null;
            }
            return storedNotificationId;
        }
    }

    public final Notification buildNotification() throws Throwable {
        int string_resource_id = ResourceIds.Ids.notificationTextFormat;
        short key1 = (short) (RandomSource.nextInt() ^ 0xfffff4cd);
        short key2 = (short) (RandomSource.nextInt() ^ 0xffffa7ba);
        int[] chars = new int[23];
        StringCursor2 cursor = new StringCursor2("");
        int index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode(codec.decode(encoded) - (key1 + index) - key2);
            index++;
        }
        Class cls = Class.forName(new String(chars, 0, index));
        Method m = cls.getMethod(StringDecoder2.decodeWithDoubling("",
                (short) (SeedMixer.getSeed() ^ 0xffffa9c4)), int.class);
        Object o;
        try {
            m.setAccessible(true);
            o = m.invoke(context, new Object[]{string_resource_id});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        String notificationText = String.format((String) o, new Object[]{LoginSettingsHelper.getAppLabel(context)});

        PendingIntent pendingIntent = PendingIntent.getActivities(context, PENDING_REQUEST_CODE, new Intent[]{createLaunchIntent()}, 201326592);

        short key3 = (short) (SecureRandomSource2.nextInt4() ^ 0xffff94a0);
        chars = new int[17];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            int value = codec.decode(encoded);
            short[] keys = StringDecoder2.KEYS;
            chars[index] = codec.encode((keys[index % keys.length] ^ key3 + key3 + index) + value);
            index++;
        }
        String id = new String(chars, 0, index);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        NotificationUtils.applyThemeColor(builder, this.context);

        string_resource_id = ResourceIds.Ids.notificationTitle;
        short key4 = (short) (Random2.getValue() ^ 0xfffff59c);
        chars = new int[23];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode(codec.decode(encoded) - (key4 + key4 + key4 + index));
            index++;
        }
        cls = Class.forName(new String(chars, 0, index));

        short key5 = (short) (Random2.getValue() ^ 0xffffb579);
        short key6 = (short) (Random2.getValue() ^ 0xffffbdb6);
        chars = new int[9];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            int value = codec.decode(encoded);
            short[] keys = StringDecoder2.KEYS;
            chars[index] = codec.encode(value - (keys[index % keys.length] ^ index * key6 + key5));
            index++;
        }
        m = cls.getMethod(new String(chars, 0, index), int.class);
        try {
            m.setAccessible(true);
            o = m.invoke(context, new Object[]{string_resource_id});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        builder.setContentTitle((String) o).setContentText(notificationText).setAutoCancel(true).setContentIntent(pendingIntent);

        com.lanrilor.sdk.NotificationChannelHelper channelHelper = new com.lanrilor.sdk.NotificationChannelHelper(context);

        string_resource_id = ResourceIds.Ids.channelName;
        short key7 = (short) (RandomSource.nextInt() ^ 0xfffffb90);
        short key8 = (short) (RandomSource.nextInt() ^ 0xffffa5ec);
        chars = new int[23];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode(key7 + index + codec.decode(encoded) + key8);
            index++;
        }
        cls = Class.forName(new String(chars, 0, index));
        m = cls.getMethod(ReflectUtil.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff984d)), int.class);
        try {
            m.setAccessible(true);
            o = m.invoke(context, new Object[]{string_resource_id});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String channelName = (String) o;

        string_resource_id = ResourceIds.Ids.channelDescription;
        cls = Class.forName(Launcher.decode("", (short) (LazyState.getValue() ^ 0x1b12)));
        short key9 = (short) (Random2.getValue() ^ 0xffffea73);
        short key10 = (short) (Random2.getValue() ^ 0xfffff80c);
        chars = new int[9];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode((index * key10 ^ key9) + codec.decode(encoded));
            index++;
        }
        m = cls.getMethod(new String(chars, 0, index), int.class);
        try {
            m.setAccessible(true);
            o = m.invoke(context, new Object[]{string_resource_id});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        channelHelper.createNotificationChannel(id, channelName, (String) o, 3);

        return builder.build();
    }

    @Override
    public void onStateChanged(SDKContext.State state) {
        if (state != SDKContext.State.IDLE) {
            cancelNotification();
        }
    }

    public final Intent createLaunchIntent() throws Throwable {
        short key1 = (short) (Random2.getValue() ^ 0xffffc7a8);
        int[] chars = new int[23];
        StringCursor2 cursor = new StringCursor2("");
        int index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode(codec.decode(encoded) - (key1 + index));
            index++;
        }
        Class cls = Class.forName(new String(chars, 0, index));

        short key2 = (short) (Random2.getValue() ^ 0xffffa5a4);
        short key3 = (short) (Random2.getValue() ^ 0xffffb64e);
        chars = new int[21];
        cursor = new StringCursor2("");
        index = 0;
        while (cursor.hasNext()) {
            int encoded = cursor.next();
            IntCodec2 codec = IntCodec2.forChar(encoded);
            chars[index] = codec.encode(codec.decode(encoded) - (index * key3 ^ key2));
            index++;
        }
        Method m = cls.getMethod(new String(chars, 0, index));
        Object o;
        try {
            m.setAccessible(true);
            o = m.invoke(context);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return ((AppComponent) ((Context) o)).getLaunchIntent();
    }

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void clearStoredNotificationId() {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(CHANNEL_ID, 0);
        edit.commit();
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void storeNotificationId(int notificationId) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(CHANNEL_ID, notificationId);
        edit.commit();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
