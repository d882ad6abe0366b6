package app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Tells the application's main process (named as its package) from the others it runs in
 * (services declared with android:process): the SDK is set up in the main process only.
 */
object ProcessCheck {

    /**
     * @return true when the calling process is not the application's main process; false when
     * it is, or when its name cannot be read
     */
    @JvmStatic
    fun isSecondaryProcess(context: Context): Boolean {
        val processName = currentProcessName(context) ?: return false
        return processName != context.packageName
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
