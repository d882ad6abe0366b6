/*
 * Keeps one key for the key store in memory, loading it from the default shared preferences or
 * creating and storing it when none is found. getKey is the entry point: when the cached key is
 * null or empty it calls initKey, which records the context and hands restoreKey to the master key
 * manager. restoreKey first tries loadKeyFromPreferences and, if the key is still null, calls
 * generateKey and then saveKey. The context field is shared state that loading and saving read, so
 * initKey must run before either of them. Preference names, class names and method names on this
 * path are built at run time and reached by reflection.
 */
package keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.util2.TextUtils2;
import app.util2.RandomBytes;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import bytes.ByteUtil;

import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SecureRandomSource2;

import annotation2.Nullable;

import app.preferences.secure.SDKContextHolder;

import com.lanrilor.crypto.MasterKeyManager;

/**
 * The Class KeyStoreManager manages the passphrase of the AWKeyStore. The passphrase is generated
 * on first use and kept encrypted in the default shared preferences.
 */
public class KeyStoreManager
{
	/**
	 * Log tag for the messages in generateKey and restoreKey.
	 */
	public static final String KEY_NAME = "AWKey";
	public static final String STORE_KEY_ALIAS = "AWKeyStoreKey";

	/**
	 * Cached key bytes; null or empty means getKey must rebuild it. generateKey,
	 * loadKeyFromPreferences and restoreKey all assign this field, and restoreKey resets it to
	 * null when saving fails.
	 */
	public byte[] encryptedKey;
	/**
	 * Context for preference access in loadKeyFromPreferences and saveKey; it is set only in
	 * initKey, so those two methods rely on initKey having run first.
	 */
	public Context context;

	public KeyStoreManager() {

	}

	/**
	 * This method returns the singleton Instance of the KeyStoreManager.
	 *
	 * @return the single Instance.
	 */
	public static KeyStoreManager getInstance() {
		// Delegates to InstanceHolder, so the shared instance is created when that nested class is
		// first initialised.
		return InstanceHolder.getInstance();
	}

	/**
	 * Builds a new key from 32 bytes from RandomBytes.generate; the field keeps the result of
	 * ByteUtil.deriveKey on those bytes, not the random bytes themselves.
	 */
	public final void generateKey(Context context) {
		Logger2.debug(KEY_NAME, "AWKeyStore key generated");
		// generate random byte[] of lenght 32
		byte[] basebytes = RandomBytes.generate(context, (byte) 32);
		encryptedKey = ByteUtil.deriveKey(basebytes, 100);
	}

	/**
	 * Gets the key.
	 *
	 * @return Returns byte[] or null
	 */
	@Nullable
	public synchronized byte[] getKey(Context context) {
		// The method modifier and this block lock the same object, so two callers cannot run
		// initKey at once; the second caller waits and then finds the key already set.
		synchronized (this) {
			// An empty array counts the same as null, so a zero-length key also triggers a reload.
			if (ByteUtil.isNullOrEmpty(encryptedKey)) {
				initKey(context);
			}
			// Can still be null when restoreKey could not save a new key; the next call then tries
			// again.
			return encryptedKey;
		}
	}

	/**
	 * Fetches the master key manager from the SDK context on every call instead of caching it.
	 */
	public final MasterKeyManager getCryptoProvider() {
		return SDKContextHolder.getSDKContext().getMasterKeyManager();
	}

	public final void initKey(final Context context) {
		this.context = context;

		// Whatever withKeyManager returns overwrites encryptedKey, including any value restoreKey
		// assigned along the way.
		encryptedKey = getCryptoProvider().withKeyManager(this::restoreKey);
	}

	public final byte[] restoreKey(MasterKeyManager keymanager)

	{
		// Leaves encryptedKey unchanged when the preference is missing or fails the checks in
		// loadKeyFromPreferences.
		loadKeyFromPreferences();
		if (encryptedKey == null) {
			generateKey(context);
			// A key that could not be stored is dropped, so getKey never returns a key that would
			// be lost on restart; the next getKey call repeats the whole sequence.
			if (saveKey(encryptedKey) == false) {
				Logger2.error(KEY_NAME,"AWKeyStore key not saved");
				encryptedKey = null;
			}
		}
		return encryptedKey;
	}

	public final void loadKeyFromPreferences()

	{
		try {
			byte[] decbytes;
			// The preference name is built at run time, and the default is empty so that a missing
			// entry skips loading.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String
				user_password = preferences.getString(CertUtils.decode("",
					(short) (LazyState.seed() ^ 0xc7f), (short) (LazyState.seed() ^ 0x1207)), "");

			// Both checks must pass before any decoding; otherwise the method returns with
			// encryptedKey untouched.
			if (!TextUtils.isEmpty(user_password) && TextUtils2.invokeStaticMethod(user_password)) {
				MasterKeyManager masterKeyManager = getCryptoProvider();
				// turn the stored string into bytes through a static method looked up by reflection
				Class<?> decoderClass = Class.forName(SdkProbe.decode("",
					(short) (SecureRandomSource2.seed() ^ 0xffffc434)));
				// The reflective method takes a class resolved by name and an int; the call below
				// passes the stored string and zero.
				Class<?>[] parameterTypes = {Class.forName(ReflectUtils.decode("",
					(short) (RuntimeSeeds.seed() ^ 0x27fb), (short) (RuntimeSeeds.seed() ^ 0x7b41))), int.class};
				Object[] arguments = {user_password, 0};
				// Each code point from the cursor is offset by three times shift plus its own
				// index, filling at most six entries that form the method name.
				short shift = (short) (LazyState.seed() ^ 0x40bd);
				int[] codePoints = new int[6];
				StringCursor2 cursor = new StringCursor2("");
				int length = 0;
				while (cursor.hasNext()) {
					int current = cursor.next();
					IntCodec2 codec = IntCodec2.of(current);
					codePoints[length] = codec.encode(shift + shift + shift + length + codec.decode(current));
					length++;
				}
				// Only the filled prefix of the array becomes the name, and getDeclaredMethod
				// searches only that class's own methods.
				Method decodeMethod = decoderClass.getDeclaredMethod(new String(codePoints, 0, length), parameterTypes);
				Object decoded;
				try {
					decodeMethod.setAccessible(true);
					// setAccessible lets the call work even on a method that is not public, and
					// null is passed as the target because the method is static.
					decoded = decodeMethod.invoke(null, arguments);
				} catch (InvocationTargetException invocationException) {
					// Unwrapping the reflection wrapper lets the method's own exception reach the
					// outer catch and then the caller.
					throw invocationException.getCause();
				}
				// The result is cast to byte[], decrypted by the master key manager, and then
				// passed through deriveKey with the same argument 100 that generateKey uses.
				decbytes = masterKeyManager.decryptBytesSecure((byte[]) decoded);
				encryptedKey = ByteUtil.deriveKey(decbytes, 100);
			}
		} catch (Throwable throwable) {
			// Passes any Throwable, checked ones included, to the caller unchanged without
			// declaring it.
			throw rethrow(throwable);
		}
	}

	/**
	 * Stores prefsPassword encrypted under a preference name built at run time and returns true
	 * only when the editor commit succeeds. Empty input, or an empty encryption result, is logged
	 * and returns false without writing anything, and any exception from encryption, reflection or
	 * the cast is rethrown unchanged.
	 */
	public final boolean saveKey(byte[] prefsPassword) {
		try {
			boolean isEmpty = ArrayUtils.isEmpty(prefsPassword);
			// decode the log tag
			short tagShift = (short) (MersenneRandom.seed() ^ 0xffffe03d);
			int[] tagCodePoints = new int[5];
			StringCursor2 tagCursor = new StringCursor2("");
			int tagLength = 0;
			while (tagCursor.hasNext()) {
				int current = tagCursor.next();
				IntCodec2 codec = IntCodec2.of(current);
				tagCodePoints[tagLength] = codec.encode(tagShift + tagLength + codec.decode(current));
				tagLength++;
			}
			// The tag is built before the empty check because both error paths log with it.
			String tag = new String(tagCodePoints, 0, tagLength);
			if (isEmpty) {
				Logger2.error(tag, StringDecoder3.decode("",
					(short) (MersenneRandom.seed() ^ 0xfffff131)));
				return false;
			}
			MasterKeyManager keyManager = getCryptoProvider();
			// Encrypts the input with the master key manager, then passes the result through
			// deriveKey with argument 100.
			byte[] encBytes = ByteUtil.deriveKey(keyManager.encryptBytesSecure(prefsPassword), 100);
			SharedPreferences.Editor toStore =
				PreferenceManager.getDefaultSharedPreferences(context).edit();
			if (!ArrayUtils.isEmpty(encBytes)) {
				// decode the preference key
				short keyShift = (short) (LazyState.seed() ^ 0x5aa1);
				short keyOffset = (short) (LazyState.seed() ^ 0x3ded);
				int[] keyCodePoints = new int[13];
				StringCursor2 keyCursor = new StringCursor2("");
				int keyLength = 0;
				while (keyCursor.hasNext()) {
					int current = keyCursor.next();
					IntCodec2 codec = IntCodec2.of(current);
					// Each code point is shifted by keyShift plus its index, minus keyOffset, with
					// at most 13 entries.
					keyCodePoints[keyLength] = codec.encode(keyShift + keyLength + codec.decode(current) - keyOffset);
					keyLength++;
				}
				String prefKey = new String(keyCodePoints, 0, keyLength);
				// decode the name of the class that turns the bytes into a string
				short classMask = (short) (SeedMixer.seed() ^ 0xffff93a0);
				int[] classCodePoints = new int[19];
				StringCursor2 classCursor = new StringCursor2("");
				int classLength = 0;
				while (classCursor.hasNext()) {
					int current = classCursor.next();
					IntCodec2 codec = IntCodec2.of(current);
					int value = codec.decode(current);
					short[] table = StringDecoder2.table;
					// Because + binds tighter than ^, the table entry, chosen by index modulo the
					// table length, is XORed with classMask + classLength, and that value is
					// subtracted from the code point; at most 19 entries.
					classCodePoints[classLength] = codec.encode(value - (table[classLength % table.length] ^ classMask + classLength));
					classLength++;
				}
				// Class.forName also initialises the class if this is its first use.
				Class<?> encoderClass = Class.forName(new String(classCodePoints, 0, classLength));
				Class<?>[] parameterTypes = {byte[].class, int.class};
				// The static method receives the encrypted bytes and zero, which match the byte[]
				// and int parameter types above.
				Object[] arguments = {encBytes, 0};
				Method encodeMethod = encoderClass.getDeclaredMethod(CertUtils.unscramble("",
					(short) (SecureRandomSource.seed() ^ 0xffffc057), (short) (SecureRandomSource.seed() ^ 0xffffb7fc)),
					parameterTypes);
				Object encoded;
				try {
					encodeMethod.setAccessible(true);
					encoded = encodeMethod.invoke(null, arguments);
				} catch (InvocationTargetException invocationException) {
					throw invocationException.getCause();
				}
				// A result that is not a String causes a ClassCastException, which the outer catch
				// rethrows.
				toStore.putString(prefKey, (String) encoded);
				// commit writes synchronously and reports success, and restoreKey uses that result
				// to decide whether to keep the new key.
				return toStore.commit();
			}
			// decode the failure message
			short messageShift = (short) (MersenneRandom.seed() ^ 0xfffffddc);
			// Reached only when encryption produced no bytes; each code point has twice
			// messageShift plus its index subtracted, with at most 34 entries.
			int[] messageCodePoints = new int[34];
			StringCursor2 messageCursor = new StringCursor2("");
			int messageLength = 0;
			while (messageCursor.hasNext()) {
				int current = messageCursor.next();
				IntCodec2 codec = IntCodec2.of(current);
				messageCodePoints[messageLength] = codec.encode(codec.decode(current) - (messageShift + messageShift + messageLength));
				messageLength++;
			}
			Logger2.error(tag, new String(messageCodePoints, 0, messageLength));
			return false;
		} catch (Throwable throwable) {
			// Same unchecked rethrow as in loadKeyFromPreferences, so failures escape with their
			// original type.
			throw rethrow(throwable);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, checked ones included.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable is thrown as it is. The method
		// never returns normally; the RuntimeException return type only lets callers write throw
		// rethrow(t).
		throw (T) thrown;
	}

	public static class InstanceHolder
	{
		/**
		 * Created when InstanceHolder is first initialised, which the JVM does once and under its
		 * own lock.
		 */
		public static final KeyStoreManager INSTANCE = new KeyStoreManager();

		static public KeyStoreManager getInstance() {
			return INSTANCE;
		}
	}
}
