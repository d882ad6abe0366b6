/*
 * Builds a feedback email: one method joins the form fields into a message body, and another
 * assembles the send intent with its recipient, optional attachment, body text and an extra string
 * read from resources. The recipient comes from ShakeFeedbackDetector's stored email first. If
 * that is null or empty, anchor maps a value read reflectively from the context to a recipient,
 * and a decoded default is used last. Every action, type, extra key and reflective class or method
 * name is produced at call time by per-index decoding loops whose keys come from the app.loader
 * seed sources. No state is shared between calls.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import app.network.ResourceIds;
import app.util2.TextUtils2;

import java.io.File;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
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

/**
 * Stateless helper; each call rebuilds its lookup map and decodes its strings again, so instances
 * can be reused freely.
 */
public class FeedbackMailer {

    // ==================== CONSTANTS ====================
    public static final String EMPTY_A = "";
    public static final String EMPTY_B = "";
    /**
     * Ends each of the first four body lines; the free-text feedback that follows gets no trailing
     * separator.
     */
    public static final String NEWLINE = "\n";
    public static final String EMPTY_D = "";
    public static final String EMPTY_E = "";
    public static final String EMPTY_F = "";
    public static final String EMPTY_G = "";

    // Reads a value from the context reflectively and returns the fallback recipient mapped to it, or null.
    public String anchor(Context context) throws Throwable {
        // Class.forName throws ClassNotFoundException if the decoded name does not resolve, and
        // anchor passes it on through its throws clause.
        Class<?> cls = Class.forName(SharedUtils.decodeTable("", (short)(Random2.getValue() ^ 0xFFFFAC86), (short)(Random2.getValue() ^ 0xFFFFB7CE)));

        String method;
        {
            // Each key is cut to 16 bits by the short cast, so only the low half of the seed XOR
            // constant takes part in the mask arithmetic.
            short k1 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFF9AD);
            short k2 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFC0D8);
            // The buffer size caps the decoded length: a fifteenth code point would throw
            // ArrayIndexOutOfBoundsException, and idx records how many slots were filled.
            int[] buf = new int[14];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                // The codec is picked from the code point itself, so the same mask can decode
                // differently for different input characters.
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // The mask grows by one per position, so repeated input characters still decode
                // differently; with k1=3, k2=5, idx=2 and encoded=10 it is 3+2+10+5=20.
                int mask = (int)((k1 + idx) + encoded + k2);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            // Only the first idx entries are used, so unused buffer slots never reach the method
            // name.
            String methodName = new String(buf, 0, idx);
            method = methodName;
        }
        // Passing null parameter types selects a public no-argument method; a missing name throws
        // NoSuchMethodException.
        java.lang.reflect.Method m = cls.getMethod(method, (Class<?>[]) null);
        Object result;
        try {
            m.setAccessible(true);
            result = m.invoke(context, (Object[]) null);
        } catch (java.lang.reflect.InvocationTargetException ite) {
            throw ite.getCause();
        }
        // A non-String result throws ClassCastException here; a null result stays null and leads
        // to a null lookup below.
        String mode = (String) result;

        // The map is rebuilt on every call, and a later put with an equal key replaces the earlier
        // value, so order of insertion decides ties.
        java.util.Map<String, String> map = new java.util.HashMap<String, String>();
        map.put(ReflectUtil.decodeMasked("", (short)(LazyState.getSeed() ^ 0xFFFFEA12)), Launcher.decodeKeyed("", (short)(LazyState.getSeed() ^ 0xFFFFB141)));
        String methodName1;
        {
            short k1 = (short)(SeedMixer.nextInt() ^ 0xFFFFF27E);
            short k2 = (short)(SeedMixer.nextInt() ^ 0xFFFFE29E);
            int[] buf = new int[26];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // Here the position is multiplied by k2 and XORed with k1 before adding; with
                // k1=6, k2=2 and idx=3 that gives 6^6=0, so the mask equals encoded.
                int mask = (int)((k1 ^ (idx * k2)) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName1 = methodName;
        }
        String methodName2;
        {
            short k1 = (short)(SeedMixer.nextInt() ^ 0xFFFFB128);
            int[] buf = new int[35];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // This scheme subtracts the key from the encoded value instead of adding it; with
                // k1=4, idx=1 and encoded=10 the mask is 10-5=5.
                int mask = (int)(encoded - (k1 + idx));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName2 = methodName;
        }
        map.put(methodName1, methodName2);
        String methodName3 = ReflectionHelper2.decodeText("", (short)(MersenneRandom.nextInt() ^ 0xFFFFF7EF), (short)(MersenneRandom.nextInt() ^ 0xFFFFC63E));
        String methodName4;
        {
            short k1 = (short)(RuntimeSeeds.getHash() ^ 0x7C8A);
            short k2 = (short)(RuntimeSeeds.getHash() ^ 0x4ADD);
            int[] buf = new int[34];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // keyTable is indexed cyclically, so with a table of length 4 position 5 reuses
                // entry 1; the table must be non-empty or the modulo throws ArithmeticException.
                int mask = (int)((StringDecoder2.keyTable[idx % StringDecoder2.keyTable.length] ^ (k1 + k1 + idx * k2)) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName4 = methodName;
        }
        map.put(methodName3, methodName4);
        map.put(SdkProbe.decode("", (short)(LazyState.getSeed() ^ 0xFFFFBD7B)), ReflectUtils.decodeShifted("", (short)(SeedMixer.nextInt() ^ 0xFFFFEB83), (short)(SeedMixer.nextInt() ^ 0xFFFFBE2A)));
        String methodName5;
        {
            short k1 = (short)(MersenneRandom.nextInt() ^ 0xFFFFC565);
            int[] buf = new int[17];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // k1 is tripled before the position is added, so with k1=2, idx=1 and encoded=7
                // the mask is 6+1+7=14.
                int mask = (int)((k1 + k1 + k1 + idx) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName5 = methodName;
        }
        String methodName6;
        {
            short k1 = (short)(MersenneRandom.nextInt() ^ 0xFFFF8D72);
            int[] buf = new int[32];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)((k1 + idx) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName6 = methodName;
        }
        map.put(methodName5, methodName6);
        String methodName7 = ReflectUtil.decodeWithKeys("", (short)(SeedMixer.nextInt() ^ 0xFFFFA3C5), (short)(SeedMixer.nextInt() ^ 0xFFFFA0BE));
        String methodName8;
        {
            short k1 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFCA47);
            int[] buf = new int[37];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // Key entry and position are XORed and the result subtracted; with entry 9, k1=1
                // and idx=1 that is 9^2=11 taken from encoded.
                int mask = (int)(encoded - (StringDecoder2.keyTable[idx % StringDecoder2.keyTable.length] ^ (k1 + idx)));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName8 = methodName;
        }
        map.put(methodName7, methodName8);
        String methodName9 = CertUtils.decodeText("", (short)(RuntimeSeeds.getHash() ^ 0x151F), (short)(RuntimeSeeds.getHash() ^ 0x6C76));
        String methodName10;
        {
            short k1 = (short)(RandomSource.nextInt() ^ 0xFFFFDF3F);
            int[] buf = new int[39];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // Doubled k1 plus position is subtracted, so with k1=3, idx=2 and encoded=20 the
                // mask is 20-8=12.
                int mask = (int)(encoded - ((k1 + k1) + idx));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String str = new String(buf, 0, idx);
            methodName10 = str;
        }
        map.put(methodName9, methodName10);
        map.put(StringDecoder3.decode("", (short)(MersenneRandom.nextInt() ^ 0xFFFFB68E)), StringDecoder2.decodeWithTriple("", (short)(RuntimeSeeds.getHash() ^ 0x962)));
        String methodName11;
        {
            short k1 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFF974B);
            short k2 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFB64C);
            int[] buf = new int[25];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // The position is scaled by k2 and offset by k1 before XOR with the cyclic key
                // entry, then subtracted from the encoded value.
                int mask = (int)(encoded - (StringDecoder2.keyTable[idx % StringDecoder2.keyTable.length] ^ (idx * k2 + k1)));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String str = new String(buf, 0, idx);
            methodName11 = str;
        }
        String methodName12;
        {
            short k1 = (short)(MersenneRandom.nextInt() ^ 0xFFFFE8E1);
            short k2 = (short)(MersenneRandom.nextInt() ^ 0xFFFFCBEC);
            int[] buf = new int[33];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(k1 + idx + encoded + k2);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String methodName = new String(buf, 0, idx);
            methodName12 = methodName;
        }
        map.put(methodName11, methodName12);
        map.put(ReflectUtil.decodeMasked("", (short)(SecureRandomSource2.nextInt() ^ 0x694D)), Launcher.decodeKeyed("", (short)(MersenneRandom.nextInt() ^ 0xFFFFB8AB)));
        String methodName13 = SdkProbe.decodeWithKey("", (short)(RandomSource.nextInt() ^ 0xFFFFC302), (short)(RandomSource.nextInt() ^ 0xFFFFC9EB));
        String methodName14;
        {
            short k1 = (short)(Random2.getValue() ^ 0xFFFFFE95);
            int[] buf = new int[35];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(encoded - (k1 + idx));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String str = new String(buf, 0, idx);
            methodName14 = str;
        }
        map.put(methodName13, methodName14);
        {
            short k1 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFFE93);
            short k2 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFFE85F);
            int[] buf = new int[40];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                // Position times k2 is XORed with k1 and subtracted; at idx=0 this reduces to
                // encoded minus k1.
                int mask = (int)(encoded - ((idx * k2) ^ k1));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            String str = new String(buf, 0, idx);
            // This pair goes in last, so it overrides any earlier pair that happens to use the
            // same key.
            map.put("", str);
        }
        // HashMap.get returns null for an unmatched mode, and also for a null mode because no null
        // key is ever stored; createFeedbackIntent treats that null as a reason to fall back.
        return map.get(mode);
    }

    /**
     * Joins the fields in the order rating, email id, customer, category, feedback, interleaving
     * the EMPTY_* constants before each part; null arguments become the text "null" through string
     * concatenation rather than failing.
     */
    public String buildMessageBody(String rating, String emailId, String customer, String category, String feedback) {
        String line1 = rating + NEWLINE;
        String line2 = emailId + NEWLINE;
        String line3 = customer + NEWLINE;
        String line4 = category + NEWLINE;
        // Changing any EMPTY_* constant inserts that text as a prefix in front of the matching
        // line without touching the separators.
        return EMPTY_A + line1 + EMPTY_B + line2 + EMPTY_D + line3 + EMPTY_E + line4 + EMPTY_F + feedback;
    }

    /**
     * Builds the send intent step by step: decoded action and MIME type, a recipient chosen by
     * fallback, an optional file attachment, constructedStr under a decoded key, and a resource
     * string under another decoded key. Reflection, class lookup and resource failures propagate
     * as thrown exceptions.
     */
    public Intent createFeedbackIntent(Context context, String attachmentPath, String constructedStr) throws Throwable {
        String actions;
        {
            short k1 = (short)(RandomSource.nextInt() ^ 0xFFFFE129);
            short k2 = (short)(RandomSource.nextInt() ^ 0xFFFFD8C4);
            int[] buf = new int[26];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)((StringDecoder2.keyTable[idx % StringDecoder2.keyTable.length] ^ (k1 + k1 + (idx * k2))) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            actions = new String(buf, 0, idx);
        }

        // The action string must be decoded before this point because the Intent constructor takes
        // it directly.
        Intent intent = new Intent(actions);
        {
            short k1 = (short)(SecureRandomSource.nextInt2() ^ 0xFFFF81F9);
            int[] buf = new int[28];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(((k1 + k1) + idx) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            // The type is set once here; later steps add only extras and never change the type or
            // action.
            intent.setType(new String(buf, 0, idx));
        }

        // The stored email takes priority; anchor is consulted only when it is null or empty, and
        // a decoded default only when anchor also yields nothing usable.
        String devEmail = ShakeFeedbackDetector.getInstance(context).getEmail();

        if (devEmail == null || devEmail.isEmpty()) {
            devEmail = anchor(context);
            if (devEmail == null || devEmail.isEmpty()) {
                // This last fallback is not checked again, so whatever it decodes to is used as
                // the recipient.
                devEmail = ReflectUtils.decodeShifted("", (short)(RandomSource.nextInt() ^ 0xFFFF8696), (short)(RandomSource.nextInt() ^ 0xFFFFCB50));
            }
        }
        String arrays;
        {
            short k1 = (short)(SeedMixer.nextInt() ^ 0xFFFF9E8D);
            int[] buf = new int[26];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(((k1 + k1 + k1) + idx) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            arrays = new String(buf, 0, idx);
        }

        // Recipient extras are passed as a one-element String array, so the decoded key is paired
        // with an array value rather than a plain string.
        intent.putExtra(arrays, new String[]{devEmail});

        // The attachment is added only for a non-null, non-empty path that TextUtils2.findPattern
        // rejects; any other path is silently skipped, not reported.
        if (attachmentPath != null && !attachmentPath.isEmpty()) {
            if (!TextUtils2.findPattern(attachmentPath)) {
                // Uri.fromFile yields a file-scheme URI for the path as given and does not check
                // that the file exists.
                Uri uri = Uri.fromFile(new File(attachmentPath));
                intent.putExtra(SharedUtils.decode("", (short)(Random2.getValue() ^ 0xFFFFCE98)), uri);
            }
        }

        String key;
        {
            short k1 = (short)(Random2.getValue() ^ 0xFFFF9028);
            short k2 = (short)(Random2.getValue() ^ 0xFFFFB5D5);
            int[] buf = new int[25];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(((k1 + idx) + encoded) - k2);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            key = new String(buf, 0, idx);
        }
        // constructedStr is stored as-is, so a null value produces an extra with a null string.
        intent.putExtra(key, constructedStr);

        // The Resources object is fetched by reflection on the context: decoded class name, then a
        // decoded no-argument getter, invoked the same way as in anchor.
        Class<?> cls = Class.forName(ReflectUtils.decodeTable("", (short)(LazyState.getSeed() ^ 0xFFFFE4F9)));
        String resourcesGetter;
        {
            short k1 = (short)(RuntimeSeeds.getHash() ^ 0x2200);
            short k2 = (short)(RuntimeSeeds.getHash() ^ 0x5EF0);
            int[] buf = new int[12];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)((encoded - (k1 + idx)) - k2);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            resourcesGetter = new String(buf, 0, idx);
        }
        java.lang.reflect.Method m = cls.getMethod(resourcesGetter, (Class<?>[]) null);
        Object result;
        try {
            m.setAccessible(true);
            // The getter is invoked on the context, so the context must be an instance of the
            // decoded class or invoke throws IllegalArgumentException.
            result = m.invoke(context, (Object[]) null);
        } catch (java.lang.reflect.InvocationTargetException ite) {
            throw ite.getCause();
        }

        // The cast throws ClassCastException if the getter returns anything other than Resources.
        Resources res = (Resources) result;

        // getString throws Resources.NotFoundException if feedback_extra is not defined for this
        // context's resources.
        String arrayss = res.getString(ResourceIds.Ids.feedback_extra);
        intent.putExtra(
                StringDecoder2.decodeWithDoubling("", (short)(RuntimeSeeds.getHash() ^ 0x6B24)),
                arrayss);

        Class<?> clss;
        {
            short k1 = (short)(LazyState.getSeed() ^ 0xFFFFD96C);
            int[] buf = new int[23];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)((StringDecoder2.keyTable[idx % StringDecoder2.keyTable.length] ^ (k1 + k1 + idx)) + encoded);
                buf[idx] = codec.decode(mask);
                idx++;
            }
            // A second class is resolved for the title lookup, independent of the one used for
            // feedback_extra above.
            clss = Class.forName(new String(buf, 0, idx));
        }

        String getStrings;
        {
            short k1 = (short)(MersenneRandom.nextInt() ^ 0xFFFF8D8E);
            int[] buf = new int[12];
            StringCursor2 cur = new StringCursor2("");
            int idx = 0;
            while (cur.hasNext()) {
                int codePoint = cur.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                int encoded = codec.encode(codePoint);
                int mask = (int)(encoded - (k1 + k1 + k1 + idx));
                buf[idx] = codec.decode(mask);
                idx++;
            }
            getStrings = new String(buf, 0, idx);
        }

        java.lang.reflect.Method methods = clss.getMethod(getStrings, (Class<?>[]) null);
        Object results2;
        try {
            methods.setAccessible(true);
            // Exceptions thrown by the getter itself are rethrown unwrapped, matching the other
            // reflective calls in this file.
            results2 = methods.invoke(context, (Object[]) null);
        } catch (java.lang.reflect.InvocationTargetException ite) {
            throw ite.getCause();
        }

        Resources ress = (Resources) results2;

        // The chooser title comes from chooser_title in the resources obtained through the second
        // reflective lookup.
        String title = ress.getString(ResourceIds.Ids.chooser_title);
        Intent.createChooser(intent, title);
        return intent;
    }

}
