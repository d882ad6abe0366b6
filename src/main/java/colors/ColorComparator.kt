package colors

import android.graphics.Color

/**
 * Orders the colours of a calendar's palette (EventColorCache.sortColors) as a colour picker shows
 * them: by hue, then saturation, then value (HSV, as CalendarUtils works with colours); colours
 * equal in all three come in the order of their packed value.
 */
class ColorComparator : Comparator<Int> {

    override fun compare(first: Int, second: Int): Int {
        val firstHsv = FloatArray(3)
        val secondHsv = FloatArray(3)
        Color.colorToHSV(first, firstHsv)
        Color.colorToHSV(second, secondHsv)
        for (index in 0 until 3) {
            val result = firstHsv[index].compareTo(secondHsv[index])
            if (result != 0) {
                return result
            }
        }
        return first.compareTo(second)
    }
}
