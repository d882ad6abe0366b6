/*
 * Serves a set of channels to peer apps through the ContentProvider interface, and calls the same
 * interface on peers. onCreate builds the authority from a reflectively obtained string and
 * registers twelve paths in the static uriMatcher, one per MATCH_CHANNEL code. query and update
 * admit the caller through verifyCaller, resolve the Channel for the matched code with
 * getChannelForMatch, check canServeChannel, and then read from or deliver to that channel. In the
 * other direction, pushToPeers and notifyPeers queue one task per eligible peer on a new fixed
 * pool. Each task sends update or query to the peer URI built by buildChannelUri.
 */
package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.notify.AuthPrefKeys;
import app.notify.DefaultTokenChannel;

import app.channel.SessionUtils;
import app.channel.ShiftBasedAccessChannel;
import app.channel.CredentialChannel;
import app.channel.AnalyticsCommonIdChannel;
import app.channel.CopyPasteChannel;
import app.channel.CredentialChannel2;
import app.channel.EnterpriseWipeChannel;
import app.channel.HmacP2PChannel;
import app.channel.PolicyChannel;
import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.P2PUtils;
import app.channel.ServiceRegistry;
import app.channel.ServerDetailsChannel;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import app.ComponentMarker;
import app.core.Application2;

/**
 * Instances share the static uriMatcher and authority. onCreate fills both, and query, update and
 * verifyCaller read the matcher, so none of them can match a URI before onCreate has run.
 */
public class P2PProvider extends ContentProvider {
    /**
     * buildChannelUri joins TAG_PREFIX, the peer package, TAG_SUFFIX and the channel name in that
     * order, so changing either constant changes every peer URI this class builds.
     */
    public static final String TAG_PREFIX = "";
    public static final String TAG_SUFFIX = "";
    public static final String KEY_PREFIX = "";
    public static final String EXTRA_PREFIX = "";
    /**
     * Floor used by THREAD_POOL_SIZE: devices that report fewer processors than this get a pool of
     * this value plus two threads.
     */
    public static final int MIN_PROCESSORS = 4;
    /**
     * The twelve MATCH_CHANNEL codes link each path registered in onCreate to a case in
     * getChannelForMatch. A new channel needs both an addURI call and a case, and the codes must
     * stay distinct and non-negative because verifyCaller treats any negative match as no match.
     */
    @k1_2
    public static final int MATCH_CHANNEL_0 = 10000;
    @k1_2
    public static final int MATCH_CHANNEL_1 = 10001;
    public static final String PATH_SUFFIX = "";
    @k1_2
    public static final int MATCH_CHANNEL_2 = 10002;
    /**
     * Static and created with NO_MATCH (-1) as the root code, so match returns -1 for any URI that
     * no registered path fits. onCreate adds one entry per channel each time it runs.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Null until onCreate assigns it; every addURI call there uses it as the authority for the
     * twelve paths.
     */
    public static String authority = null;
    @k1_2
    public static final int MATCH_CHANNEL_3 = 10003;
    @k1_2
    public static final int MATCH_CHANNEL_4 = 10004;
    @k1_2
    public static final int MATCH_CHANNEL_5 = 10005;
    @k1_2
    public static final int MATCH_CHANNEL_6 = 10006;
    @k1_2
    public static final int MATCH_CHANNEL_7 = 10007;
    @k1_2
    public static final int MATCH_CHANNEL_8 = 10008;
    @k1_2
    public static final int MATCH_CHANNEL_9 = 10009;
    public static final int MATCH_CHANNEL_10 = 10010;
    public static final int MATCH_CHANNEL_11 = 10011;
    /**
     * Evaluated once when the class loads. With 2 processors the test 2 < 4 holds and the pool
     * gets 4 + 2 = 6 threads; with 4 or 8 processors the pool equals the processor count.
     * pushToPeers and notifyPeers each create a new pool of this size per call.
     */
    public static final int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() < MIN_PROCESSORS ? MIN_PROCESSORS + 2 : Runtime.getRuntime().availableProcessors();


    /**
     * Runs when the system creates the provider, before any query or update can be matched. It
     * computes authority, registers twelve paths under MATCH_CHANNEL_0 to MATCH_CHANNEL_11, and
     * reports readiness by returning true.
     */
    @Override
    public boolean onCreate() {
        // Every throwable, checked or not, is passed to rethrow, so a failed lookup ends provider
        // creation with that exception rather than with a false return.
        try {
            StringBuilder builder = new StringBuilder();
            Context context = getContext();
            // Looks up a public no-argument method by a class name and a method name decoded at
            // runtime, then invokes it on the provider context. The result is cast to String to
            // start the authority, so a non-String result fails with ClassCastException.
            Method method = Class.forName(SdkProbe.decode("",
                    (short) (RuntimeSeeds.getHash() ^ 0x67b4), (short) (RuntimeSeeds.getHash() ^ 0x657b)))
                    .getMethod(StringDecoder2.decode("", (short) (SeedMixer.nextInt() ^ 0xffffaff8)));
            Object result;
            try {
                // setAccessible comes before invoke so Java access checks on the resolved method
                // do not refuse the call.
                method.setAccessible(true);
                result = method.invoke(context);
            } catch (InvocationTargetException exception) {
                // Unwraps the reflective wrapper so that the exception thrown by the target method
                // itself, rather than InvocationTargetException, reaches rethrow and the caller.
                throw exception.getCause();
            }
            // The authority is the reflective result followed by a decoded suffix: for a result r
            // and a suffix s it is the single string r + s, and every path below is registered
            // under it.
            authority = builder.append((String) result)
                    .append(ReflectionHelper2.decode("", (short) (RandomSource.nextInt() ^ 0xffff9bcb), (short) (RandomSource.nextInt() ^ 0xfffff4ba)))
                    .toString();

            // Registers one path per channel under the provider authority
            short seed0 = (short) (Random2.getValue() ^ 0xffff88d9);
            // step0 multiplies the position, so besides the cycling key the shift grows by step0
            // at each code point.
            short step0 = (short) (Random2.getValue() ^ 0xffffed97);
            // The buffer holds at most 24 code points. The loop writes one slot per code point
            // read, so a longer decoded path would end in ArrayIndexOutOfBoundsException, passed
            // on through rethrow.
            int[] pathChars0 = new int[24];
            StringCursor2 pathReader0 = new StringCursor2("");
            int pathLength0 = 0;
            // Each code point read is classified by IntCodec2.forCodePoint, turned into an int by
            // that codec, shifted by a term that depends on its position, and turned back into a
            // code point by the same codec.
            while (pathReader0.hasNext()) {
                int current = pathReader0.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Because + and * bind tighter than ^, the term is keys[i % keys.length] ^ (seed0
                // + seed0 + i * step0). With seed0 = 5, step0 = 3 and position i = 2 the right
                // side is 5 + 5 + 6 = 16. With 4 keys, position 5 uses keys[1] because 5 % 4 = 1.
                pathChars0[pathLength0] = codec.encode((keys[pathLength0 % keys.length] ^ seed0 + seed0 + pathLength0 * step0) + value);
                pathLength0++;
            }
            // new String(int[], offset, count) builds the path from the first pathLength0 code
            // points only, so unused slots are left out.
            uriMatcher.addURI(authority, new String(pathChars0, 0, pathLength0), MATCH_CHANNEL_0);

            short seed1 = (short) (LazyState.getSeed() ^ 0x539b);
            int[] pathChars1 = new int[16];
            StringCursor2 pathReader1 = new StringCursor2("");
            int pathLength1 = 0;
            while (pathReader1.hasNext()) {
                int current = pathReader1.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // The shift is twice seed1 plus the position. With seed1 = 3, the code point at
                // position 2 is raised by 3 + 3 + 2 = 8 before encoding.
                pathChars1[pathLength1] = codec.encode(seed1 + seed1 + pathLength1 + codec.decode(current));
                pathLength1++;
            }
            uriMatcher.addURI(authority, new String(pathChars1, 0, pathLength1), MATCH_CHANNEL_1);

            short seed2 = (short) (MersenneRandom.nextInt() ^ 0xffffa022);
            short offset2 = (short) (MersenneRandom.nextInt() ^ 0xffffe240);
            int[] pathChars2 = new int[23];
            StringCursor2 pathReader2 = new StringCursor2("");
            int pathLength2 = 0;
            while (pathReader2.hasNext()) {
                int current = pathReader2.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Subtracts seed2 plus the position and adds offset2. With seed2 = 10, offset2 = 4
                // and position 1, the net change is -(10 + 1) + 4 = -7.
                pathChars2[pathLength2] = codec.encode(codec.decode(current) - (seed2 + pathLength2) + offset2);
                pathLength2++;
            }
            uriMatcher.addURI(authority, new String(pathChars2, 0, pathLength2), MATCH_CHANNEL_2);

            short seed3 = (short) (MersenneRandom.nextInt() ^ 0xffffdd82);
            int[] pathChars3 = new int[25];
            StringCursor2 pathReader3 = new StringCursor2("");
            int pathLength3 = 0;
            while (pathReader3.hasNext()) {
                int current = pathReader3.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // The shift is three times seed3 plus the position, so consecutive positions
                // differ by exactly one.
                pathChars3[pathLength3] = codec.encode(seed3 + seed3 + seed3 + pathLength3 + codec.decode(current));
                pathLength3++;
            }
            uriMatcher.addURI(authority, new String(pathChars3, 0, pathLength3), MATCH_CHANNEL_3);

            short seed4 = (short) (SecureRandomSource.nextInt2() ^ 0xffffed1c);
            int[] pathChars4 = new int[19];
            StringCursor2 pathReader4 = new StringCursor2("");
            int pathLength4 = 0;
            while (pathReader4.hasNext()) {
                int current = pathReader4.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // The shift is seed4 plus the position only: position 0 moves by seed4 and
                // position 1 by seed4 + 1.
                pathChars4[pathLength4] = codec.encode(seed4 + pathLength4 + codec.decode(current));
                pathLength4++;
            }
            uriMatcher.addURI(authority, new String(pathChars4, 0, pathLength4), MATCH_CHANNEL_4);

            short seed5 = (short) (SecureRandomSource.nextInt2() ^ 0xffffc8ef);
            short offset5 = (short) (SecureRandomSource.nextInt2() ^ 0xffffbed4);
            int[] pathChars5 = new int[14];
            StringCursor2 pathReader5 = new StringCursor2("");
            int pathLength5 = 0;
            while (pathReader5.hasNext()) {
                int current = pathReader5.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // The net shift is seed5 + position - offset5. With seed5 = 6, offset5 = 2 and
                // position 3, the code point rises by 7.
                pathChars5[pathLength5] = codec.encode(seed5 + pathLength5 + codec.decode(current) - offset5);
                pathLength5++;
            }
            uriMatcher.addURI(authority, new String(pathChars5, 0, pathLength5), MATCH_CHANNEL_5);

            short seed6 = (short) (SecureRandomSource.nextInt2() ^ 0xffff998f);
            int[] pathChars6 = new int[28];
            StringCursor2 pathReader6 = new StringCursor2("");
            int pathLength6 = 0;
            while (pathReader6.hasNext()) {
                int current = pathReader6.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as value - (keys[i % keys.length] ^ (seed6 + i)). Here the key term is
                // subtracted, whereas the MATCH_CHANNEL_0 and MATCH_CHANNEL_9 loops add it.
                pathChars6[pathLength6] = codec.encode(value - (keys[pathLength6 % keys.length] ^ seed6 + pathLength6));
                pathLength6++;
            }
            uriMatcher.addURI(authority, new String(pathChars6, 0, pathLength6), MATCH_CHANNEL_6);

            // The path for MATCH_CHANNEL_7 comes from a single decoding call instead of an inline
            // loop, and is registered under the same authority.
            uriMatcher.addURI(authority, CertUtils.decode("", (short) (SeedMixer.nextInt() ^ 0xffffa32c), (short) (SeedMixer.nextInt() ^ 0xffff993f)), MATCH_CHANNEL_7);

            short seed8 = (short) (RuntimeSeeds.getHash() ^ 0x1456);
            int[] pathChars8 = new int[30];
            StringCursor2 pathReader8 = new StringCursor2("");
            int pathLength8 = 0;
            while (pathReader8.hasNext()) {
                int current = pathReader8.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Subtracts twice seed8 plus the position. With seed8 = 4 and position 2, the code
                // point drops by 10.
                pathChars8[pathLength8] = codec.encode(codec.decode(current) - (seed8 + seed8 + pathLength8));
                pathLength8++;
            }
            uriMatcher.addURI(authority, new String(pathChars8, 0, pathLength8), MATCH_CHANNEL_8);

            short seed9 = (short) (LazyState.getSeed() ^ 0x17b8);
            int[] pathChars9 = new int[17];
            StringCursor2 pathReader9 = new StringCursor2("");
            int pathLength9 = 0;
            while (pathReader9.hasNext()) {
                int current = pathReader9.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as (keys[i % keys.length] ^ (seed9 + seed9 + i)) + value. This is the
                // same form as the MATCH_CHANNEL_0 loop, but without a step factor.
                pathChars9[pathLength9] = codec.encode((keys[pathLength9 % keys.length] ^ seed9 + seed9 + pathLength9) + value);
                pathLength9++;
            }
            uriMatcher.addURI(authority, new String(pathChars9, 0, pathLength9), MATCH_CHANNEL_9);

            // MATCH_CHANNEL_10 also takes its path from one decoding call, which has a single seed
            // argument.
            uriMatcher.addURI(authority, StringDecoder2.decodeShifted("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffc8b3)), MATCH_CHANNEL_10);

            short seed11 = (short) (LazyState.getSeed() ^ 0x602a);
            short step11 = (short) (LazyState.getSeed() ^ 0x64c8);
            int[] pathChars11 = new int[23];
            StringCursor2 pathReader11 = new StringCursor2("");
            int pathLength11 = 0;
            while (pathReader11.hasNext()) {
                int current = pathReader11.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as value - (keys[i % keys.length] ^ (i * step11 + seed11)). With step11 =
                // 2, seed11 = 7 and i = 3, the key is XORed with 13.
                pathChars11[pathLength11] = codec.encode(value - (keys[pathLength11 % keys.length] ^ pathLength11 * step11 + seed11));
                pathLength11++;
            }
            uriMatcher.addURI(authority, new String(pathChars11, 0, pathLength11), MATCH_CHANNEL_11);
            // Reached only when every path was registered; any exception above leaves through
            // rethrow instead.
            return true;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * This method returns the P2PChannel object corresponding to the uri match value.
     */
    @ComponentMarker
    public Channel getChannelForMatch(int p2pchannelMatchCode) {
        // Maps a uriMatcher code to a Channel that P2PUtils.resolveChannel builds from the
        // provider context and a channel id. Codes 0, 2, 10 and 11 take the id from a static
        // getter. The other eight first invoke a reflectively found no-argument method on the
        // provider context, then pass the result, cast to Context, to a channel-specific id
        // builder. This method keeps no cache of its own, so every call repeats the lookup.
        try {
            String channelId;
            Context context;
            switch (p2pchannelMatchCode) {

                case MATCH_CHANNEL_0: {
                    // context is the provider context in every case; only the id passed as the
                    // second argument differs between cases.
                    context = this.getContext();
                    channelId = AnalyticsCommonIdChannel.getChannelId();
                    break;
                }
                case MATCH_CHANNEL_1: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Class<?> contextClass = Class.forName(ReflectUtil.decodeSingleKey("",
                            (short) (SecureRandomSource.nextInt2() ^ 0xffffe8a4)));
                    // The method name is rebuilt into a 21-slot buffer, while the class name comes
                    // from the separate decoding call above.
                    short seed = (short) (MersenneRandom.nextInt() ^ 0xffff834f);
                    int[] nameChars = new int[21];
                    StringCursor2 nameReader = new StringCursor2("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int current = nameReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        // Subtracts seed ^ position. With seed = 12 and position 3, the code point
                        // drops by 12 ^ 3 = 15.
                        nameChars[nameLength] = codec.encode(codec.decode(current) - (seed ^ nameLength));
                        nameLength++;
                    }
                    // getMethod with no parameter types finds only a public no-argument method,
                    // inherited ones included. A missing name raises NoSuchMethodException, which
                    // rethrow passes on.
                    Method method = contextClass.getMethod(new String(nameChars, 0, nameLength));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    // The invoked method must return a Context; any other result fails the cast
                    // with ClassCastException.
                    channelId = CopyPasteChannel.buildChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_2: {
                    context = this.getContext();
                    channelId = ServerDetailsChannel.channelId();
                    break;
                }
                case MATCH_CHANNEL_3: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Method method = Class.forName(SharedUtils.decode("",
                            (short) (SecureRandomSource.nextInt2() ^ 0xffff8cf6), (short) (SecureRandomSource.nextInt2() ^ 0xffffaf1f)))
                            .getMethod(ReflectUtil2.decode("",
                            (short) (SeedMixer.nextInt() ^ 0xffffd762), (short) (SeedMixer.nextInt() ^ 0xffff8e90)));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = AuthPrefKeys.channelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_4: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Method method = Class.forName(StringDecoder3.decode("",
                            (short) (LazyState.getSeed() ^ 0x71b1)))
                            .getMethod(StringDecoder2.decodeShifted("", (short) (Random2.getValue() ^ 0xffffc035)));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = DefaultTokenChannel.buildChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_5: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Class<?> contextClass = Class.forName(CertUtils.decode("",
                            (short) (MersenneRandom.nextInt() ^ 0xffffd589), (short) (MersenneRandom.nextInt() ^ 0xfffff75b)));
                    short seed = (short) (Random2.getValue() ^ 0xffff808d);
                    int[] nameChars = new int[21];
                    StringCursor2 nameReader = new StringCursor2("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int current = nameReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        // Subtracts twice seed plus the position, the same shape the
                        // MATCH_CHANNEL_8 path loop uses.
                        nameChars[nameLength] = codec.encode(codec.decode(current) - (seed + seed + nameLength));
                        nameLength++;
                    }
                    Method method = contextClass.getMethod(new String(nameChars, 0, nameLength));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = HmacP2PChannel.buildChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_6: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Class<?> contextClass = Class.forName(ReflectUtil.decode("",
                            (short) (SecureRandomSource.nextInt2() ^ 0xffffe5c8), (short) (SecureRandomSource.nextInt2() ^ 0xffffba38)));
                    short seed = (short) (LazyState.getSeed() ^ 0x4898);
                    int[] nameChars = new int[21];
                    StringCursor2 nameReader = new StringCursor2("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int current = nameReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        int value = codec.decode(current);
                        short[] keys = StringDecoder2.KEYS;
                        // Parsed as value - (keys[i % keys.length] ^ (seed + i)), the same form as
                        // the MATCH_CHANNEL_6 path loop.
                        nameChars[nameLength] = codec.encode(value - (keys[nameLength % keys.length] ^ seed + nameLength));
                        nameLength++;
                    }
                    Method method = contextClass.getMethod(new String(nameChars, 0, nameLength));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = CredentialChannel.getChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_7: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    short seed = (short) (LazyState.getSeed() ^ 0x4b4);
                    int[] classChars = new int[23];
                    StringCursor2 classReader = new StringCursor2("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int current = classReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        // In this case the class name, not the method name, is built inline: three
                        // times seed plus the position is added to each code point.
                        classChars[classLength] = codec.encode(seed + seed + seed + classLength + codec.decode(current));
                        classLength++;
                    }
                    Method method = Class.forName(new String(classChars, 0, classLength))
                            .getMethod(SharedUtils.decodeSingleKey("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffc3ae)));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = EnterpriseWipeChannel.buildChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_8: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    short classSeed = (short) (RuntimeSeeds.getHash() ^ 0xd90);
                    int[] classChars = new int[23];
                    StringCursor2 classReader = new StringCursor2("");
                    int classLength = 0;
                    while (classReader.hasNext()) {
                        int current = classReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        // Both names are built inline in this case. The class name adds twice
                        // classSeed plus the position; the method name below subtracts nameSeed
                        // plus the position and adds nameOffset.
                        classChars[classLength] = codec.encode(classSeed + classSeed + classLength + codec.decode(current));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    short nameSeed = (short) (Random2.getValue() ^ 0xffffbb79);
                    short nameOffset = (short) (Random2.getValue() ^ 0xffff8b10);
                    int[] nameChars = new int[21];
                    StringCursor2 nameReader = new StringCursor2("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int current = nameReader.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(current);
                        nameChars[nameLength] = codec.encode(codec.decode(current) - (nameSeed + nameLength) + nameOffset);
                        nameLength++;
                    }
                    Method method = contextClass.getMethod(new String(nameChars, 0, nameLength));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = PolicyChannel.buildChannelId((Context) result);
                    break;
                }
                case MATCH_CHANNEL_9: {
                    context = this.getContext();
                    Context providerContext = this.getContext();
                    Method method = Class.forName(ReflectionHelper2.decode("",
                            (short) (SeedMixer.nextInt() ^ 0xffffd40f), (short) (SeedMixer.nextInt() ^ 0xffff8af9)))
                            .getMethod(CertUtils.decodeAlternate("",
                            (short) (SecureRandomSource2.nextInt4() ^ 0xffff8444), (short) (SecureRandomSource2.nextInt4() ^ 0xffff9a22)));
                    Object result;
                    try {
                        method.setAccessible(true);
                        result = method.invoke(providerContext);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    channelId = CredentialChannel2.getIdForContext((Context) result);
                    break;
                }
                case MATCH_CHANNEL_10: {
                    context = this.getContext();
                    channelId = ServiceRegistry.getChannelId();
                    break;
                }
                case MATCH_CHANNEL_11: {
                    context = this.getContext();
                    channelId = ShiftBasedAccessChannel.getChannelId();
                    break;
                }

                // Any code outside the twelve, including -1 from NO_MATCH, yields null.
                // verifyCaller, query and update each check for null before they use the result.
                default: {
                    return null;
                }
            }
            // Reached only after a case has assigned both context and channelId.
            return P2PUtils.resolveChannel(context, channelId);
        } catch (Throwable throwable) {
            // Reflection and cast failures in any case surface here and are rethrown unchecked, so
            // callers see them as exceptions and never as a null channel.
            throw rethrow(throwable);
        }
    }


    /**
     * This method verifies the given caller package is a valid caller to request the channel.
     */
    @k1_2
    public boolean verifyCaller(@n0_2 Uri uri, String channelId, String callerPackage) {
        // Returns true only if the URI matches a registered path, that code resolves to a channel,
        // channelId is non-null and equals that channel's id, and SessionUtils.isSessionValid
        // accepts callerPackage with the provider context. Each false outcome logs one message
        // naming the failed step. A failure inside getChannelForMatch throws instead of returning
        // false.
        String errorMessage = null;
        int uriCode = uriMatcher.match(uri);

        // UriMatcher returns -1 when nothing matches, so any negative code means the URI belongs
        // to no channel.
        if (uriCode < 0) {
            errorMessage = "";
        } else {
           Channel channelInContainer = getChannelForMatch(uriCode);
            // A registered path whose code has no case in getChannelForMatch ends up here.
            if (channelInContainer == null) {
                errorMessage = "" + channelId + "" + uriCode;
            } else if (channelId != null && channelId.equals(channelInContainer.getId())) {
                // Reached only when the ids are equal. A null channelId falls to the mismatch
                // branch below rather than throwing.
                boolean isValid = SessionUtils.isSessionValid(callerPackage, this.getContext());
                if (isValid) {
                    return true;
                } else {
                    errorMessage = "" + callerPackage;
                }
            } else {
                errorMessage = "" + channelId + "" + channelInContainer.getId();
            }
        }
        // Only failing paths reach this log, since the success path has already returned.
        Logger2.debug("", errorMessage);
        return false;
    }

    public String getAppId(Context context) {
        // Delegates to SessionUtils.getSessionId with the context given, not with the provider's
        // own context.
        return SessionUtils.getSessionId(context);
    }

    /**
     *This method checks whether the container can service the given channel.
     */
    public final boolean canServeChannel(Channel channel) {
        // Works in two independent steps. When the channel has sync enabled, it logs the channel
        // name, obtains a ChannelStore through a reflective call on the provider context, and
        // calls notifyChannelRemoved with the channel id. It then returns the store's availability
        // for six channel types, and true for all others. A null channel throws
        // NullPointerException, which is why query and update check for null first.
        try {
            if (channel.isSyncEnabled()) {
                // The log message is a decoded prefix followed by the channel name.
                String getChannelMessage = Launcher.decodeKeyed("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffccea)) + channel.getName();
                Logger2.debug(SdkProbe.decode("", (short) (MersenneRandom.nextInt() ^ 0xfffff625), (short) (MersenneRandom.nextInt() ^ 0xffffc5e0)), getChannelMessage);
                Context context = getContext();
                short classSeed = (short) (LazyState.getSeed() ^ 0x4673);
                int[] classChars = new int[23];
                StringCursor2 classReader = new StringCursor2("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int current = classReader.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(current);
                    // Subtracts classSeed plus the position from each code point of the class
                    // name.
                    classChars[classLength] = codec.encode(codec.decode(current) - (classSeed + classLength));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                short nameSeed = (short) (SeedMixer.nextInt() ^ 0xffff8538);
                short nameStep = (short) (SeedMixer.nextInt() ^ 0xffffeeb0);
                int[] nameChars = new int[21];
                StringCursor2 nameReader = new StringCursor2("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int current = nameReader.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(current);
                    // Parsed as value - ((i * nameStep) ^ nameSeed), because * binds tighter than
                    // ^. With nameStep = 3, nameSeed = 5 and i = 2, the code point drops by 6 ^ 5
                    // = 3.
                    nameChars[nameLength] = codec.encode(codec.decode(current) - (nameLength * nameStep ^ nameSeed));
                    nameLength++;
                }
                Method method = contextClass.getMethod(new String(nameChars, 0, nameLength));
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
                ((ChannelStore) result).notifyChannelRemoved(channel.getId());
            }

            // For these six types the answer comes from getContext().isAvailable(), so the
            // provider context itself must implement ChannelStore or the cast fails.
            if ((channel instanceof DefaultTokenChannel) || (channel instanceof component.AppHandler) ||
                    (channel instanceof CredentialChannel) || (channel instanceof PolicyChannel) ||
                    (channel instanceof CredentialChannel2) || (channel instanceof ServiceRegistry)) {
                return ((ChannelStore) getContext()).isAvailable();
            }

            // Returned for every other channel type, whether or not the sync step ran.
            return true;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns data for the channel id provided by Uri matcher.
     */
    @Override
    @p0_2
    public Cursor query(@n0_2 Uri uri, @p0_2 String[] projection, @p0_2 String channelId, @p0_2 String[] filters, @p0_2 String callerPackage) {
        // As the ContentProvider signature places them, the selection slot carries the channel id
        // and selectionArgs carries the filters. The caller's identity comes from
        // getCallingPackage and is checked by verifyCaller. Only then is the channel asked for
        // data, which P2PUtils.bundleToCursor turns into the returned Cursor. Every rejection
        // returns null.
        try {
            Cursor channelCursor = null;
            short keySeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff96ba);
            short keyOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xffffd798);
            int[] keyChars = new int[3];
            StringCursor2 keyReader = new StringCursor2("");
            int keyLength = 0;
            while (keyReader.hasNext()) {
                int current = keyReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Adds keySeed, keyOffset and the position to each code point of a key that is at
                // most 3 code points long.
                keyChars[keyLength] = codec.encode(keySeed + keyLength + codec.decode(current) + keyOffset);
                keyLength++;
            }
            String CALLBACK_RESULT_CODE = new String(keyChars, 0, keyLength);
            // getCallingPackage reports the package of the app whose request is being served, so
            // the check uses the identity the system reports.
            String callerAppId = getCallingPackage();
            boolean isCallerVerified = verifyCaller(uri, channelId, callerAppId);

            // A rejected caller gets null, and no channel is asked for data.
            if (isCallerVerified) {
                short messageSeed = (short) (MersenneRandom.nextInt() ^ 0xffffe33d);
                int[] messageChars = new int[11];
                StringCursor2 messageReader = new StringCursor2("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int current = messageReader.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(current);
                    // Adds messageSeed ^ position to each code point of the log message.
                    messageChars[messageLength] = codec.encode((messageSeed ^ messageLength) + codec.decode(current));
                    messageLength++;
                }
                String getChannelMessage = new String(messageChars, 0, messageLength);
                String tag = Launcher.decodeKeyed("", (short) (MersenneRandom.nextInt() ^ 0xffffd640));
                Logger2.debug(tag, getChannelMessage);
                // The code is matched again here. verifyCaller matched the same uri, so this
                // selects the same channel it accepted.
                int code = uriMatcher.match(uri);
                Channel channel = getChannelForMatch(code);
                // The null check must come first because canServeChannel dereferences the channel.
                if (channel != null && canServeChannel(channel)) {
                    try {
                        Bundle channelData;
                        // Non-null filters select requestFilteredData; otherwise requestData is
                        // used. Both wait up to 2 seconds, and both fetch the channel again
                        // through getChannelForMatch instead of reusing channel.
                        if (filters != null) {
                            channelData = getChannelForMatch(code).requestFilteredData(2, TimeUnit.SECONDS, filters);
                        } else {
                            channelData = getChannelForMatch(code).requestData(2, TimeUnit.SECONDS);
                        }
                        // The cursor is built from the bundle at this point, and the block below
                        // may still change that bundle for one channel type.
                        channelCursor = P2PUtils.bundleToCursor(channelData);

                        // Runs only for a DefaultTokenChannel queried with a null projection. It
                        // marks as ready the state tracker of an Application2 obtained through a
                        // reflective call on the provider context. queryPeerChannel always sends a
                        // one-column projection, so peer queries from this class never enter this
                        // block.
                        if (projection == null && channel instanceof DefaultTokenChannel) {
                            Context context = getContext();
                            Class<?> contextClass = Class.forName(SdkProbe.decode("",
                                    (short) (RuntimeSeeds.getHash() ^ 0x19d6), (short) (RuntimeSeeds.getHash() ^ 0x4418)));
                            Method method = contextClass.getMethod(StringDecoder2.decode("", (short) (Random2.getValue() ^ 0xffffa273)));
                            Object result;
                            try {
                                method.setAccessible(true);
                                result = method.invoke(context);
                            } catch (InvocationTargetException exception) {
                                throw exception.getCause();
                            }
                            ((Application2) result).getComponentMarker().getStateTracker().setReady(true);
                            // TextUtils.isEmpty treats null and the empty string alike, so this
                            // branch runs when the bundle holds CALLBACK_RESULT_CODE and the
                            // second decoded key is absent or empty.
                            if (channelData.containsKey(CALLBACK_RESULT_CODE) && TextUtils.isEmpty(channelData.getString(ReflectionHelper2.decode("", (short) (Random2.getValue() ^ 0xfffff785), (short) (Random2.getValue() ^ 0xffffa73e))))) {
                                channelData.putString(CALLBACK_RESULT_CODE, "");
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupted wait is logged with its exception. channelCursor then
                        // stays null, and null is returned.
                        Logger2.error(tag, CertUtils.decodeAlternate("", (short) (MersenneRandom.nextInt() ^ 0xffffda49), (short) (MersenneRandom.nextInt() ^ 0xffffc541)), e);
                    }
                }
            }
            // Null unless the caller was verified, the channel could serve, and data arrived.
            return channelCursor;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @p0_2
    public String getType(@n0_2 Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    @p0_2
    public Uri insert(@n0_2 Uri uri, @p0_2 ContentValues values) {
        // Inserts are not supported: every call returns null and stores nothing.
        return null;
    }

    @Override
    public int delete(@n0_2 Uri uri, @p0_2 String selection, @p0_2 String[] selectionArgs) {
        // Reports zero rows removed, and nothing is deleted.
        return 0;
    }

    /**
     * This method is used to set data on a P2PChannel
     */
    @Override
    public int update(@n0_2 Uri uri, @p0_2 ContentValues values, @p0_2 String channelId, @p0_2 String[] priArgs) {
        // The selection slot carries the channel id. Data reaches the channel only after the same
        // verifyCaller and canServeChannel checks that query uses, and the method returns 0
        // whether or not the data was delivered.
        int callBackStatusCode = 0;
        final String callerPackage = getCallingPackage();
        // verifyCaller may throw on a reflection failure. update has no handler of its own, so
        // such an exception goes straight to the caller.
        boolean isCallerValid = verifyCaller(uri, channelId, callerPackage);

        if (isCallerValid) {
            int matchedUriCode = uriMatcher.match(uri);
            Channel selectedChannel = getChannelForMatch(matchedUriCode);
            Logger2.debug("", "" + callerPackage);
            if (selectedChannel != null && canServeChannel(selectedChannel)) {
                // The ContentValues are converted to a Bundle because acceptsResponse takes a
                // Bundle.
                Bundle callBackBundle = P2PUtils.contentValuesToBundle(values);
                // The sender is named by a ComponentName built from the verified calling package.
                // The third argument, 2, is the same value queryPeerChannel passes.
                selectedChannel.acceptsResponse(new ComponentName(callerPackage, ""), callBackBundle, 2);
            }
        }
        return callBackStatusCode;
    }

    /**
     * This method pushes the ContentValues to corresponding channel on each peer.
     */
    public static void pushToPeers(final Context context, Bundle values, final Channel channel, List<String> peerApps) {
        // A null bundle is logged, and the method returns before any thread pool is created.
        if (values == null) {
            short tagSeed = (short) (RuntimeSeeds.getHash() ^ 0x46ed);
            int[] tagChars = new int[7];
            StringCursor2 tagReader = new StringCursor2("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int current = tagReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Adds tagSeed ^ position to each code point of the log tag, which is at most 7
                // code points long.
                tagChars[tagLength] = codec.encode((tagSeed ^ tagLength) + codec.decode(current));
                tagLength++;
            }
            Logger2.debug(new String(tagChars, 0, tagLength), Launcher.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0xffffad94)));
            return;
        }
        // The values are converted once, and the same ContentValues instance is handed to every
        // peer task.
        final ContentValues channelValues = P2PUtils.bundleToContentValues(values);
        // A new pool is created on each call and shut down at the end of the same call.
        ExecutorService executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

        for (String peerApp : peerApps) {
            try {
                // The reflective call on context returns a String that is compared with each peer.
                // A peer equal to it is skipped, and every other peer must pass
                // channel.isAvailableFor before a task is queued.
                Class<?> clazz = Class.forName(SdkProbe.decode("", (short) (MersenneRandom.nextInt() ^ 0xffff879b), (short) (MersenneRandom.nextInt() ^ 0xffffd7bf)));
                Method method = clazz.getMethod(StringDecoder2.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffacee)));
                Object contextBeingAccessed = null;
                try {
                    method.setAccessible(true);
                    contextBeingAccessed = method.invoke(context);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
                if (!peerApp.equals((String) contextBeingAccessed)) {
                    boolean isAvailableToPeers = channel.isAvailableFor(context, peerApp);

                    if (isAvailableToPeers) {

                        final String finalPeerApp = peerApp;
                        // submit runs updatePeerChannel on a pool thread. An exception there is
                        // stored in the returned Future, which is not kept, so it never reaches
                        // this method.
                        executorService.submit(
                                () -> updatePeerChannel(finalPeerApp, context, channel, channelValues));
                    }
                }
            } catch (Throwable throwable) {
                // A reflection failure while checking a peer stops the loop and propagates
                // unchecked; tasks queued earlier still run.
                throw rethrow(throwable);
            }
        }
        // shutdown lets queued tasks finish but accepts no new ones. It does not wait, so this
        // method returns before the peers have been updated.
        executorService.shutdown();
    }

    /**
     * Sends channelValues to one peer's provider. It builds a log line from a decoded prefix and
     * the peer name, obtains a ContentResolver through a reflective call on context, builds the
     * peer URI with buildChannelUri, and calls update with the channel id as the selection. On a
     * peer running this provider, that id arrives as update's channelId and is checked by that
     * peer's verifyCaller.
     */
    public static void updatePeerChannel(String peerApp, Context context, Channel channel, ContentValues channelValues) {
        try {
            final StringBuilder stringBuilder = new StringBuilder();
            short messageSeed = (short) (MersenneRandom.nextInt() ^ 0xfffff2a0);
            int[] messageChars = new int[15];
            StringCursor2 messageReader = new StringCursor2("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int current = messageReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as value - (keys[i % keys.length] ^ (messageSeed + i)), for a message of
                // at most 15 code points.
                messageChars[messageLength] = codec.encode(value - (keys[messageLength % keys.length] ^ messageSeed + messageLength));
                messageLength++;
            }
            String getChannelMessage = stringBuilder.append(new String(messageChars, 0, messageLength)).append(peerApp).toString();
            Logger2.debug(CertUtils.decode("", (short) (SeedMixer.nextInt() ^ 0xffffc426), (short) (SeedMixer.nextInt() ^ 0xffff8ecc)), getChannelMessage);
            Class<?> clazz = Class.forName(StringDecoder2.decodeAlternate("", (short) (RuntimeSeeds.getHash() ^ 0x2015)));
            short nameSeed = (short) (LazyState.getSeed() ^ 0x70f2);
            int[] nameChars = new int[18];
            StringCursor2 nameReader = new StringCursor2("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int current = nameReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as (keys[i % keys.length] ^ (nameSeed + nameSeed + i)) + value, for an
                // 18-slot method name.
                nameChars[nameLength] = codec.encode((keys[nameLength % keys.length] ^ nameSeed + nameSeed + nameLength) + value);
                nameLength++;
            }
            Method method = clazz.getMethod(new String(nameChars, 0, nameLength));

            Object result = null;
            try {
                method.setAccessible(true);
                result = method.invoke(context);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }

            // The reflective result must be a ContentResolver; any other value fails the cast.
            ContentResolver contentResolver = (ContentResolver) result;
            Uri uri = P2PProvider.buildChannelUri(peerApp, channel);
            // channel.getId() dereferences channel, so a null channel fails here even though
            // buildChannelUri alone would return null.
            String id = channel.getId();
            short argSeed = (short) (Random2.getValue() ^ 0xfffffc72);
            int[] argChars = new int[1];
            StringCursor2 argReader = new StringCursor2("");
            int argLength = 0;
            while (argReader.hasNext()) {
                int current = argReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Subtracts three times argSeed plus the position. The single selection argument
                // holds at most one code point.
                argChars[argLength] = codec.encode(codec.decode(current) - (argSeed + argSeed + argSeed + argLength));
                argLength++;
            }

            // On a peer running this provider, update returns 0 in every case, so the count
            // carries no delivery result.
            contentResolver.update(uri, channelValues, id, new String[]{new String(argChars, 0, argLength)});
        } catch (Throwable throwable) {
            // Any failure here leaves through rethrow. When the call runs from pushToPeers, it
            // ends up in the discarded Future.
            throw rethrow(throwable);
        }
    }

    /**
     * creates a separate thread pool and initiates a connection to each peer that should be
     * automatically queried
     */
    public static void notifyPeers(final Context context, final Channel channel, List<String> supportedPeers, final String[] filters) {
        // Same fan-out as pushToPeers, but each accepted peer is queried instead of updated. The
        // pool is created before the loop, and supportedPeers must be non-null for size() to work.
        ExecutorService executorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        for (int i = 0; i < supportedPeers.size(); i++) {
            try {
                final String peerApp = supportedPeers.get(i);
                Class<?> clazz = Class.forName(SharedUtils.decode("", (short) (SeedMixer.nextInt() ^ 0xffffc9ba), (short) (SeedMixer.nextInt() ^ 0xffffed3b)));
                short nameSeed = (short) (SeedMixer.nextInt() ^ 0xffffe55d);
                short nameOffset = (short) (SeedMixer.nextInt() ^ 0xffffa754);
                int[] nameChars = new int[14];
                StringCursor2 nameReader = new StringCursor2("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int current = nameReader.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(current);
                    // Adds nameSeed, nameOffset and the position to each code point of the 14-slot
                    // method name.
                    nameChars[nameLength] = codec.encode(nameSeed + nameLength + codec.decode(current) + nameOffset);
                    nameLength++;
                }
                Method method = clazz.getMethod(new String(nameChars, 0, nameLength));
                Object contextBeingAccessed = null;
                try {
                    method.setAccessible(true);
                    contextBeingAccessed = method.invoke(context);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
                // Cast to String. As in pushToPeers, a peer equal to this value is skipped.
                String callSourceApp = (String) contextBeingAccessed;
                if (!peerApp.equals(callSourceApp)) {
                    // supportedPeers.get(i) returns the same element as peerApp, so the
                    // availability check concerns the peer being queued.
                    boolean isAvailableToPeers = channel.isAvailableFor(context, supportedPeers.get(i));
                    if (isAvailableToPeers) {
                        // createPeerTask wraps the query in a Callable. Its result and any
                        // exception stay in the Future that submit returns.
                        executorService.submit(createPeerTask(context, peerApp, channel, filters));
                    }
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        // Like pushToPeers, this returns without waiting for the queries. Responses arrive later,
        // on pool threads, through channel.acceptsResponse.
        executorService.shutdown();
    }

    public static Callable<Void> createPeerTask(final Context context,
                                                final String peerApp,
                                                final Channel channel,
                                                final String[] filters) {
        // Nothing runs at creation time. queryPeerChannel starts only when a pool thread calls the
        // Callable, and its null result satisfies Callable<Void>.
        return () -> queryPeerChannel(peerApp, context, channel, filters);
    }

    /**
     * Asks one peer's provider for channel data. It logs, obtains a ContentResolver reflectively,
     * builds the peer URI, and queries it with a one-column projection, the channel id as the
     * selection and filters as selectionArgs. A non-empty Bundle found in the cursor extras is
     * passed to channel.acceptsResponse, tagged with the peer's package. On a peer running this
     * provider, those arguments arrive as query's projection, channelId and filters.
     */
    public static Void queryPeerChannel(String peerApp, Context context, Channel channel, String[] filters) throws Exception {
        try {
            final StringBuilder stringBuilder = new StringBuilder();
            short messageSeed = (short) (SeedMixer.nextInt() ^ 0xffffec00);
            short messageStep = (short) (SeedMixer.nextInt() ^ 0xffff8c1b);
            int[] messageChars = new int[17];
            StringCursor2 messageReader = new StringCursor2("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int current = messageReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                int value = codec.decode(current);
                short[] keys = StringDecoder2.KEYS;
                // Parsed as (keys[i % keys.length] ^ (2 * messageSeed + i * messageStep)) + value.
                messageChars[messageLength] = codec.encode((keys[messageLength % keys.length] ^ messageSeed + messageSeed + messageLength * messageStep) + value);
                messageLength++;
            }
            String getChannelMessage = stringBuilder.append(new String(messageChars, 0, messageLength)).append(peerApp).toString();
            short tagSeed = (short) (RandomSource.nextInt() ^ 0xffff8826);
            int[] tagChars = new int[7];
            StringCursor2 tagReader = new StringCursor2("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int current = tagReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Adds twice tagSeed plus the position. The tag is reused for both log lines of
                // this method.
                tagChars[tagLength] = codec.encode(tagSeed + tagSeed + tagLength + codec.decode(current));
                tagLength++;
            }
            String TAG = new String(tagChars, 0, tagLength);
            Logger2.debug(TAG, getChannelMessage);
            Class<?> clazz = Class.forName(ReflectUtils.decode("", (short) (Random2.getValue() ^ 0xffffe257),
                    (short) (Random2.getValue() ^ 0xffffe74d)));
            short nameSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffa041);
            int[] nameChars = new int[18];
            StringCursor2 nameReader = new StringCursor2("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int current = nameReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Adds three times nameSeed plus the position, for the 18-slot method name.
                nameChars[nameLength] = codec.encode(nameSeed + nameSeed + nameSeed + nameLength + codec.decode(current));
                nameLength++;
            }
            Method method = clazz.getMethod(new String(nameChars, 0, nameLength));

            Object result = null;
            try {
                method.setAccessible(true);
                result = method.invoke(context);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
            ContentResolver contentResolver = (ContentResolver) result;
            Uri uri = P2PProvider.buildChannelUri(peerApp, channel);
            short columnSeed = (short) (RuntimeSeeds.getHash() ^ 0x52dc);
            int[] columnChars = new int[1];
            StringCursor2 columnReader = new StringCursor2("");
            int columnLength = 0;
            while (columnReader.hasNext()) {
                int current = columnReader.next();
                IntCodec2 codec = IntCodec2.forCodePoint(current);
                // Adds columnSeed plus the position; the projection holds only this one column.
                columnChars[columnLength] = codec.encode(columnSeed + columnLength + codec.decode(current));
                columnLength++;
            }

            // sortOrder is null. On a peer running this provider that slot is the callerPackage
            // parameter, and the caller is identified by getCallingPackage instead.
            Cursor cursor = contentResolver.query(uri, new String[]{new String(columnChars, 0, columnLength)}, channel.getId(), filters, null);
            try {
                // The checks run in this order so that a null cursor or null extras is never
                // dereferenced. moveToFirst returns false on an empty cursor, so a peer that
                // returned no row is treated as giving no data even when extras are set.
                if (null != cursor && null != cursor.getExtras() && cursor.moveToFirst()) {
                    Bundle data = cursor.getExtras();
                    // P2PUtils.isBundleEmpty keeps acceptsResponse from receiving a bundle with
                    // nothing to deliver.
                    if (!P2PUtils.isBundleEmpty(data)) {
                        ComponentName from = new ComponentName(peerApp, "");
                        // The sender is the peer package, and 2 is the same value update passes
                        // for incoming data.
                        channel.acceptsResponse(from, data, 2);
                    }
                }
            } finally {
                // The finally block closes the cursor even if acceptsResponse throws, so the
                // peer's cursor is not left open.
                if (null != cursor) {
                    cursor.close();
                }
            }
            Logger2.debug(TAG, ReflectUtil.decode("", (short) (Random2.getValue() ^ 0xffffb4b8),
                    (short) (Random2.getValue() ^ 0xffff910f)));
            // Void has no instances, so null is the only possible return value for the Callable.
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * This method builds the target peer application channel Uri.
     */
    public static Uri buildChannelUri(String callerpackage, @n0_2 Channel channel) {
        // Joins TAG_PREFIX, the package, TAG_SUFFIX and the channel name, then parses the result.
        // A null channel is logged and gives null. A null package becomes the text null through
        // string concatenation.
        Uri resultUri = null;
        if (channel != null) {
            resultUri = Uri.parse(TAG_PREFIX + callerpackage + TAG_SUFFIX + channel.getName());
        } else {
            Logger2.debug("", "");
        }
        return resultUri;
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown
        // unchanged, checked or not. The method never returns normally; callers write throw
        // rethrow(t) only so the compiler sees that the path ends.
        throw (T) thrown;
    }

}
