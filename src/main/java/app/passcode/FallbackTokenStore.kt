package app.passcode

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import component.AppComponent
import java.util.concurrent.TimeUnit

/**
 * The token store taken where the secure hardware element holds no key for the token
 * (HwBackedTokenStore.isSupported() false, or its key store failing). Without a hardware-backed key
 * the token is kept in memory only and is never persisted: after the process ends there is no stored
 * session and the user signs in again. One instance per process, so clearToken() from the
 * hardware-backed path drops what this store holds.
 */
class FallbackTokenStore private constructor(
  private val context: Context,
  looper: Looper
) : TokenStore {
  private var cachedToken: Token? = null
  private val notifier: TokenEventNotifier = TokenEventNotifier(Handler(looper))

  override fun hasCachedToken(): Boolean = cachedToken != null

  override fun clearCache() {
    cachedToken = null
  }

  override fun isHardwareBacked(): Boolean = false

  override fun clearToken() {
    clearCache()
  }

  /** Nothing is persisted: the token held in memory, or null. */
  override fun loadToken(timeout: Int, unit: TimeUnit): Token? = cachedToken

  override fun saveCurrentToken() {
    val data = cachedToken?.data
    if (data != null && data.isNotEmpty()) {
      val savedToken = buildToken()
      savedToken.setData(data)
      cachedToken = savedToken
    }
  }

  override fun addListener(listener: TokenStore.TokenListener) {
    notifier.addListener(listener)
  }

  override fun removeListener(listener: TokenStore.TokenListener) {
    notifier.removeListener(listener)
  }

  override fun getToken(): Token? = cachedToken

  /** Keeps the token in memory (null removes it) and tells the listeners. */
  override fun storeToken(token: Token?): Boolean {
    val data = token?.data
    cachedToken = if (data != null && data.isNotEmpty()) token else null
    notifier.notifyTokenChanged(token)
    return cachedToken != null
  }

  override fun hasStoredSession(): Boolean = cachedToken != null

  override fun setToken(token: Token) {
    cachedToken = token
  }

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

  companion object {
    @SuppressLint("StaticFieldLeak")
    private var instance: FallbackTokenStore? = null

    @JvmStatic
    fun create(context: Context, looper: Looper): FallbackTokenStore {
      synchronized(FallbackTokenStore::class) {
        val current = instance
        if (current != null) {
          return current
        }
        val created = FallbackTokenStore(context.applicationContext ?: context, looper)
        instance = created
        return created
      }
    }
  }
}
