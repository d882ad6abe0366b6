/*
 * Process-wide holder for auth clients and shared preferences; each property must be assigned
 * before its first read, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.auth4

import android.content.SharedPreferences
import callbacks2.GSuiteClient
import com.ws1.ws1sdkoauthapilib.framework.IxraRiaCommunicator
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALClient

object AuthServices {
    lateinit var sdkMsalClient: SDKMSALClient
    lateinit var ixraRiaCommunicator: IxraRiaCommunicator
    lateinit var sharedPreferences: SharedPreferences
    lateinit var sdkGSuiteClient: GSuiteClient
}
