package tags

import com.jalvidor.common.logging.LogTags

/**
 * The log tag of an object's class: the app's tag prefix and the class's simple name.
 */
val Any.logTag: String
    get() = LogTags.prefixTag(javaClass.simpleName)
