/*
 * Loads and parses X.509 certificates, checks their validity, links them into chains against a
 * caller-supplied list of trusted certificates, and hashes certificate encodings. The class and
 * method names behind each certificate call, the type names, the digest algorithm and the log
 * texts are rebuilt at run time from a character cursor and seed-derived keys, and the certificate
 * operations are then reached through reflection by those names. verifyChainSignatures is the
 * shared first step: buildCertificateChain and isChainTrusted call it before they read the trusted
 * list, and both give a negative result when it fails. Failures thrown inside reflected calls are
 * unwrapped from InvocationTargetException, so the surrounding catch clauses see them as if the
 * call were direct. The class holds only constants, so no state is shared between calls.
 */
package app.util2;

import android.text.TextUtils;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.crypto.IllegalBlockSizeException;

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

import lombok.SneakyThrows;

/**
 * 证书工具：加载与解析 X509 证书、构建并校验证书链、计算证书摘要。
 * 类名、方法名和日志文本在运行时逐字符解码，证书相关调用通过反射完成。
 */
public class CertificateChainVerifier2 {

    public static final String EMPTY_STRING = "";

    public static final int MAX_DEPTH = 5;

    /**
     * Read by containsUnsafeChars: any string holding this character is reported as unsafe there,
     * before any other test runs.
     */
    @Keep2(otherwise = 2)
    public static final char NEWLINE_CHAR = '\n';

    /**
     * Read by containsUnsafeChars together with NEWLINE_CHAR; a string holding this character is
     * reported as unsafe even if TextUtils2 would accept it.
     */
    @Keep2(otherwise = 2)
    public static final char NULL_CHAR = '\0';

    public static final int DEFAULT_COUNT = 1;

    public static final String DEFAULT_STRING = "";

    /**
     * 通过反射检查证书的有效期
     *
     * @param certificate 证书
     * @return 检查通过返回true；证书为null、已过期或尚未生效返回false
     */
    public static boolean isCertificateValid(@Nullable X509Certificate certificate) throws Throwable {
        // Rebuilds the log tag used by both catch branches. The cast to short keeps only the low
        // 16 bits of the XOR, so the key is sign-extended when it is added to an int. Each cursor
        // character is mapped to a number by IntCodec2, the loop adds tagKey plus the position and
        // subtracts tagStep, then maps back. With invented numbers, tagKey 10, tagStep 3, position
        // 2 and value 5 give 10 + 2 + 5 - 3 = 14. The buffer holds 16 characters, so the cursor
        // must yield no more than that.
        short tagKey = (short) (SeedMixer.seed() ^ 0xffffca93);
        short tagStep = (short) (SeedMixer.seed() ^ 0xffff85b6);
        int[] tagChars = new int[16];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            tagChars[tagLength] = codec.valueToChar(tagKey + tagLength + codec.charToValue(ch) - tagStep);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        // A null certificate skips every lookup and reflected call and ends at the final return
        // false.
        if (certificate != null) {
            short classKey = (short) (SecureRandomSource.seed() ^ 0xffffb1bb);
            int[] classChars = new int[34];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int ch = classCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.charToValue(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Operator precedence matters: + binds tighter than ^, so the subtracted amount is
                // table[i % length] ^ (classKey + i), not (table ^ classKey) + i. The key table is
                // read cyclically, so with a table of 8 entries position 10 reads entry 2. With
                // entry 12, classKey 3 and position 1 the amount is 12 ^ 4 = 8.
                classChars[classLength] = codec.valueToChar(value - (table[classLength % table.length] ^ classKey + classLength));
                classLength++;
            }
            String className = new String(classChars, 0, classLength);
            try {
                // The class and its no-argument method are looked up by the rebuilt names. Passing
                // null as the parameter-type array to getMethod, and as the argument array to
                // invoke, means no parameters and no arguments.
                Class<?> certificateClass = Class.forName(className);
                String methodName = CertUtils.decode("", (short) (RuntimeSeeds.seed() ^ 0x171d), (short) (RuntimeSeeds.seed() ^ 0x328d));
                Method method = certificateClass.getMethod(methodName, null);
                try {
                    // setAccessible(true) lets invoke skip Java access checks. A normal return of
                    // the invoked method is the only path to true; whatever it returns is ignored.
                    method.setAccessible(true);
                    method.invoke(certificate, null);
                    return true;
                } catch (InvocationTargetException targetException) {
                    // Unwrapping the cause lets the two catch clauses below see what the reflected
                    // method threw. Any other cause, and any lookup failure such as
                    // ClassNotFoundException or NoSuchMethodException, leaves the method through
                    // its throws Throwable clause.
                    throw targetException.getCause();
                }
            } catch (CertificateExpiredException e) {
                // This branch logs the rebuilt message with the exception and then falls out of
                // the if block to the final return false instead of returning here; the result is
                // the same as in the branch below.
                short messageKey = (short) (Random2.seed() ^ 0xffff96bc);
                int[] messageChars = new int[19];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    int value = codec.charToValue(ch);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // Precedence again: messageKey + messageKey + messageLength is summed first,
                    // that sum is XORed with the table entry, and the value is added last, giving
                    // (table[i % length] ^ (2 * messageKey + i)) + value.
                    messageChars[messageLength] = codec.valueToChar((table[messageLength % table.length] ^ messageKey + messageKey + messageLength) + value);
                    messageLength++;
                }
                Logger2.error(tag, new String(messageChars, 0, messageLength), e);
            } catch (CertificateNotYetValidException e) {
                // This branch logs and returns false at once. Both validity exceptions therefore
                // give false, but exceptions of any other type are not caught and propagate.
                short messageKey = (short) (Random2.seed() ^ 0xffffa88a);
                int[] messageChars = new int[27];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    // Subtracts 2 * messageKey + i from each value; with key 4, position 3 and
                    // value 20 that is 20 - 11 = 9 before the character is mapped back.
                    messageChars[messageLength] = codec.valueToChar(codec.charToValue(ch) - (messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger2.error(tag, new String(messageChars, 0, messageLength), e);
                return false;
            }
        }
        // Reached for a null certificate and after the first catch branch has logged.
        return false;
    }

    /**
     * 从文件加载证书
     *
     * @param file 证书文件
     * @return X509Certificate对象，文件不存在或出现异常时返回null
     */
    @Nullable
    public static X509Certificate loadCertificate(@NonNull2 File file) throws Throwable {
        // A missing file returns null before any name is rebuilt, any class is loaded or any
        // stream is opened.
        boolean exists = file.exists();
        // fileStream stays null until the factory object has been obtained, so a failure before
        // the stream is opened hands null to closeQuietly in the finally block.
        FileInputStream fileStream = null;
        if (!exists) {
            return null;
        }
        // certificateType becomes the only argument of the factory's static lookup method invoked
        // below.
        String certificateType = StringDecoder2.decode("", (short) (RuntimeSeeds.seed() ^ 0x5d7b));
        String factoryClassName = SharedUtils.decode("",
                (short) (SeedMixer.seed() ^ 0xffff8dda), (short) (SeedMixer.seed() ^ 0xffffae8d));
        try {
            // The steps run in a fixed order: resolve the factory class, its parameter type and
            // the static method, obtain the factory, and only then open the file, so no stream is
            // opened when the factory cannot be created.
            Class<?> factoryClass = Class.forName(factoryClassName);
            short typeKey = (short) (RandomSource.seed() ^ 0xffffdcf9);
            short typeStep = (short) (RandomSource.seed() ^ 0xffffabb3);
            int[] typeChars = new int[16];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value + step; with key 2, step 5, position 1
                // and value 7 the sum is 15 before mapping back. The 16-slot buffer bounds the
                // name length.
                typeChars[typeLength] = codec.valueToChar(typeKey + typeLength + codec.charToValue(ch) + typeStep);
                typeLength++;
            }
            String typeClassName = new String(typeChars, 0, typeLength);
            // The single parameter type is resolved by name so that getDeclaredMethod below
            // matches a one-argument method whose parameter is exactly that type.
            Class<?>[] getInstanceTypes = {Class.forName(typeClassName)};
            Object[] getInstanceArgs = {certificateType};
            short getInstanceKey = (short) (SecureRandomSource2.seed() ^ 0xffff983d);
            int[] getInstanceChars = new int[11];
            StringCursor2 getInstanceCursor = new StringCursor2("");
            int getInstanceLength = 0;
            while (getInstanceCursor.hasNext()) {
                int ch = getInstanceCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // (getInstanceKey ^ i) is computed first and the value added after; at position 0
                // the key is used unchanged because key ^ 0 equals key, and with key 6 at position
                // 3 the offset is 6 ^ 3 = 5.
                getInstanceChars[getInstanceLength] = codec.valueToChar((getInstanceKey ^ getInstanceLength) + codec.charToValue(ch));
                getInstanceLength++;
            }
            String getInstanceName = new String(getInstanceChars, 0, getInstanceLength);
            // getDeclaredMethod finds only methods declared on the resolved class itself, not
            // inherited ones, unlike the getMethod lookups used for the generator call and
            // elsewhere in this class.
            Method getInstanceMethod = factoryClass.getDeclaredMethod(getInstanceName, getInstanceTypes);
            Object factoryObject;
            try {
                getInstanceMethod.setAccessible(true);
                // The null receiver means a static method is invoked. Its result must be a
                // CertificateFactory, otherwise the cast below throws ClassCastException, which
                // the catch clause turns into a logged null.
                factoryObject = getInstanceMethod.invoke(null, getInstanceArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            CertificateFactory certFactory = (CertificateFactory) factoryObject;
            // The file is opened only now; an exception from the constructor reaches the catch
            // clause while fileStream is still null.
            fileStream = new FileInputStream(file);
            short generatorKey = (short) (RandomSource.seed() ^ 0xffffe861);
            int[] generatorChars = new int[37];
            StringCursor2 generatorCursor = new StringCursor2("");
            int generatorLength = 0;
            while (generatorCursor.hasNext()) {
                int ch = generatorCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts key ^ position from each value; with key 9 at position 1 that is 8, at
                // position 2 it is 11.
                generatorChars[generatorLength] = codec.valueToChar(codec.charToValue(ch) - (generatorKey ^ generatorLength));
                generatorLength++;
            }
            String generatorClassName = new String(generatorChars, 0, generatorLength);
            Class<?> generatorClass = Class.forName(generatorClassName);
            String streamClassName = SdkProbe.decode("",
                    (short) (SecureRandomSource2.seed() ^ 0xffffa657), (short) (SecureRandomSource2.seed() ^ 0xffffc1aa));
            // The stream is passed as the single argument, so it must be assignable to the
            // parameter type resolved here or invoke throws IllegalArgumentException, which the
            // catch clause turns into null.
            Class<?>[] generateTypes = {Class.forName(streamClassName)};
            Object[] generateArgs = {fileStream};
            short generateKey = (short) (RandomSource.seed() ^ 0xfffffb9e);
            int[] generateChars = new int[19];
            StringCursor2 generateCursor = new StringCursor2("");
            int generateLength = 0;
            while (generateCursor.hasNext()) {
                int ch = generateCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts key + position, so consecutive characters are shifted by amounts that
                // grow by one per position.
                generateChars[generateLength] = codec.valueToChar(codec.charToValue(ch) - (generateKey + generateLength));
                generateLength++;
            }
            String generateName = new String(generateChars, 0, generateLength);
            Method generateCertMethod = generatorClass.getMethod(generateName, generateTypes);
            Object certificateObject;
            try {
                generateCertMethod.setAccessible(true);
                // The generator method is invoked with certFactory as receiver, so the resolved
                // class must be one that certFactory is an instance of, or invoke throws
                // IllegalArgumentException.
                certificateObject = generateCertMethod.invoke(certFactory, generateArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The cast accepts only an X509Certificate; any other result raises
            // ClassCastException, which is caught below.
            return (X509Certificate) certificateObject;
        } catch (Exception e) {
            String tag = ReflectionHelper2.decode("", (short) (RuntimeSeeds.seed() ^ 0x3590),
                    (short) (RuntimeSeeds.seed() ^ 0x211f));
            short messageKey = (short) (SeedMixer.seed() ^ 0xffff8a43);
            short messageStep = (short) (SeedMixer.seed() ^ 0xffff971e);
            int[] messageChars = new int[51];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.charToValue(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Multiplication binds first, then the two additions, then the XOR: (table[i %
                // length] ^ (2 * key + i * step)) + value. At position 3 with step 7 the position
                // adds 21 to twice the key before the XOR.
                messageChars[messageLength] = codec.valueToChar((table[messageLength % table.length] ^ messageKey + messageKey + messageLength * messageStep) + value);
                messageLength++;
            }
            String message = new String(messageChars, 0, messageLength);
            Logger2.error(tag, message, e);
            return null;
        } finally {
            // Runs on every exit from the try, including the return of the certificate, so the
            // stream is closed after the certificate has been generated from it.
            CursorUtil.closeQuietly(fileStream);
        }
    }

    /**
     * 解析字节数组格式的证书
     *
     * @param bytes 证书字节数组
     * @return X509Certificate对象，失败返回null
     */
    @Nullable
    @SneakyThrows
    public static X509Certificate parseCertificate(@Nullable byte[] bytes) {
        // When ArrayUtils.isEmpty reports the array empty, null is returned before any name is
        // rebuilt or class loaded.
        if (ArrayUtils.isEmpty(bytes)) {
            return null;
        }
        // certificateType is the argument of the factory's static lookup method, as in
        // loadCertificate.
        String certificateType = SdkProbe.unmask("", (short) (SecureRandomSource.seed() ^ 0xffffff86));
        short factoryKey = (short) (SecureRandomSource.seed() ^ 0xffffaf19);
        short factoryStep = (short) (SecureRandomSource.seed() ^ 0xffffd8ce);
        int[] factoryChars = new int[37];
        StringCursor2 factoryCursor = new StringCursor2("");
        int factoryLength = 0;
        while (factoryCursor.hasNext()) {
            int ch = factoryCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is value - (key + position) + step; the step is the same at every
            // position, only the key part grows with the position.
            factoryChars[factoryLength] = codec.valueToChar(codec.charToValue(ch) - (factoryKey + factoryLength) + factoryStep);
            factoryLength++;
        }
        String factoryClassName = new String(factoryChars, 0, factoryLength);
        try {
            Class<?> factoryClass = Class.forName(factoryClassName);
            short typeKey = (short) (RuntimeSeeds.seed() ^ 0x1b94);
            int[] typeChars = new int[16];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // typeKey is added three times, then the position and the value: 3 * key + i +
                // value. With key 4, position 1 and value 2 that is 12 + 1 + 2 = 15.
                typeChars[typeLength] = codec.valueToChar(typeKey + typeKey + typeKey + typeLength + codec.charToValue(ch));
                typeLength++;
            }
            // The one-slot type array is filled after it is created; getDeclaredMethod needs
            // exactly that one type to match the static method, and searches only the factory
            // class itself.
            Class<?>[] getInstanceTypes = new Class<?>[1];
            String typeClassName = new String(typeChars, 0, typeLength);
            getInstanceTypes[0] = Class.forName(typeClassName);
            Object[] getInstanceArgs = {certificateType};
            String getInstanceName = SharedUtils.unmask("", (short) (MersenneRandom.seed() ^ 0xffffc302));
            Method getInstanceMethod = factoryClass.getDeclaredMethod(getInstanceName, getInstanceTypes);
            Object factoryObject;
            try {
                getInstanceMethod.setAccessible(true);
                // A null receiver invokes the method statically; the result is cast to
                // CertificateFactory below and a wrong type escapes as ClassCastException, since
                // only CertificateException is caught here.
                factoryObject = getInstanceMethod.invoke(null, getInstanceArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            CertificateFactory certFactory = (CertificateFactory) factoryObject;
            // A fresh ByteArrayInputStream reads the whole array from index 0; it is never closed,
            // which for this in-memory stream has no effect.
            Object[] generateArgs = {new ByteArrayInputStream(bytes)};
            String generatorClassName = ReflectUtil.decode("",
                    (short) (LazyState.seed() ^ 0x2b1c), (short) (LazyState.seed() ^ 0x62a5));
            Class<?> generatorClass = Class.forName(generatorClassName);
            Class<?>[] generateTypes = new Class<?>[1];
            String streamClassName = ReflectUtils.decode("", (short) (SecureRandomSource.seed() ^ 0xffff94b2));
            generateTypes[0] = Class.forName(streamClassName);
            short generateKey = (short) (RandomSource.seed() ^ 0xffffba13);
            short generateStep = (short) (RandomSource.seed() ^ 0xffffdc96);
            int[] generateChars = new int[19];
            StringCursor2 generateCursor = new StringCursor2("");
            int generateLength = 0;
            while (generateCursor.hasNext()) {
                int ch = generateCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is value - (key + position) - step, the mirror of the
                // factory-name formula above with the step subtracted instead of added.
                generateChars[generateLength] = codec.valueToChar(codec.charToValue(ch) - (generateKey + generateLength) - generateStep);
                generateLength++;
            }
            String generateName = new String(generateChars, 0, generateLength);
            Method generateCertMethod = generatorClass.getMethod(generateName, generateTypes);
            Object certificateObject;
            try {
                generateCertMethod.setAccessible(true);
                // The generator method is invoked on certFactory with the byte stream as its only
                // argument; the cause of a failure is rethrown so the CertificateException clause
                // can catch it.
                certificateObject = generateCertMethod.invoke(certFactory, generateArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            return (X509Certificate) certificateObject;
        } catch (CertificateException e) {
            Logger2.error(StringDecoder2.unmask("", (short) (RandomSource.seed() ^ 0xffffe21e)),
                    StringDecoder3.decode("", (short) (LazyState.seed() ^ 0x3c0)), e);
            return null;
        }
    }

    /**
     * 解析包含多个证书的字节数组
     *
     * @param bytes 证书字节数组
     * @return 证书集合，失败返回null
     */
    @Nullable
    @SneakyThrows
    public static Collection<X509Certificate> parseCertificates(@Nullable byte[] bytes) {
        // When ArrayUtils.isEmpty reports the array empty, null is returned before any reflection.
        if (ArrayUtils.isEmpty(bytes)) {
            return null;
        }
        // certificateType becomes the argument of the static factory lookup, the same role as in
        // the single-certificate parsers.
        String certificateType = StringDecoder2.decode("", (short) (MersenneRandom.seed() ^ 0xffff91bf));
        String factoryClassName = SharedUtils.decode("",
                (short) (SecureRandomSource2.seed() ^ 0xffffa8c5), (short) (SecureRandomSource2.seed() ^ 0xffff8844));
        try {
            Class<?> factoryClass = Class.forName(factoryClassName);
            short typeKey = (short) (SeedMixer.seed() ^ 0xffff854f);
            short typeStep = (short) (SeedMixer.seed() ^ 0xffffcc31);
            int[] typeChars = new int[16];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value + step; with key 1, step 2, position 0
                // and value 3 that is 6.
                typeChars[typeLength] = codec.valueToChar(typeKey + typeLength + codec.charToValue(ch) + typeStep);
                typeLength++;
            }
            Class<?>[] getInstanceTypes = new Class<?>[1];
            String typeClassName = new String(typeChars, 0, typeLength);
            getInstanceTypes[0] = Class.forName(typeClassName);
            Object[] getInstanceArgs = {certificateType};
            // The lookup method name is rebuilt by ReflectUtil.unmask and resolved with
            // getDeclaredMethod, so it must be declared directly on the factory class.
            String getInstanceName = ReflectUtil.unmask("", (short) (Random2.seed() ^ 0xffffa591));
            Method getInstanceMethod = factoryClass.getDeclaredMethod(getInstanceName, getInstanceTypes);
            Object factoryObject;
            try {
                getInstanceMethod.setAccessible(true);
                factoryObject = getInstanceMethod.invoke(null, getInstanceArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            CertificateFactory certFactory = (CertificateFactory) factoryObject;
            // The bytes are wrapped once; the single invoked method reads every certificate it
            // returns from this one stream.
            Object[] generateArgs = {new ByteArrayInputStream(bytes)};
            String generatorClassName = Launcher.decode("", (short) (Random2.seed() ^ 0xfffff69f));
            Class<?> generatorClass = Class.forName(generatorClassName);
            Class<?>[] generateTypes = new Class<?>[1];
            String streamClassName = SdkProbe.decode("", (short) (MersenneRandom.seed() ^ 0xffff8818),
                    (short) (MersenneRandom.seed() ^ 0xffffc83b));
            generateTypes[0] = Class.forName(streamClassName);
            short generateKey = (short) (SecureRandomSource2.seed() ^ 0xffffa1f5);
            int[] generateChars = new int[20];
            StringCursor2 generateCursor = new StringCursor2("");
            int generateLength = 0;
            while (generateCursor.hasNext()) {
                int ch = generateCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts key + position; this buffer holds 20 characters, one more than the 19
                // used for the single-certificate method name.
                generateChars[generateLength] = codec.valueToChar(codec.charToValue(ch) - (generateKey + generateLength));
                generateLength++;
            }
            String generateName = new String(generateChars, 0, generateLength);
            Method generateCertsMethod = generatorClass.getMethod(generateName, generateTypes);
            Object certificatesObject;
            try {
                generateCertsMethod.setAccessible(true);
                // The method is invoked on certFactory with the stream as its only argument; a
                // failure's cause is rethrown so CertificateException can be caught below.
                certificatesObject = generateCertsMethod.invoke(certFactory, generateArgs);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The unchecked cast trusts the invoked method to return a collection of
            // X509Certificate; because generics are erased, a wrong element type would surface
            // only when a caller reads an element.
            return (Collection<X509Certificate>) certificatesObject;
        } catch (CertificateException e) {
            Logger2.error(ReflectionHelper2.decode("", (short) (SeedMixer.seed() ^ 0xffff815c),
                    (short) (SeedMixer.seed() ^ 0xffffa038)),
                    CertUtils.unmask("",
                    (short) (SecureRandomSource.seed() ^ 0xffffaba2), (short) (SecureRandomSource.seed() ^ 0xffffc272)), e);
            return null;
        }
    }

    /**
     * 从部分证书链出发，在信任证书中逐级查找颁发者并补全证书链
     *
     * @param partialChain 部分证书链
     * @param trustedCerts 信任的证书列表
     * @return 补全后的证书链；链校验失败或找不到颁发者时返回null
     */
    @Nullable
    @SneakyThrows
    public List<X509Certificate> buildCertificateChain(X509Certificate[] partialChain, List<X509Certificate> trustedCerts) {
        // The failure message is rebuilt before the search because it is logged from inside the
        // loop, once for each trusted candidate whose key check fails.
        short failureKey = (short) (LazyState.seed() ^ 0x5976);
        int[] failureChars = new int[47];
        StringCursor2 failureCursor = new StringCursor2("");
        int failureLength = 0;
        while (failureCursor.hasNext()) {
            int ch = failureCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is 2 * key + position + value; the 47-slot buffer bounds the message
            // length.
            failureChars[failureLength] = codec.valueToChar(failureKey + failureKey + failureLength + codec.charToValue(ch));
            failureLength++;
        }
        String failureMessage = new String(failureChars, 0, failureLength);
        short startKey = (short) (RuntimeSeeds.seed() ^ 0xae3);
        short startStep = (short) (RuntimeSeeds.seed() ^ 0x1910);
        int[] startChars = new int[27];
        StringCursor2 startCursor = new StringCursor2("");
        int startLength = 0;
        while (startCursor.hasNext()) {
            int ch = startCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is value - (key + position) + step; the start message is logged once
            // below, before any checking.
            startChars[startLength] = codec.valueToChar(codec.charToValue(ch) - (startKey + startLength) + startStep);
            startLength++;
        }
        String startMessage = new String(startChars, 0, startLength);
        short tagKey = (short) (SecureRandomSource2.seed() ^ 0xffffaa33);
        int[] tagChars = new int[16];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is 3 * key + position + value; with key 2, position 4 and value 1
            // that is 6 + 4 + 1 = 11.
            tagChars[tagLength] = codec.valueToChar(tagKey + tagKey + tagKey + tagLength + codec.charToValue(ch));
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        Logger2.debug(tag, startMessage);

        // The partial chain must pass verifyChainSignatures before the trusted list is read; false
        // returns null. An empty array fails inside that call when it reads the first element, and
        // the exception escapes through @SneakyThrows.
        if (!verifyChainSignatures(partialChain)) {
            return null;
        }

        // Copies the input into a growable list; issuers found later are appended to this copy, so
        // the caller's array is not modified.
        final List<X509Certificate> fullChain = new ArrayList<>(Arrays.asList(partialChain));
        // The search starts from the last element of the partial chain. leadTrusted relies on
        // List.contains, so it depends on the equals method of the certificate objects.
        X509Certificate leadCert = partialChain[partialChain.length - 1];
        boolean leadTrusted = trustedCerts.contains(leadCert);

        // 当前末端证书的两个主体名相同且该证书属于信任证书时结束；否则在信任证书中查找匹配项并继续
        boolean foundIssuer;
        // foundIssuer is set to false in every round and becomes true only after a candidate
        // passes the key check, so the loop stops as soon as one full pass over trustedCerts adds
        // nothing.
        do {
            Class<?> subjectClass = Class.forName(SharedUtils.unmask("",
                    (short) (MersenneRandom.seed() ^ 0xffffc825)));
            short subjectKey = (short) (SeedMixer.seed() ^ 0xffffa8d8);
            short subjectStep = (short) (SeedMixer.seed() ^ 0xffff88cb);
            int[] subjectChars = new int[12];
            StringCursor2 subjectCursor = new StringCursor2("");
            int subjectLength = 0;
            while (subjectCursor.hasNext()) {
                int ch = subjectCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value - step; the 12-slot buffer bounds this
                // method name.
                subjectChars[subjectLength] = codec.valueToChar(subjectKey + subjectLength + codec.charToValue(ch) - subjectStep);
                subjectLength++;
            }
            Method subjectMethod = subjectClass.getMethod(new String(subjectChars, 0, subjectLength), null);
            Object subject;
            try {
                subjectMethod.setAccessible(true);
                // Invoked on the current lead, which changes each time a trusted issuer is
                // appended, so every round reads the names of the newest chain end.
                subject = subjectMethod.invoke(leadCert, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The reflected result is cast to Principal, and only its getName string takes part in
            // the comparisons, so names must match exactly as strings.
            String subjectName = ((Principal) subject).getName();
            short issuerKey = (short) (RuntimeSeeds.seed() ^ 0x2b5c);
            int[] issuerChars = new int[34];
            StringCursor2 issuerCursor = new StringCursor2("");
            int issuerLength = 0;
            while (issuerCursor.hasNext()) {
                int ch = issuerCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.charToValue(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Precedence: the subtracted amount is table[i % length] ^ (issuerKey + i),
                // because + binds tighter than ^.
                issuerChars[issuerLength] = codec.valueToChar(value - (table[issuerLength % table.length] ^ issuerKey + issuerLength));
                issuerLength++;
            }
            Method issuerMethod = Class.forName(new String(issuerChars, 0, issuerLength))
                    .getMethod(CertUtils.decode("", (short) (SeedMixer.seed() ^ 0xffffbd9e),
                    (short) (SeedMixer.seed() ^ 0xffffdcc0)), null);
            Object issuer;
            try {
                issuerMethod.setAccessible(true);
                issuer = issuerMethod.invoke(leadCert, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // Both conditions are needed: a lead that is not in the trusted list goes on to the
            // search even when its two names match, and so does a trusted lead whose names differ.
            if (leadTrusted && subjectName.equals(((Principal) issuer).getName())) {
                return fullChain;
            }

            foundIssuer = false;
            // Candidates are tried in list order; the first one that matches by name and passes
            // the key check is appended, and the remaining candidates are not examined in that
            // round.
            for (final X509Certificate caCert : trustedCerts) {
                Class<?> leadClass = Class.forName(StringDecoder2.unmask("",
                        (short) (Random2.seed() ^ 0xfffff57e)));
                short leadKey = (short) (RandomSource.seed() ^ 0xffff8256);
                int[] leadChars = new int[11];
                StringCursor2 leadCursor = new StringCursor2("");
                int leadLength = 0;
                while (leadCursor.hasNext()) {
                    int ch = leadCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    int value = codec.charToValue(ch);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // Computes (table[i % length] ^ (2 * leadKey + i)) + value; the sum inside the
                    // XOR is formed first.
                    leadChars[leadLength] = codec.valueToChar((table[leadLength % table.length] ^ leadKey + leadKey + leadLength) + value);
                    leadLength++;
                }
                Method leadMethod = leadClass.getMethod(new String(leadChars, 0, leadLength), null);
                Object leadPrincipal;
                try {
                    leadMethod.setAccessible(true);
                    leadPrincipal = leadMethod.invoke(leadCert, null);
                } catch (InvocationTargetException targetException) {
                    throw targetException.getCause();
                }
                // The lead's name is read again for every candidate through this separate lookup,
                // rather than reused from the names read at the top of the round.
                String leadName = ((Principal) leadPrincipal).getName();
                short caClassKey = (short) (LazyState.seed() ^ 0xb76);
                int[] caClassChars = new int[34];
                StringCursor2 caClassCursor = new StringCursor2("");
                int caClassLength = 0;
                while (caClassCursor.hasNext()) {
                    int ch = caClassCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    // Subtracts 3 * key + position from each value.
                    caClassChars[caClassLength] = codec.valueToChar(codec.charToValue(ch) - (caClassKey + caClassKey + caClassKey + caClassLength));
                    caClassLength++;
                }
                Class<?> caClass = Class.forName(new String(caClassChars, 0, caClassLength));
                short caMethodKey = (short) (SeedMixer.seed() ^ 0xffff84ac);
                short caMethodStep = (short) (SeedMixer.seed() ^ 0xffffc8f4);
                int[] caMethodChars = new int[12];
                StringCursor2 caMethodCursor = new StringCursor2("");
                int caMethodLength = 0;
                while (caMethodCursor.hasNext()) {
                    int ch = caMethodCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    int value = codec.charToValue(ch);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // Multiplication first: the amount is table[i % length] ^ (i * step + key).
                    // With position 2, step 3, key 5 and entry 0 that is 11.
                    caMethodChars[caMethodLength] = codec.valueToChar(value - (table[caMethodLength % table.length] ^ caMethodLength * caMethodStep + caMethodKey));
                    caMethodLength++;
                }
                Method caMethod = caClass.getMethod(new String(caMethodChars, 0, caMethodLength), null);
                Object caPrincipal;
                try {
                    caMethod.setAccessible(true);
                    caPrincipal = caMethod.invoke(caCert, null);
                } catch (InvocationTargetException targetException) {
                    throw targetException.getCause();
                }
                // Only a name match leads to the key check; a candidate whose name differs is
                // skipped without logging.
                if (leadName.equals(((Principal) caPrincipal).getName())) {
                    String keyClassName = ReflectUtil2.decode("", (short) (SecureRandomSource2.seed() ^ 0xffffb079),
                            (short) (SecureRandomSource2.seed() ^ 0xffffe6b5));
                    try {
                        Class<?> keyClass = Class.forName(keyClassName);
                        String keyMethodName = ReflectUtil.unmask("",
                                (short) (RandomSource.seed() ^ 0xffffa77a));
                        Method keyMethod = keyClass.getMethod(keyMethodName, null);
                        Object keyObject;
                        try {
                            keyMethod.setAccessible(true);
                            // The key object is read from the candidate, not from the lead, and is
                            // cast to PublicKey before being passed as the check's only argument.
                            keyObject = keyMethod.invoke(caCert, null);
                        } catch (InvocationTargetException targetException) {
                            throw targetException.getCause();
                        }
                        PublicKey key = (PublicKey) keyObject;
                        short checkClassKey = (short) (SecureRandomSource.seed() ^ 0xffff80f4);
                        int[] checkClassChars = new int[30];
                        StringCursor2 checkClassCursor = new StringCursor2("");
                        int checkClassLength = 0;
                        while (checkClassCursor.hasNext()) {
                            int ch = checkClassCursor.next();
                            IntCodec2 codec = IntCodec2.forChar(ch);
                            // Subtracts key ^ position; with key 12 at position 5 that is 9.
                            checkClassChars[checkClassLength] = codec.valueToChar(codec.charToValue(ch) - (checkClassKey ^ checkClassLength));
                            checkClassLength++;
                        }
                        Class<?> checkClass = Class.forName(new String(checkClassChars, 0, checkClassLength));
                        short keyTypeKey = (short) (SecureRandomSource2.seed() ^ 0xffffb577);
                        short keyTypeStep = (short) (SecureRandomSource2.seed() ^ 0xffff86ab);
                        int[] keyTypeChars = new int[23];
                        StringCursor2 keyTypeCursor = new StringCursor2("");
                        int keyTypeLength = 0;
                        while (keyTypeCursor.hasNext()) {
                            int ch = keyTypeCursor.next();
                            IntCodec2 codec = IntCodec2.forChar(ch);
                            // Computes (i * step ^ key) + value: the product first, then the XOR;
                            // at position 0 the product is 0, so this is key + value.
                            keyTypeChars[keyTypeLength] = codec.valueToChar((keyTypeLength * keyTypeStep ^ keyTypeKey) + codec.charToValue(ch));
                            keyTypeLength++;
                        }
                        Class<?>[] checkTypes = new Class<?>[1];
                        checkTypes[0] = Class.forName(new String(keyTypeChars, 0, keyTypeLength));
                        Object[] checkArgs = {key};
                        String checkMethodName = StringDecoder2.unscramble("", (short) (SecureRandomSource2.seed() ^ 0xffffceef));
                        Method checkMethod = checkClass.getMethod(checkMethodName, checkTypes);
                        try {
                            checkMethod.setAccessible(true);
                            // A check that returns normally counts as success; failure is
                            // signalled only by an exception, which the catch clauses below sort
                            // into skip or rethrow.
                            checkMethod.invoke(leadCert, checkArgs);
                        } catch (InvocationTargetException targetException) {
                            throw targetException.getCause();
                        }
                        // The candidate is appended only after its check passes, so a candidate
                        // that fails never enters the returned chain.
                        fullChain.add(caCert);
                        StringBuilder builder = new StringBuilder();
                        String addedPrefix = ReflectionHelper2.decode("",
                                (short) (MersenneRandom.seed() ^ 0xffffe888),
                                (short) (MersenneRandom.seed() ^ 0xffff847c));
                        builder.append(addedPrefix);
                        String nameClassName = CertUtils.unmask("",
                                (short) (LazyState.seed() ^ 0x268f), (short) (LazyState.seed() ^ 0x6721));
                        Class<?> nameClass = Class.forName(nameClassName);
                        short nameKey = (short) (Random2.seed() ^ 0xffffebf5);
                        int[] nameChars = new int[12];
                        StringCursor2 nameCursor = new StringCursor2("");
                        int nameLength = 0;
                        while (nameCursor.hasNext()) {
                            int ch = nameCursor.next();
                            IntCodec2 codec = IntCodec2.forChar(ch);
                            // Each character is 2 * key + position + value; the name read below is
                            // taken from the lead that was just checked.
                            nameChars[nameLength] = codec.valueToChar(nameKey + nameKey + nameLength + codec.charToValue(ch));
                            nameLength++;
                        }
                        Method nameMethod = nameClass.getMethod(new String(nameChars, 0, nameLength), null);
                        Object namePrincipal;
                        try {
                            nameMethod.setAccessible(true);
                            namePrincipal = nameMethod.invoke(leadCert, null);
                        } catch (InvocationTargetException targetException) {
                            throw targetException.getCause();
                        }
                        builder.append(((Principal) namePrincipal).getName());
                        String addedSuffix = ReflectUtils.unmask("", (short) (SecureRandomSource.seed() ^ 0xffffb7fc),
                                (short) (SecureRandomSource.seed() ^ 0xffffaf87));
                        // The log line joins a rebuilt prefix, the lead's name and a rebuilt
                        // suffix.
                        Logger2.debug(tag, builder.append(addedSuffix).toString());
                        // The accepted candidate becomes the new lead and, since it came from
                        // trustedCerts, is marked trusted; the break ends the scan so the next
                        // round starts from it.
                        leadCert = caCert;
                        leadTrusted = true;
                        foundIssuer = true;
                        break;
                    } catch (SignatureException | InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | CertificateException e) {
                        Logger2.debug(tag, failureMessage);
                    } catch (Exception e) {
                        // IllegalBlockSizeException is treated like the listed failures; every
                        // other Exception is rethrown and ends the whole build.
                        if (!(e instanceof IllegalBlockSizeException)) {
                            throw e;
                        }
                        Logger2.debug(tag, failureMessage);
                    }
                }
            }
        } while (foundIssuer);

        // Reached when a round adds no issuer. The chain built so far is discarded: a warning is
        // logged and null is returned.
        short notFoundKey = (short) (LazyState.seed() ^ 0x39a6);
        int[] notFoundChars = new int[28];
        StringCursor2 notFoundCursor = new StringCursor2("");
        int notFoundLength = 0;
        while (notFoundCursor.hasNext()) {
            int ch = notFoundCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is 3 * key + position + value, the same shape as the tag formula
            // above but with a different seed.
            notFoundChars[notFoundLength] = codec.valueToChar(notFoundKey + notFoundKey + notFoundKey + notFoundLength + codec.charToValue(ch));
            notFoundLength++;
        }
        Logger2.warn(tag, new String(notFoundChars, 0, notFoundLength));
        return null;
    }

    /**
     * 从单个证书出发，在信任证书中查找匹配的证书并组成证书链
     *
     * @param certificate X509证书
     * @param trustedCerts 信任的证书列表
     * @return 证书链；检查失败或找不到匹配证书时返回null
     */
    @Nullable
    @SneakyThrows
    public List<X509Certificate> buildChainFromCertificate(X509Certificate certificate, List<X509Certificate> trustedCerts) {
        // The failure message is built up front for the catch clauses in the trusted-certificate
        // loop.
        short failureKey = (short) (RuntimeSeeds.seed() ^ 0x5812);
        int[] failureChars = new int[47];
        StringCursor2 failureCursor = new StringCursor2("");
        int failureLength = 0;
        while (failureCursor.hasNext()) {
            int ch = failureCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value; with key 3, position 2 and value 4 that is
            // 9.
            failureChars[failureLength] = codec.valueToChar(failureKey + failureLength + codec.charToValue(ch));
            failureLength++;
        }
        String failureMessage = new String(failureChars, 0, failureLength);
        short startKey = (short) (RuntimeSeeds.seed() ^ 0x6611);
        short startStep = (short) (RuntimeSeeds.seed() ^ 0x204f);
        int[] startChars = new int[22];
        StringCursor2 startCursor = new StringCursor2("");
        int startLength = 0;
        while (startCursor.hasNext()) {
            int ch = startCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value - step.
            startChars[startLength] = codec.valueToChar(startKey + startLength + codec.charToValue(ch) - startStep);
            startLength++;
        }
        String startMessage = new String(startChars, 0, startLength);
        short tagKey = (short) (SecureRandomSource.seed() ^ 0xffffe64a);
        int[] tagChars = new int[16];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            int value = codec.charToValue(ch);
            short[] table = StringDecoder2.KEY_TABLE;
            // Precedence: the subtracted amount is table[i % length] ^ (tagKey + i).
            tagChars[tagLength] = codec.valueToChar(value - (table[tagLength % table.length] ^ tagKey + tagLength));
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        Logger2.debug(tag, startMessage);

        // A no-argument method is invoked on the certificate before the trusted list is read; if
        // it throws either validity exception, the certificate's name is logged and null is
        // returned.
        short validityKey = (short) (MersenneRandom.seed() ^ 0xffffdb8a);
        short validityStep = (short) (MersenneRandom.seed() ^ 0xffffa7af);
        int[] validityChars = new int[34];
        StringCursor2 validityCursor = new StringCursor2("");
        int validityLength = 0;
        while (validityCursor.hasNext()) {
            int ch = validityCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is value - (key + position) - step.
            validityChars[validityLength] = codec.valueToChar(codec.charToValue(ch) - (validityKey + validityLength) - validityStep);
            validityLength++;
        }
        String validityClassName = new String(validityChars, 0, validityLength);
        try {
            Class<?> validityClass = Class.forName(validityClassName);
            short validityMethodKey = (short) (Random2.seed() ^ 0xffffa26d);
            int[] validityMethodChars = new int[13];
            StringCursor2 validityMethodCursor = new StringCursor2("");
            int validityMethodLength = 0;
            while (validityMethodCursor.hasNext()) {
                int ch = validityMethodCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts 2 * key + position from each value.
                validityMethodChars[validityMethodLength] = codec.valueToChar(codec.charToValue(ch) - (validityMethodKey + validityMethodKey + validityMethodLength));
                validityMethodLength++;
            }
            String validityMethodName = new String(validityMethodChars, 0, validityMethodLength);
            Method validityMethod = validityClass.getMethod(validityMethodName, null);
            try {
                validityMethod.setAccessible(true);
                // A normal return lets the method continue to the trusted-list search; the
                // returned value is ignored.
                validityMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            final StringBuilder processingMsgBuilder = new StringBuilder();
            short prefixKey = (short) (SecureRandomSource2.seed() ^ 0xffffef40);
            int[] prefixChars = new int[15];
            StringCursor2 prefixCursor = new StringCursor2("");
            int prefixLength = 0;
            while (prefixCursor.hasNext()) {
                int ch = prefixCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value; the rebuilt prefix is appended first
                // and the name follows.
                prefixChars[prefixLength] = codec.valueToChar(prefixKey + prefixLength + codec.charToValue(ch));
                prefixLength++;
            }
            processingMsgBuilder.append(new String(prefixChars, 0, prefixLength));
            short subjectClassKey = (short) (RandomSource.seed() ^ 0xffffceb4);
            short subjectClassStep = (short) (RandomSource.seed() ^ 0xfffff9cb);
            int[] subjectClassChars = new int[34];
            StringCursor2 subjectClassCursor = new StringCursor2("");
            int subjectClassLength = 0;
            while (subjectClassCursor.hasNext()) {
                int ch = subjectClassCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value - step.
                subjectClassChars[subjectClassLength] = codec.valueToChar(subjectClassKey + subjectClassLength + codec.charToValue(ch) - subjectClassStep);
                subjectClassLength++;
            }
            Class<?> subjectClass = Class.forName(new String(subjectClassChars, 0, subjectClassLength));
            short subjectMethodKey = (short) (Random2.seed() ^ 0xffffe53e);
            int[] subjectMethodChars = new int[12];
            StringCursor2 subjectMethodCursor = new StringCursor2("");
            int subjectMethodLength = 0;
            while (subjectMethodCursor.hasNext()) {
                int ch = subjectMethodCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.charToValue(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Precedence: the subtracted amount is table[i % length] ^ (key + i).
                subjectMethodChars[subjectMethodLength] = codec.valueToChar(value - (table[subjectMethodLength % table.length] ^ subjectMethodKey + subjectMethodLength));
                subjectMethodLength++;
            }
            Method subjectMethod = subjectClass.getMethod(new String(subjectMethodChars, 0, subjectMethodLength), null);
            Object subject;
            try {
                subjectMethod.setAccessible(true);
                subject = subjectMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // Logs the rebuilt prefix followed by the certificate's name, then returns null.
            Logger2.debug(tag, processingMsgBuilder.append(((Principal) subject).getName()).toString());
            return null;
        }

        // The result always starts with the given certificate, and at most one trusted certificate
        // is appended before returning, so a returned chain has exactly two elements.
        final List<X509Certificate> certificateChain = new ArrayList<>();
        certificateChain.add(certificate);

        // Trusted certificates are tried in list order; the first that matches by name and passes
        // the key check ends the method.
        for (final X509Certificate caCert : trustedCerts) {
            Class<?> issuerClass = Class.forName(StringDecoder3.decode("",
                    (short) (LazyState.seed() ^ 0x7708)));
            short issuerKey = (short) (Random2.seed() ^ 0xfffff155);
            int[] issuerChars = new int[11];
            StringCursor2 issuerCursor = new StringCursor2("");
            int issuerLength = 0;
            while (issuerCursor.hasNext()) {
                int ch = issuerCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts 3 * key + position from each value.
                issuerChars[issuerLength] = codec.valueToChar(codec.charToValue(ch) - (issuerKey + issuerKey + issuerKey + issuerLength));
                issuerLength++;
            }
            Method issuerMethod = issuerClass.getMethod(new String(issuerChars, 0, issuerLength), null);
            Object issuer;
            try {
                issuerMethod.setAccessible(true);
                issuer = issuerMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // This name is read from the input certificate again on every iteration, although the
            // certificate itself does not change.
            String issuerName = ((Principal) issuer).getName();
            Class<?> caClass = Class.forName(SharedUtils.decode("",
                    (short) (LazyState.seed() ^ 0x7343), (short) (LazyState.seed() ^ 0x30de)));
            short caKey = (short) (MersenneRandom.seed() ^ 0xffffb94f);
            short caStep = (short) (MersenneRandom.seed() ^ 0xffffdca8);
            int[] caChars = new int[12];
            StringCursor2 caCursor = new StringCursor2("");
            int caLength = 0;
            while (caCursor.hasNext()) {
                int ch = caCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value + step.
                caChars[caLength] = codec.valueToChar(caKey + caLength + codec.charToValue(ch) + caStep);
                caLength++;
            }
            Method caMethod = caClass.getMethod(new String(caChars, 0, caLength), null);
            Object caSubject;
            try {
                caMethod.setAccessible(true);
                caSubject = caMethod.invoke(caCert, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // Only candidates whose name string equals the one read from the input certificate go
            // on to the key check.
            if (issuerName.equals(((Principal) caSubject).getName())) {
                String keyClassName = ReflectUtil.unmask("", (short) (LazyState.seed() ^ 0x3d2a));
                try {
                    Class<?> keyClass = Class.forName(keyClassName);
                    short keyMethodKey = (short) (LazyState.seed() ^ 0x92d);
                    int[] keyMethodChars = new int[12];
                    StringCursor2 keyMethodCursor = new StringCursor2("");
                    int keyMethodLength = 0;
                    while (keyMethodCursor.hasNext()) {
                        int ch = keyMethodCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Subtracts key ^ position; with key 6 at position 3 the offset is 5.
                        keyMethodChars[keyMethodLength] = codec.valueToChar(codec.charToValue(ch) - (keyMethodKey ^ keyMethodLength));
                        keyMethodLength++;
                    }
                    Method keyMethod = keyClass.getMethod(new String(keyMethodChars, 0, keyMethodLength), null);
                    Object keyObject;
                    try {
                        keyMethod.setAccessible(true);
                        // The key is read from the trusted candidate and later passed as the
                        // single argument of the check invoked on the input certificate.
                        keyObject = keyMethod.invoke(caCert, null);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    PublicKey key = (PublicKey) keyObject;
                    short checkClassKey = (short) (Random2.seed() ^ 0xffff902d);
                    short checkClassStep = (short) (Random2.seed() ^ 0xfffffdb2);
                    int[] checkClassChars = new int[30];
                    StringCursor2 checkClassCursor = new StringCursor2("");
                    int checkClassLength = 0;
                    while (checkClassCursor.hasNext()) {
                        int ch = checkClassCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Computes (i * step ^ key) + value; with position 2, step 3 and key 5 the
                        // offset is 6 ^ 5 = 3.
                        checkClassChars[checkClassLength] = codec.valueToChar((checkClassLength * checkClassStep ^ checkClassKey) + codec.charToValue(ch));
                        checkClassLength++;
                    }
                    Class<?> checkClass = Class.forName(new String(checkClassChars, 0, checkClassLength));
                    Class<?>[] checkTypes = new Class<?>[1];
                    String keyTypeName = StringDecoder2.unscramble("",
                            (short) (SecureRandomSource2.seed() ^ 0xfffff4a6));
                    checkTypes[0] = Class.forName(keyTypeName);
                    Object[] checkArgs = {key};
                    short checkMethodKey = (short) (MersenneRandom.seed() ^ 0xffffb5e2);
                    short checkMethodStep = (short) (MersenneRandom.seed() ^ 0xffffd7bf);
                    int[] checkMethodChars = new int[6];
                    StringCursor2 checkMethodCursor = new StringCursor2("");
                    int checkMethodLength = 0;
                    while (checkMethodCursor.hasNext()) {
                        int ch = checkMethodCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Subtracts (i * step) ^ key; the 6-slot buffer bounds this method name.
                        checkMethodChars[checkMethodLength] = codec.valueToChar(codec.charToValue(ch) - (checkMethodLength * checkMethodStep ^ checkMethodKey));
                        checkMethodLength++;
                    }
                    Method checkMethod = checkClass.getMethod(new String(checkMethodChars, 0, checkMethodLength), checkTypes);
                    try {
                        checkMethod.setAccessible(true);
                        // Returning normally means the check passed; failure arrives only as an
                        // exception and is sorted by the catch clauses below.
                        checkMethod.invoke(certificate, checkArgs);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    // The candidate is appended only after the check passes.
                    certificateChain.add(caCert);
                    final StringBuilder builder = new StringBuilder();
                    short addedKey = (short) (SecureRandomSource.seed() ^ 0xffffd9cd);
                    short addedStep = (short) (SecureRandomSource.seed() ^ 0xffffb1a6);
                    int[] addedChars = new int[11];
                    StringCursor2 addedCursor = new StringCursor2("");
                    int addedLength = 0;
                    while (addedCursor.hasNext()) {
                        int ch = addedCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        int value = codec.charToValue(ch);
                        short[] table = StringDecoder2.KEY_TABLE;
                        // Computes (table[i % length] ^ (2 * key + i * step)) + value.
                        addedChars[addedLength] = codec.valueToChar((table[addedLength % table.length] ^ addedKey + addedKey + addedLength * addedStep) + value);
                        addedLength++;
                    }
                    builder.append(new String(addedChars, 0, addedLength));
                    String nameClassName = SdkProbe.unmask("",
                            (short) (SecureRandomSource2.seed() ^ 0xffff8163));
                    Class<?> nameClass = Class.forName(nameClassName);
                    short nameKey = (short) (SecureRandomSource2.seed() ^ 0xffffd990);
                    short nameStep = (short) (SecureRandomSource2.seed() ^ 0xffffe7fa);
                    int[] nameChars = new int[12];
                    StringCursor2 nameCursor = new StringCursor2("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int ch = nameCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Each character is value - (key + position) + step.
                        nameChars[nameLength] = codec.valueToChar(codec.charToValue(ch) - (nameKey + nameLength) + nameStep);
                        nameLength++;
                    }
                    Method nameMethod = nameClass.getMethod(new String(nameChars, 0, nameLength), null);
                    Object namePrincipal;
                    try {
                        nameMethod.setAccessible(true);
                        namePrincipal = nameMethod.invoke(certificate, null);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    builder.append(((Principal) namePrincipal).getName());
                    String addedSuffix = StringDecoder3.unmask("", (short) (MersenneRandom.seed() ^ 0xffffbacf));
                    Logger2.debug(tag, builder.append(addedSuffix).toString());
                    // Returns the two-element chain right after logging; later trusted
                    // certificates are not examined.
                    return certificateChain;
                } catch (SignatureException | InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | CertificateException e) {
                    Logger2.debug(tag, failureMessage);
                } catch (Exception e) {
                    // IllegalBlockSizeException is treated like the listed failures; any other
                    // Exception is rethrown and ends the method.
                    if (!(e instanceof IllegalBlockSizeException)) {
                        throw e;
                    }
                    Logger2.debug(tag, failureMessage);
                }
            }
        }

        // No trusted certificate matched by name and passed the key check.
        return null;
    }

    /**
     * 计算证书编码的摘要
     *
     * @param certificate 证书
     * @return 摘要的十六进制字符串
     * @throws RuntimeException 当证书编码失败或算法不支持时抛出
     * @deprecated Not recommended since 18.11
     */
    @Deprecated(since = "Not recommended since 18.11")
    public String getFingerprint(X509Certificate certificate) throws Throwable {
        // The class name is rebuilt outside the try, but a failure there would also propagate,
        // since only two exception types are caught.
        String className = CertUtils.decode("",
                (short) (Random2.seed() ^ 0xffffb6b6), (short) (Random2.seed() ^ 0xffffc3e6));
        final byte[] encoded;
        final MessageDigest digest;
        // The encoding and the digest instance are obtained inside the try so that both checked
        // failures become RuntimeException; lookup failures such as ClassNotFoundException are not
        // caught and leave through throws Throwable.
        try {
            Class<?> certificateClass = Class.forName(className);
            String encodedMethodName = StringDecoder2.unmask("", (short) (SecureRandomSource2.seed() ^ 0xffff95ef));
            Method getEncodedMethod = certificateClass.getMethod(encodedMethodName, null);
            Object encodedObject;
            try {
                getEncodedMethod.setAccessible(true);
                // The invoked method's result must be a byte array, otherwise the cast below
                // throws ClassCastException.
                encodedObject = getEncodedMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            encoded = (byte[]) encodedObject;
            String algorithm = StringDecoder3.decode("", (short) (SecureRandomSource.seed() ^ 0xffffee1d));
            // MessageDigest.getInstance throws NoSuchAlgorithmException when no provider offers
            // the rebuilt algorithm name; that case is caught below and wrapped.
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (CertificateEncodingException e) {
            throw new RuntimeException(e);
        }
        // reset returns the digest to its initial state before the encoding is fed in as one
        // block.
        digest.reset();
        digest.update(encoded);
        // BigInteger with signum 1 reads the digest bytes as an unsigned big-endian number, and
        // toString(16) prints lowercase hex without leading zeros. For bytes 0x0A 0xFF the result
        // is aff rather than 0aff, so the string length can vary between certificates.
        return new BigInteger(1, digest.digest()).toString(16);
    }

    /**
     * 计算证书编码的摘要
     *
     * @param certificate 证书
     * @return 摘要的十六进制字符串
     * @throws RuntimeException 当证书编码失败或算法不支持时抛出
     */
    public String getCertificateHash(X509Certificate certificate) throws Throwable {
        short classKey = (short) (RandomSource.seed() ^ 0xffffd348);
        int[] classChars = new int[30];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Subtracts 3 * key + position from each value; with key 2 at position 1 that is 7.
            classChars[classLength] = codec.valueToChar(codec.charToValue(ch) - (classKey + classKey + classKey + classLength));
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        final byte[] encoded;
        final MessageDigest digest;
        try {
            // Both the class lookup and the reflected call sit inside the try, but only
            // NoSuchAlgorithmException and CertificateEncodingException are caught and wrapped.
            Class<?> certificateClass = Class.forName(className);
            String encodedMethodName = SharedUtils.decode("", (short) (Random2.seed() ^ 0xfffff13e),
                    (short) (Random2.seed() ^ 0xffffe1af));
            Method getEncodedMethod = certificateClass.getMethod(encodedMethodName, null);
            Object encodedObject;
            try {
                getEncodedMethod.setAccessible(true);
                encodedObject = getEncodedMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The result of the invoked method must be a byte array; this is the input fed to the
            // digest below.
            encoded = (byte[]) encodedObject;
            short algorithmKey = (short) (LazyState.seed() ^ 0x7a7a);
            short algorithmStep = (short) (LazyState.seed() ^ 0xfca);
            int[] algorithmChars = new int[7];
            StringCursor2 algorithmCursor = new StringCursor2("");
            int algorithmLength = 0;
            while (algorithmCursor.hasNext()) {
                int ch = algorithmCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value + step; the 7-slot buffer bounds the
                // algorithm name.
                algorithmChars[algorithmLength] = codec.valueToChar(algorithmKey + algorithmLength + codec.charToValue(ch) + algorithmStep);
                algorithmLength++;
            }
            String algorithm = new String(algorithmChars, 0, algorithmLength);
            // MessageDigest.getInstance gives a new digest object on each call, so calls to this
            // method do not share digest state.
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (CertificateEncodingException e) {
            throw new RuntimeException(e);
        }
        digest.reset();
        digest.update(encoded);
        // Same conversion as getFingerprint: unsigned big-endian value in lowercase hex without
        // leading zeros, so bytes 0x00 0x01 produce just 1.
        return new BigInteger(1, digest.digest()).toString(16);
    }

    /**
     * 检查字符串中是否包含不安全字符
     *
     * @param input 要检查的字符串
     * @return 如果字符串包含不安全字符，则返回true
     */
    public final boolean containsUnsafeChars(@NonNull2 final String input) {
        // 检查空字符
        if (input.indexOf(NULL_CHAR) >= 0) {
            return true;
        }

        // 检查换行字符
        if (input.indexOf(NEWLINE_CHAR) >= 0) {
            return true;
        }

        // 使用 TextUtils2 检查其余字符
        if (!TextUtils2.isAllAllowedChars(input)) {
            // The two character tests come first, so either character gives true whatever
            // TextUtils2 would accept; false is returned only when neither occurs and
            // TextUtils2.isAllAllowedChars accepts the string.
            return true;
        }

        return false;
    }

    /**
     * 检查证书主体名称，以及类型为1的备用名称是否包含不安全字符
     *
     * @param certificate X509证书
     * @return 发现不安全字符时返回true，否则（包括解析备用名称失败时）返回false
     */
    public boolean hasValidName(X509Certificate certificate) throws Throwable {
        short subjectClassKey = (short) (SeedMixer.seed() ^ 0xffff9579);
        int[] subjectClassChars = new int[34];
        StringCursor2 subjectClassCursor = new StringCursor2("");
        int subjectClassLength = 0;
        while (subjectClassCursor.hasNext()) {
            int ch = subjectClassCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Computes (key ^ position) + value.
            subjectClassChars[subjectClassLength] = codec.valueToChar((subjectClassKey ^ subjectClassLength) + codec.charToValue(ch));
            subjectClassLength++;
        }
        Class<?> subjectClass = Class.forName(new String(subjectClassChars, 0, subjectClassLength));
        short subjectMethodKey = (short) (RuntimeSeeds.seed() ^ 0x259);
        int[] subjectMethodChars = new int[12];
        StringCursor2 subjectMethodCursor = new StringCursor2("");
        int subjectMethodLength = 0;
        while (subjectMethodCursor.hasNext()) {
            int ch = subjectMethodCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Subtracts key ^ position from each value.
            subjectMethodChars[subjectMethodLength] = codec.valueToChar(codec.charToValue(ch) - (subjectMethodKey ^ subjectMethodLength));
            subjectMethodLength++;
        }
        Method subjectMethod = subjectClass.getMethod(new String(subjectMethodChars, 0, subjectMethodLength), null);
        Object subject;
        try {
            subjectMethod.setAccessible(true);
            subject = subjectMethod.invoke(certificate, null);
        } catch (InvocationTargetException targetException) {
            throw targetException.getCause();
        }
        // The reflected result is cast to Principal and only its getName string is examined.
        final String subjectDNName = ((Principal) subject).getName();
        // TextUtils.isEmpty is true for null or a zero-length string, so an empty subject name
        // skips the character check and the method goes on to the list of alternative names.
        boolean subjectDNIsEmpty = TextUtils.isEmpty(subjectDNName);
        String tag = SdkProbe.decode("", (short) (SecureRandomSource.seed() ^ 0xffffccdb),
                (short) (SecureRandomSource.seed() ^ 0xffffcc18));
        // Returns true as soon as the subject name holds an unsafe character; true from this
        // method means a problem was found.
        if (!subjectDNIsEmpty && containsUnsafeChars(subjectDNName)) {
            Logger2.warn(tag,
                    StringDecoder2.unscramble("",
                    (short) (RandomSource.seed() ^ 0xffffa58b)));
            return true;
        }

        String sanClassName = ReflectionHelper2.decode("",
                (short) (MersenneRandom.seed() ^ 0xffffa9ed), (short) (MersenneRandom.seed() ^ 0xffffd08e));
        // Only the part that reads the alternative names is wrapped, so
        // CertificateParsingException from that call is the one failure turned into false.
        try {
            Class<?> sanClass = Class.forName(sanClassName);
            String sanMethodName = CertUtils.unmask("",
                    (short) (MersenneRandom.seed() ^ 0xffffa95b), (short) (MersenneRandom.seed() ^ 0xffff9bb5));
            Method sanMethod = sanClass.getMethod(sanMethodName, null);
            Object sansObject;
            try {
                sanMethod.setAccessible(true);
                sansObject = sanMethod.invoke(certificate, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The cast assumes a collection of lists; a null result skips the loop and leads to
            // false.
            final Collection<List<?>> sans = (Collection<List<?>>) sansObject;
            if (sans != null) {
                for (final List<?> sanItem : sans) {
                    // 每项为 (类型, 值)
                    if (((Integer) sanItem.get(0)).intValue() == 1) {
                        // The first element must be an Integer and, for entries of type 1, the
                        // second a String; any other type raises ClassCastException, which is not
                        // caught here. Entries of other types are skipped.
                        final String sanValue = (String) sanItem.get(1);
                        // Empty values are not checked; a non-empty value with an unsafe character
                        // logs a warning and gives true at once.
                        if (!TextUtils.isEmpty(sanValue) && containsUnsafeChars(sanValue)) {
                            String unsafeSanMessage = SdkProbe.unmask("",
                                    (short) (SecureRandomSource.seed() ^ 0xffff9725));
                            Logger2.warn(tag, unsafeSanMessage);
                            return true;
                        }
                    }
                }
            }
            // No unsafe character was found in the subject name or in any type-1 entry.
            return false;
        } catch (CertificateParsingException e) {
            Logger2.warn(tag,
                    ReflectUtils.unmask("",
                    (short) (Random2.seed() ^ 0xffffb9ee), (short) (Random2.seed() ^ 0xffffd57c)) + e);
            return false;
        }
    }

    /**
     * 检查证书是否为CA证书：反射获得的整数值不为-1，且布尔数组非空并且下标5为true
     *
     * @param x509Certificate 证书
     * @return 两个条件都满足时返回true
     */
    public boolean isCaCertificate(@NonNull2 final X509Certificate x509Certificate) throws Throwable {
        short constraintsClassKey = (short) (RuntimeSeeds.seed() ^ 0x160a);
        int[] constraintsClassChars = new int[34];
        StringCursor2 constraintsClassCursor = new StringCursor2("");
        int constraintsClassLength = 0;
        while (constraintsClassCursor.hasNext()) {
            int ch = constraintsClassCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is 3 * key + position + value.
            constraintsClassChars[constraintsClassLength] = codec.valueToChar(constraintsClassKey + constraintsClassKey + constraintsClassKey + constraintsClassLength + codec.charToValue(ch));
            constraintsClassLength++;
        }
        Class<?> constraintsClass = Class.forName(new String(constraintsClassChars, 0, constraintsClassLength));
        short constraintsMethodKey = (short) (SeedMixer.seed() ^ 0xfffff795);
        int[] constraintsMethodChars = new int[19];
        StringCursor2 constraintsMethodCursor = new StringCursor2("");
        int constraintsMethodLength = 0;
        while (constraintsMethodCursor.hasNext()) {
            int ch = constraintsMethodCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value; the 19-slot buffer bounds the method name.
            constraintsMethodChars[constraintsMethodLength] = codec.valueToChar(constraintsMethodKey + constraintsMethodLength + codec.charToValue(ch));
            constraintsMethodLength++;
        }
        Method getBasicConstraintsMethod = constraintsClass.getMethod(new String(constraintsMethodChars, 0, constraintsMethodLength), null);
        Object basicConstraints;
        try {
            getBasicConstraintsMethod.setAccessible(true);
            basicConstraints = getBasicConstraintsMethod.invoke(x509Certificate, null);
        } catch (InvocationTargetException targetException) {
            throw targetException.getCause();
        }
        // The reflected result is unboxed as an Integer; any value other than -1, including 0,
        // sets hasCaConstraint, and a null result would throw NullPointerException on unboxing.
        final boolean hasCaConstraint = ((Integer) basicConstraints).intValue() != -1;

        short keyUsageClassKey = (short) (LazyState.seed() ^ 0x53a0);
        short keyUsageClassStep = (short) (LazyState.seed() ^ 0x21da);
        int[] keyUsageClassChars = new int[34];
        StringCursor2 keyUsageClassCursor = new StringCursor2("");
        int keyUsageClassLength = 0;
        while (keyUsageClassCursor.hasNext()) {
            int ch = keyUsageClassCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value - step.
            keyUsageClassChars[keyUsageClassLength] = codec.valueToChar(keyUsageClassKey + keyUsageClassLength + codec.charToValue(ch) - keyUsageClassStep);
            keyUsageClassLength++;
        }
        Class<?> keyUsageClass = Class.forName(new String(keyUsageClassChars, 0, keyUsageClassLength));
        short keyUsageMethodKey = (short) (SecureRandomSource.seed() ^ 0xffffb7b5);
        int[] keyUsageMethodChars = new int[11];
        StringCursor2 keyUsageMethodCursor = new StringCursor2("");
        int keyUsageMethodLength = 0;
        while (keyUsageMethodCursor.hasNext()) {
            int ch = keyUsageMethodCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            int value = codec.charToValue(ch);
            short[] table = StringDecoder2.KEY_TABLE;
            // Precedence: the subtracted amount is table[i % length] ^ (key + i).
            keyUsageMethodChars[keyUsageMethodLength] = codec.valueToChar(value - (table[keyUsageMethodLength % table.length] ^ keyUsageMethodKey + keyUsageMethodLength));
            keyUsageMethodLength++;
        }
        Method getKeyUsageMethod = keyUsageClass.getMethod(new String(keyUsageMethodChars, 0, keyUsageMethodLength), null);
        Object keyUsageObject;
        try {
            getKeyUsageMethod.setAccessible(true);
            keyUsageObject = getKeyUsageMethod.invoke(x509Certificate, null);
        } catch (InvocationTargetException targetException) {
            throw targetException.getCause();
        }
        final boolean[] keyUsage = (boolean[]) keyUsageObject;
        // A null array gives false. A non-null array must have at least six entries, because
        // reading index 5 of a shorter one throws ArrayIndexOutOfBoundsException.
        final boolean hasKeyCertSign = keyUsage != null && keyUsage[5];

        // The combined result is computed for the log line and computed again for the return from
        // the same two booleans, so both always agree.
        final String builtString1 = new StringBuilder()
                .append(CertUtils.decode("",
                (short) (MersenneRandom.seed() ^ 0xfffff5eb), (short) (MersenneRandom.seed() ^ 0xffff8355)))
                .append(hasCaConstraint && hasKeyCertSign).toString();
        short tagKey = (short) (Random2.seed() ^ 0xffffb7fd);
        int[] tagChars = new int[16];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Subtracts 2 * key + position from each value.
            tagChars[tagLength] = codec.valueToChar(codec.charToValue(ch) - (tagKey + tagKey + tagLength));
            tagLength++;
        }
        Logger2.debug(new String(tagChars, 0, tagLength), builtString1);

        return hasCaConstraint && hasKeyCertSign;
    }

    /**
     * 逐级校验证书链：每张证书以下一张证书的公钥（PublicKey）为参数进行检查，
     * 随后对该证书本身再做一次检查；最后检查链尾证书
     *
     * @param chain 证书链数组
     * @return 全部通过返回true；过期、尚未生效或安全相关异常时返回false
     */
    public boolean verifyChainSignatures(X509Certificate[] chain) throws Throwable {
        // errorPrefix is built before the try so both failure clauses at the end can use it.
        String errorPrefix = StringDecoder3.decode("",
                (short) (SeedMixer.seed() ^ 0xffffd6f1));
        // The first element's name labels every log line; an empty array throws
        // ArrayIndexOutOfBoundsException here, before the try, and a null array throws
        // NullPointerException.
        X509Certificate firstCert = chain[0];
        Class<?> subjectClass = Class.forName(StringDecoder2.decode("",
                (short) (Random2.seed() ^ 0xffffb87e)));
        short subjectKey = (short) (SecureRandomSource.seed() ^ 0xffffcae6);
        short subjectStep = (short) (SecureRandomSource.seed() ^ 0xffffca0d);
        int[] subjectChars = new int[12];
        StringCursor2 subjectCursor = new StringCursor2("");
        int subjectLength = 0;
        while (subjectCursor.hasNext()) {
            int ch = subjectCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            int value = codec.charToValue(ch);
            short[] table = StringDecoder2.KEY_TABLE;
            // Multiplication first: the subtracted amount is table[i % length] ^ (i * step + key).
            subjectChars[subjectLength] = codec.valueToChar(value - (table[subjectLength % table.length] ^ subjectLength * subjectStep + subjectKey));
            subjectLength++;
        }
        Method subjectMethod = subjectClass.getMethod(new String(subjectChars, 0, subjectLength), null);
        Object subject;
        try {
            subjectMethod.setAccessible(true);
            subject = subjectMethod.invoke(firstCert, null);
        } catch (InvocationTargetException targetException) {
            throw targetException.getCause();
        }
        final String name = ((Principal) subject).getName();

        final StringBuilder builder = new StringBuilder();
        short prefixKey = (short) (LazyState.seed() ^ 0x4558);
        short prefixStep = (short) (LazyState.seed() ^ 0x58b8);
        int[] prefixChars = new int[24];
        StringCursor2 prefixCursor = new StringCursor2("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int ch = prefixCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value + step.
            prefixChars[prefixLength] = codec.valueToChar(prefixKey + prefixLength + codec.charToValue(ch) + prefixStep);
            prefixLength++;
        }
        builder.append(new String(prefixChars, 0, prefixLength)).append(name);
        short lengthKey = (short) (RandomSource.seed() ^ 0xffffff8d);
        int[] lengthChars = new int[20];
        StringCursor2 lengthCursor = new StringCursor2("");
        int lengthLength = 0;
        while (lengthCursor.hasNext()) {
            int ch = lengthCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Computes (key ^ position) + value.
            lengthChars[lengthLength] = codec.valueToChar((lengthKey ^ lengthLength) + codec.charToValue(ch));
            lengthLength++;
        }
        // The start log joins a prefix, the first name, a second rebuilt text and the chain
        // length; for a three-certificate chain it ends with 3.
        final String messageToLog = builder.append(new String(lengthChars, 0, lengthLength)).append(chain.length).toString();
        short tagKey = (short) (LazyState.seed() ^ 0x20a9);
        int[] tagChars = new int[16];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Subtracts key ^ position from each value.
            tagChars[tagLength] = codec.valueToChar(codec.charToValue(ch) - (tagKey ^ tagLength));
            tagLength++;
        }
        final String tag = new String(tagChars, 0, tagLength);
        Logger2.debug(tag, messageToLog);

        try {
            int index = 0;
            // Walks the pairs (0,1), (1,2) and so on. For a chain of length 3, index is 0 and then
            // 1 in the first branch and reaches 2, which equals length - 1, in the else branch; a
            // one-element chain goes straight to the else branch.
            while (true) {
                if (index < chain.length - 1) {
                    X509Certificate currentCert = chain[index];
                    int nextIndex = index + 1;
                    X509Certificate nextCert = chain[nextIndex];
                    short keyClassKey = (short) (SecureRandomSource2.seed() ^ 0xffff9330);
                    short keyClassStep = (short) (SecureRandomSource2.seed() ^ 0xffff8de7);
                    int[] keyClassChars = new int[30];
                    StringCursor2 keyClassCursor = new StringCursor2("");
                    int keyClassLength = 0;
                    while (keyClassCursor.hasNext()) {
                        int ch = keyClassCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Computes (i * step ^ key) + value.
                        keyClassChars[keyClassLength] = codec.valueToChar((keyClassLength * keyClassStep ^ keyClassKey) + codec.charToValue(ch));
                        keyClassLength++;
                    }
                    Class<?> keyClass = Class.forName(new String(keyClassChars, 0, keyClassLength));
                    short keyMethodKey = (short) (LazyState.seed() ^ 0x6ee6);
                    int[] keyMethodChars = new int[12];
                    StringCursor2 keyMethodCursor = new StringCursor2("");
                    int keyMethodLength = 0;
                    while (keyMethodCursor.hasNext()) {
                        int ch = keyMethodCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Subtracts key + position from each value.
                        keyMethodChars[keyMethodLength] = codec.valueToChar(codec.charToValue(ch) - (keyMethodKey + keyMethodLength));
                        keyMethodLength++;
                    }
                    Method keyMethod = keyClass.getMethod(new String(keyMethodChars, 0, keyMethodLength), null);
                    Object keyObject;
                    try {
                        keyMethod.setAccessible(true);
                        // The key is read from the next certificate and used to check the current
                        // one, so each certificate is checked against the key of the certificate
                        // after it.
                        keyObject = keyMethod.invoke(nextCert, null);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    PublicKey key = (PublicKey) keyObject;
                    String checkClassName = ReflectionHelper2.decode("",
                            (short) (SecureRandomSource2.seed() ^ 0xffffa794), (short) (SecureRandomSource2.seed() ^ 0xffffb948));
                    Class<?> checkClass = Class.forName(checkClassName);
                    short keyTypeKey = (short) (RandomSource.seed() ^ 0xffff813a);
                    short keyTypeStep = (short) (RandomSource.seed() ^ 0xffffe475);
                    int[] keyTypeChars = new int[23];
                    StringCursor2 keyTypeCursor = new StringCursor2("");
                    int keyTypeLength = 0;
                    while (keyTypeCursor.hasNext()) {
                        int ch = keyTypeCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        int value = codec.charToValue(ch);
                        short[] table = StringDecoder2.KEY_TABLE;
                        // Computes (table[i % length] ^ (2 * key + i * step)) + value.
                        keyTypeChars[keyTypeLength] = codec.valueToChar((table[keyTypeLength % table.length] ^ keyTypeKey + keyTypeKey + keyTypeLength * keyTypeStep) + value);
                        keyTypeLength++;
                    }
                    Object[] checkArgs = {key};
                    Class<?>[] checkTypes = new Class<?>[1];
                    checkTypes[0] = Class.forName(new String(keyTypeChars, 0, keyTypeLength));
                    String checkMethodName = SdkProbe.unmask("", (short) (LazyState.seed() ^ 0x4029));
                    Method checkMethod = checkClass.getMethod(checkMethodName, checkTypes);
                    try {
                        checkMethod.setAccessible(true);
                        // The check is invoked on the current certificate with the next
                        // certificate's key as its only argument; failure comes only as an
                        // exception.
                        checkMethod.invoke(currentCert, checkArgs);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    // chain[index] is the certificate just checked; a second no-argument method is
                    // now invoked on it.
                    X509Certificate checkedCert = chain[index];
                    short validityClassKey = (short) (LazyState.seed() ^ 0x47ed);
                    short validityClassStep = (short) (LazyState.seed() ^ 0x2167);
                    int[] validityClassChars = new int[34];
                    StringCursor2 validityClassCursor = new StringCursor2("");
                    int validityClassLength = 0;
                    while (validityClassCursor.hasNext()) {
                        int ch = validityClassCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Each character is value - (key + position) + step.
                        validityClassChars[validityClassLength] = codec.valueToChar(codec.charToValue(ch) - (validityClassKey + validityClassLength) + validityClassStep);
                        validityClassLength++;
                    }
                    Class<?> validityClass = Class.forName(new String(validityClassChars, 0, validityClassLength));
                    short validityMethodKey = (short) (RuntimeSeeds.seed() ^ 0x60da);
                    int[] validityMethodChars = new int[13];
                    StringCursor2 validityMethodCursor = new StringCursor2("");
                    int validityMethodLength = 0;
                    while (validityMethodCursor.hasNext()) {
                        int ch = validityMethodCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Each character is 3 * key + position + value.
                        validityMethodChars[validityMethodLength] = codec.valueToChar(validityMethodKey + validityMethodKey + validityMethodKey + validityMethodLength + codec.charToValue(ch));
                        validityMethodLength++;
                    }
                    Method validityMethod = validityClass.getMethod(new String(validityMethodChars, 0, validityMethodLength), null);
                    try {
                        validityMethod.setAccessible(true);
                        validityMethod.invoke(checkedCert, null);
                        // index advances only after both invocations succeed; an exception leaves
                        // the loop through the catch clauses at the end.
                        index = nextIndex;
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                } else {
                    // The last element gets one more no-argument check of its own; no certificate
                    // follows it to supply a key, and its own key check is not performed here.
                    X509Certificate outerCurrentRoot = chain[chain.length - 1];
                    String lastClassName = SharedUtils.unmask("",
                            (short) (SecureRandomSource.seed() ^ 0xfffff53c));
                    Class<?> lastClass = Class.forName(lastClassName);
                    String lastMethodName = ReflectUtil.decode("", (short) (RandomSource.seed() ^ 0xffffdf5f),
                            (short) (RandomSource.seed() ^ 0xffffe72c));
                    Method lastMethod = lastClass.getMethod(lastMethodName, null);
                    try {
                        lastMethod.setAccessible(true);
                        lastMethod.invoke(outerCurrentRoot, null);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    final StringBuilder builder2 = new StringBuilder();
                    String finalMessage = ReflectUtils.decode("", (short) (RuntimeSeeds.seed() ^ 0x2302));
                    builder2.append(finalMessage).append(name);
                    String finalSuffix = CertUtils.decode("", (short) (SeedMixer.seed() ^ 0xffffd1a3),
                            (short) (SeedMixer.seed() ^ 0xffff93f6));
                    Logger2.debug(tag, builder2.append(finalSuffix).toString());
                    // Reached only after every pair and the last element passed, and after the
                    // success message is logged.
                    return true;
                }
            }
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            final StringBuilder expiredBuilder = new StringBuilder();
            short expiredKey = (short) (SecureRandomSource.seed() ^ 0xffffcdb8);
            int[] expiredChars = new int[15];
            StringCursor2 expiredCursor = new StringCursor2("");
            int expiredLength = 0;
            while (expiredCursor.hasNext()) {
                int ch = expiredCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Subtracts 2 * key + position from each value.
                expiredChars[expiredLength] = codec.valueToChar(codec.charToValue(ch) - (expiredKey + expiredKey + expiredLength));
                expiredLength++;
            }
            expiredBuilder.append(new String(expiredChars, 0, expiredLength)).append(name);
            short separatorKey = (short) (SeedMixer.seed() ^ 0xffffcfd6);
            int[] separatorChars = new int[12];
            StringCursor2 separatorCursor = new StringCursor2("");
            int separatorLength = 0;
            while (separatorCursor.hasNext()) {
                int ch = separatorCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                int value = codec.charToValue(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Computes (table[i % length] ^ (2 * key + i)) + value.
                separatorChars[separatorLength] = codec.valueToChar((table[separatorLength % table.length] ^ separatorKey + separatorKey + separatorLength) + value);
                separatorLength++;
            }
            Logger2.warn(tag, expiredBuilder.append(new String(separatorChars, 0, separatorLength)).append(e.toString()).toString());
            return false;
        } catch (SignatureException | CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException e) {
            Logger2.debug(tag, new StringBuilder().append(errorPrefix).append(name).append(e.toString()).toString());
            return false;
        } catch (Exception e) {
            // IllegalBlockSizeException is treated like the listed failures; any other Exception
            // is rethrown. Errors are not Exceptions and pass all clauses.
            if (!(e instanceof IllegalBlockSizeException)) {
                throw e;
            }
            Logger2.debug(tag, new StringBuilder().append(errorPrefix).append(name).append(e.toString()).toString());
            return false;
        }
    }

    /**
     * 检查证书链是否可信：链本身须通过 verifyChainSignatures；
     * 链中任一证书的编码与信任证书相同，或链尾证书与某个信任证书名称匹配且通过公钥检查时返回true
     *
     * @param chain 证书链
     * @param trustedCerts 信任的证书列表
     * @return 可信返回true
     */
    @SneakyThrows
    public boolean isChainTrusted(X509Certificate[] chain, List<X509Certificate> trustedCerts) {
        // The first element's name labels the log lines; an empty array throws here, and the
        // exception escapes through @SneakyThrows.
        X509Certificate firstCert = chain[0];
        short subjectClassKey = (short) (RuntimeSeeds.seed() ^ 0x5990);
        int[] subjectClassChars = new int[34];
        StringCursor2 subjectClassCursor = new StringCursor2("");
        int subjectClassLength = 0;
        while (subjectClassCursor.hasNext()) {
            int ch = subjectClassCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Subtracts 3 * key + position from each value.
            subjectClassChars[subjectClassLength] = codec.valueToChar(codec.charToValue(ch) - (subjectClassKey + subjectClassKey + subjectClassKey + subjectClassLength));
            subjectClassLength++;
        }
        Class<?> subjectClass = Class.forName(new String(subjectClassChars, 0, subjectClassLength));
        short subjectMethodKey = (short) (MersenneRandom.seed() ^ 0xffffb276);
        short subjectMethodStep = (short) (MersenneRandom.seed() ^ 0xffffc73b);
        int[] subjectMethodChars = new int[12];
        StringCursor2 subjectMethodCursor = new StringCursor2("");
        int subjectMethodLength = 0;
        while (subjectMethodCursor.hasNext()) {
            int ch = subjectMethodCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            int value = codec.charToValue(ch);
            short[] table = StringDecoder2.KEY_TABLE;
            // Multiplication first: the subtracted amount is table[i % length] ^ (i * step + key).
            subjectMethodChars[subjectMethodLength] = codec.valueToChar(value - (table[subjectMethodLength % table.length] ^ subjectMethodLength * subjectMethodStep + subjectMethodKey));
            subjectMethodLength++;
        }
        Method subjectMethod = subjectClass.getMethod(new String(subjectMethodChars, 0, subjectMethodLength), null);
        Object subject;
        try {
            subjectMethod.setAccessible(true);
            subject = subjectMethod.invoke(firstCert, null);
        } catch (InvocationTargetException targetException) {
            throw targetException.getCause();
        }
        final String name = ((Principal) subject).getName();
        final StringBuilder builder = new StringBuilder();
        short prefixKey = (short) (SecureRandomSource.seed() ^ 0xfffff1a9);
        short prefixStep = (short) (SecureRandomSource.seed() ^ 0xffffa0ac);
        int[] prefixChars = new int[21];
        StringCursor2 prefixCursor = new StringCursor2("");
        int prefixLength = 0;
        while (prefixCursor.hasNext()) {
            int ch = prefixCursor.next();
            IntCodec2 codec = IntCodec2.forChar(ch);
            // Each character is key + position + value + step.
            prefixChars[prefixLength] = codec.valueToChar(prefixKey + prefixLength + codec.charToValue(ch) + prefixStep);
            prefixLength++;
        }
        // The start message joins a prefix, the first name, a second rebuilt text and the chain
        // length.
        final String startMessage = builder.append(new String(prefixChars, 0, prefixLength)).append(name)
                .append(ReflectUtil.unmask("", (short) (Random2.seed() ^ 0xffffa62d))).append(chain.length)
                .toString();
        final String tag = Launcher.decode("", (short) (LazyState.seed() ^ 0x47b2));
        Logger2.debug(tag, startMessage);
        // Signatures and validity are checked first; when the chain fails, the name with
        // untrustedSuffix is logged and false is returned without reading the trusted list.
        boolean signaturesValid = verifyChainSignatures(chain);
        final String untrustedSuffix = SdkProbe.decode("", (short) (Random2.seed() ^ 0xffff8a94),
                (short) (Random2.seed() ^ 0xfffffffe));
        if (!signaturesValid) {
            Logger2.debug(tag, name + untrustedSuffix);
            return false;
        }

        // 链中任一证书的编码与信任证书完全相同
        for (int index = chain.length - 1; index >= 0; index--) {
            // Walks the chain from last to first and compares each certificate's encoding with
            // every trusted certificate's; the first byte-for-byte match returns true. For a chain
            // of 3 and 4 trusted certificates that is up to 12 comparisons, each fetching both
            // encodings again by reflection.
            X509Certificate chainCert = chain[index];
            for (X509Certificate trustedCert : trustedCerts) {
                short encodedClassKey = (short) (SeedMixer.seed() ^ 0xffffd8c4);
                int[] encodedClassChars = new int[34];
                StringCursor2 encodedClassCursor = new StringCursor2("");
                int encodedClassLength = 0;
                while (encodedClassCursor.hasNext()) {
                    int ch = encodedClassCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    // Subtracts key + position from each value.
                    encodedClassChars[encodedClassLength] = codec.valueToChar(codec.charToValue(ch) - (encodedClassKey + encodedClassLength));
                    encodedClassLength++;
                }
                Method chainEncodedMethod = Class.forName(new String(encodedClassChars, 0, encodedClassLength))
                        .getMethod(ReflectionHelper2.decode("", (short) (Random2.seed() ^ 0xffffe01d),
                        (short) (Random2.seed() ^ 0xffffdbaf)), null);
                Object chainEncodedObject;
                try {
                    chainEncodedMethod.setAccessible(true);
                    chainEncodedObject = chainEncodedMethod.invoke(chainCert, null);
                } catch (InvocationTargetException targetException) {
                    throw targetException.getCause();
                }
                // The chain certificate's encoding must come back as a byte array; a different
                // type throws ClassCastException.
                byte[] chainEncoded = (byte[]) chainEncodedObject;
                short trustedClassKey = (short) (SeedMixer.seed() ^ 0xfffffa04);
                short trustedClassStep = (short) (SeedMixer.seed() ^ 0xffffdaab);
                int[] trustedClassChars = new int[34];
                StringCursor2 trustedClassCursor = new StringCursor2("");
                int trustedClassLength = 0;
                while (trustedClassCursor.hasNext()) {
                    int ch = trustedClassCursor.next();
                    IntCodec2 codec = IntCodec2.forChar(ch);
                    int value = codec.charToValue(ch);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // Computes (table[i % length] ^ (2 * key + i * step)) + value.
                    trustedClassChars[trustedClassLength] = codec.valueToChar((table[trustedClassLength % table.length] ^ trustedClassKey + trustedClassKey + trustedClassLength * trustedClassStep) + value);
                    trustedClassLength++;
                }
                Method trustedEncodedMethod = Class.forName(new String(trustedClassChars, 0, trustedClassLength))
                        .getMethod(SdkProbe.unmask("", (short) (RandomSource.seed() ^ 0xffffae8e)), null);
                Object trustedEncoded;
                try {
                    trustedEncodedMethod.setAccessible(true);
                    trustedEncoded = trustedEncodedMethod.invoke(trustedCert, null);
                } catch (InvocationTargetException targetException) {
                    throw targetException.getCause();
                }
                // Arrays.equals needs equal length and equal bytes at every index; two null arrays
                // also count as equal.
                if (Arrays.equals(chainEncoded, (byte[]) trustedEncoded)) {
                    Logger2.debug(tag,
                            ReflectUtils.unmask("",
                            (short) (SecureRandomSource2.seed() ^ 0xffffb22b), (short) (SecureRandomSource2.seed() ^ 0xffffafbb)));
                    return true;
                }
            }
        }

        // 链尾证书与信任证书名称匹配时，以信任证书的公钥检查链尾证书
        X509Certificate lastCert = chain[chain.length - 1];
        // Reached only when no encoding matched. The last chain certificate is then compared by
        // name with each trusted certificate in list order.
        for (X509Certificate trustedCert : trustedCerts) {
            short issuerClassKey = (short) (RuntimeSeeds.seed() ^ 0x1319);
            int[] issuerClassChars = new int[34];
            StringCursor2 issuerClassCursor = new StringCursor2("");
            int issuerClassLength = 0;
            while (issuerClassCursor.hasNext()) {
                int ch = issuerClassCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is 3 * key + position + value.
                issuerClassChars[issuerClassLength] = codec.valueToChar(issuerClassKey + issuerClassKey + issuerClassKey + issuerClassLength + codec.charToValue(ch));
                issuerClassLength++;
            }
            Method issuerMethod = Class.forName(new String(issuerClassChars, 0, issuerClassLength))
                    .getMethod(SharedUtils.unmask("", (short) (RandomSource.seed() ^ 0xfffff160)), null);
            Object issuer;
            try {
                issuerMethod.setAccessible(true);
                issuer = issuerMethod.invoke(lastCert, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // The name read from lastCert is compared with a name from each trusted certificate;
            // the same lastCert name is read again on every iteration.
            String issuerName = ((Principal) issuer).getName();
            short trustedClassKey = (short) (Random2.seed() ^ 0xffffed39);
            short trustedClassStep = (short) (Random2.seed() ^ 0xffffe60a);
            int[] trustedClassChars = new int[34];
            StringCursor2 trustedClassCursor = new StringCursor2("");
            int trustedClassLength = 0;
            while (trustedClassCursor.hasNext()) {
                int ch = trustedClassCursor.next();
                IntCodec2 codec = IntCodec2.forChar(ch);
                // Each character is key + position + value - step.
                trustedClassChars[trustedClassLength] = codec.valueToChar(trustedClassKey + trustedClassLength + codec.charToValue(ch) - trustedClassStep);
                trustedClassLength++;
            }
            Method trustedMethod = Class.forName(new String(trustedClassChars, 0, trustedClassLength))
                    .getMethod(ReflectUtils.decode("", (short) (RuntimeSeeds.seed() ^ 0x21b6)), null);
            Object trustedSubject;
            try {
                trustedMethod.setAccessible(true);
                trustedSubject = trustedMethod.invoke(trustedCert, null);
            } catch (InvocationTargetException targetException) {
                throw targetException.getCause();
            }
            // Only an exact string match leads to the key check; other trusted certificates are
            // skipped without logging.
            if (issuerName.equals(((Principal) trustedSubject).getName())) {
                String keyClassName = CertUtils.decode("",
                        (short) (Random2.seed() ^ 0xfffff09d), (short) (Random2.seed() ^ 0xffffd1f4));
                String resultMessage;
                try {
                    Class<?> keyClass = Class.forName(keyClassName);
                    short keyMethodKey = (short) (Random2.seed() ^ 0xffff8461);
                    int[] keyMethodChars = new int[12];
                    StringCursor2 keyMethodCursor = new StringCursor2("");
                    int keyMethodLength = 0;
                    while (keyMethodCursor.hasNext()) {
                        int ch = keyMethodCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Subtracts 2 * key + position from each value.
                        keyMethodChars[keyMethodLength] = codec.valueToChar(codec.charToValue(ch) - (keyMethodKey + keyMethodKey + keyMethodLength));
                        keyMethodLength++;
                    }
                    // checkArgs is allocated before the key is known and filled once the key has
                    // been read from the trusted certificate.
                    Object[] checkArgs = new Object[1];
                    Method keyMethod = keyClass.getMethod(new String(keyMethodChars, 0, keyMethodLength), null);
                    Object keyObject;
                    try {
                        keyMethod.setAccessible(true);
                        keyObject = keyMethod.invoke(trustedCert, null);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    // The trusted certificate's key becomes the check's only argument; a
                    // non-PublicKey result fails the cast with ClassCastException, which is not
                    // among the listed exceptions and so is rethrown by the clause below.
                    checkArgs[0] = (PublicKey) keyObject;
                    String checkClassName = StringDecoder3.decode("",
                            (short) (Random2.seed() ^ 0xffffa24b));
                    Class<?> checkClass = Class.forName(checkClassName);
                    Class<?>[] checkTypes = new Class<?>[1];
                    String keyTypeName = StringDecoder2.decode("",
                            (short) (RuntimeSeeds.seed() ^ 0x71c5));
                    checkTypes[0] = Class.forName(keyTypeName);
                    String checkMethodName = SharedUtils.decode("", (short) (RandomSource.seed() ^ 0xffff863c),
                            (short) (RandomSource.seed() ^ 0xffff93ac));
                    Method checkMethod = checkClass.getMethod(checkMethodName, checkTypes);
                    try {
                        checkMethod.setAccessible(true);
                        // The check is invoked on the last chain certificate; a normal return
                        // means it passed, and true is returned after logging.
                        checkMethod.invoke(lastCert, checkArgs);
                    } catch (InvocationTargetException targetException) {
                        throw targetException.getCause();
                    }
                    final StringBuilder builder1 = new StringBuilder();
                    short trustedPrefixKey = (short) (MersenneRandom.seed() ^ 0xffffe706);
                    short trustedPrefixStep = (short) (MersenneRandom.seed() ^ 0xffffa06e);
                    int[] trustedPrefixChars = new int[18];
                    StringCursor2 trustedPrefixCursor = new StringCursor2("");
                    int trustedPrefixLength = 0;
                    while (trustedPrefixCursor.hasNext()) {
                        int ch = trustedPrefixCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Each character is key + position + value + step.
                        trustedPrefixChars[trustedPrefixLength] = codec.valueToChar(trustedPrefixKey + trustedPrefixLength + codec.charToValue(ch) + trustedPrefixStep);
                        trustedPrefixLength++;
                    }
                    builder1.append(new String(trustedPrefixChars, 0, trustedPrefixLength)).append(name);
                    short trustedSuffixKey = (short) (SeedMixer.seed() ^ 0xfffff8bb);
                    int[] trustedSuffixChars = new int[39];
                    StringCursor2 trustedSuffixCursor = new StringCursor2("");
                    int trustedSuffixLength = 0;
                    while (trustedSuffixCursor.hasNext()) {
                        int ch = trustedSuffixCursor.next();
                        IntCodec2 codec = IntCodec2.forChar(ch);
                        // Computes (key ^ position) + value; the 39-slot buffer bounds the suffix.
                        trustedSuffixChars[trustedSuffixLength] = codec.valueToChar((trustedSuffixKey ^ trustedSuffixLength) + codec.charToValue(ch));
                        trustedSuffixLength++;
                    }
                    Logger2.debug(tag, builder1.append(new String(trustedSuffixChars, 0, trustedSuffixLength)).toString());
                    return true;
                } catch (SignatureException | CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException e) {
                    resultMessage = SdkProbe.decode("",
                            (short) (MersenneRandom.seed() ^ 0xffff9e52), (short) (MersenneRandom.seed() ^ 0xffffefaa));
                } catch (Exception e) {
                    // IllegalBlockSizeException records its own message and continues the loop;
                    // any other Exception is rethrown and ends the method.
                    if (!(e instanceof IllegalBlockSizeException)) {
                        throw e;
                    }
                    resultMessage = Launcher.decode("",
                            (short) (Random2.seed() ^ 0xffffdfcf));
                }
                // One log line per trusted certificate whose name matched but whose check failed.
                Logger2.debug(tag, resultMessage);
            }
        }
        // Neither an encoding match nor a name match with a passing key check was found, so the
        // chain is reported as not trusted.
        Logger2.debug(tag, name + untrustedSuffix);
        return false;
    }
}
