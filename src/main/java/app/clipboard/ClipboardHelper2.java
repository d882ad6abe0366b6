/*
 * Applies data-loss-prevention rules to clipboard copy-in and copy-out, and shares copied text
 * with an in-process channel and with content providers of other packages. copyToClipboard puts
 * either the text or a looked-up blocked message on the system clipboard. In both cases it then
 * sends the original text through the copy-paste channel and enqueues updateCopyPasteProviders on
 * DefaultQueue. getClipForCopyIn returns one of three texts: the system clipboard text, the
 * channel's local data, or a blocked message. Which one depends on the permission flag and on
 * whether the current clip carries DATA_LABEL. The permission checks read the
 * "DataLossPreventionV2" settings bundle and, for copy-out, the manager's mode first.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.sdk.configuration.CustomSettingsProvider;

import app.util2.PackageHelper;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.CopyPasteChannel;

import app.network.ResourceIds;

import app.task.DefaultQueue;

public class ClipboardHelper2 {
    public static final String LOG_TAG = "LanriLor Clipbard";
    /**
     * isLanriLorClip compares clip labels against this value, ignoring case, to tell this app's
     * clips from clips placed by anyone else.
     */
    public static final String DATA_LABEL = "Lanrilor app content";

    /**
     * Always throws, so the class is used only through its static methods.
     */
    public ClipboardHelper2() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Overwrites the primary clip with an empty plain-text clip rather than removing it, so a clip
     * is still present afterwards.
     */
    public static void clearClipboard(final ClipboardManager clipboard) {
        final ClipData clip = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns null when there is no primary clip, so every caller must handle null;
     * getClipboardText and isLanriLorClip both do.
     */
    public static ClipData readPrimaryClip(final ClipboardManager clipboard) {
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip() : null;
    }

    /**
     * Hands the provider update to DefaultQueue, so the caller does not wait on the per-package
     * query, update and insert calls.
     */
    public static void updateCopyPasteAsync(final String localData, final Context mContext) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateCopyPasteProviders(localData, mContext);
            }
        };

        DefaultQueue.enqueueRunnable(runnable);
    }

    /**
     * For each package from PackageHelper.getKnownPackageNames, plus one extra decoded name, this
     * builds a URI around the package name and fills ContentValues. It then queries that URI and
     * updates the existing rows when any are found, or inserts a new row otherwise. Failures
     * inside the query block are handled per package: they are logged and the loop moves on.
     * Anything thrown outside that block, or an Error unwrapped from a reflective call, is
     * rethrown unchecked and ends the loop.
     */
    public static void updateCopyPasteProviders(final String localData, Context mContext) {
        try {
            // Builds the log tag one character at a time. Each character picks an IntCodec2, and
            // its output depends on both seed-derived keys and on its position. The tag is reused
            // by every log call in the loop.
            short tagKey1 = (short) (LazyState.getSeed() ^ 0x11fc);
            short tagKey2 = (short) (LazyState.getSeed() ^ 0x40c8);
            int[] tagChars = new int[17];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int ch = tagCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                tagChars[tagLength] = codec.decode(tagKey1 + tagLength + codec.encode(ch) + tagKey2);
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            // Copies into an ArrayList because Arrays.asList is fixed-size, and one more package
            // name is appended below.
            List<String> packages = new ArrayList<>();
            packages.addAll(Arrays.asList(PackageHelper.getKnownPackageNames()));
            // Same per-character scheme, but with a single key XORed with the index.
            short packageKey = (short) (SecureRandomSource2.nextInt2() ^ 0xffff8835);
            int[] packageChars = new int[22];
            StringCursor2 packageCursor = new StringCursor2("");
            int packageLength = 0;
            while (packageCursor.hasNext()) {
                int ch = packageCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                packageChars[packageLength] = codec.decode((packageKey ^ packageLength) + codec.encode(ch));
                packageLength++;
            }
            packages.add(new String(packageChars, 0, packageLength));
            for (final String pkg : packages) {
                // Each URI is a prefix, the package name and a suffix, with one more path segment
                // appended through buildUpon, so each package yields a distinct URI.
                Uri uri = Uri.parse(Launcher.decode("", (short) (SecureRandomSource2.nextInt2() ^ 0xffffd26c)) + pkg
                        + SdkProbe.decode("", (short) (LazyState.getSeed() ^ 0x7898),
                        (short) (LazyState.getSeed() ^ 0x529d))).buildUpon()
                        .appendPath(StringDecoder2.decode("", (short) (LazyState.getSeed() ^ 0x2336))).build();
                // Created fresh for each package. It holds a fixed key/value pair, the package
                // column set to pkg, and the data column set to localData, and it is used
                // unchanged by both update and insert.
                ContentValues values = new ContentValues();
                values.put(ReflectionHelper2.decode("", (short) (Random2.nextInt() ^ 0xffffcd50),
                        (short) (Random2.nextInt() ^ 0xffffe9a1)),
                        CertUtils.decode("", (short) (SeedMixer.mix() ^ 0xffff9eba), (short) (SeedMixer.mix() ^ 0xffffb5a8)));
                // Builds the package column name; here the key is added twice before the index.
                short packageColumnKey = (short) (SecureRandomSource2.nextInt2() ^ 0xffff915f);
                int[] packageColumnChars = new int[11];
                StringCursor2 packageColumnCursor = new StringCursor2("");
                int packageColumnLength = 0;
                while (packageColumnCursor.hasNext()) {
                    int ch = packageColumnCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    packageColumnChars[packageColumnLength] = codec.decode(packageColumnKey + packageColumnKey
                            + packageColumnLength + codec.encode(ch));
                    packageColumnLength++;
                }
                values.put(new String(packageColumnChars, 0, packageColumnLength), pkg);
                // Builds the data column name; here the first key and the index are subtracted and
                // the second key is added.
                short dataColumnKey1 = (short) (RuntimeSeeds.getHash() ^ 0x5d22);
                short dataColumnKey2 = (short) (RuntimeSeeds.getHash() ^ 0x66d7);
                int[] dataColumnChars = new int[8];
                StringCursor2 dataColumnCursor = new StringCursor2("");
                int dataColumnLength = 0;
                while (dataColumnCursor.hasNext()) {
                    int ch = dataColumnCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    dataColumnChars[dataColumnLength] = codec.decode(codec.encode(ch)
                            - (dataColumnKey1 + dataColumnLength) + dataColumnKey2);
                    dataColumnLength++;
                }
                values.put(new String(dataColumnChars, 0, dataColumnLength), localData);
                short queryOwnerKey = (short) (SecureRandomSource.nextInt() ^ 0xffffd9e8);
                int[] queryOwnerChars = new int[23];
                StringCursor2 queryOwnerCursor = new StringCursor2("");
                int queryOwnerLength = 0;
                while (queryOwnerCursor.hasNext()) {
                    int ch = queryOwnerCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    queryOwnerChars[queryOwnerLength] = codec.decode(queryOwnerKey + queryOwnerKey + queryOwnerKey
                            + queryOwnerLength + codec.encode(ch));
                    queryOwnerLength++;
                }
                String queryOwnerName = new String(queryOwnerChars, 0, queryOwnerLength);
                // Declared outside the try so the finally block can close it whichever branch
                // throws.
                Cursor cr = null;
                try {
                    // Gets the resolver by reflection: loads a class by a decoded name and looks
                    // up a public method with no parameters (null parameter types). It then
                    // invokes that method on mContext, and the cast below requires it to return a
                    // ContentResolver.
                    Class<?> queryOwnerClass = Class.forName(queryOwnerName);
                    short queryMethodKey = (short) (SecureRandomSource2.nextInt2() ^ 0xffffb038);
                    int[] queryMethodChars = new int[18];
                    StringCursor2 queryMethodCursor = new StringCursor2("");
                    int queryMethodLength = 0;
                    while (queryMethodCursor.hasNext()) {
                        int ch = queryMethodCursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        queryMethodChars[queryMethodLength] = codec.decode(queryMethodKey + queryMethodLength
                                + codec.encode(ch));
                        queryMethodLength++;
                    }
                    String queryMethodName = new String(queryMethodChars, 0, queryMethodLength);
                    Method queryResolverGetter = queryOwnerClass.getMethod(queryMethodName, (Class<?>[]) null);
                    Object queryResolver;
                    try {
                        queryResolverGetter.setAccessible(true);
                        queryResolver = queryResolverGetter.invoke(mContext, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the real failure reaches the catch
                        // clauses below. An Error cause skips them and is rethrown by the outer
                        // handler.
                        throw e.getCause();
                    }
                    // The query may return null; a null cursor and an empty cursor both lead to
                    // the insert branch.
                    cr = ((ContentResolver) queryResolver).query(uri, null, null, null, null);
                    // Updates the existing entry, otherwise inserts a new one
                    if (cr != null && cr.getCount() > 0) {
                        // The update branch repeats the reflective resolver lookup with its own
                        // class and method names before calling update.
                        short updateOwnerKey1 = (short) (LazyState.getSeed() ^ 0x2d9c);
                        short updateOwnerKey2 = (short) (LazyState.getSeed() ^ 0x724e);
                        int[] updateOwnerChars = new int[23];
                        StringCursor2 updateOwnerCursor = new StringCursor2("");
                        int updateOwnerLength = 0;
                        while (updateOwnerCursor.hasNext()) {
                            int ch = updateOwnerCursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            updateOwnerChars[updateOwnerLength] = codec.decode(updateOwnerKey1 + updateOwnerLength
                                    + codec.encode(ch) - updateOwnerKey2);
                            updateOwnerLength++;
                        }
                        Class<?> updateOwnerClass = Class.forName(new String(updateOwnerChars, 0, updateOwnerLength));
                        String updateMethodName = ReflectUtils.decode("",
                                (short) (MersenneRandom.nextInt() ^ 0xffffce53));
                        ContentResolver contentResolver;
                        Method updateResolverGetter = updateOwnerClass.getMethod(updateMethodName, (Class<?>[]) null);
                        Object updateResolver;
                        try {
                            updateResolverGetter.setAccessible(true);
                            updateResolver = updateResolverGetter.invoke(mContext, (Object[]) null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        contentResolver = (ContentResolver) updateResolver;
                        // The selection is passed with null arguments, so it must be complete on
                        // its own.
                        String selectValues = CertUtils.decodeAlternate("",
                                (short) (MersenneRandom.nextInt() ^ 0xfffff612),
                                (short) (MersenneRandom.nextInt() ^ 0xffffc8b2));
                        contentResolver.update(uri, values, selectValues, null);
                    } else {
                        // The insert branch uses the same lookup pattern, and its owner name is
                        // built by subtracting twice the key plus the index.
                        short insertOwnerKey = (short) (MersenneRandom.nextInt() ^ 0xffffd303);
                        int[] insertOwnerChars = new int[23];
                        StringCursor2 insertOwnerCursor = new StringCursor2("");
                        int insertOwnerLength = 0;
                        while (insertOwnerCursor.hasNext()) {
                            int ch = insertOwnerCursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            insertOwnerChars[insertOwnerLength] = codec.decode(codec.encode(ch)
                                    - (insertOwnerKey + insertOwnerKey + insertOwnerLength));
                            insertOwnerLength++;
                        }
                        Class<?> insertOwnerClass = Class.forName(new String(insertOwnerChars, 0, insertOwnerLength));
                        String insertMethodName = StringDecoder3.decode("",
                                (short) (SecureRandomSource2.nextInt2() ^ 0xffffebb9));
                        Method insertResolverGetter = insertOwnerClass.getMethod(insertMethodName, (Class<?>[]) null);
                        Object insertResolver;
                        try {
                            insertResolverGetter.setAccessible(true);
                            insertResolver = insertResolverGetter.invoke(mContext, (Object[]) null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        ((ContentResolver) insertResolver).insert(uri, values);
                    }
                } catch (IllegalArgumentException e) {
                    // Logged at debug level with only a prefix and the URI; the loop then
                    // continues with the next package.
                    StringBuilder builder = new StringBuilder();
                    String prefix = SharedUtils.decodeTable("",
                            (short) (LazyState.getSeed() ^ 0x6063), (short) (LazyState.getSeed() ^ 0x417e));
                    Logger2.debug(logTag, builder.append(prefix).append(uri).toString());
                } catch (Exception e) {
                    // Any other exception is logged as an error with a fixed message and no
                    // exception detail, and the loop continues.
                    short messageKey = (short) (MersenneRandom.nextInt() ^ 0xffffa0d6);
                    int[] messageChars = new int[51];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int ch = messageCursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        messageChars[messageLength] = codec.decode(codec.encode(ch)
                                - (messageKey + messageKey + messageKey + messageLength));
                        messageLength++;
                    }
                    Logger2.error(logTag, new String(messageChars, 0, messageLength));
                } finally {
                    // Runs on every path, so the cursor from the query is closed even when update
                    // or insert throws.
                    if (cr != null) {
                        cr.close();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions from the reflection calls escape a method that declares
            // none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a channel only when the context implements both ChannelStore and CopyPasteProvider;
     * otherwise null. The lookup key comes from CopyPasteChannel.buildChannelId(mContext).
     */
    public static Channel getCopyPasteChannel(Context mContext) {
        Channel copyPasteChannel = null;
        if (mContext instanceof ChannelStore && mContext instanceof CopyPasteProvider) {

            copyPasteChannel = ((ChannelStore) mContext).getChannel(CopyPasteChannel.buildChannelId(mContext));
        }

        return copyPasteChannel;
    }

    /**
     * Returns "" when there is no channel or when the wait is interrupted. It waits at most 2
     * seconds for the channel's bundle. Bundle.getString returns null for a missing key, so the
     * result can be null.
     */
    public static String getLocalCopyPasteData(Context mContext) {
        String data = "";
        Channel copyPasteChannel = getCopyPasteChannel(mContext);
        if (copyPasteChannel != null) {
            try {
                Bundle bundledData = copyPasteChannel.requestData(2, TimeUnit.SECONDS);
                data = bundledData.getString("copy_paste_data");
            } catch (InterruptedException exception) {
                Logger2.error("LanriLor Clipbard", "Exception while getting local data from CopyPaste channel");
            }
        }

        return data;
    }

    /**
     * Reads only the first item of the clip. It returns "" when there is no clip, the first item
     * is null, or the item has no text.
     */
    public static String getClipboardText(final ClipboardManager clipboard) {
        final ClipData primaryClip = readPrimaryClip(clipboard);
        final String data = (primaryClip != null &&
                primaryClip.getItemAt(0) != null && primaryClip.getItemAt(0).getText() != null)
                ? primaryClip.getItemAt(0).getText().toString()
                : "";
        return data;
    }

    /**
     * Examples. Allowed with a foreign clip gives the system clipboard text. A clip carrying
     * DATA_LABEL gives the channel's local data, whatever the flag. Not allowed with a foreign
     * clip gives the pasteBlockedMessage string. A null clip counts as foreign, since
     * isLanriLorClip(null) is false. The result is always a new plain-text clip under the label
     * decoded here.
     */
    public static ClipData getClipForCopyIn(Context mContext, final ClipboardManager clipboard, boolean copyPasteInAllowed) {
        try {
            String data;
            int errorMsgId;
            final ClipData clip = readPrimaryClip(clipboard);
            // Because + binds tighter than ^, each step computes keyTable[i % length] ^
            // (2*labelKey + i) before adding the encoded char. For index 0 that is keyTable[0] ^
            // (2*labelKey). The modulo cycles through KEY_TABLE for labels longer than the table.
            short labelKey = (short) (SeedMixer.mix() ^ 0xffffb0c1);
            int[] labelChars = new int[20];
            StringCursor2 labelCursor = new StringCursor2("");
            int labelLength = 0;
            while (labelCursor.hasNext()) {
                int ch = labelCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] keyTable = StringDecoder2.KEY_TABLE;
                labelChars[labelLength] = codec.decode((keyTable[labelLength % keyTable.length]
                        ^ labelKey + labelKey + labelLength) + encoded);
                labelLength++;
            }
            String lanriLorLabel = new String(labelChars, 0, labelLength);
            if (copyPasteInAllowed && !isLanriLorClip(clip)) {
                data = getClipboardText(clipboard);
            } else {
                // The local data is fetched even in the blocked case and then replaced by the
                // message below.
                data = getLocalCopyPasteData(mContext);
                if (!copyPasteInAllowed && !isLanriLorClip(clip)) {

                    errorMsgId = ResourceIds.Ids.pasteBlockedMessage;
                    short ownerKey = (short) (MersenneRandom.nextInt() ^ 0xffffa823);
                    int[] ownerChars = new int[23];
                    StringCursor2 ownerCursor = new StringCursor2("");
                    int ownerLength = 0;
                    while (ownerCursor.hasNext()) {
                        int ch = ownerCursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        ownerChars[ownerLength] = codec.decode(codec.encode(ch)
                                - (ownerKey + ownerKey + ownerKey + ownerLength));
                        ownerLength++;
                    }
                    // Looks up a public method that takes one int on a class loaded by name. It
                    // invokes that method on mContext with errorMsgId boxed as an Integer and
                    // casts the result to String.
                    Class<?> ownerClass = Class.forName(new String(ownerChars, 0, ownerLength));
                    Class<?>[] args = new Class<?>[]{int.class};
                    Object[] argObjs = new Object[]{errorMsgId};
                    Method retrieveErrorMessage = ownerClass.getMethod(SharedUtils.decodeTable("",
                            (short) (RuntimeSeeds.getHash() ^ 0x1b86),
                            (short) (RuntimeSeeds.getHash() ^ 0x1baa)), args);

                    try {
                        retrieveErrorMessage.setAccessible(true);
                        data = (String) retrieveErrorMessage.invoke(mContext, argObjs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }

            final ClipData lanriLorClip = ClipData.newPlainText(lanriLorLabel, data);
            return lanriLorClip;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Checks each step for null before comparing, so a null clip, description or label gives false
     * instead of throwing.
     */
    public static boolean isLanriLorClip(final ClipData clipData) {
        return clipData != null && clipData.getDescription() != null && clipData.getDescription().getLabel() != null &&
                DATA_LABEL.equalsIgnoreCase(clipData.getDescription().getLabel().toString());
    }

    /**
     * Copy-in is refused only when EnableDataLossPrevention parses as true and EnableCopyPasteInTo
     * is present with a value other than "true". A missing bundle, DLP switched off, or a missing
     * EnableCopyPasteInTo key all allow it.
     */
    public static boolean isCopyPasteInAllowed(CustomSettingsProvider settings) {
        BaseBundle bundle = settings.getSettings("DataLossPreventionV2");
        if (bundle != null && Boolean.parseBoolean(bundle.getString("EnableDataLossPrevention"))) {
            return Boolean.parseBoolean(bundle.getString("EnableCopyPasteInTo", "true"));
        }
        return true;
    }

    /**
     * The mode is checked before the settings. MODE_DENIED gives false and MODE_RESTRICTED gives
     * true, whatever the settings say. Otherwise, with DLP on, a missing EnableCopyPaste defaults
     * to "false" and blocks copy-out. This differs from copy-in, whose key defaults to "true".
     */
    public static boolean isCopyOutAllowed(final CustomSettingsProvider settings, CopyPasteManager copyPasteManager) {
        if (copyPasteManager.getMode() == CopyPasteManager.MODE_DENIED) { // early exit
            return false;
        }
        if (copyPasteManager.getMode() == CopyPasteManager.MODE_RESTRICTED) { // early exit
            return true;
        }
        BaseBundle bundle = settings.getSettings("DataLossPreventionV2");
        if (bundle != null && Boolean.parseBoolean(bundle.getString("EnableDataLossPrevention"))) {
            return Boolean.parseBoolean(bundle.getString("EnableCopyPaste", "false"));
        }

        return true;
    }

    public static void copyToClipboard(Context mContext, CharSequence text, final ClipboardManager clipboard, boolean copyPasteOutAllowed) {
        try {
            // TextUtils.isEmpty also covers null, so null or empty text returns before the
            // clipboard, the channel or the providers are touched.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            String lanriLorLabel = ReflectUtil2.decode("", (short) (SecureRandomSource.nextInt() ^ 0xffffee13),
                    (short) (SecureRandomSource.nextInt() ^ 0xffffad33));
            if (copyPasteOutAllowed) {
                ClipData clip = ClipData.newPlainText(lanriLorLabel, text);
                clipboard.setPrimaryClip(clip); // Set the Clipboard's PrimaryClip contents
            } else {
                String data;
                int errorMsgId;
                // When copy-out is blocked, the clipboard receives the looked-up message in place
                // of the text, under the same label.
                errorMsgId = ResourceIds.Ids.copyBlockedMessage;

                short ownerKey = (short) (SeedMixer.mix() ^ 0xffffe55e);
                int[] ownerChars = new int[23];
                StringCursor2 ownerCursor = new StringCursor2("");
                int ownerLength = 0;
                while (ownerCursor.hasNext()) {
                    int ch = ownerCursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // The owner class name is built with the key XORed with each index, the same
                    // scheme as the extra package name.
                    ownerChars[ownerLength] = codec.decode((ownerKey ^ ownerLength) + codec.encode(ch));
                    ownerLength++;
                }
                Class<?> ownerClass = Class.forName(new String(ownerChars, 0, ownerLength));
                Class<?>[] args = new Class<?>[]{int.class};
                Object[] argObjs = new Object[]{errorMsgId};
                Method messageLookup = ownerClass.getMethod(Launcher.decode("",
                        (short) (LazyState.getSeed() ^ 0x6032)), args);

                try {
                    messageLookup.setAccessible(true);
                    data = (String) messageLookup.invoke(mContext, argObjs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                ClipData clip = ClipData.newPlainText(lanriLorLabel, data);
                clipboard.setPrimaryClip(clip); // Set the Clipboard's PrimaryClip contents
            }
            Bundle bundle = new Bundle();
            // Builds the bundle key. Each character uses (i*difficulty ^ type) plus its encoded
            // value, with both keys derived from RandomSource.
            short type = (short) (RandomSource.nextInt() ^ 0xffff83c0);
            short difficulty = (short) (RandomSource.nextInt() ^ 0xffffad3a);
            int[] shortArray = new int[15];
            StringCursor2 cursor = new StringCursor2("");
            int i = 0;
            while (cursor.hasNext()) {
                int value;
                int selectorCode;
                selectorCode = cursor.nextChar();
                IntCodec2 strategy = IntCodec2.forSelector(selectorCode);
                int key = (i * difficulty ^ type) + strategy.encode(selectorCode);

                value = strategy.decode(key);
                shortArray[i] = value;
                i = i + 1;
            }
            // The bundle carries the original text even when copy-out was blocked, so the channel
            // receives it either way.
            bundle.putString(new String(shortArray, 0, i), text.toString());
            Channel copyPasteChannel = getCopyPasteChannel(mContext);
            if (copyPasteChannel != null) {
                short tagKey = (short) (RuntimeSeeds.getHash() ^ 0x11d);
                int[] tagChars = new int[17];
                StringCursor2 cursor2 = new StringCursor2("");
                int count = 0;
                while (cursor2.hasNext()) {
                    int ch = cursor2.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    int decodeValue = codec.decode(codec.encode(ch) - (tagKey + count));
                    tagChars[count] = decodeValue;
                    count = count + 1;
                }
                Logger2.verbose(new String(tagChars, 0, count),
                        ReflectionHelper2.decode("", (short) (LazyState.getSeed() ^ 0x786f),
                        (short) (LazyState.getSeed() ^ 0x1e5b)));
                // Runs only when a channel exists; without one the text stays on the clipboard
                // only.
                copyPasteChannel.applyData(bundle);
                copyPasteChannel.wipe();
            }
            // The provider update is given an empty string, not the copied text.
            updateCopyPasteAsync("", mContext);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write "throw sneakyThrow(t)", so the compiler sees
        // the method end. The cast to T is erased at runtime, so the original throwable propagates
        // as it is, checked or not.
        throw (T) thrown;
    }
}
