/*
 * Supplies a HubFramework whose every service does nothing: logging calls are dropped, messages
 * get no reply, observers are not kept, and security and session lookups give empty or negative
 * answers. DelegatingHubFramework uses it as its default delegate, so calls made before a real
 * framework is installed still get non-null objects back. Each getter builds a fresh nested
 * instance per call, and none of those instances hold state, so no result reflects earlier calls.
 */
package hub2

import app.contract.PrivacyCallbacks
import contract.SessionManager
import app.hub.HubBranding
import hub.HubCallbacks
import hub.HubObserver
import app.logging9.HubFrameworkLogger
import com.workspacelibrary.framework.security.IHubBaseCustomSettings
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback
import security.Encryptor
import security.SecurityProvider
import security.SettingsProvider

class NoOpHubFramework : HubFramework {
    override fun getLogger(): HubFrameworkLogger{
        return NoOpLogger()
    }

    /**
     * A new NoOpSecurityProvider is returned whatever the client is, and the client argument is
     * never read.
     */
    override fun createSecurityProvider(client: HubClient): SecurityProvider{
        return NoOpSecurityProvider()
    }

    override fun getHubCallbacks(): HubCallbacks {
        return NoOpObserverRegistry()
    }

    override fun getSessionManager(): SessionManager{
        return NoOpSessionManager()
    }

    /**
     * The listener is never invoked, so a caller waiting on a reply gets none.
     */
    override fun onMessage(code: String, message: HubFrameworkMessage?, listener: MessageCallback.Listener?) {
       return
    }

    /**
     * Observers passed to addObserver are discarded and never receive updates. getSnapshot returns
     * a newly constructed default HubBranding each time.
     */
    class NoOpObserverRegistry: HubCallbacks {
        override fun stop() {
            return
        }

        override fun addObserver(observer: HubObserver) {
            return
        }

        override fun getSnapshot(): HubBranding {
            return HubBranding()
        }

    }

    /**
     * Every overload, including the vararg one, returns Unit without formatting, so argument
     * objects are neither inspected nor turned into strings.
     */
    class NoOpLogger : HubFrameworkLogger {
        override fun d(tag: String, message: String) = Unit

        override fun e(tag: String, message: String) = Unit

        override fun i(tag: String, message: String) = Unit

        override fun v(tag: String, message: String) = Unit

        override fun w(tag: String, message: String) = Unit

        override fun d(tag: String, format: String, arg1: Any) = Unit

        override fun e(tag: String, format: String, arg1: Any) = Unit

        override fun i(tag: String, format: String, arg1: Any) = Unit

        override fun v(tag: String, format: String, arg1: Any) = Unit

        override fun w(tag: String, format: String, arg1: Any) = Unit

        override fun d(tag: String, format: String, arg1: Any, arg2: Any) = Unit

        override fun e(tag: String, format: String, arg1: Any, arg2: Any) = Unit

        override fun i(tag: String, format: String, arg1: Any, arg2: Any) = Unit

        override fun v(tag: String, format: String, arg1: Any, arg2: Any) = Unit

        override fun w(tag: String, format: String, arg1: Any, arg2: Any) = Unit

        override fun d(tag: String, message: String, throwable: Throwable) = Unit

        override fun e(tag: String, message: String, throwable: Throwable) = Unit

        override fun i(tag: String, message: String, throwable: Throwable) = Unit

        override fun v(tag: String, message: String, throwable: Throwable) = Unit

        override fun w(tag: String, message: String, throwable: Throwable) = Unit

        override fun d(tag: String, format: String, vararg args: Any) = Unit

        override fun e(tag: String, format: String, vararg args: Any) = Unit

        override fun i(tag: String, format: String, vararg args: Any) = Unit

        override fun v(tag: String, format: String, vararg args: Any) = Unit

        override fun w(tag: String, format: String, vararg args: Any) = Unit

    }
    class NoOpSecurityProvider: SecurityProvider {
        class NoOpSettingsProvider: SettingsProvider {
            /**
             * Reports every settings class as absent by returning null.
             */
            override fun <T : IHubBaseCustomSettings?> get(clazz: Class<T>): T? {
                return null
            }

        }
        /**
         * Both directions return an empty string whatever the input, so decrypt cannot recover
         * anything from encrypt's output.
         */
        class NoOpEncryptor: Encryptor{
            override fun decrypt(encryptedKey: String): String {
                return ""
            }

            override fun encrypt(key: String): String {
                return ""
            }

        }
        override fun getEncryptor(): Encryptor {
            return NoOpEncryptor()
        }

        override fun getSettingsProvider(): SettingsProvider {
            return NoOpSettingsProvider()
        }

    }

    /**
     * Reports an unauthenticated session with an empty user ID and token. Listeners are neither
     * stored nor notified, and clear has nothing to reset.
     */
    class NoOpSessionManager: SessionManager {
        override fun addListener(callback: PrivacyCallbacks) = Unit

        override fun clear() = Unit

        override fun removeListener(callback: PrivacyCallbacks) = Unit

        override fun isAuthenticated() = false

        override fun getUserId() = ""

        override fun getAccessToken() = ""

    }

}
