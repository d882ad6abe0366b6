package resutils

import android.content.res.Resources
import androidx.annotation.ArrayRes

/** An array resource as a list (the redesigned event editor's availability labels and values). */
object ResourceArrays {
    @JvmStatic
    fun getIntList(resources: Resources, @ArrayRes id: Int): List<Int> = resources.getIntArray(id).toList()

    @JvmStatic
    fun getStringList(resources: Resources, @ArrayRes id: Int): List<String> = resources.getStringArray(id).toList()
}
