/*
 * Extension functions on d_2 that return a FirebaseInstallations instance: the default one, or the
 * one for a given g_2.
 */
package app.firebase.installations

import app.firebase.installations.FirebaseInstallations
import th0.d_2
import th0.g_2

fun d_2.getDefaultInstallations(): FirebaseInstallations = FirebaseInstallations.getInstance()

fun d_2.getInstallationsForApp(app: g_2): FirebaseInstallations = FirebaseInstallations.getInstance(app)
