/*
 * Runs a check through WorkManager that starts two ReflectiveLauncher threads, each with a byte
 * payload added to the shared ReflectiveLoader.payloads list. scheduleTamperCheck enqueues a
 * one-time unique request, and doWork then calls the static check method synchronously on the
 * worker thread. The check runs two near-identical rounds. Each round looks up classes and methods
 * by names rebuilt at run time, reads two strings, and draws a seed from a SecureRandom built
 * reflectively. It then derives an int token from the seed, the new thread's id and reflective
 * hash calls, and, under the list's lock, appends the payload and starts the thread. Any throwable
 * escapes unchecked through sneakyThrow.
 */
package com.lanrilor.app;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import annotation2.NonNull2;

import app.util2.Logger2;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectiveLoader;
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
import app.loader.ReflectiveLauncher;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

/**
 * Worker that runs the tamper check.
 */
public class TamperCheckerWorker extends Worker {
    public static final String logMessage = "";
    public static final String logTag = "";

    /**
     * Instantiates a new Tamper checker worker.
     *
     * @param context      the context
     * @param workerParams the worker params
     */
    public TamperCheckerWorker(@NonNull2 Context context, @NonNull2 WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Schedule tamper check.
     *
     * @param context the context
     */
    public static void scheduleTamperCheck(Context context) {
        // Logs before enqueueing, so the entry appears even when the enqueue below fails.
        Logger2.info("", "");
        try {
            // Unique work with REPLACE cancels any pending or running request under the same
            // unique name and enqueues a fresh one, so repeated calls do not stack checks. An
            // IllegalStateException, which WorkManager.getInstance raises when WorkManager is not
            // initialized, is logged with its message instead of reaching the caller.
            WorkManager.getInstance(context).enqueueUniqueWork("", ExistingWorkPolicy.REPLACE,
                    new OneTimeWorkRequest.Builder(TamperCheckerWorker.class).build());
        } catch (IllegalStateException e) {
            Logger2.error("", "" + e.getMessage());
        }
    }

    /**
     * Runs the whole check on the worker's background thread and blocks until both rounds finish.
     * Success is reported whenever the check returns; a throwable it raises leaves doWork
     * unchecked instead, so this method never returns a failure Result itself.
     */
    @NonNull2
    @Override
    public ListenableWorker.Result doWork() {
        triggerArxanInitCheck();
        return ListenableWorker.Result.success();
    }

    /**
     * Starts two launcher threads, each registered with its payload under the shared lock.
     */
    public static void triggerArxanInitCheck() {
        // Every step sits in one try, so any throwable is rethrown unchanged by sneakyThrow at the
        // end, including causes unwrapped from reflective calls.
        try {
            // Called at the start of each of the two rounds, before that round's launcher thread
            // is created.
            ReflectiveLoader.restartWorkers();
            // Class and member names are rebuilt from a source text and a short key. The key is a
            // loader value XORed with a fixed constant, and the cast to short keeps only its low
            // 16 bits. A wrong name surfaces as ClassNotFoundException or NoSuchMethodException
            // and aborts the whole check.
            Class<?> firstSourceClass = Class
                    .forName(Launcher.decodeKeyed("", (short) (SecureRandomSource.nextInt2() ^ 0xfffff077)));
            short firstGetterKey = (short) (SecureRandomSource2.nextInt() ^ 0xffffe4a4);
            short firstGetterStep = (short) (SecureRandomSource2.nextInt() ^ 0xffffd193);
            int[] firstGetterCodes = new int[2];
            StringCursor2 firstGetterCursor = new StringCursor2("");
            int firstGetterLength = 0;
            // Inline decode: precedence makes each shift (index * step) XOR key, which is added to
            // the value IntCodec2 gives for the code point and mapped back. Results go into a
            // fixed two-slot buffer, so a longer decoded name would throw
            // ArrayIndexOutOfBoundsException.
            while (firstGetterCursor.hasNext()) {
                int ch = firstGetterCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                firstGetterCodes[firstGetterLength] = charCodec.fromValue(
                        (firstGetterLength * firstGetterStep ^ firstGetterKey) + charCodec.toValue(ch));
                firstGetterLength++;
            }
            // Looked up as a declared method with no parameters (null parameter types count as
            // none); setAccessible lets a non-public one be called.
            Method firstGetter = firstSourceClass.getDeclaredMethod(
                    new String(firstGetterCodes, 0, firstGetterLength), null);
            Object firstResult;
            try {
                firstGetter.setAccessible(true);
                // Invoking with a null receiver succeeds only when the method is static.
                firstResult = firstGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the real exception reaches the outer catch; a
                // null cause turns this into a NullPointerException.
                throw e.getCause();
            }
            // The getter must return a String or a ClassCastException follows; this value is
            // handed to the launcher thread and also written into the payload.
            String firstValue = (String) firstResult;
            short secondSourceKey = (short) (Random2.getValue() ^ 0xffff9f93);
            int[] secondSourceCodes = new int[5];
            StringCursor2 secondSourceCursor = new StringCursor2("");
            int secondSourceLength = 0;
            while (secondSourceCursor.hasNext()) {
                int ch = secondSourceCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                // Code point minus (key + index), written into a five-slot buffer.
                secondSourceCodes[secondSourceLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (secondSourceKey + secondSourceLength));
                secondSourceLength++;
            }
            Method secondGetter = Class.forName(new String(secondSourceCodes, 0, secondSourceLength))
                    .getDeclaredMethod(ReflectionHelper2.decodeText("",
                            (short) (SeedMixer.nextInt() ^ 0xffffdaa6), (short) (SeedMixer.nextInt() ^ 0xffff818a)),
                            null);
            Object secondResult;
            try {
                secondGetter.setAccessible(true);
                secondResult = secondGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String secondValue = (String) secondResult;
            short randomClassKey = (short) (SecureRandomSource2.nextInt() ^ 0xffffe88e);
            short randomClassStep = (short) (SecureRandomSource2.nextInt() ^ 0xffffa80f);
            int[] randomClassCodes = new int[26];
            StringCursor2 randomClassCursor = new StringCursor2("");
            int randomClassLength = 0;
            while (randomClassCursor.hasNext()) {
                int ch = randomClassCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                int value = charCodec.toValue(ch);
                short[] table = StringDecoder2.table;
                // Precedence makes this table[index % table.length] XOR (key + key + index *
                // step), plus the code point's value; the table index wraps, so names longer than
                // the table reuse its entries.
                randomClassCodes[randomClassLength] = charCodec.fromValue(
                        (table[randomClassLength % table.length] ^ randomClassKey + randomClassKey
                                + randomClassLength * randomClassStep) + value);
                randomClassLength++;
            }
            // Public no-arg constructor; the new object is cast to SecureRandom below, so the
            // resolved class must be SecureRandom or a subclass of it.
            Constructor<?> randomConstructor = Class.forName(new String(randomClassCodes, 0, randomClassLength))
                    .getConstructor(null);
            Object randomInstance;
            try {
                randomConstructor.setAccessible(true);
                randomInstance = randomConstructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // nextInt(Integer.MAX_VALUE) gives a seed from 0 to 2147483646, never negative; it
            // seeds the launcher and the token mask.
            int seed = ((SecureRandom) randomInstance).nextInt(Integer.MAX_VALUE);
            // The thread is built but not started; its id is read now because it feeds the token,
            // and the thread starts only after its payload is stored.
            Thread threadLoader = new ReflectiveLauncher(seed, firstValue, secondValue);
            long tid = threadLoader.getId();
            // Shift binds tighter than XOR, so this is ((seed XOR constant) << 7) XOR 0x41: the
            // top seven bits of the XOR are dropped and the low seven bits always equal 0x41.
            int seedMask = (seed ^ 0x1e6af4a) << 7 ^ 0x41;
            // Keeps only the low 8 bits of the thread id, 0 to 255; an id of 300 (0x12C) gives
            // 0x2C, which is 44.
            int tidLow = (int) (tid & 0xffL);
            short hexKey = (short) (RuntimeSeeds.getHash() ^ 0xeaf);
            int[] hexCodes = new int[5];
            StringCursor2 hexCursor = new StringCursor2("");
            int hexLength = 0;
            while (hexCursor.hasNext()) {
                int ch = hexCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                // Code point plus (2 * key + index).
                hexCodes[hexLength] = charCodec.fromValue(hexKey + hexKey + hexLength + charCodec.toValue(ch));
                hexLength++;
            }
            // The decoded text is parsed as hexadecimal, throwing NumberFormatException on bad
            // input, then XORed with tidLow, so only its low eight bits can change.
            int mixedId = Integer.parseInt(new String(hexCodes, 0, hexLength), 16) ^ tidLow;
            short shiftKey = (short) (RuntimeSeeds.getHash() ^ 0x24f2);
            short shiftOffset = (short) (RuntimeSeeds.getHash() ^ 0x59a);
            int[] shiftCodes = new int[3];
            StringCursor2 shiftCursor = new StringCursor2("");
            int shiftLength = 0;
            while (shiftCursor.hasNext()) {
                int ch = shiftCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                shiftCodes[shiftLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (shiftKey + shiftLength) + shiftOffset);
                shiftLength++;
            }
            Object[] hashArgs = new Object[1];
            // Subtraction binds tighter than shift, so the shift count is the parsed number minus
            // 650, and Java uses only its low five bits (0 to 31). The rest is mixedId + ((mixedId
            // << count) + mixedId) * (5 * mixedId), wrapping silently on overflow. For mixedId 3
            // and count 1: (6 + 3) * 15 + 3 = 138.
            int hashInput = mixedId + ((mixedId << Integer.parseInt(new String(shiftCodes, 0, shiftLength), 16) - 650)
                    + mixedId) * ((mixedId << 2) + mixedId);
            Class<?> hashClass = Class.forName(StringDecoder3.decode("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffc82d)));
            Class[] hashParamTypes = {int.class};
            // The int is autoboxed; the resolved method must declare exactly one int parameter.
            hashArgs[0] = hashInput;
            Method hashMethod = hashClass.getDeclaredMethod(SharedUtils.decodeOffset("",
                    (short) (MersenneRandom.nextInt() ^ 0xffff9ffd)), hashParamTypes);
            Object hashResult;
            try {
                hashMethod.setAccessible(true);
                hashResult = hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Shift ranks below addition but above XOR, so this is hash XOR seedMask XOR ((parsed
            // + 20) << (tid & 0xF)), a shift of 0 to 15. For parsed 16 and a tid whose low nibble
            // is 11: 36 << 11 = 73728. The hash result must be an Integer.
            int token = ((Integer) hashResult).intValue() ^ seedMask ^ Integer.parseInt(ReflectUtil.decodeShifted("",
                    (short) (LazyState.getSeed() ^ 0x7aa9),
                    (short) (LazyState.getSeed() ^ 0x179b)), 16) + 20 << (byte) (int) (tid & 0xfL);
            short tokenClassKey = (short) (LazyState.getSeed() ^ 0x1428);
            int[] tokenClassCodes = new int[5];
            StringCursor2 tokenClassCursor = new StringCursor2("");
            int tokenClassLength = 0;
            while (tokenClassCursor.hasNext()) {
                int ch = tokenClassCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                int value = charCodec.toValue(ch);
                short[] table = StringDecoder2.table;
                tokenClassCodes[tokenClassLength] = charCodec.fromValue(
                        value - (table[tokenClassLength % table.length] ^ tokenClassKey + tokenClassLength));
                tokenClassLength++;
            }
            Class<?> tokenClass = Class.forName(new String(tokenClassCodes, 0, tokenClassLength));
            Class[] tokenParamTypes = {int.class};
            Object[] tokenArgs = {token};
            short tokenMethodKey = (short) (Random2.getValue() ^ 0xffffb8f4);
            short tokenMethodOffset = (short) (Random2.getValue() ^ 0xffffde4e);
            int[] tokenMethodCodes = new int[2];
            StringCursor2 tokenMethodCursor = new StringCursor2("");
            int tokenMethodLength = 0;
            while (tokenMethodCursor.hasNext()) {
                int ch = tokenMethodCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                tokenMethodCodes[tokenMethodLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (tokenMethodKey + tokenMethodLength) - tokenMethodOffset);
                tokenMethodLength++;
            }
            // The token passes through one more static int-parameter method; its Integer result
            // becomes the first field of the payload.
            Method tokenMethod = tokenClass.getDeclaredMethod(new String(tokenMethodCodes, 0, tokenMethodLength),
                    tokenParamTypes);
            Object tokenResult;
            try {
                tokenMethod.setAccessible(true);
                tokenResult = tokenMethod.invoke(null, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int firstToken = (Integer) tokenResult;
            // This round's payload is built, added and its thread started while holding the lock
            // on the shared payloads list. Other code locking that list therefore cannot run
            // between the add and the start.
            synchronized (ReflectiveLoader.payloads) {
                // The id is read again under the lock; the int cast below keeps only its low 32
                // bits.
                long lockedTid = threadLoader.getId();
                // Payload layout: token, id value, first string and second string, each followed
                // by the same separator, and the clock value last.
                StringBuilder prefixBuilder = new StringBuilder().append("").append(firstToken);
                short separatorKey = (short) (SeedMixer.nextInt() ^ 0xffff8922);
                int[] separatorCodes = new int[1];
                StringCursor2 separatorCursor = new StringCursor2("");
                int separatorLength = 0;
                while (separatorCursor.hasNext()) {
                    int ch = separatorCursor.next();
                    IntCodec2 charCodec = IntCodec2.of(ch);
                    separatorCodes[separatorLength] = charCodec.fromValue(
                            charCodec.toValue(ch) - (separatorKey + separatorKey + separatorLength));
                    separatorLength++;
                }
                String separator = new String(separatorCodes, 0, separatorLength);
                String prefix = prefixBuilder.append(separator).toString();
                StringBuilder entryBuilder = new StringBuilder().append(prefix);
                int tidInt = (int) lockedTid;
                short idClassKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffca2f);
                int[] idClassCodes = new int[5];
                StringCursor2 idClassCursor = new StringCursor2("");
                int idClassLength = 0;
                while (idClassCursor.hasNext()) {
                    int ch = idClassCursor.next();
                    IntCodec2 charCodec = IntCodec2.of(ch);
                    int value = charCodec.toValue(ch);
                    short[] table = StringDecoder2.table;
                    idClassCodes[idClassLength] = charCodec.fromValue(
                            (table[idClassLength % table.length] ^ idClassKey + idClassKey + idClassLength) + value);
                    idClassLength++;
                }
                Class<?> idClass = Class.forName(new String(idClassCodes, 0, idClassLength));
                Class[] idParamTypes = {int.class};
                Object[] idArgs = {tidInt};
                // Static method taking one int; its Integer result, computed from the thread id,
                // is the payload's second field.
                Method idMethod = idClass.getDeclaredMethod(StringDecoder2.decode("",
                        (short) (Random2.getValue() ^ 0xffffbe78)), idParamTypes);
                Object idResult;
                try {
                    idMethod.setAccessible(true);
                    idResult = idMethod.invoke(null, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String entryHead = entryBuilder.append(((Integer) idResult).intValue()).append(separator).toString()
                        + firstValue + separator;
                String entryBody = entryHead + secondValue + separator;
                StringBuilder payloadBuilder = new StringBuilder().append(entryBody);
                // Defaults to 0, so the payload still ends with a number when the lookup or call
                // below fails.
                long clockValue = 0L;
                try {
                    Class<?> clockClass = Class.forName(SharedUtils.decodeTable("",
                            (short) (LazyState.getSeed() ^ 0x31ac), (short) (LazyState.getSeed() ^ 0x3313)));
                    short clockMethodKey = (short) (LazyState.getSeed() ^ 0x4306);
                    short clockMethodOffset = (short) (LazyState.getSeed() ^ 0x26f3);
                    int[] clockMethodCodes = new int[17];
                    StringCursor2 clockMethodCursor = new StringCursor2("");
                    int clockMethodLength = 0;
                    while (clockMethodCursor.hasNext()) {
                        int ch = clockMethodCursor.next();
                        IntCodec2 charCodec = IntCodec2.of(ch);
                        clockMethodCodes[clockMethodLength] = charCodec.fromValue(
                                clockMethodKey + clockMethodLength + charCodec.toValue(ch) + clockMethodOffset);
                        clockMethodLength++;
                    }
                    // getMethod finds only public methods; the result is cast to Long, and a null
                    // return would throw on unboxing, which the catch also absorbs.
                    clockValue = (Long) clockClass.getMethod(new String(clockMethodCodes, 0, clockMethodLength), null)
                            .invoke(null, null);
                } catch (Exception ignored) {
                }
                // Exceptions in the clock step are swallowed, unlike every other step, where they
                // abort the check. The finished string is turned into bytes by transformBytes and
                // appended to the shared list.
                byte[] payload = ReflectiveLoader.transformBytes(payloadBuilder.append(clockValue).toString());
                ReflectiveLoader.payloads.add(payload);
                // Started last, still inside the lock, once its payload is already in the list.
                threadLoader.start();
            }
            // Follow-up: resolves a class and a static no-arg method by name and invokes it,
            // discarding any result, before the second round begins.
            short firstFollowUpClassKey = (short) (RuntimeSeeds.getHash() ^ 0x60f0);
            int[] firstFollowUpClassCodes = new int[5];
            StringCursor2 firstFollowUpClassCursor = new StringCursor2("");
            int firstFollowUpClassLength = 0;
            while (firstFollowUpClassCursor.hasNext()) {
                int ch = firstFollowUpClassCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                firstFollowUpClassCodes[firstFollowUpClassLength] = charCodec.fromValue(
                        (firstFollowUpClassKey ^ firstFollowUpClassLength) + charCodec.toValue(ch));
                firstFollowUpClassLength++;
            }
            Class<?> firstFollowUpClass = Class.forName(
                    new String(firstFollowUpClassCodes, 0, firstFollowUpClassLength));
            short firstFollowUpMethodKey = (short) (Random2.getValue() ^ 0xfffffbf5);
            int[] firstFollowUpMethodCodes = new int[2];
            StringCursor2 firstFollowUpMethodCursor = new StringCursor2("");
            int firstFollowUpMethodLength = 0;
            while (firstFollowUpMethodCursor.hasNext()) {
                int ch = firstFollowUpMethodCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                firstFollowUpMethodCodes[firstFollowUpMethodLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (firstFollowUpMethodKey ^ firstFollowUpMethodLength));
                firstFollowUpMethodLength++;
            }
            Method firstFollowUpMethod = firstFollowUpClass.getDeclaredMethod(
                    new String(firstFollowUpMethodCodes, 0, firstFollowUpMethodLength), null);
            try {
                firstFollowUpMethod.setAccessible(true);
                firstFollowUpMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // Second round: the same steps as the first with its own keys, value sources and
            // decode helpers, producing a second launcher thread and payload.
            ReflectiveLoader.restartWorkers();

            short nextSourceKey = (short) (RuntimeSeeds.getHash() ^ 0x315a);
            short nextSourceStep = (short) (RuntimeSeeds.getHash() ^ 0x4147);
            int[] nextSourceCodes = new int[5];
            StringCursor2 nextSourceCursor = new StringCursor2("");
            int nextSourceLength = 0;
            while (nextSourceCursor.hasNext()) {
                int ch = nextSourceCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextSourceCodes[nextSourceLength] = charCodec.fromValue(
                        (nextSourceLength * nextSourceStep ^ nextSourceKey) + charCodec.toValue(ch));
                nextSourceLength++;
            }
            Class<?> nextSourceClass = Class.forName(new String(nextSourceCodes, 0, nextSourceLength));
            short nextGetterKey = (short) (LazyState.getSeed() ^ 0x42a8);
            int[] nextGetterCodes = new int[2];
            StringCursor2 nextGetterCursor = new StringCursor2("");
            int nextGetterLength = 0;
            while (nextGetterCursor.hasNext()) {
                int ch = nextGetterCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextGetterCodes[nextGetterLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (nextGetterKey + nextGetterLength));
                nextGetterLength++;
            }
            Method nextFirstGetter = nextSourceClass.getDeclaredMethod(
                    new String(nextGetterCodes, 0, nextGetterLength), null);
            Object nextFirstResult;
            try {
                nextFirstGetter.setAccessible(true);
                nextFirstResult = nextFirstGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String nextFirstValue = (String) nextFirstResult;
            Method nextSecondGetter = Class.forName(ReflectionHelper2.decodeText("",
                            (short) (SeedMixer.nextInt() ^ 0xffffa590), (short) (SeedMixer.nextInt() ^ 0xffffee6d)))
                    .getDeclaredMethod(CertUtils.decodeForward("",
                            (short) (SecureRandomSource.nextInt2() ^ 0xffffea24),
                            (short) (SecureRandomSource.nextInt2() ^ 0xffff98fc)), null);
            Object nextSecondResult;
            try {
                nextSecondGetter.setAccessible(true);
                nextSecondResult = nextSecondGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String nextSecondValue = (String) nextSecondResult;
            // A fresh SecureRandom instance is built reflectively for this round's seed.
            Constructor<?> nextRandomConstructor = Class.forName(SdkProbe.decode("",
                    (short) (LazyState.getSeed() ^ 0x7869))).getConstructor(null);
            Object nextRandomInstance;
            try {
                nextRandomConstructor.setAccessible(true);
                nextRandomInstance = nextRandomConstructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int nextSeed = ((SecureRandom) nextRandomInstance).nextInt(Integer.MAX_VALUE);
            Thread worker = new ReflectiveLauncher(nextSeed, nextFirstValue, nextSecondValue);
            // tid2 feeds nextTidLow and the token shift, just as tid did in the first round.
            long tid2 = worker.getId();
            int nextSeedMask = (nextSeed ^ 0x1e6af4a) << 7 ^ 0x41;
            int nextTidLow = (int) (tid2 & 0xffL);
            short nextHexKey = (short) (SecureRandomSource2.nextInt() ^ 0xffff8078);
            short nextHexOffset = (short) (SecureRandomSource2.nextInt() ^ 0xfffffa06);
            int[] nextHexCodes = new int[5];
            StringCursor2 nextHexCursor = new StringCursor2("");
            int nextHexLength = 0;
            while (nextHexCursor.hasNext()) {
                int ch = nextHexCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextHexCodes[nextHexLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (nextHexKey + nextHexLength) + nextHexOffset);
                nextHexLength++;
            }
            int nextMixedId = Integer.parseInt(new String(nextHexCodes, 0, nextHexLength), 16) ^ nextTidLow;
            short nextShiftKey = (short) (LazyState.getSeed() ^ 0x1f2e);
            int[] nextShiftCodes = new int[3];
            StringCursor2 nextShiftCursor = new StringCursor2("");
            int nextShiftLength = 0;
            while (nextShiftCursor.hasNext()) {
                int ch = nextShiftCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextShiftCodes[nextShiftLength] = charCodec.fromValue(
                        nextShiftKey + nextShiftKey + nextShiftKey + nextShiftLength + charCodec.toValue(ch));
                nextShiftLength++;
            }
            // Same formula as the first round: the shift count is the parsed value minus 650 with
            // only its low five bits used, and the result wraps on overflow.
            int nextHashInput = nextMixedId + ((nextMixedId << Integer.parseInt(
                    new String(nextShiftCodes, 0, nextShiftLength), 16) - 650) + nextMixedId)
                    * ((nextMixedId << 2) + nextMixedId);
            short nextHashClassKey = (short) (LazyState.getSeed() ^ 0x6040);
            int[] nextHashClassCodes = new int[5];
            StringCursor2 nextHashClassCursor = new StringCursor2("");
            int nextHashClassLength = 0;
            while (nextHashClassCursor.hasNext()) {
                int ch = nextHashClassCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextHashClassCodes[nextHashClassLength] = charCodec.fromValue(
                        nextHashClassKey + nextHashClassLength + charCodec.toValue(ch));
                nextHashClassLength++;
            }
            Object[] nextTokenArgs = new Object[1];
            Class<?> nextHashClass = Class.forName(new String(nextHashClassCodes, 0, nextHashClassLength));
            Class[] nextTokenParamTypes = new Class[1];
            Class[] nextHashParamTypes = new Class[1];
            // Chained assignment gives both one-element arrays int.class, one for the hash method
            // and one for the token method.
            nextTokenParamTypes[0] = nextHashParamTypes[0] = int.class;
            Object[] nextHashArgs = {nextHashInput};
            Method nextHashMethod = nextHashClass.getDeclaredMethod(ReflectUtil.decodeShifted("",
                    (short) (LazyState.getSeed() ^ 0x6766),
                    (short) (LazyState.getSeed() ^ 0xa08)), nextHashParamTypes);
            Object nextHashResult;
            try {
                nextHashMethod.setAccessible(true);
                nextHashResult = nextHashMethod.invoke(null, nextHashArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // XOR is commutative, so the new operand order gives nextSeedMask XOR hash XOR
            // ((parsed + 20) << (tid2 & 0xF)), the same shape as the first token.
            int nextToken = nextSeedMask ^ ((Integer) nextHashResult).intValue() ^ Integer.parseInt(
                    ReflectUtils.decodeTable("", (short) (MersenneRandom.nextInt() ^ 0xffff9bad)),
                    16) + 20 << (byte) (int) (tid2 & 0xfL);
            Class<?> nextTokenClass = Class.forName(CertUtils.decodeBackward("",
                    (short) (Random2.getValue() ^ 0xfffff301),
                    (short) (Random2.getValue() ^ 0xffffe3ff)));
            nextTokenArgs[0] = nextToken;
            short nextTokenMethodKey = (short) (SecureRandomSource2.nextInt() ^ 0xffff9b2f);
            int[] nextTokenMethodCodes = new int[2];
            StringCursor2 nextTokenMethodCursor = new StringCursor2("");
            int nextTokenMethodLength = 0;
            while (nextTokenMethodCursor.hasNext()) {
                int ch = nextTokenMethodCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                nextTokenMethodCodes[nextTokenMethodLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (nextTokenMethodKey + nextTokenMethodKey + nextTokenMethodLength));
                nextTokenMethodLength++;
            }
            Method nextTokenMethod = nextTokenClass.getDeclaredMethod(
                    new String(nextTokenMethodCodes, 0, nextTokenMethodLength), nextTokenParamTypes);
            Object nextTokenResult;
            try {
                nextTokenMethod.setAccessible(true);
                nextTokenResult = nextTokenMethod.invoke(null, nextTokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int secondToken = (Integer) nextTokenResult;
            // Same locking rule as the first round: this round's payload is built, stored and its
            // thread started under one lock on the shared list.
            synchronized (ReflectiveLoader.payloads) {
                Object[] nextIdArgs = new Object[1];
                long lockedTid2 = worker.getId();
                // Decoded once and reused after every field except the clock value.
                String nextSeparator = StringDecoder3.decodeName("\n", (short) (Random2.getValue() ^ 0xffffde15));
                String nextPrefix = secondToken + nextSeparator;
                StringBuilder nextEntryBuilder = new StringBuilder().append(nextPrefix);
                Class<?> nextIdClass = Class.forName(StringDecoder2.decode("",
                        (short) (LazyState.getSeed() ^ 0x5057)));
                Class[] nextIdParamTypes = {int.class};
                // Only the low 32 bits of the id survive the int cast.
                nextIdArgs[0] = (int) lockedTid2;
                Method nextIdMethod = nextIdClass.getDeclaredMethod(SharedUtils.decodeTable("",
                        (short) (RandomSource.nextInt() ^ 0xffffcd0c),
                        (short) (RandomSource.nextInt() ^ 0xffffcf18)), nextIdParamTypes);
                Object nextIdResult;
                try {
                    nextIdMethod.setAccessible(true);
                    nextIdResult = nextIdMethod.invoke(null, nextIdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String nextEntryHead = nextEntryBuilder.append(((Integer) nextIdResult).intValue())
                        .append(nextSeparator).toString() + nextFirstValue + nextSeparator;
                String nextEntryBody = nextEntryHead + nextSecondValue + nextSeparator;
                StringBuilder nextPayloadBuilder = new StringBuilder().append(nextEntryBody);
                // Defaults to 0, as in the first round, when the reflective clock call fails.
                long nextClockValue = 0L;
                try {
                    short nextClockClassKey = (short) (LazyState.getSeed() ^ 0x273d);
                    short nextClockClassOffset = (short) (LazyState.getSeed() ^ 0x3582);
                    int[] nextClockClassCodes = new int[16];
                    StringCursor2 nextClockClassCursor = new StringCursor2("");
                    int nextClockClassLength = 0;
                    while (nextClockClassCursor.hasNext()) {
                        int ch = nextClockClassCursor.next();
                        IntCodec2 charCodec = IntCodec2.of(ch);
                        nextClockClassCodes[nextClockClassLength] = charCodec.fromValue(
                                nextClockClassKey + nextClockClassLength + charCodec.toValue(ch) + nextClockClassOffset);
                        nextClockClassLength++;
                    }
                    nextClockValue = (Long) Class.forName(new String(nextClockClassCodes, 0, nextClockClassLength))
                            .getMethod(ReflectUtil.decode("",
                                    (short) (RuntimeSeeds.getHash() ^ 0x6536)), null).invoke(null, null);
                } catch (Exception ignored) {
                }
                // Same byte transform and list append as the first round; the second thread starts
                // right after, still under the lock.
                byte[] nextPayload = ReflectiveLoader.transformBytes(
                        nextPayloadBuilder.append(nextClockValue).toString());
                ReflectiveLoader.payloads.add(nextPayload);
                worker.start();
            }
            // Second follow-up call, made after both threads have been started; it also discards
            // any result.
            short secondFollowUpClassKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffbeb8);
            int[] secondFollowUpClassCodes = new int[5];
            StringCursor2 secondFollowUpClassCursor = new StringCursor2("");
            int secondFollowUpClassLength = 0;
            while (secondFollowUpClassCursor.hasNext()) {
                int ch = secondFollowUpClassCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                secondFollowUpClassCodes[secondFollowUpClassLength] = charCodec.fromValue(
                        charCodec.toValue(ch) - (secondFollowUpClassKey ^ secondFollowUpClassLength));
                secondFollowUpClassLength++;
            }
            Class<?> secondFollowUpClass = Class.forName(
                    new String(secondFollowUpClassCodes, 0, secondFollowUpClassLength));
            short secondFollowUpMethodKey = (short) (RandomSource.nextInt() ^ 0xffffb77c);
            short secondFollowUpMethodStep = (short) (RandomSource.nextInt() ^ 0xffffec56);
            int[] secondFollowUpMethodCodes = new int[2];
            StringCursor2 secondFollowUpMethodCursor = new StringCursor2("");
            int secondFollowUpMethodLength = 0;
            while (secondFollowUpMethodCursor.hasNext()) {
                int ch = secondFollowUpMethodCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                secondFollowUpMethodCodes[secondFollowUpMethodLength] = charCodec.fromValue(
                        (secondFollowUpMethodLength * secondFollowUpMethodStep ^ secondFollowUpMethodKey)
                                + charCodec.toValue(ch));
                secondFollowUpMethodLength++;
            }
            Method secondFollowUpMethod = secondFollowUpClass.getDeclaredMethod(
                    new String(secondFollowUpMethodCodes, 0, secondFollowUpMethodLength), null);
            try {
                secondFollowUpMethod.setAccessible(true);
                secondFollowUpMethod.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            short logTagKey = (short) (SecureRandomSource2.nextInt() ^ 0xffff929c);
            int[] logTagCodes = new int[18];
            StringCursor2 logTagCursor = new StringCursor2("");
            int logTagLength = 0;
            while (logTagCursor.hasNext()) {
                int ch = logTagCursor.next();
                IntCodec2 charCodec = IntCodec2.of(ch);
                // Code point minus (key + index), into an eighteen-slot buffer for the log tag.
                logTagCodes[logTagLength] = charCodec.fromValue(charCodec.toValue(ch) - (logTagKey + logTagLength));
                logTagLength++;
            }
            // Written only when every step above, apart from the tolerated clock lookups, has
            // succeeded.
            Logger2.info(new String(logTagCodes, 0, logTagLength),
                    ReflectionHelper2.decodeText("",
                            (short) (Random2.getValue() ^ 0xffffcfd3), (short) (Random2.getValue() ^ 0xffffc8c7)));
        } catch (Throwable thrown) {
            // The RuntimeException return type lets the call be written as a throw, but
            // sneakyThrow never returns normally; the original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so a checked throwable passes through without a throws clause or wrapping.
        throw (T) thrown;
    }
}
