package com.lanrilor.crypto.openssl;

import android.content.Context;
import com.lanrilor.core.LanriLorDevice;

import app.api.CryptoApi;
import app.util2.Logger2;
import java.nio.charset.Charset;
import java.util.concurrent.locks.Lock;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.StringDecoder2;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;

public class OpenSSLCryptUtil implements CryptoApi {
    private static OpenSSLWrapper sFips;
    private static final Lock mLock;

    // Dispatches an operation code to its implementation; unknown codes go to runCryptoOperation.
    private Object dispatchCrypto(int code, Object... args) {
        int operation = code % (RandomSource.nextInt() ^ 0xbf99abd);
        if (operation == 5555) {
            Object arg1 = args[0];
            Context context = (Context) arg1;
            String doneMessage = SharedUtils.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffcfe7));
            String startMessage = ReflectUtil.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 0xffffe54d),
                    (short) (SecureRandomSource.nextInt2() ^ 0xfffffa64));
            short key = (short) (SecureRandomSource.nextInt2() ^ 0xffff8441);
            int[] codePoints = new int[16];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                int encoded = decoder.encode(nextChar);
                short[] keys = StringDecoder2.KEYS;
                codePoints[count] = decoder.decode(encoded - (keys[count % keys.length] ^ key + count));
                count++;
            }
            String tag = new String(codePoints, 0, count);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                sFips.zeroizePuzzleBoxFiles(context);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
            return null;
        } else if (operation == 41) {
            byte[] seedBytes = new byte[32];
            String seed = new String(LanriLorDevice.getSeedValue(ReflectUtils.decode("",
                    (short) (RuntimeSeeds.nextInt() ^ 0x4e01))), Charset.defaultCharset());
            for (int index = 0; index < seed.length(); index++) {
                seedBytes[index] = Byte.parseByte(String.valueOf(seed.charAt(index)), 16);
            }
            return seedBytes;
        } else if (operation == 5378) {
            Object arg1 = args[0];
            final byte[] data = (byte[]) arg1;
            Object arg2 = args[1];
            String secondArg = (String) arg2;
            Object arg3 = args[2];
            String thirdArg = (String) arg3;
            short key = (short) (RandomSource.nextInt() ^ 0xffffd38c);
            int[] codePoints = new int[43];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                codePoints[count] = decoder.decode(key + key + count + decoder.encode(nextChar));
                count++;
            }
            String doneMessage = new String(codePoints, 0, count);
            String startMessage = ReflectUtils.decodePair("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffab03), (short) (MersenneRandom.nextInt() ^ 0xffff9553));
            short tagKey = (short) (RandomSource.nextInt() ^ 0xffffb025);
            int[] tagCodePoints = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagCount = 0;
            while (tagCursor.hasNext()) {
                int nextChar = tagCursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                tagCodePoints[tagCount] = decoder.decode(tagKey + tagKey + tagKey + tagCount + decoder.encode(nextChar));
                tagCount++;
            }
            String tag = new String(tagCodePoints, 0, tagCount);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                return sFips == null ? new byte[0] : sFips.awVerifySignatureAndGetMessage(data, secondArg, thirdArg);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
        } else if (operation != 5377) {
            return runCryptoOperation(operation, args);
        } else {
            Object arg1 = args[0];
            final byte[] data = (byte[]) arg1;
            String doneMessage = StringDecoder2.decode("", (short) (LazyState.nextInt() ^ 0x567a));
            short xorKey = (short) (RandomSource.nextInt() ^ 0xfffffd04);
            short stepKey = (short) (RandomSource.nextInt() ^ 0xfffffbe7);
            int[] codePoints = new int[48];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                codePoints[count] = decoder.decode(decoder.encode(nextChar) - (count * stepKey ^ xorKey));
                count++;
            }
            String startMessage = new String(codePoints, 0, count);
            short baseKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffac2a);
            short multiplier = (short) (SecureRandomSource.nextInt2() ^ 0xffffb022);
            int[] tagCodePoints = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagCount = 0;
            while (tagCursor.hasNext()) {
                int nextChar = tagCursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                int encoded = decoder.encode(nextChar);
                short[] keys = StringDecoder2.KEYS;
                tagCodePoints[tagCount] = decoder.decode((keys[tagCount % keys.length] ^ baseKey + baseKey + tagCount * multiplier) + encoded);
                tagCount++;
            }
            String tag = new String(tagCodePoints, 0, tagCount);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                return sFips == null ? null : sFips.awCMSVerifySignatureAndGetMessageAndCert(data);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
        }
    }
}
