/*
 * Open subclass of BaseActivityAuthHelper that adds no members and only passes the activity on.
 */
package sharepoint

import android.app.Activity
import com.lanrilor.login.BaseActivityAuthHelper

open class ActivityLoginHelper(activity: Activity) : BaseActivityAuthHelper(activity) {
}
