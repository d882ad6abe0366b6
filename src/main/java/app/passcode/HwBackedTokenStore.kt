/*
 * Keeps one session token in memory and writes its data, encrypted, to shared preferences, using
 * keys from the keystore wrapper. The companion's create builds a single shared instance.
 * Construction first runs resetIfRebooted, which can wipe stored ciphertext and delete the
 * EMPTY_VALUE key, and then makes sure that key exists. storeToken always tries the
 * device-credential path first, trying storeWithCipher and then storeWithKey. When the token has
 * data, storeToken also encrypts it with a keystore key into a preference entry. loadToken reads
 * in the same order: restoreFromDeviceCredential first, then the preference ciphertext.
 * cachedToken is the state that every path reads or replaces, and listeners are reached through a
 * notifier bound to the looper given to create.
 */
package app.passcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.keystore.AesGcmCipher
import app.keystore.SDKAndroidKeystore
import app.zenvero.KeyedPayload
import app.util2.ArrayUtils
import util.ErrorReporter
import app.util2.Logger2 as Logger
import app.util2.TextUtils2 as TextUtils
import app.SdkModule
import app.preferences.secure.SDKContextHolder
import com.lanrilor.crypto.SDKAndroidKeystoreException
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.PreferenceErrorListener
import com.google.gson.Gson
import component.AppComponent
import java.lang.reflect.InvocationTargetException
import java.security.Key
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.hG
import app.loader.iG
import app.loader.mz_2
import app.loader.qG
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import kotlin.jvm.JvmStatic
import memory.ByteUtil

/**
 * Hardware Backed Token Store. Token are encrypted with key stored in the secure hw element.
 */
class HwBackedTokenStore private constructor(
  private val context: Context,
  looper: Looper
) : TokenStore {
  /**
   * Keystore wrapper used for every key check, creation, lookup and deletion here. getKey can
   * throw SDKAndroidKeystoreException. Some callers rethrow it; the device-credential paths turn
   * it into null or false.
   */
  private val keyStore = SDKAndroidKeystore.getInstance(context)
  /**
   * Last token that was loaded, stored, restored or set. getToken and hasCachedToken read it.
   * clearCache only drops this reference and never touches preferences.
   */
  private var cachedToken: Token? = null
  /**
   * Built on a Handler for the looper passed to create. addListener, removeListener and
   * notifyTokenChanged all forward to this notifier.
   */
  private val notifier: TokenEventNotifier = TokenEventNotifier(Handler(looper))
  /**
   * Holds the saved boot instant, the token ciphertext, the two device-pin flags and the
   * device-credential session entry.
   */
  private val prefs: SharedPreferences = SDKContextHolder.getSDKContext().preferences
  /**
   * Largest gap in milliseconds allowed between the computed boot instant and the one saved under
   * BOOT_TIME_KEY. A larger gap makes resetIfRebooted treat the device as restarted.
   */
  private val bootTimeToleranceMs = 5000

  /**
   * Order matters. resetIfRebooted may delete the EMPTY_VALUE key, and the check that follows
   * recreates it, so the key exists after construction either way.
   */
  init {
    resetIfRebooted()
    if (!keyStore.hasKey(EMPTY_VALUE)) {
      keyStore.createAesKey(EMPTY_VALUE)
    }
  }

  override fun hasCachedToken(): Boolean {
    return cachedToken != null
  }

  /**
   * Only the in-memory copy goes. Persisted data stays, so a later loadToken can rebuild the
   * token.
   */
  override fun clearCache() {
    cachedToken = null
  }

  override fun isHardwareBacked(): Boolean = true

  /**
   * Removes the ENCRYPTED_TOKEN_KEY entry and the cache. The device-credential session entry and
   * all keystore keys are left in place.
   */
  override fun clearToken() {
    Logger.debug(
      "HWBackedTokenStore",
      "Resetting token in hw storage"
    )
    // apply updates the in-memory preference map at once and writes to disk in the background, so
    // reads right after already miss the entry.
    prefs.edit().remove(ENCRYPTED_TOKEN_KEY).apply()
    clearCache()
  }

  /**
   * If the device-credential path yields a token, it is returned directly. Otherwise the stored
   * ciphertext is decoded to bytes, decrypted with a keystore key, and placed into a freshly built
   * token, which is then cached. Keystore failures are reported and rethrown rather than turned
   * into null.
   */
  override fun loadToken(timeout: Int, unit: TimeUnit): Token? {
    // One tag, built at runtime by a helper call, is reused for every log line of this call.
    val tag = ZG.Fh(
      "", (CY.Vh() xor 0xffffb431.toInt()).toShort(),
      (CY.Vh() xor 0xffffd3bc.toInt()).toShort()
    )
    Logger.debug(
      tag, run {
        // The message is assembled character by character. Each code point from the reader is
        // shifted by a mask entry XORed with the seed plus its index, and the codes array is then
        // turned into a string.
        val seed = (EY.Vh() xor 0xffffcc8e.toInt()).toShort()
        val codes = IntArray(15)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          val mask = Rz.Vh
          codes[count] = glyph.ZE(glyph.XE(point) - (mask[count % mask.size].toInt() xor (seed + count)))
          count++
        }
        String(codes, 0, count)
      }
    )

    // Check to see if the token can be restored with the device credential key
    var returnToken: Token? = restoreFromDeviceCredential()
    // On success, restoreFromDeviceCredential has already put the token into cachedToken, so
    // nothing more is done here.
    if (returnToken != null) {
      Logger.debug(
        tag,
        hG.Ih("", (wj_2.Vh() xor 0x4691).toShort(), (wj_2.Vh() xor 0x20c7).toShort())
      )
      return returnToken
    }
    // Ciphertext string saved by an earlier store; it is null when no entry exists.
    val encryptedToken = prefs.getString(Rz.ih("=g]mumrddSU4", (mz_2.Vh() xor 0x42a).toShort()), null)
    // This branch only logs. Control always continues to the null check below, which decides
    // whether decryption runs.
    if (TextUtils.isEmpty(encryptedToken)) {
      Logger.error(
        tag, run {
          val seed = (EY.Vh() xor 0xffffbbfb.toInt()).toShort()
          val codes = IntArray(21)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            val mask = Rz.Vh
            codes[count] = glyph.ZE((mask[count % mask.size].toInt() xor (seed + seed + count)) + glyph.XE(point))
            count++
          }
          String(codes, 0, count)
        }
      )
    }
    if (encryptedToken != null) {
      // The token is built before the key lookup. If the lookup or decryption throws, cachedToken
      // has not been touched yet.
      returnToken = buildToken()
      val key: Key
      // A missing or failing key is sent to ErrorReporter with HW_KEYSTORE_KEY_UNAVAILABLE and
      // then rethrown, so loadToken fails instead of returning null.
      try {
        key = keyStore.getKey(Rz.zh("", (mz_2.Vh() xor 0x43d7).toShort()))
      } catch (e: SDKAndroidKeystoreException) {
        Logger.debug(
          tag, run {
            val seed = (XE.Vh() xor 0xffffc343.toInt()).toShort()
            val codes = IntArray(31)
            val reader = uE("")
            var count = 0
            while (reader.uE()) {
              val point = reader.QE()
              val glyph = sj.ih(point)
              codes[count] = glyph.ZE(glyph.XE(point) - (seed.toInt() xor count))
              count++
            }
            String(codes, 0, count)
          }
        )
        ErrorReporter.report(
          context,
          PreferenceErrorListener.PreferenceErrorCode.HW_KEYSTORE_KEY_UNAVAILABLE,
          iG.fh("", (CY.Vh() xor 0xffffd937.toInt()).toShort(), (CY.Vh() xor 0xffffb5ad.toInt()).toShort())
        )
        throw e
      }
      // Resolves by name, at runtime, a class and a parameter type. A static declared method of
      // that class, taking that type and an int, turns the stored string into bytes.
      val decoderClass = Class.forName(run {
        val seedA = (EY.Vh() xor 0xffff8530.toInt()).toShort()
        val seedB = (EY.Vh() xor 0xffffe684.toInt()).toShort()
        val codes = IntArray(19)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          val mask = Rz.Vh
          codes[count] = glyph.ZE(glyph.XE(point) - (mask[count % mask.size].toInt() xor (count * seedB + seedA)))
          count++
        }
        String(codes, 0, count)
      })
      val paramType = Class.forName(
        qG.gh("", (XE.Vh() xor 0xffffcf5b.toInt()).toShort(), (XE.Vh() xor 0xffffc89f.toInt()).toShort())
      )
      val decodeMethod = decoderClass.getDeclaredMethod(
        ZG.Lh("", (Qe.Vh() xor 0xffffb068.toInt()).toShort()),
        paramType, Integer.TYPE
      )
      // setAccessible lets a non-public method be called. Unwrapping InvocationTargetException
      // makes the caller see the method's own exception rather than the reflection wrapper.
      val encryptedPayload = try {
        decodeMethod.isAccessible = true
        decodeMethod.invoke(null, encryptedToken, 0)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      }
      // The cast needs the reflective call to return a ByteArray; any other type throws
      // ClassCastException.
      val decryptedData = AesGcmCipher.decrypt(encryptedPayload as ByteArray, key)
      returnToken.setData(decryptedData)
      // The local plaintext buffer is wiped right after setData and is not read again in this
      // method.
      ByteUtil.wipe(decryptedData, 100)
    }
    // When no ciphertext was stored, returnToken is still null here, and the cache keeps whatever
    // it held before.
    if (returnToken != null) {
      cachedToken = returnToken
    }
    Logger.debug(
      tag,
      Rz.Vh("", (XE.Vh() xor 0xffffdee6.toInt()).toShort())
    )
    return returnToken
  }

  /**
   * Rebuilds a token from current factory state but carries over the cached token's data,
   * replacing the cache with it. If that data is empty, nothing changes. Nothing is written to
   * preferences.
   */
  override fun saveCurrentToken() {
    val data = cachedToken?.data
    if (!ArrayUtils.isEmpty(data)) {
      val savedToken = buildToken()
      savedToken.setData(data)
      cachedToken = savedToken
    }
  }

  override fun addListener(listener: TokenStore.TokenListener) {
    notifier.addListener(listener)
  }

  override fun getToken(): Token? {
    return cachedToken
  }

  /**
   * Always tries the device-credential store first. If the token has data, it is also encrypted
   * with a keystore key into a preference entry, listeners are notified, and true is returned
   * whatever the first step gave. Otherwise the device-credential result is returned.
   */
  override fun storeToken(token: Token?): Boolean {
    val tag = run {
      val seed = (wj_2.Vh() xor 0x339f).toShort()
      val codes = IntArray(18)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        codes[count] = glyph.ZE(seed + seed + count + glyph.XE(point))
        count++
      }
      String(codes, 0, count)
    }
    Logger.debug(
      tag,
      YG.vh("", (wj_2.Vh() xor 0x2088).toShort(), (wj_2.Vh() xor 0x82d).toShort())
    )
    // Does anything only when both device-pin flags are set. Its result decides the return value
    // only when the token has no data.
    val returnVal = storeWithDeviceCredential(token)
    val tokenMessage = run {
      val seed = (Qe.Vh() xor 0xffff9a3b.toInt()).toShort()
      val codes = IntArray(33)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        codes[count] = glyph.ZE(seed + seed + seed + count + glyph.XE(point))
        count++
      }
      String(codes, 0, count)
    } + token
    Logger.debug(xG.jh("", (yz.Vh() xor 0xffffe364.toInt()).toShort()), tokenMessage)
    // Only a token with non-empty data enters the hardware-key path.
    if (!ArrayUtils.isEmpty(token?.data)) {
      Logger.debug(
        tag, run {
          val seedA = (CY.Vh() xor 0xffff9146.toInt()).toShort()
          val seedB = (CY.Vh() xor 0xffffdd80.toInt()).toShort()
          val codes = IntArray(31)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            codes[count] = glyph.ZE(seedA + count + glyph.XE(point) - seedB)
            count++
          }
          String(codes, 0, count)
        }
      )
      // The cache is replaced before encryption, so it already holds the new token even if the key
      // lookup below throws.
      cachedToken = token
      val keyAlias = YG.Jh("", (EY.Vh() xor 0xfffffa9b.toInt()).toShort())
      val secretKey: Key
      // A lookup failure is reported and rethrown, so storeToken throws here rather than returning
      // false.
      try {
        secretKey = keyStore.getKey(keyAlias)
      } catch (e: SDKAndroidKeystoreException) {
        ErrorReporter.report(
          context,
          PreferenceErrorListener.PreferenceErrorCode.HW_KEYSTORE_KEY_UNAVAILABLE,
          xG.Wh("", (rY.Vh() xor 0xffffb8e1.toInt()).toShort(), (rY.Vh() xor 0xffffaf70.toInt()).toShort())
        )
        throw e
      }
      // The non-null assertions rely on the data check above.
      val cipherText = AesGcmCipher.encrypt(token!!.data!!, secretKey)
      val tokenKey = hG.Ih("", (Qe.Vh() xor 0xffffda76.toInt()).toShort(), (Qe.Vh() xor 0xffffdff3.toInt()).toShort())
      // A null ciphertext removes the stored entry rather than leaving an older value behind.
      // Listeners are notified in both branches.
      if (cipherText != null) {
        // Storing the token in encrypted form
        val encoderClass = Class.forName(run {
          val seed = (wj_2.Vh() xor 0x2a1f).toShort()
          val codes = IntArray(19)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            codes[count] = glyph.ZE(glyph.XE(point) - (seed + seed + count))
            count++
          }
          String(codes, 0, count)
        })
        // The encoding method is looked up by a name built at runtime. It takes a byte array and
        // an int and is called with 0; its String result becomes the preference value.
        val encodeMethod = encoderClass.getDeclaredMethod(run {
          val seed = (rY.Vh() xor 0xffffd296.toInt()).toShort()
          val codes = IntArray(14)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            val mask = Rz.Vh
            codes[count] = glyph.ZE((mask[count % mask.size].toInt() xor (seed + seed + count)) + glyph.XE(point))
            count++
          }
          String(codes, 0, count)
        }, ByteArray::class.java, Integer.TYPE)
        // A null String is passed on to putString, which for SharedPreferences acts like removing
        // the key.
        val keyedPayloadValue = try {
          encodeMethod.isAccessible = true
          encodeMethod.invoke(null, cipherText, 0)
        } catch (e: InvocationTargetException) {
          throw e.cause!!
        } as String?
        prefs.edit().putString(tokenKey, keyedPayloadValue).apply()
        Logger.debug(
          tag, run {
            val seed = (rY.Vh() xor 0xffffebd5.toInt()).toShort()
            val codes = IntArray(29)
            val reader = uE("")
            var count = 0
            while (reader.uE()) {
              val point = reader.QE()
              val glyph = sj.ih(point)
              codes[count] = glyph.ZE(glyph.XE(point) - (seed + seed + seed + count))
              count++
            }
            String(codes, 0, count)
          }
        )
      } else {
        prefs.edit().remove(tokenKey).apply()
      }
      // Listeners hear about the change only on the hardware-key path. The device-credential-only
      // path returns without notifying.
      notifyTokenChanged(token)
      return true
    }
    return returnVal
  }

  override fun removeListener(listener: TokenStore.TokenListener) {
    notifier.removeListener(listener)
  }

  /**
   * Both device-pin flags must be true for the device-credential session entry to count. The cache
   * or ENCRYPTED_TOKEN_KEY counts in either case. Example: enabled true, confirmed false, with
   * only the session entry saved, gives false.
   */
  override fun hasStoredSession(): Boolean {
    val isDeviceCredentialBasedAuthenticationEnabled = prefs.getBoolean(
      "useDevicePinForAuthentication", false
    )
    val isDeviceCredentialBasedAuthenticationConfirmed = prefs.getBoolean(
      "device_pin_based_authentication_confirmation", false
    )
    Logger.debug(
      "HWBackedTokenStore",
      "isDeviceCredentialBasedAuthenticationEnabled=$isDeviceCredentialBasedAuthenticationEnabled"
    )
    return if (isDeviceCredentialBasedAuthenticationEnabled && isDeviceCredentialBasedAuthenticationConfirmed) {
      cachedToken != null || prefs.contains("device_credential_auth_session_key") || prefs.contains(
        ENCRYPTED_TOKEN_KEY
      )
    } else {
      cachedToken != null || prefs.contains(ENCRYPTED_TOKEN_KEY)
    }
  }

  /**
   * Replaces the cache only. Nothing is persisted and listeners are not notified.
   */
  override fun setToken(token: Token) {
    cachedToken = token
  }

  /**
   * The context must implement AppComponent, or the cast throws ClassCastException. getSavedTime
   * must be non-null, or the assertion throws. Callers fill the token's data afterwards with
   * setData.
   */
  override fun buildToken(): Token {
    val tokenFactory = (context as AppComponent).tokenFactory
    return KeyBundleParams(
      tokenFactory.getRs1(),
      tokenFactory.getState().getSavedTime()!!,
      tokenFactory.getState().getStoredValue(1),
      tokenFactory.getState().getStoredString(1),
      tokenFactory.getState().readWrappedKey(),
      tokenFactory.getState().getPuzzleBox(),
      tokenFactory.getState().getAuthMetaData(),
      tokenFactory.getState().getStoredValue(2),
      tokenFactory.getState().getStoredString(2),
      tokenFactory.getState().getVersion()
    )
  }

  /**
   * Public hook that forwards straight to the notifier; storeToken uses it after a hardware-key
   * save.
   */
  fun notifyTokenChanged(token: Token?) {
    notifier.notifyTokenChanged(token)
  }

  /**
   * Wall-clock time minus time since boot gives the boot instant. Example: currentTimeMillis
   * 1,000,000,000 minus elapsedRealtime 400,000 gives 999,600,000. Changing the wall clock moves
   * this value too.
   */
  fun getBootEpochMillis(): Long {
    return System.currentTimeMillis() - SystemClock.elapsedRealtime()
  }

  /**
   * Builds a decrypt-mode cipher from the payload's IV, or from a new 12-byte array when there is
   * none. It decodes the payload's key string to bytes reflectively, decrypts them with doFinal,
   * and puts the result into the given token. Any exception, including a null token, is logged and
   * gives null, which lets restoreFromDeviceCredential fall back to restoreWithKey.
   */
  fun restoreWithCipher(key: Key, sessionPayload: KeyedPayload, token: Token?) : Token? {
    val tag = run {
      val seed = (Qe.Vh() xor 0xffff8970.toInt()).toShort()
      val codes = IntArray(18)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        codes[count] = glyph.ZE(seed + count + glyph.XE(point))
        count++
      }
      String(codes, 0, count)
    }
    Logger.debug(tag, run {
      val seedA = (mz_2.Vh() xor 0x1685).toShort()
      val seedB = (mz_2.Vh() xor 0x2e9c).toShort()
      val codes = IntArray(41)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        codes[count] = glyph.ZE(seedA + count + glyph.XE(point) - seedB)
        count++
      }
      String(codes, 0, count)
    })
    try {
      var iv = sessionPayload.payload
      if (iv == null) {
        Logger.debug(tag, run {
          val seed = (wj_2.Vh() xor 0x1841).toShort()
          val codes = IntArray(55)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            val mask = Rz.Vh
            codes[count] = glyph.ZE(glyph.XE(point) - (mask[count % mask.size].toInt() xor (seed + count)))
            count++
          }
          String(codes, 0, count)
        })
        // Fallback IV of the same 12-byte length that storeWithCipher uses when it has none.
        iv = ByteArray(12)
      }
      val cipher = AesGcmCipher.getCipher(Cipher.DECRYPT_MODE, key, iv)
      Logger.debug(tag, hG.Ih("", (mz_2.Vh() xor 0x3f22).toShort(), (mz_2.Vh() xor 0x4667).toShort()))
      // String saved in the session entry. It is decoded reflectively below before decryption.
      val rekeyStr = sessionPayload.key
      val rekeyStrClass = Class.forName(run {
        val seed = (yz.Vh() xor 0xffffbcdf.toInt()).toShort()
        val codes = IntArray(19)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seed + seed + count))
          count++
        }
        String(codes, 0, count)
      })
      val paramType = Class.forName(run {
        val seed = (mz_2.Vh() xor 0x2619).toShort()
        val codes = IntArray(16)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          val mask = Rz.Vh
          codes[count] = glyph.ZE((mask[count % mask.size].toInt() xor (seed + seed + count)) + glyph.XE(point))
          count++
        }
        String(codes, 0, count)
      })
      val method = rekeyStrClass.getDeclaredMethod(run {
        val seed = (rY.Vh() xor 0xffff9f80.toInt()).toShort()
        val codes = IntArray(6)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seed + seed + seed + count))
          count++
        }
        String(codes, 0, count)
      }, paramType, Integer.TYPE)
      val rekey = try {
        method.isAccessible = true
        method.invoke(null, rekeyStr, 0)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      } as ByteArray
      Logger.debug(tag, xG.Wh("", (CY.Vh() xor 0xffff8f22.toInt()).toShort(), (CY.Vh() xor 0xffffe635.toInt()).toShort()))
      // The output buffer is the same length as the input. doFinal writes into it from offset 0.
      val decKey = ByteArray(rekey.size)
      cipher.doFinal(rekey, 0, rekey.size, decKey, 0)
      Logger.info(tag, run {
        val seedA = (yz.Vh() xor 0xffffa3c9.toInt()).toShort()
        val seedB = (yz.Vh() xor 0xffff8948.toInt()).toShort()
        val codes = IntArray(37)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(seedA + count + glyph.XE(point) + seedB)
          count++
        }
        String(codes, 0, count)
      })
      // setData runs only after doFinal succeeds, so a failed attempt leaves the shared token
      // unchanged for the next fallback.
      token!!.setData(decKey)
      return token
    } catch (e: Exception) {
      Logger.debug(tag, run {
        val seed = (EY.Vh() xor 0xffffe849.toInt()).toShort()
        val codes = IntArray(51)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE((seed.toInt() xor count) + glyph.XE(point))
          count++
        }
        String(codes, 0, count)
      } + e)
    }
    return null
  }

  /**
   * Reads payloads saved by storeWithKey. The key string is decoded reflectively and decrypted
   * with AesGcmCipher.decrypt, with no IV taken from the payload. Errors inside the try return
   * null, and so does a null or empty plaintext.
   */
  fun restoreWithKey(key: Key, sessionPayload: KeyedPayload, token: Token?) : Token? {
    val tag = run {
      val seed = (XE.Vh() xor 0xffffbfd8.toInt()).toShort()
      val codes = IntArray(18)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        codes[count] = glyph.ZE(glyph.XE(point) - (seed.toInt() xor count))
        count++
      }
      String(codes, 0, count)
    }
    Logger.debug(tag, iG.fh("", (rY.Vh() xor 0xffffeb9b.toInt()).toShort(), (rY.Vh() xor 0xffffa601.toInt()).toShort()))
    val decryptedData: ByteArray?
    try {
      val rekeyStr = sessionPayload.key
      val rekeyStrClass = Class.forName(run {
        val seed = (mz_2.Vh() xor 0x4f7).toShort()
        val codes = IntArray(19)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seed + count))
          count++
        }
        String(codes, 0, count)
      })
      val paramType = Class.forName(
        QG.lh("", (Qe.Vh() xor 0xffffa4b5.toInt()).toShort(), (Qe.Vh() xor 0xfffff154.toInt()).toShort())
      )
      val method = rekeyStrClass.getDeclaredMethod(
        hG.Gh("", (Qe.Vh() xor 0xffffd1c9.toInt()).toShort(), (Qe.Vh() xor 0xffff8c84.toInt()).toShort()),
        paramType, Integer.TYPE
      )
      val rekey = try {
        method.isAccessible = true
        method.invoke(null, rekeyStr, 0)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      } as ByteArray?
      Logger.debug(tag, run {
        val seed = (Qe.Vh() xor 0xffffb88b.toInt()).toShort()
        val codes = IntArray(46)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(seed + seed + count + glyph.XE(point))
          count++
        }
        String(codes, 0, count)
      })
      decryptedData = AesGcmCipher.decrypt(rekey!!, key)
    } catch (e: Exception) {
      Logger.debug(tag, xG.jh("", (Qe.Vh() xor 0xffffe6ba.toInt()).toShort()) + e)
      return null
    }
    // Empty plaintext counts as failure, so this path never gives a token empty data. The token
    // must be non-null here, because this assertion sits outside the try.
    if (decryptedData != null && decryptedData.isNotEmpty()) {
      Logger.debug(tag, run {
        val seedA = (wj_2.Vh() xor 0x6512).toShort()
        val seedB = (wj_2.Vh() xor 0xb01).toShort()
        val codes = IntArray(47)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seedA + count) + seedB)
          count++
        }
        String(codes, 0, count)
      })
      token!!.setData(decryptedData)
      return token
    }
    Logger.debug(tag, XG.yh("", (CY.Vh() xor 0xffff91d5.toInt()).toShort()))
    return null
  }

  /**
   * Needs both device-pin flags, a saved session entry and the DeviceCredentialProtectionKey
   * alias; a missing one returns null. It then tries restoreWithCipher, and if that gives null,
   * restoreWithKey, both on the same freshly built token. Whichever succeeds is cached.
   */
  fun restoreFromDeviceCredential():Token? {
    Logger.debug("HWBackedTokenStore", "getTokenFromDeviceCredentialKey entry!")

    // Check if device credential based protection is required
    if (!prefs.getBoolean(
        "useDevicePinForAuthentication",
          false
      )) {
      Logger.debug(
          "HWBackedTokenStore",
          "Device pin based protection not enabled, returning null token"
      )
      return null
    }

    // Check if device credential protected items were already confirmed by user
    if (!prefs.getBoolean(
          "device_pin_based_authentication_confirmation",
          false
      )) {
      Logger.debug(
          "HWBackedTokenStore",
          "Device pin based protection not confirmed by user!"
      )
      return null
    }

    // Load the encrypted session key from preference
    val keySession = prefs.getString("device_credential_auth_session_key", null)
    if (keySession == null) {
      Logger.info("HWBackedTokenStore", "Device credential session key not available!")
      return null
    }

    // Parse it into a KeyedPayload object with its associated IV
    val sessionPayload =
        Gson().fromJson(keySession, KeyedPayload::class.java)

    // Build the token that receives the restored data
    val token = buildToken()

    // Retrieve the device credential key
    val key : Key
    // Key errors here return null, whereas loadToken's own key lookup rethrows.
    try {
      if (!keyStore.hasKey("DeviceCredentialProtectionKey")) {
        Logger.error(
            "HWBackedTokenStore",
            "Device credential key is not available!"
        )
        return null
      }

      Logger.info("HWBackedTokenStore", "Device credential key exists!")
      key = keyStore.getKey("DeviceCredentialProtectionKey")
      Logger.info("HWBackedTokenStore", "Got device credential key!")
    } catch (e: SDKAndroidKeystoreException) {
      Logger.error("HWBackedTokenStore", "Exception got while extracting device credential key!")
      return null
    }

    // Use the key to decrypt the token
    var returnToken = restoreWithCipher(key, sessionPayload, token)
    // The cipher-based restore wins when both formats could apply.
    if (returnToken != null) {
      Logger.debug("HWBackedTokenStore", "Token retrieved from DeviceCredentialCipher!")
      cachedToken = returnToken
      return returnToken
    }
    // Reuses the same token object. It is still without restored data because restoreWithCipher
    // sets data only on success.
    returnToken = restoreWithKey(key, sessionPayload, token)
    if (returnToken != null) {
      Logger.debug("HWBackedTokenStore", "Token retrieved from DeviceCredentialKey!")
      cachedToken = returnToken
    }
    Logger.info(
        "HWBackedTokenStore",
        "Returning session using device credential key operation!"
    )
    return returnToken
  }

  /**
   * A gap over bootTimeToleranceMs between the current and saved boot instants saves the new
   * instant, removes the ciphertext and deletes the EMPTY_VALUE key. This also happens on first
   * run, when the saved value defaults to 0. Example: saved 999,600,000 and now 999,603,000 gives
   * a gap of 3,000, which is not over 5,000, so nothing happens. Now 999,700,000 gives 100,000, so
   * it resets. The device-credential entry and key are not touched.
   */
  @Throws(SDKAndroidKeystoreException::class)
  fun resetIfRebooted() {
    val last_boot = getBootEpochMillis()
    if (Math.abs(last_boot - prefs.getLong(
            BOOT_TIME_KEY, 0L)) > bootTimeToleranceMs
    ) {
      // getBootEpochMillis is called again, so the saved value can differ slightly from last_boot.
      // The tolerance absorbs that.
      prefs.edit().putLong(BOOT_TIME_KEY, getBootEpochMillis())
          .remove(ENCRYPTED_TOKEN_KEY)
          .apply()
      // The init block recreates this alias right after, so the store continues with a newly
      // created key.
      keyStore.deleteKey(EMPTY_VALUE)

      // Check whether device pin based authentication is enabled
      val isDevicePinBasedAuthenticationEnabled = prefs.getBoolean(
          "useDevicePinForAuthentication",
          false
      )
      Logger.info("HWBackedTokenStore", "devicePinBasedAuthenticationEnabled=$isDevicePinBasedAuthenticationEnabled")
      // With device-pin protection on, the SDK data model is told to reload its configuration
      // after a reset.
      if (isDevicePinBasedAuthenticationEnabled) {
        Logger.debug("HWBackedTokenStore", "Device pin based protection reset user login")
        SdkModule.resolve(SDKDataModel::class.java).reloadConfig()
      }

      Logger.debug("HWBackedTokenStore", "Invalidating HW keystore key")
    }
  }

  /**
   * Asks the keystore whether the EMPTY_VALUE key is hardware-backed. Keystore errors propagate to
   * the caller.
   */
  @Throws(SDKAndroidKeystoreException::class)
  fun hasKeystoreKey(): Boolean {
    return keyStore.isKeyHardwareBacked(EMPTY_VALUE)
  }

  /** Whether this store can keep the token: its key is held by the secure hardware element. */
  @Throws(SDKAndroidKeystoreException::class)
  fun isSupported(): Boolean = hasKeystoreKey()

  /**
   * Uses the same gates as restoreFromDeviceCredential: both flags true and
   * DeviceCredentialProtectionKey present. Any failed gate or keystore error returns false.
   * storeWithCipher runs first, storeWithKey only when it fails, and the cache is replaced only on
   * success.
   */
  fun storeWithDeviceCredential(token: Token?): Boolean {
    // Check to see if device credential protection is required
    val isUserPinRequired = prefs.getBoolean(
      "useDevicePinForAuthentication",
      false
    )
    if (!isUserPinRequired) {
      Logger.debug("HWBackedTokenStore", "Device pin based protection not enabled!")
      return false
    }
    // Check to see if device credential protection is confirmed by user
    val isUserPinConfirmed = prefs.getBoolean(
        "device_pin_based_authentication_confirmation",
        false
    )
    if (!isUserPinConfirmed) {
      Logger.debug("HWBackedTokenStore", "Device pin based protection not confirmed by user!")
      return false
    }

    // Retrieve the device credential key
    val key: Key
    try {
      if (!keyStore.hasKey("DeviceCredentialProtectionKey")) {
        Logger.error(
            "HWBackedTokenStore",
            "Device credential key is not available!"
        )
        return false
      }

      key = keyStore.getKey("DeviceCredentialProtectionKey")
      Logger.debug("HWBackedTokenStore", "Got device credential key for storing session!")
    } catch (e: SDKAndroidKeystoreException) {
      Logger.debug("HWBackedTokenStore", "SDKAndroidKeystoreException got")
      return false
    }
    var result = false
    if (storeWithCipher(key, token)) {
      Logger.debug("HWBackedTokenStore", "Stored the session with Cipher!")
      result = true
    } else if (storeWithKey(key, token)) {
      Logger.debug("HWBackedTokenStore", "Stored the session with devicecredential key!")
      result = true
    }
    if (result) {
      cachedToken = token
    }
    return result
  }

  /**
   * Encrypts the token's data with an encrypt-mode cipher and encodes the result to a String
   * reflectively. It saves that String with cipher.iv as a KeyedPayload JSON under a preference
   * name built at runtime. Any exception, including a null token or null data, is logged and
   * returns false.
   */
  fun storeWithCipher(key:Key, token: Token?) : Boolean {
    val sessionKeyName = QG.lh(
      "", (Qe.Vh() xor 0xfffffc57.toInt()).toShort(), (Qe.Vh() xor 0xfffffbd2.toInt()).toShort()
    )
    val tag = run {
      val seedA = (rY.Vh() xor 0xffffbeb6.toInt()).toShort()
      val seedB = (rY.Vh() xor 0xffffb92e.toInt()).toShort()
      val codes = IntArray(18)
      val reader = uE("")
      var count = 0
      while (reader.uE()) {
        val point = reader.QE()
        val glyph = sj.ih(point)
        val mask = Rz.Vh
        codes[count] = glyph.ZE((mask[count % mask.size].toInt() xor (seedA + seedA + count * seedB)) + glyph.XE(point))
        count++
      }
      String(codes, 0, count)
    }
    try {
      val encryptedKeyStr : String? = prefs.getString(sessionKeyName, null)
      var iv: ByteArray?
      if (encryptedKeyStr != null) {
        Logger.debug(tag, iG.Yh("", (rY.Vh() xor 0xffffd632.toInt()).toShort()))
        // The IV handed to getCipher comes from the previously saved payload when one exists.
        iv = Gson().fromJson(encryptedKeyStr, KeyedPayload::class.java).payload
        if (iv != null) {
          Logger.debug(tag, run {
            val seedA = (yz.Vh() xor 0xffff935a.toInt()).toShort()
            val seedB = (yz.Vh() xor 0xffffb67a.toInt()).toShort()
            val codes = IntArray(43)
            val reader = uE("")
            var count = 0
            while (reader.uE()) {
              val point = reader.QE()
              val glyph = sj.ih(point)
              codes[count] = glyph.ZE(glyph.XE(point) - (seedA + count) + seedB)
              count++
            }
            String(codes, 0, count)
          })
        } else {
          Logger.debug(tag, run {
            val seed = (XE.Vh() xor 0xffff88e9.toInt()).toShort()
            val codes = IntArray(41)
            val reader = uE("")
            var count = 0
            while (reader.uE()) {
              val point = reader.QE()
              val glyph = sj.ih(point)
              codes[count] = glyph.ZE(seed + seed + seed + count + glyph.XE(point))
              count++
            }
            String(codes, 0, count)
          })
          iv = ByteArray(12)
        }
      } else {
        Logger.debug(tag, run {
          val seed = (Qe.Vh() xor 0xfffffeaf.toInt()).toShort()
          val codes = IntArray(50)
          val reader = uE("")
          var count = 0
          while (reader.uE()) {
            val point = reader.QE()
            val glyph = sj.ih(point)
            codes[count] = glyph.ZE(seed + count + glyph.XE(point))
            count++
          }
          String(codes, 0, count)
        })
        iv = ByteArray(12)
      }
      // The IV saved below is read back from cipher.iv after encryption, not taken from this local
      // value.
      val cipher = AesGcmCipher.getCipher(Cipher.ENCRYPT_MODE, key, iv)
      Logger.debug(tag, ZG.Fh("", (CY.Vh() xor 0xffffa4a9.toInt()).toShort(), (CY.Vh() xor 0xffffcc8b.toInt()).toShort()))
      val tokenBytes = cipher.doFinal(token!!.data)
      Logger.info(tag, YG.Jh("", (Qe.Vh() xor 0xffff907d.toInt()).toShort()))
      val encoderClass = Class.forName(run {
        val seedA = (EY.Vh() xor 0xffffa764.toInt()).toShort()
        val seedB = (EY.Vh() xor 0xffffb821.toInt()).toShort()
        val codes = IntArray(19)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seedA + count) - seedB)
          count++
        }
        String(codes, 0, count)
      })
      val encodeMethod = encoderClass.getDeclaredMethod(run {
        val seed = (rY.Vh() xor 0xffffc6d7.toInt()).toShort()
        val codes = IntArray(14)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seed + seed + count))
          count++
        }
        String(codes, 0, count)
      }, ByteArray::class.java, Integer.TYPE)
      val rekeyStr = try {
        encodeMethod.isAccessible = true
        encodeMethod.invoke(null, tokenBytes, 0)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      } as String?
      Logger.info(tag, run {
        val seed = (CY.Vh() xor 0xffff83f8.toInt()).toShort()
        val codes = IntArray(33)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          val mask = Rz.Vh
          codes[count] = glyph.ZE((mask[count % mask.size].toInt() xor (seed + seed + count)) + glyph.XE(point))
          count++
        }
        String(codes, 0, count)
      })
      // requireNonNull turns a null encoded String into NullPointerException, which the catch
      // below turns into false.
      prefs.edit()
        .putString(
          sessionKeyName,
              Gson().toJson(KeyedPayload(Objects.requireNonNull(rekeyStr), cipher.iv))
        )
        .apply()
      return true
    } catch (e: Exception) {
      Logger.debug(tag, Rz.zh("", (rY.Vh() xor 0xffffbe03.toInt()).toShort()) + e)
    }
    return false
  }

  /**
   * Fallback to storeWithCipher. It encrypts with AesGcmCipher.encrypt, encodes the result
   * reflectively, and saves a KeyedPayload whose payload field is null. When reading that entry
   * back, restoreWithCipher uses its 12-byte fallback IV, and if that fails,
   * restoreFromDeviceCredential moves on to restoreWithKey.
   */
  fun storeWithKey(key: Key, token: Token?) : Boolean {
    val tag = xG.Wh("", (CY.Vh() xor 0xffffafe3.toInt()).toShort(), (CY.Vh() xor 0xffffa8a4.toInt()).toShort())
    val rekeyingMessage = qG.gh("", (XE.Vh() xor 0xffffed69.toInt()).toShort(), (XE.Vh() xor 0xffffc356.toInt()).toShort())
    try {
      Logger.debug(tag, rekeyingMessage)
      // A null token or null data throws here and is caught below, so the method returns false.
      val tokenBytes = AesGcmCipher.encrypt(token!!.data!!, key)
      Logger.debug(tag, ZG.Lh("", (mz_2.Vh() xor 0x5aae).toShort()))
      val encoderClass = Class.forName(run {
        val seed = (rY.Vh() xor 0xffff8bff.toInt()).toShort()
        val codes = IntArray(19)
        val reader = uE("")
        var count = 0
        while (reader.uE()) {
          val point = reader.QE()
          val glyph = sj.ih(point)
          codes[count] = glyph.ZE(glyph.XE(point) - (seed.toInt() xor count))
          count++
        }
        String(codes, 0, count)
      })
      val encodeMethod = encoderClass.getDeclaredMethod(
        iG.fh("", (XE.Vh() xor 0xfffff814.toInt()).toShort(), (XE.Vh() xor 0xffff80cd.toInt()).toShort()),
        ByteArray::class.java, Integer.TYPE
      )
      val rekeyStr = try {
        encodeMethod.isAccessible = true
        encodeMethod.invoke(null, tokenBytes, 0)
      } catch (e: InvocationTargetException) {
        throw e.cause!!
      } as String?
      val editor = prefs.edit()
      // requireNonNull rejects a null encoded String, which ends up as false through the catch.
      editor.putString(
        Rz.Vh("", (yz.Vh() xor 0xffff8c77.toInt()).toShort()),
        Gson().toJson(KeyedPayload(Objects.requireNonNull(rekeyStr), null))
      )
        .apply()
      Logger.info(tag, QG.lh("", (rY.Vh() xor 0xffffb264.toInt()).toShort(), (rY.Vh() xor 0xffff997d.toInt()).toShort()))
      return true
    } catch (e: Exception) {
      Logger.debug(
        tag,
        hG.Gh("", (rY.Vh() xor 0xffff9813.toInt()).toShort(), (rY.Vh() xor 0xffff8afa.toInt()).toShort()) + e
      )
    }
    return false
  }

  companion object {
    /**
     * Preference key for the boot instant compared by resetIfRebooted.
     */
    const val BOOT_TIME_KEY = "BootTime"
    /**
     * Preference key for the token ciphertext. clearToken and resetIfRebooted remove it, and
     * hasStoredSession checks it.
     */
    const val ENCRYPTED_TOKEN_KEY = "EncryptedRS1"
    /**
     * Keystore alias of the key created in init, deleted on reboot, and checked by hasKeystoreKey.
     */
    const val EMPTY_VALUE = ""

    /**
     * Shared store. The lint suppression is needed because it keeps a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private var instance: HwBackedTokenStore? = null

    /**
     * Double-checked creation. The outer check skips locking once the store is built, and the
     * inner check under the class lock keeps two threads from both constructing it. The given
     * context is replaced by the result of a no-argument method, found by name on a
     * runtime-resolved class; that result must be a non-null Context. Later calls ignore their
     * arguments and return the first instance.
     */
    @JvmStatic
    @Throws(SDKAndroidKeystoreException::class)
    fun create(context: Context, looper: Looper) : HwBackedTokenStore {
      if (instance == null) {
        synchronized(HwBackedTokenStore::class) {
          if (instance == null) {
            val contextClass = Class.forName(run {
              val seedA = (CY.Vh() xor 0xffffe80e.toInt()).toShort()
              val seedB = (CY.Vh() xor 0xffffa5cc.toInt()).toShort()
              val codes = IntArray(23)
              val reader = uE("")
              var count = 0
              while (reader.uE()) {
                val point = reader.QE()
                val glyph = sj.ih(point)
                codes[count] = glyph.ZE(glyph.XE(point) - (seedA + count) - seedB)
                count++
              }
              String(codes, 0, count)
            })
            val method = contextClass.getMethod(Rz.ih("", (wj_2.Vh() xor 0x4ea5).toShort()))
            val appContext = try {
              method.isAccessible = true
              method.invoke(context)
            } catch (e: InvocationTargetException) {
              throw e.cause!!
            }
            instance = HwBackedTokenStore(Objects.requireNonNull(appContext) as Context, looper)
          }
        }
      }
      return instance!!
    }

    /**
     * Swaps or clears the shared store without locking. After null, the next create builds a new
     * store, and its init runs resetIfRebooted again.
     */
    fun replaceInstance(store: HwBackedTokenStore?) {
      instance = store
    }
  }
}
