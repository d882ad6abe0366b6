package app.channel;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.util.SDKBroadcastUtility;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.RandomSource;
import app.loader.RandomSource2;
import app.loader.Random2;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import v.n0_2;
import v.p0_2;

public final class P2PUtils {


    public static final String TAG = "P2PUtils";

    /**
     * Create bundle from the ContentValues
     */
    public static Bundle contentValuesToBundle(final ContentValues contentValues) {

        final Bundle bundle;
        bundle = (contentValues != null) ? new Bundle() : null;

        if (bundle != null) {
            final Set<String> keySet = contentValues.keySet();
            final Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                final String key = iterator.next();

                if (contentValues.get(key) instanceof Long) {

                    bundle.putLong(key, contentValues.getAsLong(key));
                } else if (contentValues.get(key) instanceof byte[]) {

                    bundle.putByteArray(key, contentValues.getAsByteArray(key));
                } else if (contentValues.get(key) instanceof String) {

                    bundle.putString(key, contentValues.getAsString(key));
                }
            }
            Logger2.debug(P2PUtils.TAG, "content provider to bundle return ");
        }

        final Bundle bundleObject;
        bundleObject = bundle;
        return bundleObject;
    }

    /**
     * Retrieve the extras from the cursor
     */

    public static Bundle getCursorExtras(final Cursor cursor) {

        Bundle bundleObject = null;

        if (cursor != null) {

            bundleObject = cursor.getExtras();

        }

        return bundleObject;
    }

    public static Channel resolveChannel(@n0_2 Context context, String channelId) throws Throwable {
        if (context != null) {

            // decode the name of the class that declares the context getter
            short ownerKey = (short) (SeedMixer.nextInt2() ^ 0xffffe890);
            int[] ownerChars = new int[23];
            StringCursor2 ownerCursor = new StringCursor2("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int encoded = ownerCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                int decoded = codec.decode(encoded);
                short[] table = StringDecoder2.KEY_TABLE;
                ownerChars[ownerLength] = codec.encode((table[ownerLength % table.length] ^ ownerKey + ownerKey + ownerLength) + decoded);
                ownerLength++;
            }
            Class ownerClass = Class.forName(new String(ownerChars, 0, ownerLength));

            Method getterMethod = ownerClass.getMethod(StringDecoder2.decodeWithTriple("", (short) (RandomSource.nextInt() ^ 0xfffffe8f)));
            Context resolvedContext = null;

            try {

                getterMethod.setAccessible(true);
                resolvedContext = (Context) getterMethod.invoke(context);

            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            if (resolvedContext instanceof ChannelStore) {
                // decode the name of the class that declares the store getter
                short storeOffset = (short) (RandomSource.nextInt() ^ 0xffffc22e);
                short storeStep = (short) (RandomSource.nextInt() ^ 0xffffc678);
                int[] storeChars = new int[23];
                StringCursor2 storeCursor = new StringCursor2("");
                int storeLength = 0;
                while (storeCursor.hasNext()) {
                    int encoded = storeCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    int decoded = codec.decode(encoded);
                    short[] table = StringDecoder2.KEY_TABLE;
                    storeChars[storeLength] = codec.encode(decoded - (table[storeLength % table.length] ^ storeLength * storeStep + storeOffset));
                    storeLength++;
                }
                Class storeOwnerClass = Class.forName(new String(storeChars, 0, storeLength));

                Method storeGetterMethod = storeOwnerClass.getMethod(ReflectUtil2.decodeString("", (short) (RandomSource2.getIntValue2() ^ 0xffffbb79), (short) (RandomSource2.getIntValue2() ^ 0xffffbfbe)));

                try {

                    storeGetterMethod.setAccessible(true);
                    resolvedContext = (Context) storeGetterMethod.invoke(context);

                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }

                return ((ChannelStore) resolvedContext).getChannel(channelId);
            }
        }

        return null;
    }

    /**
     * Create ContentValues from the bundle
     */

    public static ContentValues bundleToContentValues(@p0_2 final Bundle bundle) {


        ContentValues contentValuesObject = null;

        if (!isBundleEmpty(bundle)) {

            contentValuesObject = new ContentValues();
            final Set<String> keyset = bundle.keySet();
            final Iterator<String> keySetIterator = keyset.iterator();

            while (keySetIterator.hasNext()) {

                final String key = keySetIterator.next();

                if (bundle.get(key) instanceof Long) {
                    contentValuesObject.put(key, bundle.getLong(key));
                } else if (bundle.get(key) instanceof byte[]) {
                    contentValuesObject.put(key, bundle.getByteArray(key));
                } else if (bundle.get(key) instanceof String) {
                    contentValuesObject.put(key, bundle.getString(key));
                }

            }
        }

        return contentValuesObject;
    }


    public static Cursor bundleToCursor(final Bundle bundle) {

        Cursor cursorObject = null;

        if (!isBundleEmpty(bundle)) {

            final int keyCount = bundle.keySet().size();
            cursorObject = new MatrixCursor(bundle.keySet().toArray(new String[keyCount]));
            final List<Object> values = new ArrayList<Object>();
            final Set<String> keysSet = bundle.keySet();
            final Iterator<String> keyIterator = keysSet.iterator();

            while (keyIterator.hasNext()) {
                values.add(bundle.get(keyIterator.next()));
            }
            ((MatrixCursor) cursorObject).addRow(values.toArray());

            try {
                // attach the bundle as the cursor's extras
                Class clsCursor = Class.forName("android.database.AbstractCursor");
                final java.lang.reflect.Method method = clsCursor.getMethod("setExtras", new Class[]{Bundle.class});
                method.invoke(cursorObject, new Object[]{bundle});

            } catch (final IllegalAccessException e) {

                Logger2.error(P2PUtils.TAG,"Illegal Access Execption ", e);

            } catch (final java.lang.reflect.InvocationTargetException e) {
                Logger2.error(P2PUtils.TAG,"Invocation Target Exception ", e);

            } catch (final NoSuchMethodException e) {
                Logger2.error(P2PUtils.TAG,"No Such Method Exception", e);

            } catch (final ClassNotFoundException e) {
                Logger2.error(P2PUtils.TAG,"Class Not Found Exception", e);

            }

            Logger2.debug(P2PUtils.TAG, "Pull response return ");
        }

        return cursorObject;
    }


    /**
     * Determine a bundle is empty
     */

    public static boolean isBundleEmpty(final Bundle bundle) {

        boolean keyNull = true;

        if (bundle != null) {

            final Set<String> keyset = bundle.keySet();
            final Iterator<String> keyIterator = keyset.iterator();

            while (keyIterator.hasNext()) {

                final String key = keyIterator.next();

                if (bundle.get(key) instanceof String) {

                    if (!TextUtils.isEmpty(bundle.getString(key))) {
                        keyNull = false;
                        break;
                    }
                } else if (bundle.get(key) instanceof byte[]) {
                    if (!ArrayUtils.isEmpty(bundle.getByteArray(key))) {
                        keyNull = false;
                        break;
                    }
                } else if (bundle.get(key) instanceof Long || bundle.get(key) instanceof Boolean) {
                    keyNull = false;
                    break;
                }
            }
        }

        return keyNull;
    }

    /**
     * Get all entries registered for the p2p provider action
     */
    public static List<String> getP2PActions(@n0_2 Context context) {

        return SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
    }

    /**
     * Return the pull entries that are not also registered for the p2p provider action
     */
    public static List<String> getPullOnlyActions(Context context) {

        List<String> pushActions = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
        List<String> pullActions = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.p2p.intent.action.PULL_DATA");
        if (pullActions != null) {
            pullActions.removeAll(pushActions);
        }
        return pullActions;
    }

    public static List<String> getPackageNames(Context context) {
        try {

            // decode the action to look up
            short actionKey = (short) (RandomSource2.getIntValue2() ^ 0xffff88c6);
            int[] actionChars = new int[39];
            StringCursor2 actionCursor = new StringCursor2("");
            int actionLength = 0;
            while (actionCursor.hasNext()) {
                int encoded = actionCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                actionChars[actionLength] = codec.encode((actionKey ^ actionLength) + codec.decode(encoded));
                actionLength++;
            }

            List<String> actionsList = SDKBroadcastUtility.getReceiverPackages(context, new String(actionChars, 0, actionLength));
            List<String> packageMap = new ArrayList<>();
            for (String action : actionsList) {

                Class cls = Class.forName(Launcher.decodeKeyed("", (short) (MersenneRandom.nextInt() ^ 0xffffd3d8)));

                // decode the name of the package manager getter
                short getterOffset = (short) (SeedMixer.nextInt2() ^ 0xffffff0a);
                short getterStep = (short) (SeedMixer.nextInt2() ^ 0xffffcc92);
                int[] getterChars = new int[17];
                StringCursor2 getterCursor = new StringCursor2("");
                int getterLength = 0;
                while (getterCursor.hasNext()) {
                    int encoded = getterCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    getterChars[getterLength] = codec.encode((getterLength * getterStep ^ getterOffset) + codec.decode(encoded));
                    getterLength++;
                }

                java.lang.reflect.Method method = cls.getMethod(new String(getterChars, 0, getterLength));
                PackageManager manager = null;

                try {
                    method.setAccessible(true);
                    manager = (PackageManager) method.invoke(context);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                try {
                    Class rPackageManager = Class.forName(StringDecoder2.decodeWithOffset("", (short) (RuntimeSeeds.getHash() ^ 0x4cbb)));

                    // decode the name of the first parameter type
                    short typeOffset = (short) (RuntimeSeeds.getHash() ^ 0x1724);
                    short typeStep = (short) (RuntimeSeeds.getHash() ^ 0x1315);
                    int[] typeChars = new int[16];
                    StringCursor2 typeCursor = new StringCursor2("");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int encoded = typeCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        typeChars[typeLength] = codec.encode(codec.decode(encoded) - (typeLength * typeStep ^ typeOffset));
                        typeLength++;
                    }
                    Class paramType = Class.forName(new String(typeChars, 0, typeLength));

                    // decode the name of the lookup method
                    short nameOffset = (short) (SeedMixer.nextInt2() ^ 0xffffe61f);
                    short nameStep = (short) (SeedMixer.nextInt2() ^ 0xffff9cc5);
                    int[] nameChars = new int[18];
                    StringCursor2 nameCursor = new StringCursor2("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int encoded = nameCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        int decoded = codec.decode(encoded);
                        short[] table = StringDecoder2.KEY_TABLE;
                        nameChars[nameLength] = codec.encode((table[nameLength % table.length] ^ nameOffset + nameOffset + nameLength * nameStep) + decoded);
                        nameLength++;
                    }

                    Method rMethod = rPackageManager.getMethod(new String(nameChars, 0, nameLength), new Class[]{paramType, int.class});

                    ApplicationInfo appInfo = null;

                    try {
                        rMethod.setAccessible(true);
                        appInfo = (ApplicationInfo) rMethod.invoke(manager, new Object[]{action, 0});
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }

                    packageMap.add(appInfo.packageName);
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    // decode the log tag
                    short tagKey = (short) (Random2.getValue() ^ 0xffff9038);
                    int[] tagChars = new int[8];
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagLength = 0;
                    while (tagCursor.hasNext()) {
                        int encoded = tagCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        tagChars[tagLength] = codec.encode(tagKey + tagKey + tagLength + codec.decode(encoded));
                        tagLength++;
                    }
                    Logger2.warn(new String(tagChars, 0, tagLength), ReflectUtils.decodeWrapped("", (short) (SecureRandomSource2.getIntValueOne() ^ 0xffffdd6c), (short) (SecureRandomSource2.getIntValueOne() ^ 0xffffa130)), nameNotFoundException);
                }
            }
            return packageMap;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
