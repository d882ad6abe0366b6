package profile

import android.content.Context
import android.os.UserManager
import app.preferences.secure.SDKContextHolder

/**
 * Android for Work: whether the app runs inside a managed (work) profile, as the platform's
 * UserManager answers it (the tree's isManagedProfile checks read the same answer).
 */
object AfwUtils {

    @JvmStatic
    fun isAfw(): Boolean {
        val context = SDKContextHolder.getSDKContext().getContext()
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        return userManager.isManagedProfile
    }
}
