/*
 * Describes a meeting app by package name, optional URL prefix and store-redirect flag;
 * getComponentName gives an explicit component only when a non-empty class name is set.
 */
package app.conference

import android.content.ComponentName

public sealed class MeetingAppConfig(
        public val packageName: String,
        public val urlPrefix: String? = null,
        public val redirectToStore: Boolean = false,
        private val className: String? = null
) {
    public fun getComponentName(): ComponentName? =
            if (className.isNullOrEmpty()) {
                null
            } else {
                ComponentName(packageName, className)
            }
}
