/*
 * Turns integer and string array resources into lists. The plain variants wrap the returned array
 * as a read-only view, and the mutable variants copy it into a new list.
 */
package app.prefs

import android.content.res.Resources
import androidx.annotation.ArrayRes

object ResourceArrayReader {

    fun getIntArrayAsList(r: Resources, @ArrayRes resId: Int): List<Int> {
        return r.getIntArray(resId).asList()
    }

    fun getStringArrayAsList(r: Resources, @ArrayRes resId: Int): List<String> {
        return r.getStringArray(resId).asList()
    }

    fun getIntArrayAsMutableList(r: Resources, @ArrayRes resId: Int): MutableList<Int> {
        return r.getIntArray(resId).toMutableList()
    }

    fun getStringArrayAsMutableList(r: Resources, @ArrayRes resId: Int): MutableList<String> {
        return r.getStringArray(resId).toMutableList()
    }
}
