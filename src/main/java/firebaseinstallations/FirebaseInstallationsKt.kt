/*
 * Extensions on b_2 that return the default FirebaseInstallations instance or the one for a given
 * app.
 */
package firebaseinstallations

import firebaseinstallations.FirebaseInstallations
import th0.g_2
import ti0.b_2

val b_2.firebaseInstallations: FirebaseInstallations
    get() = FirebaseInstallations.getInstance()

fun b_2.getFirebaseInstallationsFor(app: g_2): FirebaseInstallations {
    return FirebaseInstallations.getInstance(app)
}
