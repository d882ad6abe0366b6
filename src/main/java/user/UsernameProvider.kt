package user

import android.content.Context
import com.jalvidor.common.device.Device

/**
 * The name crash reports are filed under: the device's Android ID based id, so that reports of one
 * device group together without naming the user.
 */
object UsernameProvider {
    @JvmStatic
    fun getUsername(context: Context): String? = Device.getAndroidIdDeviceId(context)
}
