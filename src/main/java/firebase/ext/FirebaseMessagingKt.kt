/*
 * Adds a FirebaseMessaging accessor on FirebaseHolder that returns the library's singleton, and a
 * deprecated helper that applies a caller-supplied block to RemoteMessage.Builder and then builds
 * the message.
 */
package firebase.ext

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import firebase.FirebaseHolder

val FirebaseHolder.firebaseMessaging: FirebaseMessaging get() = FirebaseMessaging.getInstance()

@Suppress("DeprecatedCallableAddReplaceWith", "DEPRECATION")
@Deprecated("Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.")
inline fun buildRemoteMessage(
    to: String,
    init: RemoteMessage.Builder.() -> Unit,
): RemoteMessage {
    val builder = RemoteMessage.Builder(to)
    builder.init()
    return builder.build()
}
