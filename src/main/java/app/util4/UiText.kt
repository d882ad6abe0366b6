/*
 * Holds UI text as a string resource with format arguments or as a literal, turned into a String
 * only when resolve gets a Context.
 */
package app.util4

import android.content.Context
import androidx.annotation.StringRes

sealed class UiText {

    class ResourceString(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : UiText() {
        /**
         * Convenience constructor for a resource with no format arguments.
         */
        constructor(@StringRes resId: Int) : this(resId, *arrayOf<Any>())
    }

    data class DynamicString(val value: String) : UiText()

    /**
     * Resource text is formatted with the stored args.
     */
    fun resolve(context: Context): String = when (this) {
        is ResourceString -> context.getString(resId, *args)
        is DynamicString -> value
    }
}
